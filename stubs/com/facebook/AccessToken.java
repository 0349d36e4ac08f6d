// Stand-in for com.facebook.AccessToken (Facebook SDK), only the called members.
package com.facebook;

/** A Facebook access token of a user. */
public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
