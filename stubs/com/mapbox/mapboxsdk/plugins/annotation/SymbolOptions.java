// Stand-in for the Mapbox annotation plugin (com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * What SymbolManager.create makes a symbol from: its position (nothing is drawn, so the icon image name is not kept).
 */
public class SymbolOptions {

    LatLng latLng;

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        return this;
    }
}
