// Stand-in for com.google.firebase.FirebaseApp (Firebase core), only the called members.
package com.google.firebase;

import android.content.Context;

/** The default Firebase app of the process; the stand-ins need no configuration from it. */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Starts the default app of the process once; later calls return the same instance. A new
     * application (a new app process) starts a new app, and with it new Firebase instances.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Firebase itself returns null when the app's resources hold no default options; this stub
        // reads none, so it always returns an app.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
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
