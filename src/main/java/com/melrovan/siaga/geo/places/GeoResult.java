/*
 * Gson model for one autocomplete prediction. Only the description and place id have getters; the
 * other fields are parsed but not read here.
 */
package com.melrovan.siaga.geo.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoResult {

    /**
     * GeoAutocompleteAdapter shows this text as the row label.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("matched_substrings")
    @Expose
    private List<Object> matchedSubstrings = null;
    /**
     * Read through getPlaceId; null when the JSON lacks "place_id".
     */
    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("terms")
    @Expose
    private List<Object> terms = null;
    @SerializedName("types")
    @Expose
    private List<String> types = null;

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }
}
