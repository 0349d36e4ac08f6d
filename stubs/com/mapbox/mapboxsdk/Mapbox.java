// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.Mapbox).
package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Process-wide holder of the application context and the access token.
 */
public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }

    public static String getAccessToken() {
        return instance == null ? null : instance.accessToken;
    }
}
