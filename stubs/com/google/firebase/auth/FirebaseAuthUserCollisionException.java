// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException (Firebase Auth).
package com.google.firebase.auth;

/** Thrown when the e-mail or credential already belongs to another account. */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
