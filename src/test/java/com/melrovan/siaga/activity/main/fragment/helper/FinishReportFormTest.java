/*
 * Drives a responder from an accepted report to the finish-or-cancel form on the main screen, then
 * checks what that form writes to the stored report. Each test starts from OnDuty.accepted, which
 * leaves the receiving screen open for report rep1. The tests tap real views and confirm the popup
 * dialogs, and then read the result back from the fixture's Firestore collections. Writes land
 * asynchronously, so each check polls with AppFixture.until before it reads the stored report.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.ReportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FinishReportFormTest {

    @Test
    public void theLastStepOpensTheFormThatCompletesTheReportWithAReason() throws Exception {
        MainActivity main = OnDuty.accepted("HELPER");
        // Three confirmed taps on the step view move through the job's steps, and the third one
        // opens the form. Each pass idles the looper so that the next tap reaches the view the
        // last step left behind.
        for (int step = 0; step < 3; step++) {
            main.findViewById(R.id.step_view).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
            AppFixture.idle();
        }
        assertTrue(OnDuty.shown(main) instanceof Helper_FinishReportFormFragment);

        main.findViewById(R.id.finish_check_1).performClick();
        main.findViewById(R.id.btn_send).performClick();
        // The fragment returns to the report list only after the send completes, so the stored
        // fields below are read after that switch has happened.
        assertTrue(AppFixture.until(() -> OnDuty.shown(main) instanceof Helper_ListReportFragment));
        ReportModel stored = OnDuty.stored();
        assertEquals("Completed", stored.getStatus());
        assertEquals(main.getString(R.string.helper_finished_good), stored.getCompletion_reason());
        assertNotNull(stored.getReport_completed_date());
        // Completing also writes a copy into completed_reports under a new id, and the stored
        // report points to that copy through completed_report_uid.
        ReportModel completed = AppFixture.collection("completed_reports").document(stored.getCompleted_report_uid())
                .get().getResult().toObject(ReportModel.class);
        assertEquals(main.getString(R.string.helper_finished_good), completed.getCompletion_reason());
        AppFixture.idle();
    }

    @Test
    public void anAmbulanceTakesANearbyReportAndCompletesItFromTheCompleteButton() throws Exception {
        MainActivity main = OnDuty.accepted("AMBULANCE");
        // An ambulance responder gets its ambulance field only after a later asynchronous write,
        // and the complete button is tapped only after that field is set.
        assertTrue(AppFixture.until(() -> OnDuty.stored().getAmbulance() != null));
        main.findViewById(R.id.btn_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
        AppFixture.idle();
        assertTrue(OnDuty.shown(main) instanceof Helper_FinishReportFormFragment);

        main.findViewById(R.id.finish_check_2).performClick();
        main.findViewById(R.id.btn_send).performClick();
        // The second finish checkbox should map to the finished_bad reason rather than
        // finished_good.
        assertTrue(AppFixture.until(() -> "Completed".equals(OnDuty.stored().getStatus())));
        assertEquals(main.getString(R.string.helper_finished_bad), OnDuty.stored().getCompletion_reason());
        AppFixture.idle();
    }

    @Test
    public void cancellingAsksForAReasonThenHandsTheReportBackToBroadcast() throws Exception {
        MainActivity main = OnDuty.accepted("HELPER");
        main.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
        AppFixture.idle();
        assertTrue(OnDuty.shown(main) instanceof Helper_FinishReportFormFragment);

        main.findViewById(R.id.btn_send).performClick();
        // With no reason ticked, the send is refused with a dialog, and that dialog must be
        // dismissed before the form can be used again.
        assertEquals(main.getString(R.string.no_cancellation_reason), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        AppFixture.idle();

        main.findViewById(R.id.cancel_check_2).performClick();
        main.findViewById(R.id.btn_send).performClick();
        // The success dialog appears only after the write, so dialogText keeps returning null
        // until that dialog is showing.
        assertTrue(AppFixture.until(() -> main.getString(R.string.helper_cancel_report_success).equals(dialogText())));
        ReportModel stored = OnDuty.stored();
        assertEquals("Rebroadcast", stored.getStatus());
        // A cancellation clears the helper and sets the status to Rebroadcast, which puts the
        // report back in reach of other responders.
        assertNull(stored.getHelper());
        assertEquals(main.getString(R.string.helper_cancel_2), stored.getCancellation_reason());

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_ok).performClick();
        AppFixture.idle();
        assertTrue(OnDuty.shown(main) instanceof Helper_ListReportFragment);
    }

    private static String dialogText() {
        // This returns null when no dialog exists or the latest one has closed. That lets polling
        // callers tell an open popup apart from one that has already been dismissed.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_desc)).getText().toString();
    }
}
