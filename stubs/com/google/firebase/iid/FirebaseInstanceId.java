// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID), only the called members.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

/** The FCM registration token of this app instance: made once per process, shaped like a real one. */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    /** The app whose process the instance belongs to: a new app (process) starts with a new instance. */
    private static FirebaseApp app;

    private final String token;

    private FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 11 + 1 + 140; i++) {
            sb.append(i == 11 ? ':' : chars.charAt(random.nextInt(chars.length())));
        }
        token = sb.toString();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here; the SDK's getToken() can return null while a token is still being made.
     */
    public String getToken() {
        return token;
    }
}
