/*
 * Builds the shared starting state for the helper and ambulance tests. signIn stores a responder,
 * report stores reports, and start launches the app into MainActivity. start also sets the static
 * floatService and screen fields. leftWithoutTracking and later returns to the app rely on that
 * screen, so start must run first. accepted chains these steps: sign in, store rep1 as Broadcast,
 * open it from the list, accept it, and wait for the receiving screen. stored, shown and players
 * read back the resulting state.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.android.FloatService;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovan.siaga.model.UserCommunity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Steps shared by the helper and ambulance job tests: a responder account signed in as a previous
 * run left it, the app started from its launcher, and reports and reporters as other apps wrote them.
 */
final class OnDuty {

    static final GeoPoint HERE = new GeoPoint(-6.2000, 106.8000);
    /**
     * NEAR is 0.0027 degrees of latitude south of HERE, about 300 m at roughly 111 km per degree.
     * The accepted report uses this as its distance from the responder.
     */
    static final GeoPoint NEAR = new GeoPoint(-6.2027, 106.8000);

    /** The floating-icon service that the receiving screen binds, once the app has started. */
    static FloatService floatService;

    /** The main screen of the last start, to leave the app and return to it. */
    static ActivityController<MainActivity> screen;

    private OnDuty() {
    }

    /** A responder (mode HELPER or AMBULANCE) with a complete profile, signed in by phone. */
    static User signIn(String mode) {
        User user = new User();
        user.setName("Sari");
        user.setPhone("+6281100000009");
        user.setMode(mode);
        user.setBasic_mode(mode);
        user.setRole("USER");
        user.setLocation(HERE);
        AmbulanceOwner owner = new AmbulanceOwner();
        owner.setAmbulance_coverage(5000);
        user.setAmbulance_owner(owner);
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace());
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace());
        // Mode and basic_mode are both set to the requested mode. The ambulance owner and the
        // empty emergency contacts are filled in for every mode, not only for AMBULANCE.
        return AppFixture.signInByPhone(user);
    }

    /** Starts the app from its launcher and follows it into MainActivity. */
    static MainActivity start() throws Exception {
        AppFixture.enableClicks();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Every sound (the app's own and the reports') plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Android creates the manifest's FloatService for a bind; Robolectric needs the binder handed over.
        floatService = Robolectric.buildService(FloatService.class).create().get();
        // A bind to FloatService is answered with the binder of this already-created instance, so
        // the tests can reach the service that the screen talks to through floatService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatService.class), floatService.onBind(null));
        // setup() runs create, start and resume. The controller is kept in screen so that tests
        // can pause, stop and resume the same activity later.
        screen = Robolectric.buildActivity(MainActivity.class, Steps.next(StartApp.startLauncher())).setup();
        AppFixture.idle();
        return screen.get();
    }

    /** Leaves the started app for another and returns; true when no location updates were asked for meanwhile. */
    static boolean leftWithoutTracking(MainActivity main) {
        screen.pause().stop();
        // The listeners are read while the activity is stopped, before it resumes and can ask for
        // updates again.
        boolean resting = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty();
        screen.start().resume();
        return resting;
    }

    /** A report of a reporter at the given place, made minutesAgo minutes ago, stored under the reporter's uid. */
    static ReportModel report(String reporterUid, GeoPoint at, int minutesAgo, String status) {
        User reporter = new User();
        reporter.setUid(reporterUid);
        reporter.setName("Budi Santoso");
        reporter.setPhone("+6281200000001");
        reporter.setLocation(at);
        ReportModel report = new ReportModel();
        report.setReporter(reporter.getShortModel());
        report.setLocation(at);
        report.setStatus(status);
        report.setAddress1("Jl. Melati 5");
        report.setAddress2("Jakarta");
        // minutesAgo becomes milliseconds as a long, so 5 gives 300000 ms. This keeps large values
        // from overflowing int arithmetic.
        report.setReport_date(new Timestamp(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        // The report document id is the reporter's uid, so a reporter has only one stored report,
        // and a second call with the same uid overwrites it.
        AppFixture.collection("reports").document(reporterUid).set(report);
        AppFixture.idle();
        return report;
    }

    /** An approved, unexpired membership of the community c1. */
    static UserCommunity community() {
        UserCommunity community = new UserCommunity();
        community.setUid("c1");
        community.setName("Palang Merah");
        community.setMembership_status("approved");
        community.setCoverage_distance(3000);
        // 86400000 ms is one day, so the membership expires 300 days after the current time.
        community.setExpiration_date(new Timestamp(new Date(System.currentTimeMillis() + 86400000L * 300)));
        return community;
    }

    /** Starts the app, activates the helper and opens the first listed report. */
    static MainActivity openFirstReport() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.btn_activate_helper).performClick();
        RecyclerView list = main.findViewById(R.id.rv_report_list);
        assertTrue(AppFixture.until(() -> list.getAdapter().getItemCount() > 0));
        // A RecyclerView creates view holders only during layout. Without this measure and layout
        // pass, findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vw_report).performClick();
        AppFixture.idle();
        return main;
    }

    /** A responder who accepted the report rep1 of a reporter 300 m away, on the receiving screen. */
    static MainActivity accepted(String mode) throws Exception {
        signIn(mode);
        ReportModel report = report("rep1", NEAR, 5, "Broadcast");
        report.getReporter().setFirebase_instance_id("reporter-device");
        // report() already stored rep1 without the device id. Writing it again replaces that copy
        // with one whose reporter carries the id.
        AppFixture.collection("reports").document("rep1").set(report);
        MainActivity main = openFirstReport();
        assertTrue(AppFixture.until(() -> main.findViewById(R.id.rel_detail_report).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.btn_accept).performClick();
        assertTrue(AppFixture.until(() -> shown(main) instanceof Helper_ReceivingReportFragment));
        return main;
    }

    /** The stored report rep1. */
    static ReportModel stored() {
        // Every read fetches a fresh copy, so later asserts see the state at that moment and not
        // an earlier snapshot.
        return AppFixture.collection("reports").document("rep1").get().getResult().toObject(ReportModel.class);
    }

    /** Every media player the app creates from now on. */
    static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener only captures players created after this call, and a later call replaces it
        // along with its list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The fragment shown in MainActivity's frame. */
    static Fragment shown(AppCompatActivity activity) {
        // The fragment is looked up by the frame's id, so the result is whatever was last placed
        // in that container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
