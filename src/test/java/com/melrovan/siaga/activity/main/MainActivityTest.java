/*
 * Drives MainActivity through a real sign-in. signIn registers a user, signs in from the launcher
 * or a given intent, builds the main screen from the intent login starts, then settles. nav, tap
 * and the dialog lookups each settle after acting, so background subscriptions and the main looper
 * catch up before assertions. Outcomes are read from the fragment in R.id.frame, started
 * activities and services, dialogs, toasts, and user documents read back from AppFixture's store.
 * UserLocal's cached model supplies the signed-in uid that tests use to find their document.
 */
package com.melrovan.siaga.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.RemoteMessage;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.activity.main.fragment.AboutFragment;
import com.melrovan.siaga.activity.main.fragment.NewsFragment;
import com.melrovan.siaga.activity.main.fragment.PartnerProfileFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ListReportFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.SchedulePickUpFragment;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.PartnerModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.android.LocationUpdateService;
import com.melrovan.siaga.services.android.SiagaFirebaseMessagingService;
import com.melrovan.siaga.stubs.server.StandInServers;
import com.melrovan.siaga.util.UserLocal;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs from the app's start: a registered user signs in on the login screen and
 * the main screen that login starts is driven through its drawer, buttons and popups.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The runtime permissions the one-argument signIn grants up front. Without them the main
     * screen asks for each group in turn, as the permission-chain test shows.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** A user with a phone and both emergency contacts, so that sign-in goes on to the main screen. */
    public static User user(String mode, String basicMode) {
        // Both emergency contacts are present but empty, which is enough for sign-in to reach
        // main. The two-word name gives the drawer initials "BS". mode picks the home page, and a
        // basic mode that differs from it makes the switch-mode item visible.
        User user = new User();
        user.setName("Budi Santoso");
        user.setPhone("81234567890");
        user.setRole("USER");
        user.setMode(mode);
        user.setBasic_mode(basicMode);
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace());
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace());
        return user;
    }

    /** Registers the user, grants the app's permissions, signs in on the login screen and opens the main screen. */
    public static MainActivity signIn(User user) {
        // The shadow of the Application is needed to grant permissions without any request dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return signIn(user, null);
    }

    /** As above without granting; launch is the intent that opens login, or null for the launcher. */
    public static MainActivity signIn(User user, Intent launch) {
        // The same credentials are used every time, so each test calls signIn once.
        AppFixture.registerUser("budi@example.com", "secret123", user);
        Activity login;
        try {
            // Only the launch-intent path starts StandInServers, before it builds LoginActivity
            // directly from that intent.
            if (launch != null) StandInServers.start();
            login = launch == null ? StartApp.startLauncher()
                    : Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        } catch (Exception e) {
            // Checked exceptions from starting login become AssertionError, so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
        Intent next = Steps.next(Steps.logIn(login, "budi@example.com", "secret123"));
        // Fails at once if login led anywhere but the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Lets the repositories' background subscriptions and the main looper finish (runs it for 0.2 s). */
    public static void settle() {
        // The deadline is fixed before polling, so settle always spends at least 200 ms of wall
        // time while AppFixture.until keeps running pending work.
        long end = System.currentTimeMillis() + 200;
        AppFixture.until(() -> System.currentTimeMillis() >= end);
    }

    /** Taps a drawer item. */
    public static void nav(MainActivity main, int item) {
        // performIdentifierAction runs the drawer's item handling as a tap would; flag 0 asks for
        // no extra behaviour.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        settle();
    }

    private static Fragment shown(MainActivity main) {
        // The fragment in the frame container is the page the drawer currently shows.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static User stored(String uid) {
        // Reads the stored document back into a User so that mode, imei and status can be
        // compared.
        return Steps.user(uid).toObject(User.class);
    }

    /** The login screen that logout opens, with no signed-in account left. */
    private static void assertLoggedOut(MainActivity main) {
        // Logout must start LoginActivity, leave no Firebase user signed in and finish the main
        // screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aReporterLandsOnTheReporterHomeWithTheDrawerHeader() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        // Mode REPORTER puts the reporter home in the frame. The header shows the name, the phone
        // and the initials. Because mode and basic mode are both REPORTER, the helper-home and
        // switch-mode items stay hidden.
        assertTrue(shown(main) instanceof ReporterHomeFragment);
        View header = main.navigationView.getHeaderView(0);
        assertEquals("Budi Santoso", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("81234567890", ((TextView) header.findViewById(R.id.phone)).getText().toString());
        assertEquals("BS", ((TextView) header.findViewById(R.id.tv_profile)).getText().toString());
        assertEquals("Version 1.1.07", main.tvReleaseVersion.getText().toString());
        assertFalse(main.navigationView.getMenu().findItem(R.id.nav_helper_home).isVisible());
        assertFalse(main.navigationView.getMenu().findItem(R.id.nav_switch_mode).isVisible());
    }

    @Test
    public void aHelperLandsOnTheReportList() {
        MainActivity main = signIn(user("HELPER", "HELPER"));
        // A HELPER mode opens the report list and hides the reporter home item.
        assertTrue(shown(main) instanceof Helper_ListReportFragment);
        assertFalse(main.navigationView.getMenu().findItem(R.id.nav_reporter_home).isVisible());
    }

    @Test
    public void thePermissionChainAsksForEachMissingGroupInTurnAndADenialStopsIt() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"), null);
        // With nothing granted, the screen asks with request codes 100, 106, 105 and 102, in that
        // order. Each request is granted on the shadow and answered with an all-granted result
        // array; new int[n] holds 0, PERMISSION_GRANTED, which triggers the next request. The loop
        // stops at 102 without answering it.
        int[] codes = {100, 106, 105, 102};
        for (int code : codes) {
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(code, request.requestCode);
            if (code == 102) break;
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            main.onRequestPermissionsResult(code, request.requestedPermissions, new int[request.requestedPermissions.length]);
            settle();
        }
        // Answering 102 with two -1 results (PERMISSION_DENIED) ends the chain and shows the
        // location-denied popup. This assumes that request asked for two permissions.
        main.onRequestPermissionsResult(102, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        settle();
        assertEquals(main.getString(R.string.permission_location_denied_popup),
                text(ShadowDialog.getLatestDialog(), com.melrovan.popup.R.id.popup_desc));
    }

    @Test
    public void switchingModeSavesTheNewModeAndRestartsTheApp() {
        MainActivity main = signIn(user("REPORTER", "HELPER"));
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_switch_mode).isVisible());
        // Switching writes HELPER as the stored mode. It restarts LoginActivity with CLEAR_TASK
        // and sends the stop-foreground-service action to a service.
        nav(main, R.id.nav_switch_mode);
        assertEquals("HELPER", stored(UserLocal.getUserModel().getUid()).getMode());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("action_stop_foreground_service", shadowOf(main).getNextStartedService().getAction());
    }

    @Test
    public void newsAboutAndPartnerPagesLoadTheirAddressUnderTheOverlay() {
        PartnerModel partner = new PartnerModel();
        partner.setName("RS Sehat");
        partner.setUrl("http://partner.example/");
        // The partner is stored before sign-in so the partner list finds it when the page loads.
        AppFixture.collection("partners").document("p1").set(partner);
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        nav(main, R.id.nav_news);
        // assertPage checks the fragment type, the address last loaded into webview_news and that
        // the wv_loading overlay is still visible.
        assertPage(main, NewsFragment.class, "http://website.example/#news");
        nav(main, R.id.nav_about);
        assertPage(main, AboutFragment.class, "http://website.example/#about");

        nav(main, R.id.nav_partner_profile);
        RecyclerView list = shown(main).getView().findViewById(R.id.rv_partner_list);
        // A RecyclerView creates no child views until it is measured and laid out, so it is given
        // a 1000 by 1000 layout before its rows are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getChildCount());
        assertEquals("RS Sehat", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hashtag)).getText().toString());
        // Tapping the partner row opens PartnerProfileFragment, which loads the partner's own url.
        tap(list.getChildAt(0).findViewById(R.id.vw_community));
        assertPage(main, PartnerProfileFragment.class, "http://partner.example/");
    }

    @Test
    public void aPartnerListThatFailsToLoadTakesItsOverlayDownAndSaysSo() {
        // Reads of the partners collection are denied, which drives the page's load-failure path.
        FirebaseFirestore.getInstance().denyReads(AppFixture.collection("partners"));
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        nav(main, R.id.nav_partner_profile);
        View loading = shown(main).getView().findViewById(R.id.vw_loading);
        // The failure arrives asynchronously, so both the hidden overlay and the cannot-connect
        // toast are polled for rather than checked once.
        assertTrue(AppFixture.until(() -> loading.getVisibility() == View.GONE));
        assertTrue(AppFixture.until(() -> main.getString(R.string.cannot_connect_to_server)
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void assertPage(MainActivity main, Class<?> type, String url) {
        assertTrue(type.isInstance(shown(main)));
        View page = shown(main).getView();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_news)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.wv_loading).getVisibility());
    }

    @Test
    public void aScheduledPickupIsStoredAndConfirmedAndABadDateIsRefused() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        nav(main, R.id.nav_schedule_pickup);
        View form = shown(main).getView();
        EditText date = form.findViewById(R.id.et_pickup_date);
        // Text that does not match the pattern is refused, with the pattern itself shown as the
        // field's error.
        date.setText("tomorrow");
        tap(form.findViewById(R.id.btn_submit_pickup));
        assertEquals("yyyy-MM-dd HH:mm", date.getError().toString());

        date.setText("2030-01-02 08:30");
        tap(form.findViewById(R.id.btn_submit_pickup));
        assertEquals("Pick-up scheduled", ShadowToast.getTextOfLatestToast());
        // A valid date shows the confirmation toast and leaves the pick-up page. Exactly one
        // report is stored, and its user.uid holds the signed-in uid.
        assertFalse(shown(main) instanceof SchedulePickUpFragment);
        QuerySnapshot[] out = new QuerySnapshot[1];
        // The query result arrives on a listener, so a one-slot array lets the lambda hand it out,
        // to be read after settle.
        AppFixture.collection("schedule_pickup_reports").get().addOnSuccessListener(q -> out[0] = q);
        settle();
        assertEquals(1, out[0].size());
        assertEquals(UserLocal.getUserModel().getUid(), out[0].getDocuments().get(0).getString("user.uid"));
    }

    @Test
    public void registerAsHelperOpensTheForm() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        nav(main, R.id.nav_register_helper);
        Intent form = shadowOf(main).getNextStartedActivity();
        // Registering as a helper opens the form address with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://docs.google.com/forms/d/FORM_ID/", form.getDataString());
    }

    @Test
    public void logoutAsksFirstThenEndsTheSessionAndOpensLogin() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        nav(main, R.id.nav_logout);
        // Logout asks first; "no" dismisses the popup and keeps the user signed in.
        tap(ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_no));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);

        nav(main, R.id.nav_logout);
        tap(ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_yes));
        assertLoggedOut(main);
    }

    @Test
    public void aSignInOnAnotherDeviceShowsTheDoubleLoginPopupWhichLogsOut() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI is set before sign-in so it is saved on the user document. Overwriting it in
        // the store afterwards is noticed by the running main screen, which shows the double-login
        // popup.
        shadowOf(phone).setImei("358240051111110");
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        String uid = UserLocal.getUserModel().getUid();
        assertEquals(UserLocal.getUserModel().getImei(), stored(uid).getImei());
        assertNull(ShadowDialog.getLatestDialog());

        AppFixture.collection("users").document(uid).update("imei", "another device");
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.double_login_warning), text(popup, com.melrovan.popup.R.id.popup_desc));
        tap(popup.findViewById(com.melrovan.popup.R.id.bt_popup_ok));
        assertLoggedOut(main);
    }

    @Test
    public void aBanShowsTheBannedPopupWhichLogsOut() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        // Setting ban_counter 3 and ban_until an hour ahead while the user is signed in brings up
        // the banned popup; its ok button logs out.
        AppFixture.collection("users").document(UserLocal.getUserModel().getUid()).update("ban_counter", 3L,
                "ban_until", new Timestamp(new Date(System.currentTimeMillis() + 3600000L)));
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.reporter_banned), text(popup, com.melrovan.popup.R.id.popup_desc));
        tap(popup.findViewById(com.melrovan.popup.R.id.bt_popup_ok));
        assertLoggedOut(main);
    }

    @Test
    public void gpsOffAndNoNetworkEachShowTheirPopup() {
        Context app = RuntimeEnvironment.getApplication();
        // With GPS off and no active network before sign-in, both popups appear. The loop tells
        // them apart by content: the GPS popup by its button, and the network popup by its
        // description text. If either is missing, the later calls fail with a
        // NullPointerException.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        Dialog gps = null;
        Dialog network = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.popup_gps_btn_yes) != null) gps = dialog;
            if (dialog.findViewById(com.melrovan.popup.R.id.popup_desc) != null
                    && text(dialog, com.melrovan.popup.R.id.popup_desc).equals(main.getString(R.string.network_weak_or_lost))) network = dialog;
        }
        assertTrue(network.isShowing());
        tap(gps.findViewById(R.id.popup_gps_btn_yes));
        // Yes on the GPS popup opens the location settings screen and closes the popup.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(gps.isShowing());
    }

    @Test
    public void aPopupPushOpensTheAppWithItsNotificationPopup() {
        Bundle data = new Bundle();
        data.putString("notification_type", "info_popup");
        data.putString("title", "Flood warning");
        data.putString("message", "Avoid the river road");
        data.putString("body", "Avoid the river road");
        // The info_popup push makes the service post a notification. The intent saved in its
        // content PendingIntent is what a tap would send, so it is used to launch login. The popup
        // shown after sign-in must carry the push's title and message.
        Robolectric.setupService(SiagaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        // The two-argument signIn grants nothing, so the permissions are granted here first.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = signIn(user("REPORTER", "REPORTER"), tapped);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Flood warning", text(popup, R.id.tv_title));
        assertEquals("Avoid the river road", text(popup, R.id.tv_description));
        assertTrue(popup.isShowing());
    }

    @Test
    public void backOnTheHomeScreenAsksBeforeClosingTheApp() {
        MainActivity main = signIn(user("REPORTER", "REPORTER"));
        // Back on the home page asks with the close-app popup, and yes finishes the activity.
        main.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.close_app), text(popup, com.melrovan.popup.R.id.popup_desc));
        tap(popup.findViewById(com.melrovan.popup.R.id.bt_popup_yes));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aHelperActivatesWithTheLocationServiceAndDisablesThroughThePopup() {
        MainActivity main = signIn(user("HELPER", "HELPER"));
        String uid = UserLocal.getUserModel().getUid();
        assertEquals(View.GONE, main.btnDisableHelper.getVisibility());
        // Drains the services started while the screen opened, so the next getNextStartedService
        // returns the one started by the activate tap.
        while (shadowOf(main).getNextStartedService() != null) {
            // the services started while opening
        }
        // Activating starts LocationUpdateService with the start action and the uid. It shows the
        // disable button and stores status 1. Disabling through the popup sends the stop action,
        // hides the button and stores status 0.
        tap(shown(main).getView().findViewById(R.id.btn_activate_helper));
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals("action_start_foreground_service", start.getAction());
        assertEquals(uid, start.getStringExtra("user_uid"));
        assertEquals(View.VISIBLE, main.btnDisableHelper.getVisibility());
        assertEquals(1L, stored(uid).getStatus());

        tap(main.btnDisableHelper);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_disable));
        assertEquals("action_stop_foreground_service", shadowOf(main).getNextStartedService().getAction());
        assertEquals(View.GONE, main.btnDisableHelper.getVisibility());
        assertEquals(0L, stored(uid).getStatus());
    }
}
