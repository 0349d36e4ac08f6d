/*
 * Data holder for an ambulance owner: id, name, map position, picture, phone, a list of ambulance
 * strings and a coverage number. It can be built empty and filled through setters, built whole, or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.GeoPoint;

import java.util.List;

public class AmbulanceOwner implements Parcelable {

    private String uid;
    private String name;
    /**
     * May be null in memory, but never after a parcel round trip; see writeToParcel.
     */
    private GeoPoint location;
    private String profile_picture;
    private String phone;
    private List<String> ambulances;
    private int ambulance_coverage;

    /**
     * An empty constructor plus public getters and setters lets reflection-based mappers such as
     * Firestore's toObject fill the object.
     */
    public AmbulanceOwner() {

    }

    public AmbulanceOwner(String uid, String name, GeoPoint location, String profile_picture, String phone, List<String> ambulances, int ambulance_coverage) {
        this.uid = uid;
        this.name = name;
        this.location = location;
        this.profile_picture = profile_picture;
        this.phone = phone;
        this.ambulances = ambulances;
        this.ambulance_coverage = ambulance_coverage;
    }

    /**
     * Reads in the exact order writeToParcel writes, so a field added to one side must go in the
     * same spot on the other.
     */
    protected AmbulanceOwner(Parcel in) {
        uid = in.readString();
        name = in.readString();
        // Java evaluates arguments left to right, so the first double read is latitude and the
        // second longitude, matching the write order.
        location = new GeoPoint(in.readDouble(), in.readDouble());
        profile_picture = in.readString();
        phone = in.readString();
        // Returns null where a null list was written, so ambulances stays null across a round
        // trip.
        ambulances = in.createStringArrayList();
        ambulance_coverage = in.readInt();
    }

    /**
     * Android uses createFromParcel to rebuild one instance and newArray to allocate typed arrays.
     */
    public static final Creator<AmbulanceOwner> CREATOR = new Creator<AmbulanceOwner>() {
        @Override
        public AmbulanceOwner createFromParcel(Parcel in) {
            return new AmbulanceOwner(in);
        }

        @Override
        public AmbulanceOwner[] newArray(int size) {
            return new AmbulanceOwner[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        // A null location is written as 0, 0, so the reader always gets a GeoPoint, in that case
        // at latitude 0 and longitude 0.
        if (location != null) {
            dest.writeDouble(location.getLatitude());
            dest.writeDouble(location.getLongitude());
        } else {
            dest.writeDouble(0);
            dest.writeDouble(0);
        }

        dest.writeString(profile_picture);
        dest.writeString(phone);
        dest.writeStringList(ambulances);
        dest.writeInt(ambulance_coverage);
    }

    @Override
    public String toString() {
        return "AmbulanceOwnerModel{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", location=" + location +
                ", profile_picture='" + profile_picture + '\'' +
                ", phone='" + phone + '\'' +
                ", ambulances=" + ambulances +
                ", ambulance_coverage=" + ambulance_coverage +
                '}';
    }

    /**
     * Getter and setter names keep the field's underscores, so bean-style mapping derives property
     * names such as profile_picture and ambulance_coverage.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getAmbulances() {
        return ambulances;
    }

    public void setAmbulances(List<String> ambulances) {
        this.ambulances = ambulances;
    }

    public int getAmbulance_coverage() {
        return ambulance_coverage;
    }

    public void setAmbulance_coverage(int ambulance_coverage) {
        this.ambulance_coverage = ambulance_coverage;
    }
}
