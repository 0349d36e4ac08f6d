// Stand-in for com.google.firebase.auth.FirebaseAuthWeakPasswordException (Firebase Auth).
package com.google.firebase.auth;

/** Thrown when a new account's password is too weak (Firebase wants at least 6 characters). */
public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {

    public FirebaseAuthWeakPasswordException(String errorCode, String detailMessage) {
        // Firebase's constructor also takes a reason, read back by getReason(); this stub has
        // none.
        super(errorCode, detailMessage);
    }
}
