/*
 * Carries a user's email, phone, two mode strings and a list of community strings, and can travel
 * between Android components as a Parcelable. The Parcel constructor reads the five fields in the
 * same order writeToParcel writes them.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserInitialData implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can read and set them without the
     * accessors.
     */
    String email;
    String mode;
    String basic_mode;
    List<String> communities;
    String phone;

    public UserInitialData() {
    }

    /**
     * A null communities list round-trips as null, since writeStringList records a null marker
     * that createStringArrayList turns back into null.
     */
    protected UserInitialData(Parcel in) {
        email = in.readString();
        mode = in.readString();
        basic_mode = in.readString();
        communities = in.createStringArrayList();
        phone = in.readString();
    }

    public static final Creator<UserInitialData> CREATOR = new Creator<UserInitialData>() {
        @Override
        public UserInitialData createFromParcel(Parcel in) {
            return new UserInitialData(in);
        }

        @Override
        public UserInitialData[] newArray(int size) {
            return new UserInitialData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing the order here needs the same change in the Parcel constructor, or later fields are
     * read from the wrong positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(mode);
        dest.writeString(basic_mode);
        dest.writeStringList(communities);
        dest.writeString(phone);
    }

    @Override
    public String toString() {
        return "UserInitialData{" +
                "email='" + email + '\'' +
                ", mode='" + mode + '\'' +
                ", basic_mode='" + basic_mode + '\'' +
                ", communities=" + communities +
                ", phone=" + phone +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<String> getCommunities() {
        return communities;
    }

    public void setCommunities(List<String> communities) {
        this.communities = communities;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBasic_mode() {
        return basic_mode;
    }

    public void setBasic_mode(String basic_mode) {
        this.basic_mode = basic_mode;
    }
}
