/*
 * Holds one report with its reporter, helper and ambulance users, responder ids, media strings,
 * lifecycle timestamps, status, location, indications, addresses, per-role state strings and
 * nearby responders. It is mapped by Firestore through its getters and setters and passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel share one field
 * order that both must keep; audio sits after indications in that order, not next to image. When
 * Firestore writes a report whose report_date is null, the server fills that date in.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.ArrayList;
import java.util.List;

public final class ReportModel implements Parcelable {

    private UserModel helper;
    private UserModel ambulance;
    private String primary_responder_uid;
    private String image;
    private String audio;

    @ServerTimestamp
    private Timestamp report_date;

    private Timestamp report_accepted_date;
    private Timestamp report_completed_date;
    private Timestamp report_cancelled_date;

    private String status;
    /**
     * Defaults to null; after a parcel round trip a null location becomes GeoPoint(0, 0).
     */
    private GeoPoint location = null;
    /**
     * Defaults to null, but the parcel constructor always makes a new list, so a null written here
     * reads back as an empty list.
     */
    private List<String> indications = null;
    private String treatment;
    private String completion_reason;
    private String cancellation_reason;
    private String address1;
    private String address2;
    private String completed_report_uid;
    /**
     * A long, written and read with writeLong and readLong.
     */
    private long retry_counter;
    private UserModel reporter;
    private String ambulance_state;
    private String helper_state;
    private int broadcast_coverage;
    /**
     * Sent through the parcel with writeList and read with the UserModel class loader, so elements
     * are rebuilt one by one.
     */
    private List<UserModel> nearby_responders;

    public ReportModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later read.
     */
    public ReportModel(Parcel in) {

        helper = in.readParcelable(UserModel.class.getClassLoader());
        ambulance = in.readParcelable(UserModel.class.getClassLoader());
        primary_responder_uid = in.readString();
        image = in.readString();

        // All four timestamps are read back to back, matching the four writeParcelable calls after
        // image.
        report_date = in.readParcelable(Timestamp.class.getClassLoader());
        report_accepted_date = in.readParcelable(Timestamp.class.getClassLoader());
        report_completed_date = in.readParcelable(Timestamp.class.getClassLoader());
        report_cancelled_date = in.readParcelable(Timestamp.class.getClassLoader());

        status = in.readString();

        // First double is the latitude, second the longitude; both are boxed and then unboxed by
        // the GeoPoint constructor.
        Double lat = in.readDouble();
        Double lon = in.readDouble();
        location = new GeoPoint(lat, lon);

        // readList appends into an existing list, so a fresh ArrayList is created first; a null
        // list written as count -1 leaves it empty.
        indications = new ArrayList<>();
        in.readList(indications, String.class.getClassLoader());
        audio = in.readString();
        treatment = in.readString();
        completion_reason = in.readString();
        cancellation_reason = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        completed_report_uid = in.readString();
        // Read as a long, matching writeLong, between completed_report_uid and the reporter user.
        retry_counter = in.readLong();
        reporter = in.readParcelable(UserModel.class.getClassLoader());
        ambulance_state = in.readString();
        helper_state = in.readString();
        // Read as an int just before the final list, matching writeInt.
        broadcast_coverage = in.readInt();

        // Same pattern as indications: a null written list arrives as an empty list, not null.
        nearby_responders = new ArrayList<>();
        in.readList(nearby_responders, UserModel.class.getClassLoader());
    }

    /**
     * Sets every field, some in a different order from the parameters; the result is the same
     * since each is set once. Passing a null report_date leaves it for the server to fill in on a
     * Firestore write.
     */
    public ReportModel(UserModel helper, UserModel ambulance,
                       String primary_responder_uid, String image,
                       String audio,
                       Timestamp report_date,
                       Timestamp report_accepted_date,
                       Timestamp report_completed_date,
                       Timestamp report_cancelled_date,
                       String status,
                       GeoPoint location,
                       List<String> indications,
                       String treatment,
                       String completion_reason,
                       String cancellation_reason,
                       String address1,
                       String address2,
                       String completed_report_uid,
                       long retry_counter,
                       UserModel reporter,
                       String ambulance_state,
                       String helper_state,
                       int broadcast_coverage,
                       List<UserModel> nearby_responders) {
        this.helper = helper;
        this.ambulance = ambulance;
        this.primary_responder_uid = primary_responder_uid;
        this.image = image;
        this.audio = audio;
        this.report_date = report_date;
        this.status = status;
        this.location = location;
        this.indications = indications;
        this.treatment = treatment;
        this.completion_reason = completion_reason;
        this.cancellation_reason = cancellation_reason;
        this.report_cancelled_date = report_cancelled_date;
        this.address1 = address1;
        this.address2 = address2;
        this.completed_report_uid = completed_report_uid;
        this.retry_counter = retry_counter;
        this.reporter = reporter;
        this.ambulance_state = ambulance_state;
        this.helper_state = helper_state;
        this.broadcast_coverage = broadcast_coverage;
        this.report_completed_date = report_completed_date;
        this.report_accepted_date = report_accepted_date;
        this.nearby_responders = nearby_responders;
    }

    /**
     * Static creator Android uses to rebuild ReportModel objects and arrays from a parcel.
     */
    public static final Creator<ReportModel> CREATOR = new Creator<ReportModel>() {
        @Override
        public ReportModel createFromParcel(Parcel in) {
            return new ReportModel(in);
        }

        @Override
        public ReportModel[] newArray(int size) {
            return new ReportModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Nested users and lists are shown through their own toString results.
        return "ReportModel{" +
                "helper=" + helper +
                ", ambulance=" + ambulance +
                ", primary_responder_uid='" + primary_responder_uid + '\'' +
                ", image='" + image + '\'' +
                ", audio='" + audio + '\'' +
                ", report_date=" + report_date +
                ", report_accepted_date=" + report_accepted_date +
                ", report_completed_date=" + report_completed_date +
                ", report_cancelled_date=" + report_cancelled_date +
                ", status='" + status + '\'' +
                ", location=" + location +
                ", indications=" + indications +
                ", treatment='" + treatment + '\'' +
                ", completion_reason='" + completion_reason + '\'' +
                ", cancellation_reason='" + cancellation_reason + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", completed_report_uid='" + completed_report_uid + '\'' +
                ", retry_counter=" + retry_counter +
                ", reporter=" + reporter +
                ", ambulance_state='" + ambulance_state + '\'' +
                ", helper_state='" + helper_state + '\'' +
                ", broadcast_coverage=" + broadcast_coverage +
                ", nearby_responders=" + nearby_responders +
                '}';
    }

    /**
     * Defines the parcel layout the parcel constructor reads back; both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(helper, flags);
        dest.writeParcelable(ambulance, flags);
        dest.writeString(primary_responder_uid);
        dest.writeString(image);
        // The four timestamps come right after image, before status.
        dest.writeParcelable(report_date, flags);
        dest.writeParcelable(report_accepted_date, flags);
        dest.writeParcelable(report_completed_date, flags);
        dest.writeParcelable(report_cancelled_date, flags);
        dest.writeString(status);
        // Without this check getLatitude would throw on a null location; two zeros keep the layout
        // fixed, so the reader gets GeoPoint(0, 0).
        if(location != null) {
            dest.writeDouble(location.getLatitude());
            dest.writeDouble(location.getLongitude());
        } else {
            dest.writeDouble(0);
            dest.writeDouble(0);
        }

        // writeList stores the size, or -1 for null, then each element, which the constructor
        // reads back with readList.
        dest.writeList(indications);
        // audio is written here, after indications, which is where the constructor reads it.
        dest.writeString(audio);
        dest.writeString(treatment);
        dest.writeString(completion_reason);
        dest.writeString(cancellation_reason);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(completed_report_uid);
        // Written as a long to keep the full range of retry_counter.
        dest.writeLong(retry_counter);
        dest.writeParcelable(reporter, flags);

        // The two state strings follow the reporter user, in the same order the constructor reads
        // them.
        dest.writeString(ambulance_state);
        dest.writeString(helper_state);
        dest.writeInt(broadcast_coverage);

        // Written last; readList in the constructor is also the final read.
        dest.writeList(nearby_responders);
    }

    /**
     *  Getters and setters.
     */
    public UserModel getHelper() {
        // Firestore derives each stored field name from these getters, so getHelper maps to
        // "helper"; renaming a getter renames the field.
        return helper;
    }

    public void setHelper(UserModel helper) {
        this.helper = helper;
    }

    public UserModel getAmbulance() {
        return ambulance;
    }

    public void setAmbulance(UserModel ambulance) {
        this.ambulance = ambulance;
    }

    public String getPrimary_responder_uid() {
        return primary_responder_uid;
    }

    public void setPrimary_responder_uid(String primary_responder_uid) {
        this.primary_responder_uid = primary_responder_uid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Timestamp getReport_date() {
        return report_date;
    }

    public void setReport_date(Timestamp report_date) {
        this.report_date = report_date;
    }

    public Timestamp getReport_accepted_date() {
        return report_accepted_date;
    }

    public void setReport_accepted_date(Timestamp report_accepted_date) {
        this.report_accepted_date = report_accepted_date;
    }

    public Timestamp getReport_completed_date() {
        return report_completed_date;
    }

    public void setReport_completed_date(Timestamp report_completed_date) {
        this.report_completed_date = report_completed_date;
    }

    public Timestamp getReport_cancelled_date() {
        return report_cancelled_date;
    }

    public void setReport_cancelled_date(Timestamp report_cancelled_date) {
        this.report_cancelled_date = report_cancelled_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public List<String> getIndications() {
        return indications;
    }

    public void setIndications(List<String> indications) {
        this.indications = indications;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getCompletion_reason() {
        return completion_reason;
    }

    public void setCompletion_reason(String completion_reason) {
        this.completion_reason = completion_reason;
    }

    public String getCancellation_reason() {
        return cancellation_reason;
    }

    public void setCancellation_reason(String cancellation_reason) {
        this.cancellation_reason = cancellation_reason;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCompleted_report_uid() {
        return completed_report_uid;
    }

    public void setCompleted_report_uid(String completed_report_uid) {
        this.completed_report_uid = completed_report_uid;
    }

    /**
     * A long, so a report without a stored counter reads as 0.
     */
    public long getRetry_counter() {
        return retry_counter;
    }

    public void setRetry_counter(long retry_counter) {
        this.retry_counter = retry_counter;
    }

    public UserModel getReporter() {
        return reporter;
    }

    public void setReporter(UserModel reporter) {
        this.reporter = reporter;
    }

    public String getAmbulance_state() {
        return ambulance_state;
    }

    public void setAmbulance_state(String ambulance_state) {
        this.ambulance_state = ambulance_state;
    }

    public String getHelper_state() {
        return helper_state;
    }

    public void setHelper_state(String helper_state) {
        this.helper_state = helper_state;
    }

    public int getBroadcast_coverage() {
        // A plain int; a missing value reads as 0.
        return broadcast_coverage;
    }

    public void setBroadcast_coverage(int broadcast_coverage) {
        this.broadcast_coverage = broadcast_coverage;
    }

    public List<UserModel> getNearby_responders() {
        return nearby_responders;
    }

    public void setNearby_responders(List<UserModel> nearby_responders) {
        this.nearby_responders = nearby_responders;
    }
}
