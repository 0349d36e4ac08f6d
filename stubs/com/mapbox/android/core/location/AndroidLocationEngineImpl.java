// Stand-in for mapbox-android-core (the LocationManager engine behind LocationEngineProvider).
package com.mapbox.android.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * LocationEngine over android.location.LocationManager: the last fix is the newest last known fix
 * of all providers, updates come from the provider that fits the request priority
 * (high accuracy: gps, no power: passive, otherwise network when enabled, else gps).
 */
final class AndroidLocationEngineImpl implements LocationEngine {

    private final LocationManager locationManager;
    private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners = new HashMap<>();

    AndroidLocationEngineImpl(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        Location best = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix of all providers; the library first takes its current
            // provider's fix, else the first provider having one.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            callback.onSuccess(LocationEngineResult.create(best));
        } else {
            callback.onFailure(new Exception("Last location unavailable"));
        }
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request,
                                       final LocationEngineCallback<LocationEngineResult> callback,
                                       Looper looper) throws SecurityException {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onSuccess(LocationEngineResult.create(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        // Minimum distance is fixed at 0 here; the library passes the request's displacement.
        locationManager.requestLocationUpdates(providerFor(request.getPriority()), request.getInterval(), 0f,
            listener, looper);
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * The library asks getBestProvider with criteria for the priority, falling back to passive,
     * not gps.
     */
    private String providerFor(int priority) {
        if (priority == LocationEngineRequest.PRIORITY_NO_POWER) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        if (priority != LocationEngineRequest.PRIORITY_HIGH_ACCURACY
            && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return LocationManager.GPS_PROVIDER;
    }
}
