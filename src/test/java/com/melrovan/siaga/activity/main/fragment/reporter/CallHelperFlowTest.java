/*
 * Walks a reporter through calling a helper: picking indications on a grid, taking or skipping a
 * photo, recording a sound by holding a button, reviewing and editing the summary, and sending the
 * report. The static helpers callHelper, pick, takePhoto, recordSound and toSound chain the
 * screens in order, and each waits for its screen through Reporter.screen or Reporter.await before
 * the next click. Recording writes a file at the path the app derives from
 * AppUtils.getSoundFileName and registers its length with ShadowMediaPlayer, so playback has a
 * known duration. The sent report is read back from the document keyed by the reporter's uid.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The call-helper flow: indications, photo, sound, summary with an edit, and sending the report. */
@RunWith(RobolectricTestRunner.class)
public class CallHelperFlowTest {

    @After
    public void tearDown() {
        // Reporter state is closed after every test, so the next test starts without screens or
        // listeners left over.
        Reporter.close();
    }

    /** Signs in next to an active helper and taps "call helper" on the home map. */
    static IndicationFragment callHelper() throws Exception {
        // An active helper placed near the reporter is needed before the home map offers the call
        // button.
        ReporterHomeFragmentTest.responder("helper1", "Dodi", "HELPER", -6.2005, 106.8, 5);
        ReporterHomeFragment home = Reporter.home();
        Reporter.await("call helper offered", () -> home.btnCallHelper.getVisibility() == View.VISIBLE);
        Steps.click(home.getActivity(), R.id.btn_call_helper);
        return Reporter.screen(home.getActivity(), IndicationFragment.class);
    }

    static void pick(IndicationFragment screen, int position) {
        GridView grid = screen.gridView;
        // The grid's own adapter view is passed with the position also used as the id, as a real
        // tap would do.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static void takePhoto(Activity activity) throws InterruptedException {
        Steps.click(activity, R.id.btn_take_photo);
        // The submit button appears only after the photo has been taken.
        Reporter.await("photo taken", () -> activity.findViewById(R.id.btn_submit_photo).getVisibility() == View.VISIBLE);
    }

    /** Holds the record button for four seconds; the microphone fills the recorder's file meanwhile. */
    static void recordSound(Activity activity) throws Exception {
        recordSound(activity, 4000, 4000);
    }

    /** Holds the record button for holdMillis; the microphone leaves a sound of soundMillis in the recorder's file. */
    static void recordSound(Activity activity, long holdMillis, int soundMillis) throws Exception {
        View button = activity.findViewById(R.id.btn_take_recorder);
        // Pressing down starts recording, which gives the app a sound file name to write to.
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The path has to match the file the recorder uses, or the player would get no length for
        // it.
        String path = Environment.getExternalStorageDirectory().getPath() + "/SiagaRecorder/"
                + AppUtils.getSoundFileName(activity);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The 2048 bytes only make the file exist, and the duration comes from the registered
            // media info.
            out.write(new byte[2048]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(soundMillis, -1));
        // Advancing the main looper by holdMillis stands for the time the button is held, so
        // timers inside the recorder fire within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Releasing the button ends the recording, and idling lets the screen show its result.
        AppFixture.idle();
    }

    @Test
    public void aReportWithIndicationsPhotoAndSoundIsSentForBroadcastAtThePickedPlace() throws Exception {
        User me = Reporter.register(true);
        IndicationFragment indications = callHelper();
        Activity activity = indications.getActivity();
        // Position 1 is chosen first and is replaced later through the edit.
        pick(indications, 1);
        Steps.click(activity, R.id.btn_done_indikasi);

        Reporter.screen(activity, TakePhotoFragment.class);
        takePhoto(activity);
        // Retaking must bring back the take-photo button before a second photo is taken.
        Steps.click(activity, R.id.btn_retake_photo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_photo).getVisibility());
        takePhoto(activity);
        Steps.click(activity, R.id.btn_submit_photo);

