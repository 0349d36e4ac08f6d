package com.melrovan.siaga.activity.signup;

import com.e.b.t;

public final class SignupPresenterSetter {
    /**
     * This sets SignupActivity.picasso, not the presenter. It must run before onCreate reaches
     * initViews.
     */
    public static void setPresenter(SignupActivity activity, t presenter) {
        activity.picasso = presenter;
    }
}
