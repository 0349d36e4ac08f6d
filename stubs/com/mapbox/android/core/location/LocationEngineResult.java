// Stand-in for mapbox-android-core (com.mapbox.android.core.location.LocationEngineResult).
package com.mapbox.android.core.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * One or more location fixes handed to a LocationEngineCallback, newest last.
 */
public final class LocationEngineResult {

    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(Collections.singletonList(location));
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
