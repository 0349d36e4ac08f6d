/*
 * Drives an accepted report from the helper's side through one main activity: the map follows the
 * reporter's marker, state steps are confirmed and pushed to the reporter, calls, messages and the
 * navigation hand-off are checked, and a reporter's cancellation returns the helper to the list.
 * Each test starts from OnDuty.accepted and then changes the stored "rep1" report document through
 * AppFixture, so the screen reacts to the data as it would to a live update. AppFixture.until is
 * polled for each asynchronous result and its outcome is asserted. Private map state is read
 * through reflection with field.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.EditText;

import com.google.firebase.firestore.GeoPoint;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.stubs.server.FcmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReceivingReportTest {

    @Test
    public void theHelperFollowsTheReporterOnTheMapAndReportsEachStep() throws Exception {
        MainActivity main = OnDuty.accepted("HELPER");
        // The map presenter is read from the fragment on screen, so this must run after acceptance
        // has shown the receiving screen.
        MapPresenter map = field(OnDuty.shown(main), "mapManager");
        // The route is drawn asynchronously, so the marker map is only read once a route exists.
        assertTrue(AppFixture.until(() -> field(map, "route") != null));
        Map<String, Symbol> markers = field(map, "markers");
        assertEquals(OnDuty.NEAR.getLatitude(), markers.get("rep1").getLatLng().getLatitude(), 1e-6);
        // The check runs while the map is still live, so the marker update below also proves that
        // tracking survives the app being left and resumed.
        assertTrue(OnDuty.leftWithoutTracking(main)); // the helper switches to another app and back

        AppFixture.collection("reports").document("rep1").update(Collections.singletonMap("location",
                new GeoPoint(-6.2040, 106.8010)));
        // The marker has moved when its latitude plus 6.2040 is within 1e-6 of zero, so -6.2040 +
        // 6.2040 = 0 passes and the old NEAR latitude fails.
        assertTrue(AppFixture.until(() -> Math.abs(markers.get("rep1").getLatLng().getLatitude() + 6.2040) < 1e-6));

        main.findViewById(R.id.step_view).performClick();
        // The step button only opens a confirmation, and the state changes only after "yes".
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
        assertTrue(AppFixture.until(() -> "Arrived at location".equals(OnDuty.stored().getAmbulance_state())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.treatment_section).getVisibility());
        // A push must reach the reporter's device ("reporter-device") carrying the localized
        // arrival text.
        assertTrue(AppFixture.until(() -> pushed(main, R.string.state_arrived_on_tkp)));

        ((EditText) main.findViewById(R.id.et_treatment)).setText("Arm bandaged");
        // The loop is idled so the typed treatment is in place before the send button reads it.
        AppFixture.idle();
        main.findViewById(R.id.btn_send_treatment).performClick();
        // Sending the treatment moves the state on to the hospital leg and stores the typed text
        // with it.
        assertTrue(AppFixture.until(() -> "OTW to hospital".equals(OnDuty.stored().getAmbulance_state())));
        assertEquals("Arm bandaged", OnDuty.stored().getTreatment());
        assertTrue(AppFixture.until(() -> pushed(main, R.string.state_otw_hospital)));
    }

    @Test
    public void theHelperCallsTheReporterAndTheAmbulanceAndOpensWazeWithTheFloatingReturnIcon() throws Exception {
        MainActivity main = OnDuty.accepted("HELPER");
        User ambulance = new User();
        ambulance.setUid("amb1");
        ambulance.setName("Ambulans 118");
        ambulance.setPhone("+6281300000003");
        AppFixture.collection("reports").document("rep1").update(Collections.singletonMap("ambulance",
                ambulance.getShortModel()));
        // The other responder's row appears only after the report gains an ambulance.
        assertTrue(AppFixture.until(() -> main.findViewById(R.id.other_responder).getVisibility() == View.VISIBLE));

        // answer taps "yes" on each button's dialog and takes the intent that follows, so the tel:
        // and smsto: URIs come from the stored phone numbers.
        assertEquals("tel:+6281200000001", answer(main, R.id.btn_call_reporter).getData().toString());
        assertEquals("tel:+6281300000003", answer(main, R.id.btn_call_other_responder).getData().toString());
        assertEquals("smsto:+6281300000003", answer(main, R.id.btn_msg_other_responder).getData().toString());

        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // With activity checking on, starting an unresolvable intent would throw, so the store
        // intent is registered to resolve below.
        shadowOf(app).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // Robolectric answers the app's icon by package name only in a JVM's first test.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
        // The float service's views are counted beforehand, because the test expects exactly one
        // new floating window from the Waze button.
        int windowsBefore = ((ShadowWindowManagerImpl) Shadow.extract(windows())).getViews().size();
        main.findViewById(R.id.btn_use_waze).performClick();
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(windowsBefore + 1, ((ShadowWindowManagerImpl) Shadow.extract(windows())).getViews().size());
        // Idling drains whatever the click queued before the test ends.
        AppFixture.idle();
    }

    @Test
    public void aReportCancelledByItsReporterShowsTheCancelledDialogAndGoesBackToTheList() throws Exception {
        // The players list is taken before the activity starts, so every player the app creates
        // from then on is recorded.
        List<MediaPlayer> players = OnDuty.players();
        MainActivity main = OnDuty.accepted("HELPER");
        // A player created after this count belongs to the reporter's sound, which puts it at
        // index before.
        int before = players.size();
        AppFixture.collection("reports").document("rep1").update(Collections.singletonMap("audio",
                "https://storage.example/production/report_sounds/rep1.m4a")); // the reporter's sound arrives
        assertTrue(AppFixture.until(() -> players.size() > before));
        AppFixture.collection("reports").document("rep1").update(Collections.singletonMap("status", "Reporter cancelled"));
        assertTrue(AppFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(main.getString(R.string.helper_report_cancelled),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_desc)).getText().toString());
        // The cancelled report document is removed from the store.
        assertTrue(AppFixture.until(() -> !AppFixture.collection("reports").document("rep1").get().getResult().exists()));

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_ok).performClick();
        AppFixture.idle();
        assertTrue(OnDuty.shown(main) instanceof Helper_ListReportFragment);
        // Closing the dialog and leaving the screen must have released the sound's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(before)).getState());
    }

    /**
     * This is the window manager of the float service, which holds the floating return icon.
     */
    private static WindowManager windows() {
        return (WindowManager) OnDuty.floatService.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Confirms the button's dialog and returns the intent it starts. */
    private static Intent answer(MainActivity main, int button) {
        main.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
        AppFixture.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The method returns true when any recorded push names the reporter's device and contains the
     * localized text for the given string resource.
     */
    private static boolean pushed(MainActivity main, int text) {
        return FcmServer.recorded().stream().anyMatch(m -> m.contains("reporter-device") && m.contains(main.getString(text)));
    }

    /** A private field of the screen's map (the stand-in renderer draws nothing to look at). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // Only fields declared on the object's own runtime class are found, not inherited ones.
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }
}
