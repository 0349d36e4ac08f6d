// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth), only the called members.
package com.google.firebase.auth;

/** A credential of one sign-in provider, handed to {@link FirebaseAuth#signInWithCredential}. */
public abstract class AuthCredential {

    /**
     * Provider and token are package-private fields here; Firebase's class exposes the provider
     * through a public getProvider().
     */
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
