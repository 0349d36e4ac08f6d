// Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase Auth), only the called members.
package com.google.firebase.auth;

/** Makes credentials from a Google id token; the stand-in reads the e-mail from the token's claims. */
public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is ignored, so a credential with only an access token fails to sign in
        // here, unlike with Firebase.
        return new AuthCredential(PROVIDER_ID, idToken) { };
    }
}
