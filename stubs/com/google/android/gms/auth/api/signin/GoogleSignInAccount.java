// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Play services auth), only the called members.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A signed-in Google account. Its id token is an unsigned JWT whose claims hold the e-mail and
 * name, which the Firebase Auth stand-in reads.
 */
public class GoogleSignInAccount {

    private static GoogleSignInAccount standInAccount;

    private final String idToken;

    private GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /**
     * Only the id token is held; e-mail and name exist only inside its claims, whereas the Play
     * services account also has getters for them.
     */
    public String getIdToken() {
        return idToken;
    }

    /** Stand-in only: the account that Google sign-in returns from now on; a null e-mail makes sign-in cancelled. */
    public static synchronized void setSignInAccount(String email, String displayName) {
        if (email == null) {
            standInAccount = null;
            return;
        }
        try {
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("email", email)
                    .put("email_verified", true).put("name", displayName);
            standInAccount = new GoogleSignInAccount(encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                    + encode(claims.toString()) + ".");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stand-in only: the account set with {@link #setSignInAccount}, or null. */
    public static synchronized GoogleSignInAccount getStandInAccount() {
        return standInAccount;
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
