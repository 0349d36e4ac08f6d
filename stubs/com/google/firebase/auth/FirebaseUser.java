// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth), only the called members.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An account of the in-memory {@link FirebaseAuth}. Its id token is an unsigned JWT
 * ({@code alg none}) whose claims carry sub/user_id, email, phone_number, iat and exp.
 */
public class FirebaseUser {

    final String uid;
    String email;
    String phoneNumber;
    String displayName;
    String photoUrl;
    final List<String> providers = new ArrayList<>();
    private String idToken;
    private long tokenExpiry;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** The provider ids linked to the account: "password", "phone", "google.com", "facebook.com". */
    public List<String> getProviders() {
        return new ArrayList<>(providers);
    }

    /**
     * Returns the id token; a forced refresh (or an expired token) mints a new one and tells the token listeners,
     * or fails while the stand-in is offline.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        boolean minted;
        boolean offline = FirebaseAuth.getInstance().offline;
        synchronized (this) {
            minted = forceRefresh || idToken == null || System.currentTimeMillis() >= tokenExpiry;
            if (minted && offline) {
                // This is a plain FirebaseException, not the FirebaseNetworkException that
                // Firebase gives, so code catching that subclass misses it.
                return Tasks.forException(new FirebaseException("A network error (such as timeout, interrupted "
                        + "connection or unreachable host) has occurred."));
            }
            if (minted) {
                mintToken();
            }
        }
        if (minted) {
            FirebaseAuth.getInstance().tokenChanged(this);
        }
        // The task is already complete on return, while Firebase's completes after a server round
        // trip whenever a new token is needed.
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    synchronized void mintToken() {
        long now = System.currentTimeMillis() / 1000;
        tokenExpiry = (now + 3600) * 1000;
        try {
            JSONObject claims = new JSONObject().put("sub", uid).put("user_id", uid).put("email", email)
                    .put("phone_number", phoneNumber).put("iat", now).put("exp", now + 3600);
            idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
