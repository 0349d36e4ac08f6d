// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.UiSettings).
package com.mapbox.mapboxsdk.maps;

/**
 * Switches for the map's gestures and decorations; the stand-in renders none of them, it only keeps the values.
 */
public final class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean compassEnabled = true;
    private boolean logoEnabled = true;
    private boolean attributionEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }
}
