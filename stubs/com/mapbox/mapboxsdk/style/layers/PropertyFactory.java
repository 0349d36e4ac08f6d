// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.layers.PropertyFactory).
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;

import java.util.Locale;

/**
 * Creates the layer properties the app sets, under their style-spec names.
 */
public final class PropertyFactory {

    private PropertyFactory() {
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>("line-cap", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<String> lineColor(int color) {
        return new PropertyValue<>("line-color", String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
            Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f));
    }
}
