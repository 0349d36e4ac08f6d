/*
 * Carries one user's data in three forms: the Firestore document, mapped by reflection through the
 * get/set pairs; a Parcel, written and read field by field in a fixed order; and a reduced
 * UserModel from getShortModel for embedding elsewhere. writeToParcel and the Parcel constructor
 * must list every field in the same order with matching types, or reading drifts and later fields
 * get the wrong data. Booleans travel as ints and the GeoPoint as a double array. Timestamps,
 * lists and nested objects go through writeValue and readValue. SignupPresenterImpl sets uid,
 * photo and language on this object before saving it.
 */
package com.melrovan.siaga.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.GeoPoint;

import java.util.List;

/**
 * The Firestore user document (users/{uid}), also read from backend JSON and passed between
 * screens as a Parcelable. Property names are the snake_case names used in queries and merges.
 */
public class User implements Parcelable {

    /**
     * Sign-up copies the Firebase Auth account's uid here before the first save.
     */
    private String uid;
    private String name;
    private String email;
    private String phone;
    private String photo;
    /**
     * The email sign-up path clears this before saving the document; writeToParcel still includes
     * it whenever it is set.
     */
    private String password;
    private Timestamp dob;
    private String gender;
    private String city;
    private String address;
    private String role;
    private String mode;
    private String basic_mode;
    private GeoPoint location;
    private Timestamp last_active;
    /**
     * status and ban_counter are primitives, so a missing value reads as 0, never null, and both
     * travel as longs in the parcel.
     */
    private long status;
    private String os;
    private String imei;
    private String language;
    private long ban_counter;
    private Timestamp ban_until;
    /**
     * Primitive boolean: absent means false, and the parcel stores it as 1 or 0.
     */
    private boolean is_verified;
    private String location_refine_pin;
    private boolean location_refined;
    private String firebase_instance_id;
    private String firebase_token;
    /**
     * Private and public communities are separate lists; only community_private is passed into the
     * short model.
     */
    private List<UserCommunity> community_private;
    private List<UserCommunity> community_public;
    private List<Certificate> certificates;
    /**
     * Like the lists and the two emergency-contact objects, this is parceled with writeValue. Its
     * class must be a type writeValue accepts, such as Parcelable or Serializable, or
     * writeToParcel throws.
     */
    private AmbulanceOwner ambulance_owner;
    private EmergencyContactSamePlace emergency_contact_same_place;
    private EmergencyContactDifferencePlace emergency_contact_difference_place;

    /**
     * Empty constructor for reflective object mapping.
     */
    public User() {
    }

    /**
     * Reads every field in the order writeToParcel writes it; the location travels as a
     * {lat, lng} array so that null stays null.
     */
    @SuppressWarnings("unchecked")
    protected User(Parcel in) {
        // The class loader lets readValue create nested Parcelable or Serializable classes when it
        // reads them back.
        ClassLoader cl = User.class.getClassLoader();
        uid = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        photo = in.readString();
        password = in.readString();
        // readValue returns null where null was written, so a missing dob stays null after the
        // round trip.
        dob = (Timestamp) in.readValue(cl);
        gender = in.readString();
        city = in.readString();
        address = in.readString();
        role = in.readString();
        mode = in.readString();
        basic_mode = in.readString();
        // Index 0 is latitude and index 1 is longitude, the same order writeToParcel uses.
        double[] point = (double[]) in.readValue(cl);
        location = point == null ? null : new GeoPoint(point[0], point[1]);
        last_active = (Timestamp) in.readValue(cl);
        // status is read with readLong because writeToParcel wrote it with writeLong at this exact
        // position.
        status = in.readLong();
        os = in.readString();
        imei = in.readString();
        language = in.readString();
        ban_counter = in.readLong();
        ban_until = (Timestamp) in.readValue(cl);
        // Any nonzero int counts as true; writeToParcel only writes 1 or 0.
        is_verified = in.readInt() != 0;
        location_refine_pin = in.readString();
        location_refined = in.readInt() != 0;
        firebase_instance_id = in.readString();
        firebase_token = in.readString();
        // These casts are unchecked: readValue returns whatever list was written, and the element
        // types are not checked here.
        community_private = (List<UserCommunity>) in.readValue(cl);
        community_public = (List<UserCommunity>) in.readValue(cl);
        certificates = (List<Certificate>) in.readValue(cl);
        ambulance_owner = (AmbulanceOwner) in.readValue(cl);
        emergency_contact_same_place = (EmergencyContactSamePlace) in.readValue(cl);
        emergency_contact_difference_place = (EmergencyContactDifferencePlace) in.readValue(cl);
    }

