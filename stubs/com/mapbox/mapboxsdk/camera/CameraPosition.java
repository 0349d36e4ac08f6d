// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.camera.CameraPosition).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Where the map camera looks: target and zoom. Built with CameraPosition.Builder.
 */
public final class CameraPosition {

    /**
     * Only target and zoom are held in this stub; the SDK's CameraPosition also carries bearing
     * and tilt.
     */
    public final LatLng target;
    public final double zoom;

    private CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Builds a CameraPosition; an unset target is null and an unset zoom is -1 (both mean "keep").
     */
    public static final class Builder {

        private LatLng target;
        private double zoom = -1;

        public Builder() {
        }

        public Builder target(LatLng location) {
            target = location;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
