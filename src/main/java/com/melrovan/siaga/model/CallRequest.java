/*
 * A bean with three properties, each with a getter and a setter so a reflective mapper can read
 * and fill it. A new instance has all three null.
 */
package com.melrovan.siaga.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;

/**
 * A scheduled pick-up request, stored in schedule_pickup_reports: who asks, where and when.
 * No screen builds one yet; the properties follow CallModel's caller, place and date.
 */
public class CallRequest {

    /**
     * Holds a UserModel, the same type that User.getShortModel builds, not a full User.
     */
    private UserModel user;
    private GeoPoint location;
    private Timestamp date;

    /**
     * Empty constructor for reflective object mapping.
     */
    public CallRequest() {
    }

    public UserModel getUser() { return user; }

    public void setUser(UserModel user) { this.user = user; }

    public GeoPoint getLocation() { return location; }

    public void setLocation(GeoPoint location) { this.location = location; }

    public Timestamp getDate() { return date; }

    public void setDate(Timestamp date) { this.date = date; }
}
