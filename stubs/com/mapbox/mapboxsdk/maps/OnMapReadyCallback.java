// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.OnMapReadyCallback).
package com.mapbox.mapboxsdk.maps;

/**
 * Receives the MapboxMap of a MapView once it is ready.
 */
public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
