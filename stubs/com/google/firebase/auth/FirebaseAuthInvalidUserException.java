// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException (Firebase Auth).
package com.google.firebase.auth;

/** Thrown when no account matches, or it is disabled. */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
