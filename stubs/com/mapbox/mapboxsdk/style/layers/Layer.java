// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.Layer).
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named style layer drawing from a source; keeps its properties by name, the last set value winning.
 */
public abstract class Layer {

    private final String id;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * The source id is dropped in this stub; the SDK's layer keeps it and draws that source's
     * features.
     */
    protected Layer(String id, String sourceId) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }
}
