// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.location.LocationComponent).
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * The user location on a map. Once activated and enabled it takes fixes from its LocationEngine
 * (while the map view is started), keeps the last one, and in a tracking camera mode moves the
 * camera to it. The puck itself is not drawn.
 */
public final class LocationComponent {

    private final MapboxMap mapboxMap;
    private final LocationEngineRequest request = new LocationEngineRequest.Builder(1000)
        .setFastestInterval(1000).setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).build();
    private final LocationEngineCallback<LocationEngineResult> engineCallback =
        new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                if (result.getLastLocation() != null) {
                    forceLocationUpdate(result.getLastLocation());
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        };
    private LocationEngine locationEngine;
    private Location lastLocation;
    private boolean activated;
    private boolean enabled;
    private boolean stopped;
    private int cameraMode = CameraMode.NONE;

    /** Created by MapboxMap.getLocationComponent(). */
    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(Context context, Style style) {
        activateLocationComponent(LocationComponentActivationOptions.builder(context, style).build());
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        if (!options.style.isFullyLoaded()) {
            throw new IllegalStateException("Style is invalid, provide the most recently loaded one.");
        }
        activated = true;
        if (options.locationEngine != null) {
            setEngine(options.locationEngine);
        } else if (locationEngine == null) {
            setEngine(LocationEngineProvider.getBestLocationEngine(options.context));
        }
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivated();
        this.enabled = enabled;
        updateRequests();
    }

    public void setCameraMode(int cameraMode) {
        checkActivated();
        this.cameraMode = cameraMode;
        if (lastLocation != null) {
            forceLocationUpdate(lastLocation);
        }
    }

    /**
     * The render mode is ignored in this stub, unlike the SDK, which switches how the location
     * puck is drawn.
     */
    public void setRenderMode(int renderMode) {
        checkActivated();
    }

    public LocationEngine getLocationEngine() {
        checkActivated();
        return locationEngine;
    }

    public void forceLocationUpdate(Location location) {
        checkActivated();
        lastLocation = location;
        if (enabled && location != null && cameraMode >= CameraMode.TRACKING) {
            // The camera jumps to the fix at once and keeps its zoom and bearing in this stub; the
            // SDK animates the camera to the fix.
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
        }
    }

    public void onStart() {
        stopped = false;
        updateRequests();
    }

    public void onStop() {
        stopped = true;
        updateRequests();
    }

    public void onDestroy() {
        onStop();
    }

    private void setEngine(LocationEngine engine) {
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(engineCallback);
        }
        locationEngine = engine;
        updateRequests();
    }

    private void updateRequests() {
        if (locationEngine == null) {
            return;
        }
        if (activated && enabled && !stopped) {
            locationEngine.requestLocationUpdates(request, engineCallback, Looper.getMainLooper());
            locationEngine.getLastLocation(engineCallback);
        } else {
            locationEngine.removeLocationUpdates(engineCallback);
        }
    }

    private void checkActivated() {
        if (!activated) {
            throw new IllegalStateException("The LocationComponent has to be activated with one of the "
                + "LocationComponent#activateLocationComponent overloads before any other method is invoked.");
        }
    }
}
