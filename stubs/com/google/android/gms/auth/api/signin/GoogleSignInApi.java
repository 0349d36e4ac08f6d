// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google Play services auth), only the called members.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** The Google Sign-In calls of {@code Auth.GoogleSignInApi}. */
public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
