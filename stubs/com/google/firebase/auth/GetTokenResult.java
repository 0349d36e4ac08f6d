// Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Auth), only the called members.
package com.google.firebase.auth;

/** Holds an id token of the signed-in user. */
public class GetTokenResult {

    /**
     * Only the token string is held; Firebase's result also gives the claims, expiration and
     * sign-in provider.
     */
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
