// Stand-in for com.google.firebase.FirebaseApp (Firebase core), only the called members.
package com.google.firebase;

import android.content.Context;

/** The default Firebase app of the process; the stand-ins need no configuration from it. */
public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** Starts the default app once; later calls return the same instance. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** Returns the default app; throws when {@link #initializeApp(Context)} has not run, as Firebase does. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }
}
