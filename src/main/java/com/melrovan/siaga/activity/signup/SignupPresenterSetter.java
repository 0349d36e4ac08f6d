package com.melrovan.siaga.activity.signup;

import com.squareup.picasso.Picasso;

public final class SignupPresenterSetter {
    /**
     * Sets SignupActivity.picasso. It must run before onCreate reaches initViews.
     */
    public static void setPicasso(SignupActivity activity, Picasso picasso) {
        activity.picasso = picasso;
    }
}
