// Stand-in for the Mapbox annotation plugin (com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * What SymbolManager.create makes a symbol from: its icon image name and position.
 */
public class SymbolOptions {

    LatLng latLng;
    String iconImage;

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }
}
