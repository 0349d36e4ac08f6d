// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth), only the called members.
package com.google.firebase.auth;

/** The outcome of a successful sign-in. */
public interface AuthResult {

    /**
     * Firebase's interface also declares getAdditionalUserInfo() and getCredential(), which this
     * stub lacks.
     */
    FirebaseUser getUser();
}
