/*
 * Follows the responder after an accept. It covers reopening on an accepted report, the
 * responder's name, route and camera tracking, calling or texting them, cancelling with a reason,
 * and the rating after completion. accepted is the shared start: it seeds helper1, resumes waiting
 * on a fresh report and has the backend accept it, ending on WaitingHelperFragment. cameraTarget
 * reads the map camera by idling after getMapAsync. sendCancellation picks a reason and sends it.
 * Each test changes documents in the store and waits for the screen to follow.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.maps.MapView;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.ServerCalls;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/** The responder on the way to the reporter, after the accept. */
@RunWith(RobolectricTestRunner.class)
public class WaitingHelperFragmentTest {

    @After
    public void tearDown() {
        Reporter.close();
    }

    /** The reporter waits on a broadcast report; helper Dodi, 55 m away, accepts it through the backend. */
    static WaitingHelperFragment accepted(User me) throws Exception {
        // helper1 is 0.0005 degrees of latitude from the reporter's -6.2, about 55 m, and was
        // active 5 minutes ago.
        ReporterHomeFragmentTest.responder("helper1", "Dodi", "HELPER", -6.2005, 106.8, 5);
        Activity activity = WaitingAcceptFragmentTest.resumeWaiting(me, 0).getActivity();
        ServerCalls.Answer<Response<JsonObject>> accepted = new ServerCalls.Answer<>();
        ServerCalls.backend().acceptReport(me.getUid(), "helper1", accepted);
        // The accept must succeed on the backend before the screen is expected to change.
        assertTrue(accepted.await().isSuccessful());
        Reporter.await("responder screen", () -> Reporter.current(activity) instanceof WaitingHelperFragment);
        // Read again after the wait, so the cast holds.
        return (WaitingHelperFragment) Reporter.current(activity);
    }

    static GeoPoint cameraTarget(Activity activity) {
        // The one-element array lets the callback hand its value back. It stays null if the map
        // callback has not run by the end of the idle.
        GeoPoint[] target = new GeoPoint[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(map -> target[0] = new GeoPoint(
                map.getCameraPosition().target.getLatitude(), map.getCameraPosition().target.getLongitude()));
        // idle runs the getMapAsync callback on the main looper before the target is read.
        AppFixture.idle();
        return target[0];
    }

    @Test
    public void reopenedOnAnAcceptedReportTheResponderIsFollowed() throws Exception {
        User me = Reporter.register(true);
        ReporterHomeFragmentTest.responder("helper1", "Dodi", "HELPER", -6.2005, 106.8, 5);
        BackendService backend = ServerCalls.backend();
        // The report is stored and accepted before the main screen opens, so the app starts on an
        // already accepted report.
        Activity activity = Reporter.signIn(() -> {
            WaitingAcceptFragmentTest.storedReport(me, 0);
            ServerCalls.Answer<Response<JsonObject>> accepted = new ServerCalls.Answer<>();
            backend.acceptReport(me.getUid(), "helper1", accepted);
            // Blocks until the backend answers, which keeps the accept ahead of building the
            // activity.
            accepted.await();
        });
        Reporter.await("ongoing report offered",
                () -> Reporter.dialogShows(activity.getString(R.string.continue_ongoing_report)));
        // This time the ongoing-report dialog is answered with OK, which leads straight to the
        // responder screen.
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_ok);
        WaitingHelperFragment screen = Reporter.screen(activity, WaitingHelperFragment.class);
        Reporter.await("responder followed", () -> "Dodi".equals(screen.helperName.getText().toString()));
    }

