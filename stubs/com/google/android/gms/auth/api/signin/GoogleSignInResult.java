// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Google Play services auth), only the called members.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** The outcome of a Google sign-in: an account on success. */
public class GoogleSignInResult implements Result {

    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
