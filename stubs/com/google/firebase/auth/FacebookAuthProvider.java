// Stand-in for com.google.firebase.auth.FacebookAuthProvider (Firebase Auth), only the called members.
package com.google.firebase.auth;

/** Makes credentials from a Facebook access token (as issued by the com.facebook stand-in). */
public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        // Returns an anonymous AuthCredential, not the FacebookAuthCredential that Firebase
        // returns.
        return new AuthCredential(PROVIDER_ID, accessToken) { };
    }
}
