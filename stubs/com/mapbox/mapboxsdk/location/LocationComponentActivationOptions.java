// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.location.LocationComponentActivationOptions).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * What LocationComponent activation needs: a context, the loaded style and optionally an engine.
 */
public final class LocationComponentActivationOptions {

    final Context context;
    final Style style;
    final LocationEngine locationEngine;

    private LocationComponentActivationOptions(Builder builder) {
        context = builder.context;
        style = builder.style;
        locationEngine = builder.locationEngine;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(context, style);
    }

    /**
     * Builds the activation options; without an engine the component takes the default one.
     */
    public static final class Builder {

        private final Context context;
        private final Style style;
        private LocationEngine locationEngine;

        public Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        /**
         * Only the engine can be set in this stub; the SDK's builder also takes component options,
         * a style resource and an engine request.
         */
        public Builder locationEngine(LocationEngine locationEngine) {
            this.locationEngine = locationEngine;
            return this;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(this);
        }
    }
}