        Reporter.screen(activity, RecordSoundFragment.class);
        recordSound(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_submit_recorder).getVisibility());
        Steps.click(activity, R.id.btn_play);
        // Backward appears while the recorded sound plays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_backward).getVisibility());
        Steps.click(activity, R.id.btn_submit_recorder);

        Reporter.screen(activity, ReportSummaryFragment.class);
        Steps.click(activity, R.id.btn_edit_laporan);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_indikasi).performClick();
        AppFixture.idle();
        IndicationFragment edit = Reporter.screen(activity, IndicationFragment.class);
        pick(edit, 3);
        Steps.click(activity, R.id.btn_done_indikasi);
        ReportSummaryFragment summary = Reporter.screen(activity, ReportSummaryFragment.class);
        // After the edit the summary shows a single indication, matching the one stored list entry
        // asserted at the end.
        assertEquals(1, summary.horizontalRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, summary.vwSound.getVisibility());

        Steps.click(activity, R.id.btn_call_laporan);
        Reporter.await("waiting screen", () -> activity instanceof android.support.v4.app.FragmentActivity
                && ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frame) instanceof WaitingAcceptFragment);
        // The image and audio links are written after the report document itself, so the test
        // waits for both.
        Reporter.await("media uploaded", () -> report(me).getString("image") != null && report(me).getString("audio") != null);
        DocumentSnapshot report = report(me);
        assertEquals("Broadcast", report.getString("status"));
        assertEquals(me.getUid(), report.getString("reporter.uid"));
        // The stored location is the picked place, -6.2 and 106.8.
        assertEquals(new GeoPoint(-6.2, 106.8), report.getGeoPoint("location"));
        assertEquals(Arrays.asList("TERSEDAK"), report.get("indications"));
    }

    /** From the home map to the sound screen, skipping the photo. */
    static Activity toSound() throws Exception {
        // Position 0 gives the indication screen a selection, so done moves on to the photo step.
        IndicationFragment indications = callHelper();
        Activity activity = indications.getActivity();
        pick(indications, 0);
        Steps.click(activity, R.id.btn_done_indikasi);
        Reporter.screen(activity, TakePhotoFragment.class);
        Steps.click(activity, R.id.btn_skip);
        Reporter.screen(activity, RecordSoundFragment.class);
        return activity;
    }

    @Test
    public void aHoldPastTheMaximumLeavesRecordingOpenAndATooShortSoundCannotBeSubmitted() throws Exception {
        Reporter.register(true);
        Activity activity = toSound();
        // Holding 12 s with an 11 s sound is the case the test's name calls past the maximum, and
        // afterwards re-recording must enable the record button again.
        recordSound(activity, 12000, 11000);
        Steps.click(activity, R.id.btn_re_recording);
        assertTrue(activity.findViewById(R.id.btn_take_recorder).isEnabled());

        // A 2 s sound is the too-short case: submit stays hidden and the sound file name is
        // cleared.
        recordSound(activity, 4000, 2000);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submit_recorder).getVisibility());
        assertEquals("", AppUtils.getSoundFileName(activity));
    }

    @Test
    public void playbackEndsWithPlayOfferedAgainAndLeavingReleasesBothPlayers() throws Exception {
        Reporter.register(true);
        Activity activity = toSound();
        RecordSoundFragment sound = Reporter.screen(activity, RecordSoundFragment.class);
        recordSound(activity);
        Steps.click(activity, R.id.btn_play);
        // Idling 5000 ms passes the 4000 ms registered length, so playback completes and the
        // screen resets its buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_backward).getVisibility());

        Steps.click(activity, R.id.btn_play);
        // The player is read while playing, so the later END state proves that leaving released
        // it.
        MediaPlayer soundPlayer = ReflectionHelpers.getField(sound, "mediaPlayer");
        Steps.click(activity, R.id.btn_submit_recorder);
        ReportSummaryFragment summary = Reporter.screen(activity, ReportSummaryFragment.class);
        Steps.click(activity, R.id.btn_play);
        MediaPlayer summaryPlayer = ReflectionHelpers.getField(summary, "mediaPlayer");
        Steps.click(activity, R.id.btn_close_laporan);
        // Closing the summary needs the popup's yes, taken from the popup module's own resources.
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_yes);
        Reporter.screen(activity, ReporterHomeFragment.class);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(soundPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(summaryPlayer).getState());
    }

    @Test
    public void aRefusedSaveSaysSoAndLeavesSendEditAndCancelForARetry() throws Exception {
        Reporter.register(true);
        Activity activity = toSound();
        Steps.click(activity, R.id.btn_skip);
        Reporter.screen(activity, ReportSummaryFragment.class);
        // Every save after this point is refused with PERMISSION_DENIED, so sending fails.
        FirebaseFirestore.getInstance().refusal = new FirebaseFirestoreException("denied",
                FirebaseFirestoreException.Code.PERMISSION_DENIED);
        Steps.click(activity, R.id.btn_call_laporan);
        // The test waits for the send button to return, which shows the failed send reset the
        // screen.
        Reporter.await("send offered again", () -> activity.findViewById(R.id.btn_call_laporan).getVisibility() == View.VISIBLE);
        // The refusal is reported as a connection error toast.
        assertEquals(activity.getString(R.string.cannot_connect_to_server), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_edit_laporan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close_laporan).getVisibility());
    }

    @Test
    public void doneWithoutAnIndicationOnlyExplains() throws Exception {
        Reporter.register(true);
        IndicationFragment indications = callHelper();
        Steps.click(indications.getActivity(), R.id.btn_done_indikasi);
        // Done with no selection only shows the not_select_indicator message and keeps the
        // indication screen.
        assertEquals(indications.getString(R.string.not_select_indicator), Steps.dialogText());
        Reporter.screen(indications.getActivity(), IndicationFragment.class);
    }

    static DocumentSnapshot report(User reporter) {
        // The report document id is the reporter's uid, so each reporter has at most one report
        // under this id.
        return AppFixture.collection("reports").document(reporter.getUid()).get().getResult();
    }
}
