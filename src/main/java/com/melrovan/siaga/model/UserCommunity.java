/*
 * Holds one user's membership in a community, combining community details such as the anchor
 * point, coverage distances, member count and incident type with the user's own join date and
 * membership status. Instances can be built empty and filled through setters, built all at once,
 * or rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. toCommunityModel copies the community-side fields into a
 * CommunityModel, and membership status gets its defaults in its accessors rather than at
 * construction.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;

public class UserCommunity implements Parcelable {

    private String uid;
    private Timestamp join_date;
    private String profile_picture;
    /**
     * After a Parcel round trip a null anchor point comes back as GeoPoint(0, 0), since
     * writeToParcel writes zeros in its place.
     */
    private GeoPoint anchor_point;
    private Timestamp expiration_date;
    private String account_type;
    private int coverage_distance;
    private int members;
    private Timestamp comm_join_date;
    private String name;
    /**
     * Read through getMembership_status this is never null: null becomes an empty string, while
     * the setter turns null or empty into APPROVED.
     */
    private String membership_status;
    private String incident_type;
    private int comm_center_coverage_distance;

    /**
     * Leaves references null and ints 0; setters fill the object afterwards.
     */
    public UserCommunity() {
    }

    /**
     * Stores every argument as given, without the membership-status defaulting the setter applies.
     */
    public UserCommunity(String uid, Timestamp join_date, String profile_picture, GeoPoint anchor_point, Timestamp expiration_date, String account_type, int coverage_distance, int members, Timestamp comm_join_date, String name, String membership_status, String incident_type, int comm_center_coverage_distance) {
        this.uid = uid;
        this.join_date = join_date;
        this.profile_picture = profile_picture;
        this.anchor_point = anchor_point;
        this.expiration_date = expiration_date;
        this.account_type = account_type;
        this.coverage_distance = coverage_distance;
        this.members = members;
        this.comm_join_date = comm_join_date;
        this.name = name;
        this.membership_status = membership_status;
        this.incident_type = incident_type;
        this.comm_center_coverage_distance = comm_center_coverage_distance;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to either method
     * must be mirrored in the other, or later fields are read from the wrong positions.
     */
    protected UserCommunity(Parcel in) {
        uid = in.readString();
        // Timestamps are read with readParcelable, which returns null when a null was written.
        join_date = in.readParcelable(Timestamp.class.getClassLoader());
        profile_picture = in.readString();
        // Java evaluates arguments left to right, so the first double becomes latitude and the
        // second longitude, matching the write order.
        anchor_point = new GeoPoint(in.readDouble(), in.readDouble());
        expiration_date = in.readParcelable(Timestamp.class.getClassLoader());
        account_type = in.readString();
        coverage_distance = in.readInt();
        members = in.readInt();
        comm_join_date = in.readParcelable(Timestamp.class.getClassLoader());
        name = in.readString();
        membership_status = in.readString();
        incident_type = in.readString();
        comm_center_coverage_distance = in.readInt();
    }

    /**
     * Lets Android rebuild UserCommunity objects, and arrays of them, from a Parcel.
     */
    public static final Creator<UserCommunity> CREATOR = new Creator<UserCommunity>() {
        @Override
        public UserCommunity createFromParcel(Parcel in) {
            return new UserCommunity(in);
        }

        @Override
        public UserCommunity[] newArray(int size) {
            return new UserCommunity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeParcelable(join_date, flags);
        dest.writeString(profile_picture);
        // Always writes two doubles so the reader never gets out of step; a null anchor is sent as
        // 0, 0.
        if (anchor_point != null) {
            dest.writeDouble(anchor_point.getLatitude());
            dest.writeDouble(anchor_point.getLongitude());
        } else {
            dest.writeDouble(0);
            dest.writeDouble(0);
        }
        dest.writeParcelable(expiration_date, flags);
        dest.writeString(account_type);
        dest.writeInt(coverage_distance);
        dest.writeInt(members);
        dest.writeParcelable(comm_join_date, flags);
        dest.writeString(name);
        dest.writeString(membership_status);
        dest.writeString(incident_type);
        dest.writeInt(comm_center_coverage_distance);
    }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public Timestamp getJoin_date() { return join_date; }

    public void setJoin_date(Timestamp join_date) { this.join_date = join_date; }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public GeoPoint getAnchor_point() { return anchor_point; }

    public void setAnchor_point(GeoPoint anchor_point) { this.anchor_point = anchor_point; }

    public Timestamp getExpiration_date() { return expiration_date; }

    public void setExpiration_date(Timestamp expiration_date) { this.expiration_date = expiration_date; }

    public String getAccount_type() { return account_type; }

    public void setAccount_type(String account_type) { this.account_type = account_type; }

    public int getCoverage_distance() { return coverage_distance; }

    public void setCoverage_distance(int coverage_distance) { this.coverage_distance = coverage_distance; }

    public int getMembers() { return members; }

    public void setMembers(int members) { this.members = members; }

    public Timestamp getComm_join_date() { return comm_join_date; }

    public void setComm_join_date(Timestamp comm_join_date) { this.comm_join_date = comm_join_date; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /**
     * Replaces a null status with an empty string and keeps it, so the field stays non-null after
     * the first call.
     */
    public String getMembership_status() {
        if (membership_status == null) membership_status = "";
        return membership_status;
    }

    /**
     * Example: setMembership_status(null) and setMembership_status("") both store APPROVED; any
     * other value is stored unchanged.
     */
    public void setMembership_status(String membership_status) {
        if (membership_status == null || membership_status.equals("")) membership_status = "APPROVED";
        this.membership_status = membership_status;
    }

    public String getIncident_type() { return incident_type; }

    public void setIncident_type(String incident_type) { this.incident_type = incident_type; }

    public int getComm_center_coverage_distance() {
        return comm_center_coverage_distance;
    }

    public void setComm_center_coverage_distance(int comm_center_coverage_distance) {
        this.comm_center_coverage_distance = comm_center_coverage_distance;
    }

    @Override
    public String toString() {
        return "UserCommunityModel{" +
                "uid='" + uid  + '\'' +
                ", join_date=" + join_date +
                ", profile_picture='" + profile_picture + '\'' +
                ", anchor_point=" + anchor_point +
                ", expiration_date=" + expiration_date +
                ", account_type='" + account_type + '\'' +
                ", coverage_distance=" + coverage_distance +
                ", members=" + members +
                ", comm_join_date=" + comm_join_date +
                ", name='" + name + '\'' +
                ", membership_status='" + membership_status + '\'' +
                ", incident_type='" + incident_type + '\'' +
                ", comm_center_coverage_distance='" + comm_center_coverage_distance + '\'' +
                '}';
    }

    /**
     * Copies the community-side fields, using comm_join_date rather than join_date, with empty
     * strings as the second and sixth arguments and null as the eleventh; join_date and
     * membership_status are not passed on.
     */
    public CommunityModel toCommunityModel() {
        return new CommunityModel(uid, "", comm_join_date, account_type, profile_picture, "", anchor_point, coverage_distance, expiration_date, members, null, name, incident_type, comm_center_coverage_distance);
    }
}
