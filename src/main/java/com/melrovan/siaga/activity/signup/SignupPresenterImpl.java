/*
 * Sign-up runs as a fixed chain: submitSignup finds the account uid, saveUser puts it on the User
 * and may upload the photo, and writeUser saves the document and reports back to the view. Every
 * asynchronous step ends in either view.onSignupSuccess or view.onSignupError. A failure at any
 * step stops the chain before the document is written. setSignupType must be called before
 * submitSignup, because both the branch and the success callback read signupType. setLanguage
 * needs savedUser, which only a successful writeUser sets, so it is meant to run after
 * onSignupSuccess.
 */
package com.melrovan.siaga.activity.signup;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.UploadTask;
import com.melrovan.contacts.ContactsApi;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.StorageUploader;
import com.melrovan.siaga.util.UserLocal;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter for the sign-up screen. An "email" sign-up first creates the Firebase account; the
 * other providers are already signed in. The profile photo, if any, is uploaded, then the user
 * document is saved under the account's uid and becomes the current user.
 */
public class SignupPresenterImpl implements SignupContract.SignupPresenter {

    /**
     * Set by SignupPresenterInjector through the application component.
     */
    FirebaseAuth auth;
    /**
     * Assigned by SignupPresenterInjector; writeUser and setLanguage use it to save the user
     * document.
     */
    UserRepository userRepository;
    ContactsApi contactService;

    private final SignupContract.SignupView view;
    /**
     * Holds the repository subscriptions. onSuccess swaps in a fresh container, and onFailure
     * disposes the current one, cancelling whatever was added to it. Anything added after dispose
     * is disposed at once until onSuccess replaces the container.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Defaults to "email", so a presenter whose type was never set creates a new Firebase account
     * on submit.
     */
    private String signupType = "email";
    /**
     * Null until the first successful write; setLanguage does nothing while it is null.
     */
    private User savedUser;

    /**
     * The view must be an Activity; it is cast to reach the application component.
     */
    public SignupPresenterImpl(SignupContract.SignupView view) {
        this.view = view;
        ((SiagaApplication) ((Activity) view).getApplication()).getComponent().inject(this);
    }

    @Override
    public void onSuccess() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void onFailure() {
        disposables.dispose();
    }

    @Override
    public void submitSignup(User user, Bitmap profileBitmap, String imagePath) {
        // Any type other than exactly "email" (a case-sensitive match) takes the already-signed-in
        // path, so auth.getCurrentUser() must be non-null here or this line throws.
        if (!signupType.equals("email")) {
            saveUser(auth.getCurrentUser().getUid(), user, profileBitmap, imagePath);
            return;
        }
        // The password goes to Firebase Auth only and is not stored with the profile.
        String password = user.getPassword();
        user.setPassword(null);
        // Both listeners run later, when the call completes. On failure the Firebase exception
        // goes to the view and nothing is saved.
        auth.createUserWithEmailAndPassword(user.getEmail(), password)
                .addOnSuccessListener(result -> saveUser(result.getUser().getUid(), user, profileBitmap, imagePath))
                .addOnFailureListener(view::onSignupError);
    }

    private void saveUser(String uid, User user, Bitmap profileBitmap, String imagePath) {
        // The uid is set before any upload so that the written document carries the auth account's
        // uid.
        user.setUid(uid);
        // Without a bitmap the photo step is skipped and the photo field is written as it stands.
        if (profileBitmap == null) {
            writeUser(user);
            return;
        }
        StorageUploader.uploadUserThumbnail(uid, profileBitmap, imagePath, new ResultCallback<UploadTask.TaskSnapshot, Throwable>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                // After the upload, the download URL of the stored file replaces the photo field,
                // so the document stores a fetchable URL rather than imagePath. A failure at this
                // step also stops before writeUser.
                snapshot.getStorage().getDownloadUrl()
                        .addOnSuccessListener(uri -> {
                            user.setPhoto(uri.toString());
                            writeUser(user);
                        })
                        .addOnFailureListener(view::onSignupError);
            }

            @Override
            public void onError(Throwable e) {
                view.onSignupError(e);
            }
        });
    }

    private void writeUser(User user) {
        // setUser returns a disposable that joins the current container, so onFailure can cancel a
        // write that is still in flight.
        disposables.add(userRepository.setUser(user.getUid(), user, new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void aVoid) {
                // savedUser is set before the view is told, so a setLanguage call made from
                // onSignupSuccess finds it.
                savedUser = user;
                UserLocal.setUserModel(user);
                view.onSignupSuccess(signupType);
            }

            @Override
            public void onError(Throwable e) {
                view.onSignupError(e);
            }
        }));
    }

    @Override
    public void setSignupType(String signupType) {
        this.signupType = signupType;
    }

    @Override
    public String getProvider() {
        return signupType;
    }

    /**
     * Stores the device language on the user saved by submitSignup; before that it does nothing.
     */
    @Override
    public void setLanguage(String language) {
        if (savedUser == null) {
            return;
        }
        // Changes savedUser in place and saves it again, passing "language" as an extra argument
        // that writeUser's call does not pass.
        savedUser.setLanguage(language);
        disposables.add(userRepository.setUser(savedUser.getUid(), savedUser, new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onError(Throwable e) {
                // A failed language save is only printed. The view is not told, and savedUser
                // keeps the new language.
                e.printStackTrace();
            }
        }, "language"));
    }
}
