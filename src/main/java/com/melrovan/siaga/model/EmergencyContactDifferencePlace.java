/*
 * Two string properties, with a no-argument constructor for reflective mapping and a two-argument
 * one for building the object in code. It is Serializable, so User.writeToParcel can pass it
 * through Parcel.writeValue.
 */
package com.melrovan.siaga.model;

import java.io.Serializable;

/**
 * An emergency contact living in a different place from the user, stored in the user document
 * as emergency_contact_difference_place: a name and a phone number.
 */
public class EmergencyContactDifferencePlace implements Serializable {

    private String name;
    private String phone;

    /**
     * Empty constructor for reflective object mapping.
     */
    public EmergencyContactDifferencePlace() {
    }

    /**
     * Neither argument is checked; a null name or phone is stored as null.
     */
    public EmergencyContactDifferencePlace(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }
}
