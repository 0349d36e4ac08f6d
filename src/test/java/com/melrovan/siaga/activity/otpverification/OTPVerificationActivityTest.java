/*
 * Drives the code-check screen from start to finish under Robolectric. openCodeCheck registers a
 * user, signs in, skips the emergency contacts screen, opens the code check and waits for the
 * backend's SMS. smsCode reads the code from the last SMS the backend recorded, and typeCode
 * spreads it over four boxes. openCodeCheck sets the user field that smsCode and the assertions
 * read, so each test calls it first. Before any action that sends a message, the tests count the
 * SMS already sent and wait for that count to grow, so an older message is never taken for the new
 * one.
 */
package com.melrovan.siaga.activity.otpverification;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.stubs.server.BackendServer;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The backend code check, reached after signing in as an unverified user and skipping emergency contacts. */
@RunWith(RobolectricTestRunner.class)
public class OTPVerificationActivityTest {

    /**
     * Set by openCodeCheck; smsCode checks the SMS went to this user's phone, and the tests look
     * up this user's document by uid.
     */
    private User user;

    private Activity openCodeCheck() throws Exception {
        user = new User();
        user.setName("Budi");
        user.setPhone("+6281234567890");
        user.setRole("USER");
        AppFixture.registerUser("budi@example.com", "rahasia1", user);
        UserLocal.clearUserModel();
        Activity login = Steps.logIn(StartApp.startLauncher(), "budi@example.com", "rahasia1");
        // Steps.next returns the intent an activity last started, so each screen is built from
        // what the screen before it actually launched.
        Activity contacts = Robolectric.buildActivity(EmergencyContactActivity.class, Steps.next(login)).setup().get();
        click(contacts, R.id.emergency_btn_skip);
        // The count is taken before the code screen opens, because opening it sends the first
        // code; awaitCode then waits for a message beyond this count.
        int sent = BackendServer.sentSms().size();
        Activity activity = Robolectric.buildActivity(OTPVerificationActivity.class, Steps.next(contacts)).setup().get();
        awaitCode(activity, sent);
        return activity;
    }

    /**
     * Lets the main looper run until the backend has texted a code since {@code sent} and the screen has its
     * answer, which it keeps in SecureStorage: an answer left in flight would reach the next test's storage.
     */
    private static void awaitCode(Activity activity, int sent) {
        AppFixture.until(() -> BackendServer.sentSms().size() > sent
                && activity.findViewById(R.id.rel_loading_progress).getVisibility() == View.GONE);
    }

    /** The code of the last SMS that the backend sent to the user's phone. */
    private String smsCode() {
        // Each recorded SMS is a pair: the recipient phone first, then the text.
        String[] sms = BackendServer.sentSms().get(BackendServer.sentSms().size() - 1);
        assertEquals(user.getPhone(), sms[0]);
        // Takes the four characters at indices 7 to 10 of the text, which are the four digits
        // typeCode puts into the four boxes.
        return sms[1].substring(7, 11);
    }

    /**
     * Puts one character in each box, in order: "4829" puts "4" in otp_0 and "9" in otp_3.
     */
    private static void typeCode(Activity activity, String code) {
        int[] boxes = {R.id.otp_0, R.id.otp_1, R.id.otp_2, R.id.otp_3};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
        }
    }

    @Test
    public void theRightCodeMarksTheUserVerifiedAndOpensMain() throws Exception {
        Activity activity = openCodeCheck();
        typeCode(activity, smsCode());
        click(activity, R.id.btn_otp_verification);

        // The dialog opens before its OK is pressed, and by then the user document already has
        // is_verified set.
        assertEquals(activity.getString(R.string.otp_correct_code), Steps.dialogText());
        assertTrue(Steps.user(user.getUid()).getBoolean("is_verified"));
        Steps.dialogOk();
        assertEquals(MainActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedBackIsBlockedAndResendAndSkipWork() throws Exception {
        Activity activity = openCodeCheck();
        String code = smsCode();
        // Builds a code that can never match: "0000", or "1111" if the sent code happens to be
        // "0000".
        typeCode(activity, code.equals("0000") ? "1111" : "0000");
        click(activity, R.id.btn_otp_verification);
        assertEquals(activity.getString(R.string.otp_wrong_code), Steps.dialogText());
        // A refused code leaves the document's is_verified flag false.
        assertFalse(Steps.user(user.getUid()).getBoolean("is_verified"));

        // Back is refused with a toast, and the activity is not finishing, so the user stays on
        // the code check.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.cannot_go_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A minute passes (the countdown reads the wall clock against the stored send time).
        SecureStorage.getInstance().put("otp_send_time",
                TimeUtilities.dateTimeFormat.format(new Date(System.currentTimeMillis() - 61000)));
        // Setting the stored send time 61 seconds in the past and then running the looper for one
        // second lets the countdown's next tick see more than a minute gone, which shows the
        // resend button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_resend_otp).getVisibility());
        int sent = BackendServer.sentSms().size();
        click(activity, R.id.btn_resend_otp);
        awaitCode(activity, sent);
        // Exactly one new SMS, so one resend tap sends one code.
        assertEquals(sent + 1, BackendServer.sentSms().size());

        // Skip opens Main even though the user is still unverified.
        click(activity, R.id.btn_otp_skip);
        assertEquals(MainActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
    }
}
