/*
 * Gson model for the top level of a place-details JSON reply. PlaceResult, then Geometry, then
 * PlaceLocation lead down to the place's coordinates.
 */
package com.melrovan.siaga.geo.geocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceDetailResponse {

    @SerializedName("html_attributions")
    @Expose
    private List<Object> htmlAttributions = null;
    @SerializedName("result")
    @Expose
    private PlaceResult result;


    public PlaceResult getResult() {
        return result;
    }

}
