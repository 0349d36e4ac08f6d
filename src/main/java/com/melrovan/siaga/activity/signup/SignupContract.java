/*
 * Pairs a presenter that receives the user, picture and provider type with a view that gets back
 * the success type or an error; SignupActivity implements the view and drives the presenter.
 */
package com.melrovan.siaga.activity.signup;

import android.graphics.Bitmap;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.User;

public interface SignupContract {

    interface SignupPresenter extends ResultCallback{
        void submitSignup(User user, Bitmap profileBitmap, String imagePath);
        void setSignupType(String signupType);
        String getProvider();
        void setLanguage(String language);
    }

    interface SignupView {
        void onSignupSuccess(String signupType);
        void onSignupError(Throwable t);
    }
}
