/*
 * Gson model for the result object, exposing only its geometry; that is null when the JSON has no
 * such key.
 */
package com.melrovan.siaga.geo.geocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceResult {

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }
}
