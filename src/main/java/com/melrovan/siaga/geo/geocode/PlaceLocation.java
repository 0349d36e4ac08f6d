/*
 * Holds a coordinate pair that Gson fills from the JSON keys lat and lng by setting the private
 * fields directly; there are no setters.
 */
package com.melrovan.siaga.geo.geocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Boxed Doubles, so a missing lat or lng stays null rather than 0.
 */
public class PlaceLocation {

    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;

    /**
     * Returns a boxed value, so unboxing it without a null check throws when lat was absent.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

}
