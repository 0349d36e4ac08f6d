// Stand-in for the Mapbox annotation plugin (com.mapbox.mapboxsdk.plugins.annotation.SymbolManager).
package com.mapbox.mapboxsdk.plugins.annotation;

import android.support.v4.util.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Creates, updates and deletes the Symbols of one map and keeps them by id.
 */
public class SymbolManager {

    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private long nextId;
    private Boolean iconAllowOverlap;
    private Boolean textAllowOverlap;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        if (!style.isFullyLoaded()) {
            throw new RuntimeException("The style has to be non-null and fully loaded.");
        }
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(nextId++, options);
        annotations.put(symbol.getId(), symbol);
        return symbol;
    }

    /** Nothing is drawn, so a registered symbol already shows its current state. */
    public void update(Symbol symbol) {
    }

    public void delete(Symbol symbol) {
        annotations.remove(symbol.getId());
    }

    public void setIconAllowOverlap(Boolean value) {
        // The value is only stored in this stub; the SDK also sets the matching overlap property
        // on the symbol layer.
        iconAllowOverlap = value;
    }

    public void setTextAllowOverlap(Boolean value) {
        textAllowOverlap = value;
    }
}
