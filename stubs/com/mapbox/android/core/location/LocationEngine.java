// Stand-in for mapbox-android-core (com.mapbox.android.core.location.LocationEngine).
package com.mapbox.android.core.location;

import android.os.Looper;

/**
 * A source of location fixes: the last known fix on request and a stream of updates to a callback.
 */
public interface LocationEngine {

    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback,
                                Looper looper) throws SecurityException;

    void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback);
}