    /**
     * Android finds the parceling factory through this public static field named CREATOR.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Creates an empty array of the requested length when a Parcel reads an array of
            // users.
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    /**
     * Adding a field means a write here and a matching read in the Parcel constructor at the same
     * position. For example, a new String after uid needs writeString right after uid here and
     * readString right after uid there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(photo);
        dest.writeString(password);
        dest.writeValue(dob);
        dest.writeString(gender);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(role);
        dest.writeString(mode);
        dest.writeString(basic_mode);
        dest.writeValue(location == null ? null : new double[]{location.getLatitude(), location.getLongitude()});
        dest.writeValue(last_active);
        dest.writeLong(status);
        dest.writeString(os);
        dest.writeString(imei);
        dest.writeString(language);
        dest.writeLong(ban_counter);
        dest.writeValue(ban_until);
        dest.writeInt(is_verified ? 1 : 0);
        dest.writeString(location_refine_pin);
        dest.writeInt(location_refined ? 1 : 0);
        dest.writeString(firebase_instance_id);
        dest.writeString(firebase_token);
        dest.writeValue(community_private);
        dest.writeValue(community_public);
        dest.writeValue(certificates);
        dest.writeValue(ambulance_owner);
        dest.writeValue(emergency_contact_same_place);
        dest.writeValue(emergency_contact_difference_place);
    }

    /**
     * The short copy of this user that reports and call logs embed. Excluded from Firestore, so
     * no "shortModel" field is written or looked for.
     */
    @Exclude
    public UserModel getShortModel() {
        // Builds a new UserModel on each call from ten fields: uid, name, phone, photo, location,
        // os, mode, both Firebase ids and community_private. Email, password and all other fields
        // are left out, so code that needs them must use the full User.
        return new UserModel(uid, name, phone, photo, location, os, mode, firebase_instance_id, firebase_token, community_private);
    }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getPhoto() { return photo; }

    public void setPhoto(String photo) { this.photo = photo; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public Timestamp getDob() { return dob; }

    public void setDob(Timestamp dob) { this.dob = dob; }

    public String getGender() { return gender; }

    public void setGender(String gender) { this.gender = gender; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getRole() { return role; }

    public void setRole(String role) { this.role = role; }

    public String getMode() { return mode; }

    public void setMode(String mode) { this.mode = mode; }

    public String getBasic_mode() { return basic_mode; }

    public void setBasic_mode(String basic_mode) { this.basic_mode = basic_mode; }

    public GeoPoint getLocation() { return location; }

    public void setLocation(GeoPoint location) { this.location = location; }

    public Timestamp getLast_active() { return last_active; }

    public void setLast_active(Timestamp last_active) { this.last_active = last_active; }

    public long getStatus() { return status; }

    public void setStatus(long status) { this.status = status; }

    public String getOs() { return os; }

    public void setOs(String os) { this.os = os; }

    public String getImei() { return imei; }

    public void setImei(String imei) { this.imei = imei; }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public long getBan_counter() { return ban_counter; }

    public void setBan_counter(long ban_counter) { this.ban_counter = ban_counter; }

    public Timestamp getBan_until() { return ban_until; }

    public void setBan_until(Timestamp ban_until) { this.ban_until = ban_until; }

    /**
     * The mapper takes property names from getters, so getIs_verified maps to the Firestore
     * property is_verified; renaming the getter renames the stored field.
     */
    public boolean getIs_verified() { return is_verified; }

    public void setIs_verified(boolean is_verified) { this.is_verified = is_verified; }

    public String getLocation_refine_pin() { return location_refine_pin; }

    public void setLocation_refine_pin(String location_refine_pin) { this.location_refine_pin = location_refine_pin; }

    public boolean getLocation_refined() { return location_refined; }

    public void setLocation_refined(boolean location_refined) { this.location_refined = location_refined; }

    public String getFirebase_instance_id() { return firebase_instance_id; }

    public void setFirebase_instance_id(String firebase_instance_id) { this.firebase_instance_id = firebase_instance_id; }

    public String getFirebase_token() { return firebase_token; }

    public void setFirebase_token(String firebase_token) { this.firebase_token = firebase_token; }

    public List<UserCommunity> getCommunity_private() { return community_private; }

    public void setCommunity_private(List<UserCommunity> community_private) { this.community_private = community_private; }

    public List<UserCommunity> getCommunity_public() { return community_public; }

    public void setCommunity_public(List<UserCommunity> community_public) { this.community_public = community_public; }

    public List<Certificate> getCertificates() { return certificates; }

    public void setCertificates(List<Certificate> certificates) { this.certificates = certificates; }

    public AmbulanceOwner getAmbulance_owner() { return ambulance_owner; }

    public void setAmbulance_owner(AmbulanceOwner ambulance_owner) { this.ambulance_owner = ambulance_owner; }

    public EmergencyContactSamePlace getEmergency_contact_same_place() { return emergency_contact_same_place; }

    public void setEmergency_contact_same_place(EmergencyContactSamePlace emergency_contact_same_place) {
        this.emergency_contact_same_place = emergency_contact_same_place;
    }

    public EmergencyContactDifferencePlace getEmergency_contact_difference_place() { return emergency_contact_difference_place; }

    public void setEmergency_contact_difference_place(EmergencyContactDifferencePlace emergency_contact_difference_place) {
        this.emergency_contact_difference_place = emergency_contact_difference_place;
    }
}
