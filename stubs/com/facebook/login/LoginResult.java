// Stand-in for com.facebook.login.LoginResult (Facebook SDK), only the called members.
package com.facebook.login;

import com.facebook.AccessToken;

/** The outcome of a successful Facebook login. */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
