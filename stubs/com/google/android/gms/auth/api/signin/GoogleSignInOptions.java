// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Play services auth), only the called members.
package com.google.android.gms.auth.api.signin;

/** What a Google sign-in asks for; the stand-in always gives the e-mail and an id token. */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    /** Builds options from a base set. */
    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The client id is ignored here; Play services makes it the audience of the returned id
         * token.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
