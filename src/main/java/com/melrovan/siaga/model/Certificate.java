/*
 * Data holder for a certificate record: holder name, identity card details, job, providers,
 * images, status and community, plus creation and expiry Timestamps. Its only public constructor
 * is empty, so instances are filled through setters or rebuilt from a Parcel. writeToParcel and
 * the Parcel constructor list all thirteen fields in the same order, and that order is the parcel
 * format.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

public class Certificate implements Parcelable {

    private String name;
    /**
     * Firebase Timestamp implements Parcelable, so both dates go through writeParcelable and
     * readParcelable rather than as numbers.
     */
    private Timestamp expired_in;
    private Timestamp created_at;
    private String identity_card_type;
    /**
     * Both image fields are plain strings; this class checks no format.
     */
    private String identity_card_image;
    private String identity_card_number;
    private String job;
    private String job_location;
    private String certificate_provider;
    private String training_provider;
    private String certificate_image;
    /**
     * Free-form text; the setter enforces no set of allowed values.
     */
    private String certificate_status;
    private String community;

    /**
     * Any field not set afterwards stays null, and a null string is written and read back as null.
     */
    public Certificate() {

    }

    /**
     * Must mirror writeToParcel exactly, including the two Timestamps between name and
     * identity_card_type.
     */
    protected Certificate(Parcel in) {
        name = in.readString();
        // Timestamp's class loader lets readParcelable find the class; a null written by
        // writeParcelable comes back as null.
        expired_in = in.readParcelable(Timestamp.class.getClassLoader());
        created_at = in.readParcelable(Timestamp.class.getClassLoader());
        identity_card_type = in.readString();
        identity_card_image = in.readString();
        identity_card_number = in.readString();
        job = in.readString();
        job_location = in.readString();
        certificate_provider = in.readString();
        training_provider = in.readString();
        certificate_image = in.readString();
        certificate_status = in.readString();
        community = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild one instance and newArray to allocate typed arrays.
     */
    public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel in) {
            return new Certificate(in);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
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
        dest.writeString(name);
        // flags are passed through so each nested Timestamp writes under the same flags as this
        // object.
        dest.writeParcelable(expired_in, flags);
        dest.writeParcelable(created_at, flags);
        dest.writeString(identity_card_type);
        dest.writeString(identity_card_image);
        dest.writeString(identity_card_number);
        dest.writeString(job);
        dest.writeString(job_location);
        dest.writeString(certificate_provider);
        dest.writeString(training_provider);
        dest.writeString(certificate_image);
        dest.writeString(certificate_status);
        dest.writeString(community);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The underscore in the name makes bean-style mapping derive the property expired_in, matching
     * the field.
     */
    public Timestamp getExpired_in() {
        return expired_in;
    }

    public void setExpired_in(Timestamp expired_in) {
        this.expired_in = expired_in;
    }

    public Timestamp getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Timestamp created_at) {
        this.created_at = created_at;
    }

    public String getIdentity_card_type() {
        return identity_card_type;
    }

    public void setIdentity_card_type(String identity_card_type) {
        this.identity_card_type = identity_card_type;
    }

    public String getIdentity_card_image() {
        return identity_card_image;
    }

    public void setIdentity_card_image(String identity_card_image) {
        this.identity_card_image = identity_card_image;
    }

    public String getIdentity_card_number() {
        return identity_card_number;
    }

    public void setIdentity_card_number(String identity_card_number) {
        this.identity_card_number = identity_card_number;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob_location() {
        return job_location;
    }

    public void setJob_location(String job_location) {
        this.job_location = job_location;
    }

    public String getCertificate_provider() {
        return certificate_provider;
    }

    public void setCertificate_provider(String certificate_provider) {
        this.certificate_provider = certificate_provider;
    }

    public String getTraining_provider() {
        return training_provider;
    }

    public void setTraining_provider(String training_provider) {
        this.training_provider = training_provider;
    }

    public String getCertificate_image() {
        return certificate_image;
    }

    public void setCertificate_image(String certificate_image) {
        this.certificate_image = certificate_image;
    }

    /**
     * Returns the stored string unchanged; no mapping or comparison happens here.
     */
    public String getCertificate_status() {
        return certificate_status;
    }

    public void setCertificate_status(String certificate_status) {
        this.certificate_status = certificate_status;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }
}
