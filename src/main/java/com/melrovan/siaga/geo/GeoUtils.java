/*
 * Measures the straight-line distance between two Firestore GeoPoints. It copies each point into
 * an Android Location and calls distanceTo, then returns either raw meters or a short display
 * label.
 */
package com.melrovan.siaga.geo;

import android.location.Location;

import com.google.firebase.firestore.GeoPoint;

import java.math.BigDecimal;

public class GeoUtils {

    /**
     * Gives whole meters up to 1000 and kilometres with one decimal above that. For example, 850.4
     * m gives "850 m" and 1234.5 m gives "1.2 km". Exactly 1000 m stays "1000 m" because the check
     * is strict.
     */
    public static String formatDistance(GeoPoint from, GeoPoint to) {
        Location fromLocation = new Location("");
        fromLocation.setLatitude(from.getLatitude());
        fromLocation.setLongitude(from.getLongitude());

        Location toLocation = new Location("");
        toLocation.setLatitude(to.getLatitude());
        toLocation.setLongitude(to.getLongitude());

        double distance = fromLocation.distanceTo(toLocation);
        // String.format without a Locale uses the device default, so the decimal separator may be
        // a comma.
        String distanceStr = String.format("%.0f", new BigDecimal(distance)) + " m";
        if (distance > 1000.0f) {
            distanceStr = String.format("%.1f", new BigDecimal(distance / 1000)) + " km";
        }

        return distanceStr;
    }

    /**
     * Uses the same conversion as formatDistance but returns the unrounded meters, widened from
     * distanceTo's float.
     */
    public static double distanceMeters(GeoPoint from, GeoPoint to) {
        Location fromLocation = new Location("");
        fromLocation.setLatitude(from.getLatitude());
        fromLocation.setLongitude(from.getLongitude());

        Location toLocation = new Location("");
        toLocation.setLatitude(to.getLatitude());
        toLocation.setLongitude(to.getLongitude());

        return fromLocation.distanceTo(toLocation);
    }
}
