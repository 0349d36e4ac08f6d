// Stand-in for com.facebook.login.LoginManager (Facebook SDK), only the called members.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Facebook login without Facebook: a login gives the account set with {@link #setLoginAccount}
 * to the registered callback on the main looper, or is cancelled when none is set. Its access
 * token is shaped like a JWT whose claims hold the user's id, e-mail and name, which the
 * Firebase Auth stand-in reads.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static String email;
    private static String name;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: the account that a Facebook login gives from now on; a null e-mail makes login cancelled. */
    public static synchronized void setLoginAccount(String accountEmail, String accountName) {
        email = accountEmail;
        name = accountName;
    }

    /**
     * The callback manager is ignored, and only the latest callback is kept.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
    }

    /**
     * No login activity starts, and the activity and permissions are ignored. The outcome is
     * posted straight to the main looper, whereas the Facebook SDK delivers it through
     * CallbackManager.onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        LoginResult result;
        synchronized (LoginManager.class) {
            result = email == null ? null : new LoginResult(new AccessToken(token()));
        }
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) {
                    target.onCancel();
                } else {
                    target.onSuccess(result);
                }
            });
        }
    }

    private static String token() {
        try {
            JSONObject claims = new JSONObject().put("id", Integer.toString(email.hashCode() & 0x7fffffff))
                    .put("email", email).put("name", name);
            return "EAA." + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
