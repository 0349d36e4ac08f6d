/*
 * Writes a FirebaseAuth into ResetPasswordActivity's package-private field, replacing any earlier
 * value.
 */
package com.melrovan.siaga.activity.resetpassword;

import com.google.firebase.auth.FirebaseAuth;

public final class ResetPasswordAuthSetter {
    public static void setFirebaseAuth(ResetPasswordActivity activity, FirebaseAuth auth) {
        activity.mFirebaseAuth = auth;
    }
}
