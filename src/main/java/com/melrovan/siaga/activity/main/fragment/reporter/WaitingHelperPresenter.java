/*
 * Drives the OTP flow for the signed-in user. sendOtp asks the backend service to send a code;
 * verifyOtp checks a code and, if the check passes, marks the local user verified and writes it
 * through the user repository with the key 'is_verified'. Each call turns the view's loading state
 * on, turns it off when the backend answers, and maps every outcome to one view callback.
 * onSuccess and onFailure manage the disposable container that holds the repository write.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * Presenter of the reporter's OTP screen: it sends an OTP to the current user and
 * verifies it. The view must be a Fragment attached to a SiagaApplication activity, because the
 * constructor casts it and injects the fields.
 */
public class WaitingHelperPresenter implements ReporterContract.ReporterPresenter {

    /**
     * Also cast to Fragment in the constructor to reach the application.
     */
    private final ReporterContract.ReporterView view;
    private Logger logger = new Logger(this);

    @Inject
    UserRepository userRepository;

    @Inject
    BackendService backendService;

    /**
     * Starts as a live container; onSuccess swaps in a new one and onFailure disposes the current
     * one.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public WaitingHelperPresenter(ReporterContract.ReporterView view) {
        this.view = view;
        SiagaApplication application = (SiagaApplication) ((Fragment) view).getActivity().getApplication();
        application.getComponent().inject(this);
    }

    /**
     * Each onSuccess puts in a fresh container, and onFailure() acts on whichever container is current.
     */
    @Override
    public void onSuccess() {
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void onFailure() {
        // A disposed CompositeDisposable disposes anything added to it afterwards at once, so a
        // verification write added after this call and before the next onSuccess is cancelled as
        // it is added.
        subscriptions.dispose();
    }

    @Override
    public void verifyOtp(String otp) {
        logger.logEvent("verify OTP");
        // Loading is turned off in both result paths before any further outcome is reported.
        view.setLoading(true);
        backendService.checkOtp(UserLocal.getUserModel().getUid(), otp, new ResultCallback<Response<JsonObject>, Throwable>() {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable throwable) {
                handleFailure(throwable);
            }

            public void handleResponse(Response<JsonObject> response) {
                view.setLoading(false);
                // isSuccessful covers codes 200 to 299; any other code, such as 400, reports
                // onVerificationFailed, as a transport error does.
                if (response.isSuccessful()) {
                    // The local user model is marked verified before the repository write, and
                    // stays marked even if that write fails.
                    UserLocal.getUserModel().setIs_verified(true);
                    // The write is added to subscriptions, so the container onFailure() acts on covers
                    // it.
                    subscriptions.add(userRepository.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void result) {
                            handleSuccess(result);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            handleFailure(throwable);
                        }

                        public void handleSuccess(Void result) {
                            // The view gets onRequestSuccess only after the repository write
                            // succeeds; a failed write reports onRequestError.
                            view.onRequestSuccess();
                        }

                        public void handleFailure(Throwable throwable) {
                            view.onRequestError();
                        }
                    }, "is_verified"));
                    return;
                }
                view.onVerificationFailed();
            }

            public void handleFailure(Throwable throwable) {
                view.setLoading(false);
                view.onVerificationFailed();
            }
        });
    }

    @Override
    public void sendOtp() {
        view.setLoading(true);
        backendService.sendOtp(UserLocal.getUserModel().getUid(), new ResultCallback<Response<JsonObject>, Throwable>() {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable throwable) {
                handleFailure(throwable);
            }

            public void handleResponse(Response<JsonObject> response) {
                logger.logEvent("[Function API call] Response code : " + response.code() + " : " + String.valueOf(response.body()));
                view.setLoading(false);
                // Only exactly 200 counts as sent: a 201 and a 404 both report onRequestNotFound,
                // unlike verifyOtp, which accepts any 2xx code.
                if (response.code() != 200) {
                    view.onRequestNotFound();
                } else {
                    view.onOtpSent();
                }
            }

            public void handleFailure(Throwable throwable) {
                view.setLoading(false);
                logger.logEvent("[Function API call] Error calling api functions: " + throwable.getMessage());
                // A transport failure reports onRequestError, which differs from the not-found
                // path for a non-200 reply.
                view.onRequestError();
            }
        });
    }
}
