/*
 * Carries one user's identity, contact, position, device and messaging values, plus a list of
 * community entries, in a form that serves two uses. Firestore fills and reads it through the
 * no-argument constructor and the getter/setter pairs. Android moves it between components through
 * Parcel. The Parcel constructor and writeToParcel must walk the fields in the same order. Adding,
 * removing or reordering a field on one side only shifts every later read and corrupts the rebuilt
 * object.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.GeoPoint;

import java.util.List;

/**
 * The short copy of a user that reports and call logs embed (reporter, helper, ambulance,
 * nearby responders). Parcelable, and a Firestore bean with snake_case property names.
 */
public class UserModel implements Parcelable {

    private String uid;
    private String name;
    private String phone;
    private String photo;
    private GeoPoint location;
    private String os;
    private String mode;
    /**
     * Firestore maps a document field to the matching getter/setter name. Renaming a pair such as
     * getFirebase_token/setFirebase_token changes the key that is stored and read.
     */
    private String firebase_instance_id;
    private String firebase_token;
    private List<UserCommunity> community_private;

    /**
     * Empty constructor for reflective object mapping.
     */
    public UserModel() {
    }

    /**
     * Assigns every argument as given. The list is kept by reference, not copied, so later changes
     * to the caller's list show up here.
     */
    public UserModel(String uid, String name, String phone, String photo, GeoPoint location, String os, String mode,
                     String firebase_instance_id, String firebase_token, List<UserCommunity> community_private) {
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.photo = photo;
        this.location = location;
        this.os = os;
        this.mode = mode;
        this.firebase_instance_id = firebase_instance_id;
        this.firebase_token = firebase_token;
        this.community_private = community_private;
    }

    /**
     * Reads in the order writeToParcel writes; the location travels as a {lat, lng} array so that
     * null stays null.
     */
    protected UserModel(Parcel in) {
        uid = in.readString();
        name = in.readString();
        phone = in.readString();
        photo = in.readString();
        double[] point = (double[]) in.readValue(UserModel.class.getClassLoader());
        // point[0] is latitude and point[1] longitude, as writeToParcel packs them. For example,
        // {-6.2, 106.8} rebuilds GeoPoint(-6.2, 106.8).
        location = point == null ? null : new GeoPoint(point[0], point[1]);
        os = in.readString();
        mode = in.readString();
        firebase_instance_id = in.readString();
        firebase_token = in.readString();
        // Must be the last read because writeTypedList is the last write. A list written as null
        // comes back null, and an empty list comes back as an empty ArrayList.
        community_private = in.createTypedArrayList(UserCommunity.CREATOR);
    }

    /**
     * Android looks this static field up by name to rebuild a UserModel from a Parcel. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(photo);
        // Sends the location as a two-element array, latitude first. Null is written as a null
        // value so the reader can tell "no location" apart from a real point.
        dest.writeValue(location == null ? null : new double[]{location.getLatitude(), location.getLongitude()});
        dest.writeString(os);
        dest.writeString(mode);
        dest.writeString(firebase_instance_id);
        dest.writeString(firebase_token);
        // Each UserCommunity writes itself here. Its CREATOR must read back exactly what it
        // writes, or the rest of the parcel would be misread.
        dest.writeTypedList(community_private);
    }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getPhoto() { return photo; }

    public void setPhoto(String photo) { this.photo = photo; }

    public GeoPoint getLocation() { return location; }

    public void setLocation(GeoPoint location) { this.location = location; }

    public String getOs() { return os; }

    public void setOs(String os) { this.os = os; }

    public String getMode() { return mode; }

    public void setMode(String mode) { this.mode = mode; }

    public String getFirebase_instance_id() { return firebase_instance_id; }

    public void setFirebase_instance_id(String firebase_instance_id) { this.firebase_instance_id = firebase_instance_id; }

    public String getFirebase_token() { return firebase_token; }

    public void setFirebase_token(String firebase_token) { this.firebase_token = firebase_token; }

    public List<UserCommunity> getCommunity_private() { return community_private; }

    public void setCommunity_private(List<UserCommunity> community_private) { this.community_private = community_private; }
}
