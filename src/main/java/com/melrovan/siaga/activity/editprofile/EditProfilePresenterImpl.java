/*
 * Drives the edit-profile screen: it saves a user record through the repository and reports the
 * result to the view as completion or as one of two error kinds. When a bitmap is given, it first
 * uploads the new profile picture to storage. It also answers whether the signed-in Firebase user
 * has a given sign-in provider. Repository subscriptions go into a CompositeDisposable that
 * onSuccess replaces and onFailure disposes, so the screen should call onSuccess before saving and
 * onFailure when it is torn down.
 */
package com.melrovan.siaga.activity.editprofile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.StorageUploader;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.UploadTask;

import io.reactivex.disposables.CompositeDisposable;
import java.util.List;

public class EditProfilePresenterImpl implements ProfileContract.EditProfilePresenter {

    private ProfileContract.EditProfileView view;
    /**
     * Replaced by onSuccess. Once it is disposed, RxJava disposes anything added to it at once, so
     * a save made after onFailure, with no new onSuccess, does not keep its subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Logger logger = new Logger(this);

    /**
     * Package-private so EditProfileFieldInjector can assign it. This field and firebaseAuth must
     * be non-null before saveProfile or hasSignInProvider runs.
     */
    UserRepository userService;

    FirebaseAuth firebaseAuth;

    /**
     * The view must be an Activity, because it is cast to reach the application component whose
     * inject call fills the dependencies.
     */
    public EditProfilePresenterImpl(ProfileContract.EditProfileView view) {
        this.view = view;
        ((SiagaApplication) ((Activity) view).getApplication()).getComponent().inject(this);
    }

    @Override
    public void onSuccess() {
        disposables = new CompositeDisposable();
    }

    /**
     * Calls dispose() on the current holder. onSuccess replaces the holder with a new one.
     */
    @Override
    public void onFailure() {
        disposables.dispose();
    }

    @Override
    public void saveProfile(Bitmap bitmap, String imagePath, User user) {
        // With a bitmap, the photo is uploaded under the cached user's uid. The cached user model,
        // not the user argument, is then saved with the new photo URL.
        if (bitmap != null) {
            AppUtils.logMessage("Save user with PP");
            StorageUploader.uploadUserThumbnail(UserLocal.getUserModel().getUid(), bitmap, imagePath, new ResultCallback<UploadTask.TaskSnapshot, Throwable>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot task) {
                    logger.logEvent("Upload profile photo complete");
                    // The storage download URL is written into the photo field before the save. A
                    // failure to get that URL goes to showSaveError.
                    task.getStorage().getDownloadUrl().addOnSuccessListener(uri -> saveUserPhoto(uri))
                            .addOnFailureListener(view::showSaveError);
                }

                private void saveUserPhoto(Uri uri) {
                    UserLocal.getUserModel().setPhoto(uri.toString());
                    disposables.add(userService.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void data) {
                            view.onComplete();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.showError(throwable);
                        }
                    }));
                }

                @Override
                public void onError(Throwable throwable) {
                    // An upload failure (or a missing download URL) goes to showSaveError. A save
                    // failure after a successful upload goes to showError.
                    view.showSaveError(throwable);
                }
            });
        } else {
            // Without a bitmap, the given user is saved unchanged and both outcomes go straight to
            // the view.
            disposables.add(userService.setUser(user, new ResultCallback<Void, Throwable>() {
                @Override
                public void onSuccess(Void data) {
                    view.onComplete();
                }

                @Override
                public void onError(Throwable throwable) {
                    view.showError(throwable);
                }
            }));
        }
    }

    @Override
    public boolean hasSignInProvider(String provider) {
        // getCurrentUser must be non-null here, so a user has to be signed in. A null provider
        // list yields false. With providers a and b, asking for b yields true, and the loop keeps
        // running after a match without changing the result.
        List<String> providers = firebaseAuth.getCurrentUser().getProviders();
        boolean hasProvider = false;

        if (providers != null) {
            for (String userProvider : providers) {
                if (userProvider.equals(provider)) {
                    hasProvider = true;
                }
            }
        }
        return hasProvider;
    }
}
