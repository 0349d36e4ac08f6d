/*
 * Each conversion copies the latitude and longitude into the other shape, with latitude at index 0
 * and longitude at index 1 of the arrays.
 */
package com.melrovan.siaga.util;

import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.geo.geocode.PlaceLocation;

/**
 * Converts between Firestore GeoPoints, place-detail coordinates and the {latitude, longitude}
 * arrays that MapPresenter works with. Null in gives null out.
 */
public class LocationConverter {

    private LocationConverter() {
    }

    public static GeoPoint toGeoPoint(double[] coordinates) {
        return coordinates == null ? null : new GeoPoint(coordinates[0], coordinates[1]);
    }

    public static double[] toGeoPoint(GeoPoint point) {
        return toCoordinates(point);
    }

    public static double[] toGeoPoint(PlaceLocation latLng) {
        // A place missing either coordinate yields null rather than a half-filled array.
        return latLng == null || latLng.getLat() == null || latLng.getLng() == null
                ? null : new double[]{latLng.getLat(), latLng.getLng()};
    }

    public static double[] toCoordinates(GeoPoint point) {
        return point == null ? null : new double[]{point.getLatitude(), point.getLongitude()};
    }
}
