package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.NotificationService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * Presenter for the report detail screen a helper sees. It loads the report of the current session
 * and sends the acceptance to the backend.
 */
public class HelperPresenter implements AcceptReportContract.ReportDetailPresenterContract {
    @Inject
    ReportService reportService;

    @Inject
    BackendService functionService;

    @Inject
    NotificationService notificationService;

    @Inject
    FirebaseAuth firebaseAuth;

    private ReportModel report; // the report to be accepted
    private AcceptReportContract.ReportDetailView view;

    private CompositeDisposable disposables;
    private Logger logger = new Logger(this);

    /**
     * The view must be a Fragment already attached to an activity, because the injection below
     * goes through getActivity() at once. The injected fields are null until that call returns.
     */
    public HelperPresenter(AcceptReportContract.ReportDetailView view) {
        this.view = view;

        // inject dependencies
        ((SiagaApplication) ((Fragment) this.view).getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onSuccess() {
        // A new container is assigned on every call. It must exist before loadReport, which adds
        // its subscription to it.
        disposables = new CompositeDisposable();
        loadReport();
    }

    @Override
    public void onFailure() {
        // Relies on onSuccess having run first, since the container is only created there.
        disposables.dispose();
    }

    /**
     * Load the report contents from current session report_id
     */
    public void loadReport() {
        // A null result shows an error and leaves report unchanged, so report always holds the
        // last non-null report received.
        disposables.add(reportService.observeReport(AppUtils.getReportId(), new ResultCallback<ReportModel, Throwable>() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                view.showCancelledDialog();
            }

            @Override
            public void onSuccess(ReportModel result) {
                if (result != null) {
                    view.showReport(result);
                    report = result;
                } else {
                    view.showErrorDialog();
                }
            }
        }));
    }

    /**
     * Try to accept a report. There are two factors to be considered : if the current helper already accepting something,
     * and the report itself.
     */
    @Override
    public void acceptReport(ReportModel acceptedReport) {
        // The flag is reset before the token refresh and set to true only after the backend
        // confirms the acceptance.
        AppUtils.setAccepting(false); // reset this first

        // Passing true forces a token refresh. A failed refresh shows the connection error.
        firebaseAuth.getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> sendAcceptance(acceptedReport, tokenResult))
                .addOnFailureListener(error -> view.showConnectionError());
    }

    /**
     * Store the refreshed auth token, then accept the report if this user is allowed to
     */
    private void sendAcceptance(ReportModel acceptedReport, GetTokenResult tokenResult) {
        // The refreshed token is stored under this key before the backend call is made.
        SecureStorage.getInstance().put("pref_firebase_auth_token", tokenResult.getToken());
        // The rules are checked against acceptedReport. The notification below goes to the
        // reporter of the field report, which loadReport or setReport sets.
        if(canAccept(acceptedReport)) {
            functionService.acceptReport(AppUtils.getReportId(), UserLocal.getUserModel().getUid(), new ResultCallback<Response<JsonObject>, Throwable>() {
                @Override
                public void onError(Throwable error) {
                    logger.logEvent("[Function API call] Error calling api functions: " + error.getMessage());
                    view.showConnectionError();
                }

                @Override
                public void onSuccess(Response<JsonObject> result) {
                    logger.logEvent("[Function API call] Response code : " + result.code() + " : " + String.valueOf(result.body()));
                    // Only this branch sets the accepting flag, notifies the reporter and closes
                    // the screen. Any other response shows the generic error.
                    if (result.isSuccessful()) {
                        AppUtils.setAccepting(true);
                        AppUtils.showToast("Report accepted");

                        sendNotification(report.getReporter(), view.getStringById(R.string.siaga), view.getStringById(R.string.state_accepted));
                        view.navigateToReceiving();
                    } else {
                        view.showErrorDialog();
                    }
                }
            });
        } else {
            view.showErrorDialog();
        }
    }

    /**
     * Whether the current helper can accept this particular report or not. Considering several conditions:
     * 1. the report is not "No response".
     * 2. a helper can accept when the report has a helper but no ambulance yet, an ambulance when it has an ambulance but no helper yet
     * 3. while the elapsed time is below one hour, an ambulance can accept when no helper is set, and a helper when no ambulance is set
     * @param report the report to be accepted
     * @return true if it can be accepted, false otherwise
     */
    public boolean canAccept(ReportModel report) {
        // Status must be non-null. For example, a user with the helper role and a report with a
        // helper but no ambulance gives true at any age. An ambulance user and a report with no
        // helper give true only while hours is below 1.
        long hours = TimeUtilities.getElapsedTime(report.getReport_date());

        if(!report.getStatus().equals("No response")) {
            if(report.getHelper() != null && report.getAmbulance() == null && AppUtils.isHelper()) {
                return true;
            } else if (report.getAmbulance() != null && report.getHelper() == null && AppUtils.isAmbulance()) {
                return true;
            }

            // The first two checks did not match, so acceptance now depends on the time window
            // alone. At 1 or more the answer is false.
            if(hours < 1) {
                if(AppUtils.isAmbulance() && report.getHelper() == null) {
                    return true;
                } else {
                    return AppUtils.isHelper() && report.getAmbulance() == null;
                }
            } else {
                return false;
            }

        }
         return false;
    }


    public void sendNotification(UserModel user, String title, String content) {
        // The iOS flag comes from the reporter's OS string. A failed send is only printed and does
        // not affect the acceptance.
        notificationService.sendOpenActivityNotification(user.getFirebase_instance_id(), title, content, AppUtils.matchesOs(user.getOs(), "ios"), false, "info", new ResultCallback<EmptyPushStub, Throwable>() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(EmptyPushStub result) {
                logger.logEvent("send notification response " + result);
            }
        });
    }

    @Override
    public void setReport(ReportModel newReport) {
        // Replaces the report whose reporter receives the acceptance notification.
        report = newReport;
    }
}
