// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.Mapbox).
package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Process-wide entry point of the SDK; this renderer-less stand-in needs neither the context nor
 * the access token.
 */
public final class Mapbox {

    private static Mapbox instance;

    private Mapbox() {
    }

    /**
     * The context and the token are ignored in this stub, unlike the SDK, which keeps the access
     * token for its style and tile requests.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
