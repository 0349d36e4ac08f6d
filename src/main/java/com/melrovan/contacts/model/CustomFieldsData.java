/*
 * Gson model for Contact's custom_fields_data object; both fields are set only through setters and
 * stay null otherwise.
 */
package com.melrovan.contacts.model;

import com.google.gson.annotations.SerializedName;

public class CustomFieldsData {

    @SerializedName("language")
    private String language = null;

    @SerializedName("last_location")
    private String lastLocation = null;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }
}
