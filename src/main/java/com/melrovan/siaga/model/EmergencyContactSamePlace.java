/*
 * Same shape as EmergencyContactDifferencePlace: a name and a phone with both constructors. It is
 * Serializable, so User's parcel code can write it with writeValue and read it back with
 * readValue.
 */
package com.melrovan.siaga.model;

import java.io.Serializable;

/**
 * An emergency contact living in the same place as the user, stored in the user document as
 * emergency_contact_same_place: a name and a phone number.
 */
public class EmergencyContactSamePlace implements Serializable {

    private String name;
    private String phone;

    /**
     * Empty constructor for reflective object mapping.
     */
    public EmergencyContactSamePlace() {
    }

    /**
     * Stores both values unchecked; null stays null.
     */
    public EmergencyContactSamePlace(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }
}
