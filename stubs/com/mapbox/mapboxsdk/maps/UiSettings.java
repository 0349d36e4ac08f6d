// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.UiSettings).
package com.mapbox.mapboxsdk.maps;

/**
 * Switches for the map's gestures; the stand-in takes no gestures, so there is nothing to switch.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
