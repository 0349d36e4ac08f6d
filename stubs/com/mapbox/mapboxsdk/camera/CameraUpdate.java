// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.camera.CameraUpdate).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * A camera change that yields the new camera position for a map.
 */
public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
