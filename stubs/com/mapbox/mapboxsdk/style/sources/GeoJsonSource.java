// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.GeoJsonSource).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;

/**
 * A style source holding a GeoJSON feature collection, replaced by setGeoJson.
 */
public class GeoJsonSource extends Source {

    private FeatureCollection features;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.features = features;
    }

    public void setGeoJson(FeatureCollection features) {
        this.features = features;
    }
}
