// Stand-in for com.google.android.gms.auth.api.Auth (Google Play services auth), only the called members.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Entry points of Google Sign-In. A sign-in result carries the account set with
 * {@link GoogleSignInAccount#setSignInAccount}; without one it is cancelled.
 */
public final class Auth {

    /** Status code of a sign-in that the user cancelled (GoogleSignInStatusCodes.SIGN_IN_CANCELLED). */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = GoogleSignInAccount.getStandInAccount();
            return account != null ? new GoogleSignInResult(account, Status.RESULT_SUCCESS)
                    : new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }
}
