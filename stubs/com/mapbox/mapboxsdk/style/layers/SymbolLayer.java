// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.SymbolLayer).
package com.mapbox.mapboxsdk.style.layers;

/**
 * A layer drawing icons and labels for the features of its source.
 */
public class SymbolLayer extends Layer {

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
