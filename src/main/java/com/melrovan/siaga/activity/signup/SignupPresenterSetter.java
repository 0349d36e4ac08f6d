package com.melrovan.siaga.activity.signup;

import com.squareup.picasso.Picasso;

public final class SignupPresenterSetter {
    /**
     * This sets SignupActivity.picasso, not the presenter. It must run before onCreate reaches
     * initViews.
     */
    public static void setPresenter(SignupActivity activity, Picasso presenter) {
        activity.picasso = presenter;
    }
}
