// Stand-in for mapbox-android-core (com.mapbox.android.core.location.LocationEngineCallback).
package com.mapbox.android.core.location;

/**
 * Receives the outcome of a location engine request.
 */
public interface LocationEngineCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception exception);
}
