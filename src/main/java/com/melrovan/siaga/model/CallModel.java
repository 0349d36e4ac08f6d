/*
 * Holds one call: the calling user, a destination string, a timestamp, a GeoPoint location and the
 * list of UserCommunity entries. It implements Parcelable so it can be passed between Android
 * components, and the no-argument constructor with getter/setter pairs fits Firestore's object
 * mapping. The parcel constructor must read values in exactly the order writeToParcel writes them.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;

import java.util.List;

public class CallModel implements Parcelable {
    UserModel user;
    String call_destination;
    Timestamp date;
    GeoPoint location;
    /**
     * Sent through the parcel as a typed list built with UserCommunity.CREATOR, so each element is
     * rebuilt by that creator.
     */
    List<UserCommunity> available_communities;

    public CallModel(){}

    public CallModel(UserModel user, String call_destination, Timestamp date,
                     GeoPoint location, List<UserCommunity> available_communities) {
        this.user = user;
        this.call_destination = call_destination;
        this.date = date;
        this.location = location;
        this.available_communities = available_communities;
    }

    /**
     * Mirrors writeToParcel step for step; adding, removing or reordering a field on one side
     * without the other makes every later read take the wrong bytes.
     */
    protected CallModel(Parcel in) {
        user = in.readParcelable(UserModel.class.getClassLoader());
        call_destination = in.readString();
        date = in.readParcelable(Timestamp.class.getClassLoader());
        // Java evaluates arguments left to right, so the first double read is the latitude and the
        // second the longitude, matching the two writeDouble calls.
        location = new GeoPoint(in.readDouble(), in.readDouble());
        // A list written as null by writeTypedList comes back as null here; an empty list comes
        // back as a new empty list.
        available_communities = in.createTypedArrayList(UserCommunity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores a null user as a null marker, so the constructor's readParcelable
        // returns null for it.
        dest.writeParcelable(user, flags);
        dest.writeString(call_destination);
        dest.writeParcelable(date, flags);
        // Latitude then longitude, the order the parcel constructor reads them back.
        dest.writeDouble(location.getLatitude());
        dest.writeDouble(location.getLongitude());
        dest.writeTypedList(available_communities);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static CREATOR to rebuild CallModel objects and arrays from a parcel.
     */
    public static final Creator<CallModel> CREATOR = new Creator<CallModel>() {
        @Override
        public CallModel createFromParcel(Parcel in) {
            return new CallModel(in);
        }

        @Override
        public CallModel[] newArray(int size) {
            return new CallModel[size];
        }
    };

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    /**
     * Firestore derives the stored field name from the getter, so getCall_destination maps to
     * "call_destination"; renaming it changes the document field.
     */
    public String getCall_destination() {
        return call_destination;
    }

    public void setCall_destination(String call_destination) {
        this.call_destination = call_destination;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public List<UserCommunity> getAvailable_communities() {
        return available_communities;
    }

    public void setAvailable_communities(List<UserCommunity> available_communities) {
        this.available_communities = available_communities;
    }


}
