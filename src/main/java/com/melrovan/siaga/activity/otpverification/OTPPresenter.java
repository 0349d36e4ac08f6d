/*
 * Sends and checks one-time codes for the locally stored user through the backend service, then
 * reports each outcome to the view. Both requests show loading first, and their response and error
 * handlers each pick one view callback. A verified code also sets the local user's is_verified
 * flag and saves that field through the user repository before the view is told. The inherited
 * onSuccess and onFailure act as lifecycle hooks: the first starts a fresh disposable set, the
 * second disposes whatever the repository save still holds.
 */
package com.melrovan.siaga.activity.otpverification;

import android.app.Activity;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Inject;

import retrofit2.Response;

public class OTPPresenter implements OTPContract.OTPPresenterContract{

    @Inject
    BackendService otpService;

    @Inject
    UserRepository userRepository;

    @Inject
    FirebaseAuth firebaseAuth;

    private Logger logger = new Logger(this);
    private CompositeDisposable disposables = new CompositeDisposable();

    private OTPContract.OTPView view;

    /**
     * The view must be an Activity, because the cast reaches its Application to inject the three
     * service fields; any other view type fails here with a ClassCastException.
     */
    public OTPPresenter(OTPContract.OTPView view){
        this.view = view;
        ((SiagaApplication)((Activity)view).getApplication()).getComponent().inject(this);
    }

    @Override
    public void onSuccess() {
        // Called from the activity's onCreate; a new set is needed because a disposed
        // CompositeDisposable immediately disposes anything added to it afterwards.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onFailure() {
        // Called from onDestroy so that a repository save still running after the screen closes is
        // cancelled; only that save is tracked here.
        disposables.dispose();
    }

    @Override
    public void sendOtp() {
        view.showLoading(true);
        // The uid comes from the shared local user model; the result and error arrive as Object
        // and are cast to a Retrofit Response or a Throwable.
        otpService.sendOtp(UserLocal.getUserModel().getUid(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((Response) result);
            }

            @Override
            public void onError(Object e) {
                handleError((Throwable) e);
            }

            public void handleResponse(Response<JsonObject> response){
                logger.logEvent("[Function API call] Response code : " + response.code() + " : " + String.valueOf(response.body()));
                // Any value other than 200 from code() is reported as a request failure.
                if (response.code() != 200) {
                    view.onRequestFailed();
                } else {
                    view.onOtpSent();
                }
            }

            public void handleError(Throwable error){
                logger.logEvent("[Function API call] Error calling api functions: " + error.getMessage());
                view.onRequestFailed();
            }
        });
    }

    @Override
    public void verifyOtp(String code,boolean isMigrateAccount) {
        view.showLoading(true);
        // Checks the entered code against the backend for the same uid that sendOtp used.
        otpService.checkOtp(
                UserLocal.getUserModel().getUid(),
                code,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((Response) result);
                    }

                    @Override
                    public void onError(Object e) {
                        handleError((Throwable) e);
                    }

                    public void handleResponse(Response<JsonObject> response){
                        // Any response where isSuccessful() is false counts as a wrong code, not as a request
                        // failure.
                        if (response.isSuccessful()) {
                            // The flag is set on the in-memory model before the save, so it stays
                            // true locally even when the save then reports onRequestFailed.
                            UserLocal.getUserModel().setIs_verified(true);
                            // The trailing "is_verified" names the field the repository writes;
                            // the returned disposable is added so onFailure can cancel the write.
                            disposables.add(userRepository.setUser(UserLocal.getUserModel(), new ResultCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    handleSuccess((Void) result);
                                }

                                @Override
                                public void onError(Object e) {
                                    handleError((Throwable) e);
                                }

                                public void handleError(Throwable error) {
                                    view.onRequestFailed();
                                }

                                public void handleSuccess(Void result) {

                                    // Users who are migrating go back to login after verifying
                                    // instead of getting the success dialog.
                                    if(isMigrateAccount){
                                        view.navigateToLogin();
                                    } else {
                                        view.onOtpVerified();
                                    }

                                }
                            }, "is_verified"));
                        } else {
                            view.onOtpWrong();
                        }
                    }

                    public void handleError(Throwable error){
                        view.onRequestFailed();
                    }

                });
    }

}
