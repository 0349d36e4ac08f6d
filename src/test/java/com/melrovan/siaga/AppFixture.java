/*
 * Lets tests drive the main looper, on which Firebase results arrive, and sets up what an app user
 * would already have: a GPS fix, working ButterKnife clicks, accounts and their user documents.
 * The account helpers make one Firebase call, idle the looper so its task completes, then read
 * what it produced. The user document always lands under the database path that collection builds.
 */
package com.melrovan.siaga;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.AppConstants;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the job tests: data that a user of the app would already have on the servers,
 * signing in, and letting the main looper run.
 */
public final class AppFixture {

    private AppFixture() {
    }

    /** Runs what is queued on the main looper (Firebase tasks and listeners deliver there). */
    public static void idle() {
        // Runs only work already queued; work posted later from background threads needs another
        // call, which until supplies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers come from Rx io threads and HTTP), at most 15 s. */
    public static boolean until(BooleanSupplier condition) {
        // Polls every 5 ms for up to 15 s. On timeout the result is false rather than a failure,
        // so a caller that must not go on has to assert it.
        for (long end = System.currentTimeMillis() + 15000; ; ) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's GPS reports a fix at the given place now. */
    public static void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock and the elapsed-realtime stamps are set to now, so the fix is
        // current by either clock.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /**
     * ButterKnife takes one click a frame through a static flag that stays off when an earlier test ended
     * before its frame ran (the looper is reset between tests): turns it back on.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // An AssertionError turns a missing field into a test failure rather than a checked
            // exception every caller must declare.
            throw new AssertionError(e);
        }
    }

    /** A collection of the app's database, as the repositories build its path. */
    public static CollectionReference collection(String name) {
        // The database root, then the environment document, then the named collection.
        return FirebaseFirestore.getInstance().collection(AppConstants.DB_NAME)
                .document(AppConstants.ENVIRONMENT).collection(name);
    }

    /** Creates an account with its user document; the account stays signed out. */
    public static User registerUser(String email, String password, User user) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password);
        // The current user is read only after the creation task has run on the looper.
        idle();
        user.setUid(auth.getCurrentUser().getUid());
        user.setEmail(email);
        collection("users").document(user.getUid()).set(user);
        idle();
        // Signing out leaves the test to sign in through the app's own screens.
        auth.signOut();
        return user;
    }

    /** Signs in with the user's phone and the code texted to it, and stores the user document under that account. */
    public static User signInByPhone(User user) {
        // A one-element array lets the anonymous callback hand the verification id back to this
        // method.
        String[] verification = new String[1];
        // Runnable::run delivers the callbacks on the calling thread, so if onCodeSent comes
        // before verifyPhoneNumber returns, the id is already set when the credential is built
        // below.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(user.getPhone(), 60, TimeUnit.SECONDS, Runnable::run,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException exception) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verification[0] = id;
                    }
                });
        FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verification[0], PhoneAuthProvider.getLastSmsCode()));
        idle();
        // The uid is that of the new sign-in, so the document is keyed by the phone account.
        user.setUid(FirebaseAuth.getInstance().getUid());
        collection("users").document(user.getUid()).set(user);
        idle();
        return user;
    }
}
