// Stand-in for mapbox-android-core (com.mapbox.android.core.location.LocationEngineRequest).
package com.mapbox.android.core.location;

/**
 * Update parameters for a LocationEngine: interval, fastest interval, and priority.
 */
public final class LocationEngineRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 0;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    public static final int PRIORITY_LOW_POWER = 2;
    public static final int PRIORITY_NO_POWER = 3;

    private final long interval;
    private final long fastestInterval;
    private final int priority;

    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        fastestInterval = builder.fastestInterval;
        priority = builder.priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Builds a LocationEngineRequest; the interval is required.
     */
    public static final class Builder {

        private final long interval;
        private long fastestInterval;
        private int priority = PRIORITY_HIGH_ACCURACY;

        public Builder(long interval) {
            this.interval = interval;
        }

        public Builder setFastestInterval(long interval) {
            fastestInterval = interval;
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
