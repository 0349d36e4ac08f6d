/*
 * Gson model for a contact in the contacts API; each field maps to the JSON name in its
 * SerializedName annotation. Fields start as null, so under Gson's default settings, which skip
 * nulls, a Contact built for a create or update writes only the fields set through its setters.
 * Only the id, brand and custom fields can be read back. url, city_detail, zipcode and tags have
 * no accessors and get values only from deserialization.
 */
package com.melrovan.contacts.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contact {
    @SerializedName("id")
    private String contactId = null;

    @SerializedName("brand")
    private String brand = null;

    @SerializedName("brand_token")
    private String brandToken = null;

    @SerializedName("url")
    private String url = null;

    @SerializedName("first_name")
    private String firstName = null;

    @SerializedName("last_name")
    private String lastName = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("phone")
    private String phone = null;

    /**
     * Declared as Integer rather than int so it can stay null when no gender is set.
     */
    @SerializedName("gender")
    private Integer gender = null;

    @SerializedName("birth_date")
    private String birthDate = null;

    @SerializedName("image")
    private String image = null;

    @SerializedName("address")
    private String address = null;

    @SerializedName("city")
    private String city = null;

    @SerializedName("custom_fields_data")
    private CustomFieldsData customFieldsData = null;

    @SerializedName("city_detail")
    private CityDetail cityDetail = null;

    @SerializedName("zipcode")
    private String zipcode = null;

    @SerializedName("tags")
    private List<Object> tags = null;

    public String getContactId() {
        return contactId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandToken(String brandToken) {
        this.brandToken = brandToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public CustomFieldsData getCustomFieldsData() {
        return customFieldsData;
    }

    public void setCustomFieldsData(CustomFieldsData customFieldsData) {
        this.customFieldsData = customFieldsData;
    }
}
