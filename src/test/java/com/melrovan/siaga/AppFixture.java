package com.melrovan.siaga;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.AppConstants;

/**
 * Shared steps of the job tests: data that a user of the app would already have on the servers,
 * and letting the main looper run.
 */
public final class AppFixture {

    private AppFixture() {
    }

    /** Runs what is queued on the main looper (Firebase tasks and listeners deliver there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A collection of the app's database, as the repositories build its path. */
    public static CollectionReference collection(String name) {
        return FirebaseFirestore.getInstance().collection(AppConstants.DB_NAME)
                .document(AppConstants.ENVIRONMENT).collection(name);
    }

    /** Creates an account with its user document; the account stays signed out. */
    public static User registerUser(String email, String password, User user) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password);
        idle();
        user.setUid(auth.getCurrentUser().getUid());
        user.setEmail(email);
        collection("users").document(user.getUid()).set(user);
        idle();
        auth.signOut();
        return user;
    }
}
