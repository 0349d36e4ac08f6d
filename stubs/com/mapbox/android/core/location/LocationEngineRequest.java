// Stand-in for mapbox-android-core (com.mapbox.android.core.location.LocationEngineRequest).
package com.mapbox.android.core.location;

/**
 * Update parameters for a LocationEngine: interval, fastest interval, and priority.
 */
public final class LocationEngineRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 0;
    public static final int PRIORITY_NO_POWER = 3;

    private final long interval;
    private final int priority;

    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        priority = builder.priority;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Builds a LocationEngineRequest; the interval is required.
     */
    public static final class Builder {

        private final long interval;
        private int priority = PRIORITY_HIGH_ACCURACY;

        public Builder(long interval) {
            this.interval = interval;
        }

        /** This stand-in's engine hands on each fix of the provider, so no fastest interval applies. */
        public Builder setFastestInterval(long interval) {
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
