/*
 * Declares the edit-profile view's callbacks for general errors, save errors and completion. It
 * also declares a presenter that saves a profile, checks a sign-in provider and inherits the
 * ResultCallback lifecycle methods.
 */
package com.melrovan.siaga.activity.editprofile;

import android.graphics.Bitmap;

import com.melrovan.siaga.model.User;
import com.melrovan.siaga.callback.ResultCallback;

public interface ProfileContract {
    interface EditProfileView {
        void showError(Throwable error);

        void showSaveError(Throwable error);

        void onComplete();
    }

    interface EditProfilePresenter extends ResultCallback {
        void saveProfile(Bitmap bitmap, String imagePath, User user);
        boolean hasSignInProvider(String provider);
    }
}
