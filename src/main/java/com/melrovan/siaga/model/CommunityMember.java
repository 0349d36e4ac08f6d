/*
 * Data holder for a community member: contact details, photo, date of birth, a mode string,
 * membership status and join date. It can be built empty for setter-based mapping, built whole, or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor share one field order, which is
 * the parcel format.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

public class CommunityMember implements Parcelable {

    private String email;
    private String name;
    private String uid;
    private String phone;
    private String photo;
    /**
     * dob and join_date are Firebase Timestamps, written and read as Parcelables, so a null
     * survives a round trip.
     */
    private Timestamp dob;
    private String mode;
    private String membership_status;
    private Timestamp join_date;

    public CommunityMember() {
    }

    /**
     * join_date comes before membership_status here, unlike the field and parcel order, so
     * positional callers must follow this signature.
     */
    public CommunityMember(String email, String name, String uid, String phone, String photo, Timestamp dob, String mode, Timestamp join_date, String membership_status) {
        this.email = email;
        this.name = name;
        this.uid = uid;
        this.phone = phone;
        this.photo = photo;
        this.dob = dob;
        this.mode = mode;
        this.join_date = join_date;
        this.membership_status = membership_status;
    }

    /**
     * Must mirror writeToParcel: email, name, uid, phone, photo, dob, mode, membership_status,
     * join_date.
     */
    protected CommunityMember(Parcel in) {
        email = in.readString();
        name = in.readString();
        uid = in.readString();
        phone = in.readString();
        photo = in.readString();
        // Timestamp's class loader lets readParcelable find the class; a null written is read back
        // as null.
        dob = in.readParcelable(Timestamp.class.getClassLoader());
        mode = in.readString();
        membership_status = in.readString();
        join_date = in.readParcelable(Timestamp.class.getClassLoader());
    }

    /**
     * Android uses createFromParcel to rebuild one instance and newArray to allocate typed arrays.
     */
    public static final Creator<CommunityMember> CREATOR = new Creator<CommunityMember>() {
        @Override
        public CommunityMember createFromParcel(Parcel in) {
            return new CommunityMember(in);
        }

        @Override
        public CommunityMember[] newArray(int size) {
            return new CommunityMember[size];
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
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(phone);
        dest.writeString(photo);
        dest.writeParcelable(dob, flags);
        dest.writeString(mode);
        dest.writeString(membership_status);
        dest.writeParcelable(join_date, flags);
    }

    /**
     * Prints every field, email and phone included, with nulls shown as "null".
     */
    @Override
    public String toString() {
        return "CommunityMemberModel{" +
                "email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", phone='" + phone + '\'' +
                ", photo='" + photo + '\'' +
                ", dob=" + dob +
                ", mode='" + mode + '\'' +
                ", join_date=" + join_date +
                ", membership_status=" + membership_status +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Timestamp getDob() {
        return dob;
    }

    public void setDob(Timestamp dob) {
        this.dob = dob;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The underscore in the name makes bean-style mapping derive the property join_date, matching
     * the field.
     */
    public Timestamp getJoin_date() {
        return join_date;
    }

    public void setJoin_date(Timestamp join_date) {
        this.join_date = join_date;
    }

    public String getMembership_status() {
        return membership_status;
    }

    public void setMembership_status(String membership_status) {
        this.membership_status = membership_status;
    }
}
