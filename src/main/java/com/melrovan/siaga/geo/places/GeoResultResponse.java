/*
 * Gson model for an autocomplete reply, holding its predictions; the list is null, not empty, when
 * the JSON lacks that key.
 */
package com.melrovan.siaga.geo.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoResultResponse {

    @SerializedName("predictions")
    @Expose
    private List<GeoResult> predictions = null;

    public List<GeoResult> getPredictions() {
        return predictions;
    }

}
