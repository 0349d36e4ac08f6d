// Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.sources.Source).
package com.mapbox.mapboxsdk.style.sources;

/**
 * A named data source of a map style.
 */
public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
