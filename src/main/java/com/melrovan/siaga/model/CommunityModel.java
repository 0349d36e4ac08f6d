/*
 * Describes a community: identity, profile data, an anchor GeoPoint with coverage distances,
 * timestamps, a list of ambulance owner ids and a member count. It moves between Android
 * components as a Parcelable, can be copied field by field, and can be turned into a UserCommunity
 * membership entry. Firestore maps it through the no-argument constructor and the getters and
 * setters, whose names give the stored field names. The parcel constructor and writeToParcel must
 * keep one shared field order.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.GeoPoint;

import java.util.List;

public class CommunityModel implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes; any change on one side must be made on the
     * other.
     */
    public CommunityModel(Parcel in) {
        uid = in.readString();
        about = in.readString();
        join_date = in.readParcelable(Timestamp.class.getClassLoader());
        account_type = in.readString();
        profile_picture = in.readString();
        status = in.readString();
        // Latitude is read first, then longitude; an anchor_point that was null when written
        // arrives as GeoPoint(0, 0), not null.
        anchor_point = new GeoPoint(in.readDouble(), in.readDouble());
        coverage_distance = in.readInt();
        expiration_date = in.readParcelable(Timestamp.class.getClassLoader());
        // Pairs with writeStringList; a null list written there reads back as null.
        ambulance_owners = in.createStringArrayList();
        members = in.readInt();
        name = in.readString();
        incident_type = in.readString();
        comm_center_coverage_distance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(about);
        dest.writeParcelable(join_date, flags);
        dest.writeString(account_type);
        dest.writeString(profile_picture);
        dest.writeString(status);
        // Without this branch, getLatitude on a null point would throw; two zeros keep the parcel
        // layout the same length either way.
        if(anchor_point != null) {
            dest.writeDouble(anchor_point.getLatitude());
            dest.writeDouble(anchor_point.getLongitude());
        } else {
            dest.writeDouble(0);
            dest.writeDouble(0);
        }
        dest.writeInt(coverage_distance);
        dest.writeParcelable(expiration_date, flags);
        // Written after expiration_date and before members, the same position
        // createStringArrayList takes in the constructor.
        dest.writeStringList(ambulance_owners);
        dest.writeInt(members);
        dest.writeString(name);
        dest.writeString(incident_type);
        dest.writeInt(comm_center_coverage_distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required static creator that Android uses to rebuild CommunityModel objects and arrays from
     * a parcel.
     */
    public static final Creator<CommunityModel> CREATOR = new Creator<CommunityModel>() {
        @Override
        public CommunityModel createFromParcel(Parcel in) {
            return new CommunityModel(in);
        }

        @Override
        public CommunityModel[] newArray(int size) {
            return new CommunityModel[size];
        }
    };

    public CommunityModel(){
    }

    /**
     * Copies references, not contents: the new object shares the same ambulance_owners list as the
     * source, so adding to that list through either object changes both.
     */
    public CommunityModel(CommunityModel source){
        this.uid = source.getUid();
        this.about = source.getAbout();
        this.join_date = source.getJoin_date();
        this.account_type = source.getAccount_type();
        this.profile_picture = source.getProfile_picture();
        this.status = source.getStatus();
        this.anchor_point = source.getAnchor_point();
        this.coverage_distance = source.getCoverage_distance();
        this.expiration_date = source.getExpiration_date();
        this.members = source.getMembers();
        this.ambulance_owners = source.getAmbulance_owners();
        this.name = source.getName();
        this.incident_type = source.getIncident_type();
        this.comm_center_coverage_distance = source.getComm_center_coverage_distance();
    }

    /**
     * Takes members before ambulance_owners, which is the reverse of their order in the parcel;
     * callers must follow this parameter order.
     */
    public CommunityModel(String uid, String about, Timestamp join_date,
                          String account_type, String profile_picture, String status,
                          GeoPoint anchor_point, int coverage_distance, Timestamp expiration_date, int members, List<String> ambulance_owners, String name, String incident_type, int comm_center_coverage_distance) {
        this.uid = uid;
        this.about = about;
        this.join_date = join_date;
        this.account_type = account_type;
        this.profile_picture = profile_picture;
        this.status = status;
        this.anchor_point = anchor_point;
        this.coverage_distance = coverage_distance;
        this.expiration_date = expiration_date;
        this.members = members;
        this.ambulance_owners = ambulance_owners;
        this.name = name;
        this.incident_type = incident_type;
        this.comm_center_coverage_distance = comm_center_coverage_distance;
    }

    @Override
    public String toString() {
        // Lists every field for logging; name and incident_type are printed without quotes, unlike
        // the other strings.
        return "CommunityModel{" +
                "uid='" + uid + '\'' +
                ", about='" + about + '\'' +
                ", join_date=" + join_date +
                ", account_type='" + account_type + '\'' +
                ", profile_picture='" + profile_picture + '\'' +
                ", status='" + status + '\'' +
                ", anchor_point=" + anchor_point +
                ", coverage_distance=" + coverage_distance +
                ", expiration_date=" + expiration_date +
                ", members=" + members +
                ", ambulance_owners=" + ambulance_owners +
                ", name=" + name +
                ", incident_type=" + incident_type +
                ", comm_center_coverage_distance=" + comm_center_coverage_distance +
                '}';
    }


    @Exclude
    public UserCommunity convertToUserCommunityObject() {
        UserCommunity userCommunity = new UserCommunity();
        userCommunity.setAnchor_point(this.getAnchor_point());
        userCommunity.setUid(this.getUid());
        userCommunity.setExpiration_date(this.getExpiration_date());
        userCommunity.setProfile_picture(this.getProfile_picture());
        userCommunity.setAccount_type(this.getAccount_type());
        userCommunity.setCoverage_distance(this.getCoverage_distance());
        userCommunity.setMembers(this.getMembers());
        // The community's own join_date goes into comm_join_date, since join_date on the result is
        // used for the member's join time below.
        userCommunity.setComm_join_date(this.getJoin_date());
        // Timestamp.now() takes the device clock at the moment of conversion, not a server time.
        userCommunity.setJoin_date(Timestamp.now());
        userCommunity.setName(this.getName());
        // Every converted entry starts with membership status "APPROVED", whatever the community's
        // status is.
        userCommunity.setMembership_status("APPROVED");
        userCommunity.setIncident_type(this.getIncident_type());
        userCommunity.setComm_center_coverage_distance(this.getComm_center_coverage_distance());

        return userCommunity;
    }

    /**
     * Fields are private, so Firestore reads and writes them through the getters and setters
     * below.
     */
    private String uid;
    private String about;
    private Timestamp join_date;
    private String account_type;
    private String profile_picture;
    private String status;
    private GeoPoint anchor_point;
    private int coverage_distance;
    private Timestamp expiration_date;
    private int members;
    /**
     * Only this list, of all the fields, is a mutable collection; getter and setter hand out and
     * take the same list object.
     */
    private List<String> ambulance_owners;
    private String name;
    private String incident_type;
    /**
     * Sent through the parcel last, as an int, after incident_type.
     */
    private int comm_center_coverage_distance;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    /**
     * Maps to the Firestore field "join_date"; the copy in convertToUserCommunityObject goes to
     * comm_join_date instead.
     */
    public Timestamp getJoin_date() {
        return join_date;
    }

    public void setJoin_date(Timestamp join_date) {
        this.join_date = join_date;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GeoPoint getAnchor_point() {
        return anchor_point;
    }

    public void setAnchor_point(GeoPoint anchor_point) {
        this.anchor_point = anchor_point;
    }

    public int getCoverage_distance() {
        return coverage_distance;
    }

    public void setCoverage_distance(int coverage_distance) {
        this.coverage_distance = coverage_distance;
    }

    public Timestamp getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(Timestamp expiration_date) {
        this.expiration_date = expiration_date;
    }

    public List<String> getAmbulance_owners() {
        return ambulance_owners;
    }

    public void setAmbulance_owners(List<String> ambulance_owners) {
        this.ambulance_owners = ambulance_owners;
    }

    /**
     * A plain int, so a missing value reads as 0 rather than null.
     */
    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIncident_type() {
        return incident_type;
    }

    public void setIncident_type(String incident_type) {
        this.incident_type = incident_type;
    }

    public int getComm_center_coverage_distance() {
        return comm_center_coverage_distance;
    }

    public void setComm_center_coverage_distance(int comm_center_coverage_distance) {
        this.comm_center_coverage_distance = comm_center_coverage_distance;
    }

}
