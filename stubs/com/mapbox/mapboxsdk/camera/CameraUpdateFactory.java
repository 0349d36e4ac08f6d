// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.camera.CameraUpdateFactory).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Creates CameraUpdates; fields left unset in the given position keep the map's current values.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition current = mapboxMap.getCameraPosition();
                return new CameraPosition.Builder()
                    .target(cameraPosition.target != null ? cameraPosition.target : current.target)
                    .zoom(cameraPosition.zoom >= 0 ? cameraPosition.zoom : current.zoom)
                    .build();
            }
        };
    }
}
