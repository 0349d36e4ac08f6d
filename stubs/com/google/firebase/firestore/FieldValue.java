// Stand-in for com.google.firebase.firestore.FieldValue (Cloud Firestore Android SDK), only the called members.
package com.google.firebase.firestore;

/** Sentinel values for writes: delete a field, or fill it with the commit time. */
public class FieldValue {

    private static final FieldValue DELETE = new FieldValue();
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    boolean isDelete() {
        return this == DELETE;
    }
}
