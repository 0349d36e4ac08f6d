/*
 * Drives an unverified reporter from the report summary into the code screen and checks the code
 * round trip against the stub backend's SMS log. sendUnverified brings the flow to the code
 * screen. smsCode waits for the backend's newest SMS to the given phone and cuts the code out of
 * it. enter types that code into the four fields and submits it. Each test registers its own
 * reporter first, because the flow reads that account. The third test uses reopen and compares the
 * length of the SMS log before and after.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.stubs.server.BackendServer;
import com.melrovan.siaga.util.UserLocal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** An unverified reporter who sends a report is asked for the backend's code first. */
@RunWith(RobolectricTestRunner.class)
public class OTPVerificationFragmentTest {

    /**
     * Closes the main screen the flow opened, so its threads and timers do not run on into the
     * next test.
     */
    @After
    public void tearDown() {
        Reporter.close();
    }

    /** From the home map to the summary, skipping photo and sound; then send and confirm the phone. */
    static OTPVerificationFragment sendUnverified() throws Exception {
        // One skip from the sound step reaches the summary, so both photo and sound are left out
        // of the report.
        Activity activity = CallHelperFlowTest.toSound();
        Steps.click(activity, R.id.btn_skip);
        Reporter.screen(activity, ReportSummaryFragment.class);
        Steps.click(activity, R.id.btn_call_laporan);
        // An unverified reporter is asked to confirm the phone before anything is sent, and the
        // exact question text is checked.
        assertEquals(activity.getString(R.string.phone_confirm_question2), Steps.dialogText());
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_ok);
        return Reporter.screen(activity, OTPVerificationFragment.class);
    }

    /**
     * The code of the last SMS the backend sent to the phone (its text starts "SIAGA: " and the code), once the
     * code screen has its answer, which it keeps in SecureStorage for a reopened screen.
     */
    static String smsCode(Activity activity, String phone) throws InterruptedException {
        // All three conditions must hold: an SMS exists, the newest one went to this phone, and
        // the code screen's loading view is gone. Checking only the count would pass on an older
        // SMS, such as the one sent before a phone change.
        Reporter.await("code sent", () -> !BackendServer.sentSms().isEmpty()
                && phone.equals(BackendServer.sentSms().get(BackendServer.sentSms().size() - 1)[0])
                && Reporter.current(activity).getView().findViewById(R.id.rel_loading_progress).getVisibility()
                == View.GONE);
        List<String[]> sms = BackendServer.sentSms();
        // The prefix "SIAGA: " is seven characters long, so substring(7, 11) takes the four
        // characters after it. A shorter text throws StringIndexOutOfBoundsException.
        return sms.get(sms.size() - 1)[1].substring(7, 11);
    }

    static void enter(Activity activity, String code) {
        // The code is split over four single-character fields. code must have at least four
        // characters, or substring throws.
        int[] fields = {R.id.otp_0, R.id.otp_1, R.id.otp_2, R.id.otp_3};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        Steps.click(activity, R.id.btn_otp_verification);
    }

    @Test
    public void theRightCodeVerifiesTheReporterAndReturnsToTheSummary() throws Exception {
        User me = Reporter.register(false);
        OTPVerificationFragment screen = sendUnverified();
        Activity activity = screen.getActivity();
        enter(activity, smsCode(activity, me.getPhone()));
        Reporter.await("code accepted", () -> Reporter.dialogShows(activity.getString(R.string.otp_correct_code)));
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_ok);

        Reporter.screen(activity, ReportSummaryFragment.class);
        assertTrue(UserLocal.getUserModel().getIs_verified());
        assertTrue(AppFixture.collection("users").document(me.getUid()).get().getResult().getBoolean("is_verified"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheReporterStaysUnverified() throws Exception {
        User me = Reporter.register(false);
        OTPVerificationFragment screen = sendUnverified();
        Activity activity = screen.getActivity();
        String code = smsCode(activity, me.getPhone());
        // Picks a code that surely differs from the one sent: 1111 if the sent code is 0000,
        // otherwise 0000.
        enter(activity, code.equals("0000") ? "1111" : "0000");
        Reporter.await("code refused", () -> Reporter.dialogShows(activity.getString(R.string.otp_wrong_code)));
        // After the refusal the code screen stays in front, and the server document must still say
        // unverified.
        Reporter.screen(activity, OTPVerificationFragment.class);
        assertFalse(AppFixture.collection("users").document(me.getUid()).get().getResult().getBoolean("is_verified"));
    }

    @Test
    public void aReopenedScreenSendsNoNewCodeToTheSameNumberAndSendsOneToANewNumber() throws Exception {
        User me = Reporter.register(false);
        Activity activity = sendUnverified().getActivity();
        smsCode(activity, me.getPhone());
        int sent = BackendServer.sentSms().size();
        reopen(activity);
        // Reopening the screen with the same number must leave the SMS count unchanged.
        assertEquals(sent, BackendServer.sentSms().size());

        String phone = "+6281298765432";
        // The new number goes into both the local user model and the server document, so the two
        // agree before the screen is reopened.
        UserLocal.getUserModel().setPhone(phone);
        AppFixture.collection("users").document(me.getUid()).update("phone", phone);
        reopen(activity);
        // This passes only once the newest SMS went to the new number, so a send to it is
        // required.
        smsCode(activity, phone);
    }

    /** Skips the code screen back to the summary, then sends and confirms the phone again. */
    private static void reopen(Activity activity) {
        // Skip asks for confirmation, and OK returns to the summary. Sending again from there
        // repeats the phone confirmation and lands back on the code screen.
        Steps.click(activity, R.id.btn_otp_skip);
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_ok);
        Reporter.screen(activity, ReportSummaryFragment.class);
        Steps.click(activity, R.id.btn_call_laporan);
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_ok);
        Reporter.screen(activity, OTPVerificationFragment.class);
    }
}
