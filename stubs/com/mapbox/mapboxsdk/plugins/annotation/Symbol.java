// Stand-in for the Mapbox annotation plugin (com.mapbox.mapboxsdk.plugins.annotation.Symbol).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * One icon on the map, owned by a SymbolManager; position changes take effect on SymbolManager.update.
 */
public class Symbol {

    private final long id;
    private LatLng latLng;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        this.latLng = options.latLng;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
