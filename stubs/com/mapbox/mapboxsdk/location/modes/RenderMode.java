// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.location.modes.RenderMode).
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the LocationComponent would draw the user puck.
 */
public final class RenderMode {

    public static final int COMPASS = 0x00000004;
    public static final int GPS = 0x00000008;
    public static final int NORMAL = 0x00000012;

    private RenderMode() {
    }
}
