// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics), only the called members.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Crash reporting kit; the stand-in writes its logs, keys and non-fatal exceptions to the Android log. */
public class Crashlytics extends Kit<Void> {

    private static final String TAG = "Crashlytics";

    /**
     * Nothing is kept here, whereas Crashlytics attaches these messages to the next crash report.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email = " + email);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user id = " + identifier);
    }
}
