// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (Firebase Auth).
package com.google.firebase.auth;

/** Thrown when a credential (password, SMS code, phone number, e-mail) is wrong or malformed. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
