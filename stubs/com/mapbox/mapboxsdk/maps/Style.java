// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.maps.Style).
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map style loaded from a URI: keeps the images, sources and layers added to it.
 * Adding a source or layer id twice throws, as in the SDK.
 */
public class Style {

    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private boolean fullyLoaded;

    /**
     * The URI is dropped in this stub, unlike the SDK, which fetches and parses the style JSON
     * from it.
     */
    Style(String uri) {
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addSource(Source source) {
        // A duplicate id throws IllegalStateException in this stub, whereas the SDK throws
        // CannotAddSourceException here and CannotAddLayerException in addLayer.
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addLayer(Layer layer) {
        if (layers.containsKey(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.put(layer.getId(), layer);
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    void setFullyLoaded(boolean loaded) {
        fullyLoaded = loaded;
    }

    /**
     * Called when a style has finished loading.
     */
    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }

    /**
     * Names the style to load.
     */
    public static class Builder {

        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        Style build() {
            return new Style(uri);
        }
    }
}