    @Test
    public void theResponderIsShownAndFollowedWithTheRouteAndCanBeCalledOrTexted() throws Exception {
        User me = Reporter.register(true);
        WaitingHelperFragment screen = accepted(me);
        Activity activity = screen.getActivity();
        Reporter.await("responder shown", () -> "Dodi".equals(screen.helperName.getText().toString())
                && screen.timeDirection.getText().length() > 0);
        // The camera starts on the responder's location, not the reporter's.
        assertEquals(new GeoPoint(-6.2005, 106.8), cameraTarget(activity));

        Map<String, Object> moved = new HashMap<>();
        moved.put("location", new GeoPoint(-6.2003, 106.8001));
        // Moving helper1's document must move the camera to the new point.
        AppFixture.collection("users").document("helper1").update(moved);
        Reporter.await("responder followed", () -> new GeoPoint(-6.2003, 106.8001).equals(cameraTarget(activity)));

        // The helper's app pushes its state to this device; the next location fix shows it.
        String arrived = screen.getString(R.string.state_arrived_on_tkp);
        ServerCalls.Answer<EmptyPushStub> pushed = new ServerCalls.Answer<>();
        // The push goes to this device's own FCM token and carries the arrived state as its
        // message.
        ServerCalls.notifications().sendOpenActivityNotification(FirebaseInstanceId.getInstance().getToken(),
                screen.getString(R.string.siaga), arrived, false, false, "info", pushed);
        pushed.await();
        AppFixture.fix(-6.2, 106.8);
        Reporter.await("state shown", () -> arrived.equals(screen.helperState.getText().toString()));

        Steps.click(activity, R.id.btn_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // +6285557 is the number responder built for helper1 from the length of its uid.
        assertEquals("tel:+6285557", call.getDataString());
        Steps.click(activity, R.id.btn_comment);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The comment button opens an SMS to the same number with ACTION_SENDTO.
        assertEquals("smsto:+6285557", sms.getDataString());
    }

    @Test
    public void cancelNeedsAReasonThenAsksTheBackendAndGoesHome() throws Exception {
        User me = Reporter.register(true);
        WaitingHelperFragment screen = accepted(me);
        Activity activity = screen.getActivity();
        Steps.click(activity, R.id.btn_cancel);
        // Sending with no reason picked is refused with the no-reason dialog.
        Steps.click(activity, R.id.btn_cancellation_send);
        assertEquals(activity.getString(R.string.no_cancellation_reason), Steps.dialogText());

        sendCancellation(screen);
        // Once a reason is sent, the backend is asked and the screen returns home.
        Reporter.await("home", () -> Reporter.current(activity) instanceof ReporterHomeFragment);
        DocumentSnapshot report = CallHelperFlowTest.report(me);
        assertEquals("Reporter cancelled", report.getString("status"));
    }

    @Test
    public void cancellingAReportGoneFromTheServerShowsTheError() throws Exception {
        User me = Reporter.register(true);
        WaitingHelperFragment screen = accepted(me);
        Activity activity = screen.getActivity();
        // Deleting the report document on the server makes the later cancel fail.
        CallHelperFlowTest.report(me).getReference().delete();
        // Runs the follow-up work of the deletion before the cancel is tapped.
        AppFixture.idle();
        Steps.click(activity, R.id.btn_cancel);
        sendCancellation(screen);
        Reporter.await("error shown", () -> Reporter.dialogShows(activity.getString(R.string.reporter_cancel_report_error)));
    }

    /** Picks the first cancellation reason and sends it. */
    static void sendCancellation(WaitingHelperFragment screen) {
        RecyclerView reasons = screen.rvCancellationQuestions;
        // Measuring and laying out make the view holders. Before that,
        // findViewHolderForAdapterPosition(0) returns null.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        // The click goes to vw_questions inside the first item, the view that takes the pick.
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vw_questions).performClick();
        Steps.click(screen.getActivity(), R.id.btn_cancellation_send);
    }

    @Test
    public void whenTheReportCompletesTheRatingIsStoredAndTheReportCleared() throws Exception {
        User me = Reporter.register(true);
        WaitingHelperFragment screen = accepted(me);
        Activity activity = screen.getActivity();
        Map<String, Object> done = new HashMap<>();
        done.put("status", "Completed");
        done.put("helper_state", "Finished");
        done.put("completed_report_uid", "completed-1");
        // Marking the report Completed on the server, with a completed report uid, makes the
        // screen ask for a rating.
        CallHelperFlowTest.report(me).getReference().update(done);
        Reporter.await("rating asked", () -> Reporter.dialogShows(activity.getString(R.string.report_finish_information_for_reporter)));
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.popup_input_text))
                .setText("Cepat sekali");
        // The yes button is a group whose first child holds the icon text checked below.
        ViewGroup thumbsUp = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_yes);
        assertEquals("\uf087", ((TextView) thumbsUp.getChildAt(0)).getText().toString());
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_yes);

        Reporter.await("home", () -> Reporter.current(activity) instanceof ReporterHomeFragment);
        // Ratings are stored under ratings/helper1/ratings. The yes button gives score 1, stored
        // together with the typed reason, the reporter's uid and the completed report uid.
        List<DocumentSnapshot> ratings = AppFixture.collection("ratings").document("helper1").collection("ratings")
                .get().getResult().getDocuments();
        assertEquals(1, ratings.size());
        assertEquals(1L, (long) ratings.get(0).getLong("score"));
        assertEquals(me.getUid(), ratings.get(0).getString("reporter_uid"));
        assertEquals("Cepat sekali", ratings.get(0).getString("reason"));
        assertEquals("completed-1", ratings.get(0).getString("completed_report_uid"));
        // After the rating the report document no longer exists.
        assertTrue(!CallHelperFlowTest.report(me).exists());
    }
}
