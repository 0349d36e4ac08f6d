/*
 * Gives the reporter tests one reporter account, a sign-in that ends on the main screen, and
 * helpers that find the shown fragment, wait for answers and work the popup dialogs. register
 * stores the account on the servers. signIn logs in with that account's e-mail and password and
 * keeps the built MainActivity in the static main, which close tears down after each test. screen,
 * await and dialogClick all let the main looper run through AppFixture first, so each check sees
 * the effects of the step before it.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.UserLocal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Steps the reporter tests share: a reporter account on the servers, signing in from the app's
 * start, the screen shown, dialogs, and letting the main looper run until an answer arrives.
 */
final class Reporter {

    /**
     * register and signIn share these, so a sign-in always uses the account registered last.
     */
    static final String EMAIL = "rina@example.com";
    static final String PASSWORD = "rahasia1";

    /**
     * signIn sets this and close clears it. Only one main screen is tracked, so a second signIn
     * without a close in between replaces the first, and close can no longer reach the first.
     */
    private static ActivityController<MainActivity> main;

    private Reporter() {
    }

    /** Closes the main screen of the last sign-in, which stops the screens' own threads and timers. */
    static void close() {
        if (main != null) {
            // The lifecycle steps run in the order Android uses. Clearing main makes a second
            // close do nothing.
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** A reporter with a phone, emergency contacts and a known place, stored on the servers. */
    static User register(boolean verified) {
        // Clears the locally kept user model first, so the new account is not mixed with one left
        // over from an earlier test.
        UserLocal.clearUserModel();
        User user = new User();
        user.setName("Rina");
        user.setPhone("+6281234567890");
        user.setRole("USER");
        user.setMode("REPORTER");
        // The tests show that verified decides whether sending a report goes through the code
        // screen: register(false) leads there and register(true) does not.
        user.setIs_verified(verified);
        user.setLocation(new GeoPoint(-6.2, 106.8));
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace("Ani", "+6281111111111"));
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace("Ari", "+6282222222222"));
        return AppFixture.registerUser(EMAIL, PASSWORD, user);
    }

    /** Signs in with e-mail from the launcher (every permission granted) and opens the main screen. */
    static MainActivity signIn() throws Exception {
        return signIn(() -> { });
    }

    /** The same, with data put on the servers just before the main screen opens. */
    static MainActivity signIn(Runnable serverData) throws Exception {
        // Every permission the app uses is granted up front, so the flow runs as if the user had
        // accepted each request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK,
                Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET);
        // Steps.next returns the intent the login screen started. It must target MainActivity
        // before it is used to build one.
        Intent next = Steps.next(Steps.logIn(StartApp.startLauncher(), EMAIL, PASSWORD));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Runs after sign-in but before the main screen exists, so the main screen's first reads
        // already see this data.
        serverData.run();
        // setup() takes the activity through create, start and resume. idle then runs the work
        // those steps posted.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppFixture.idle();
        return main.get();
    }

    /** Signs in; the main screen opens on the reporter home. */
    static ReporterHomeFragment home() throws Exception {
        return screen(signIn(), ReporterHomeFragment.class);
    }

    /** The fragment in the main screen's frame, which must be of the given type. */
    static <T extends Fragment> T screen(Activity activity, Class<T> type) {
        // Idles first so that pending fragment transactions are done. The failure message names
        // the fragment actually shown.
        AppFixture.idle();
        Fragment shown = current(activity);
        assertTrue("shown: " + shown, type.isInstance(shown));
        return type.cast(shown);
    }

    /** The fragment in the main screen's frame now. */
    static Fragment current(Activity activity) {
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Lets the main looper run until the condition holds (answers come from Rx io threads). */
    static void await(String what, BooleanSupplier condition) {
        // AppFixture.until reports whether the condition came true. On failure the message adds
        // the latest dialog's text, which shows where the flow stopped.
        boolean held = AppFixture.until(condition);
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.popup_desc);
        assertTrue(what + (message == null ? "" : ", last dialog: " + message.getText()), held);
    }

    /** Whether the dialog shown last is up with the given message. */
    static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns false when no dialog has been shown yet or the last one is dismissed. It throws
        // if the last dialog has no popup_desc view.
        return dialog != null && dialog.isShowing() && message.equals(
                ((TextView) dialog.findViewById(com.melrovan.popup.R.id.popup_desc)).getText().toString());
    }

    /** Taps a button of the dialog shown last. */
    static void dialogClick(int id) {
        // Throws if no dialog has been shown. The idle afterwards lets the click's effects run
        // before the next check.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppFixture.idle();
    }
}
