// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.location.modes.CameraMode).
package com.mapbox.mapboxsdk.location.modes;

/**
 * Camera modes of the LocationComponent; from TRACKING upwards the camera follows the fixes.
 */
public final class CameraMode {

    public static final int NONE = 0x00000008;
    public static final int TRACKING = 0x00000018;

    private CameraMode() {
    }
}
