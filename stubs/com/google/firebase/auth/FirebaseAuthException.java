// Stand-in for com.google.firebase.auth.FirebaseAuthException (Firebase Auth).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A Firebase Auth failure, named by an error code such as ERROR_WRONG_PASSWORD. */
public class FirebaseAuthException extends FirebaseException {

    public FirebaseAuthException(String errorCode, String detailMessage) {
        // The error code is dropped here, while Firebase keeps it for getErrorCode().
        super(detailMessage);
    }
}
