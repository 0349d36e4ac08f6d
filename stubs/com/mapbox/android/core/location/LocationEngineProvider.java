// Stand-in for mapbox-android-core (com.mapbox.android.core.location.LocationEngineProvider).
package com.mapbox.android.core.location;

import android.content.Context;

/**
 * Hands out the location engine; without Play Services this is the one backed by Android's LocationManager.
 */
public final class LocationEngineProvider {

    private LocationEngineProvider() {
    }

    public static LocationEngine getBestLocationEngine(Context context) {
        // Always this one; the library prefers Play Services.
        return new AndroidLocationEngineImpl(context.getApplicationContext());
    }
}
