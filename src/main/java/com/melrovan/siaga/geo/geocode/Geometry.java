/*
 * Gson model for the geometry object of a place-details JSON reply, holding only its nested
 * location.
 */
package com.melrovan.siaga.geo.geocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    @Expose
    private PlaceLocation location;

    public PlaceLocation getLocation() {
        return location;
    }
}
