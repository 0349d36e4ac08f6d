// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore Android SDK).
package com.google.firebase.firestore;

/** A failed Firestore operation with its status code. */
public class FirebaseFirestoreException extends com.google.firebase.FirebaseException {

    /** The status codes that the in-memory stand-in can report. */
    public enum Code {
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
