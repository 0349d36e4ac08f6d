// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore Android SDK).
package com.google.firebase.firestore;

/** A failed Firestore operation. */
public class FirebaseFirestoreException extends com.google.firebase.FirebaseException {

    /** The status codes that the in-memory stand-in can report. */
    public enum Code {
        NOT_FOUND,
        PERMISSION_DENIED
    }

    /**
     * Ignores code; the SDK keeps it for getCode().
     */
    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
    }
}
