/*
 * Each write reads the cached user from UserLocal, changes one field and sends only that field
 * name to UserRepository's setUser. The report fetches and the user listener share one
 * CompositeDisposable, which logout, onFailure, a ban or a double login clear. onSuccess and
 * onFailure act as start and stop of the user listener. deviceIdPending links saveDeviceId to
 * checkUser, so a device id that is still being written is not taken for a login on another
 * device.
 */
package com.melrovan.siaga.activity.main;

import android.app.Activity;

import com.melrovan.contacts.ContactsApi;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.AmbulanceOwnerRepository;
import com.melrovan.siaga.services.api.firestore.CommunityRepository;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.services.api.firestore.UserInitialDataService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * Presenter of MainActivity. It watches the signed-in user's document for a login on another
 * device or a ban, finds the report the user is still part of, and saves the helper status, the
 * device id and the user mode. Its results go back through MainContract.Presenter.
 */
public class MainPresenter implements MainContract.MainView {

    /**
     * Set by ServicesInjector. backendService is the backend client; reportService reads
     * the reports.
     */
    BackendService backendService;
    /**
     * userService writes named fields of the user and also streams the user document that
     * checkUser inspects.
     */
    UserRepository userService;
    ReportService reportService;
    CommunityRepository communityMemberService;
    UserInitialDataService initialDataService;
    AmbulanceOwnerRepository ambulanceOwnerService;
    FirebaseAuth firebaseAuth;
    ContactsApi bigCrmService;

    private final MainContract.Presenter view;
    private final Logger logger = new Logger(this);
    /**
     * This holds the report fetches and the user listener. RxJava's clear disposes them but keeps
     * the container usable, so a later onSuccess can add to it again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True while the device id is not yet known to be on the user document; the double-login
     * check waits until then.
     */
    private boolean deviceIdPending;

    /**
     * The view must be an Activity whose application is SiagaApplication.
     */
    public MainPresenter(MainContract.Presenter view) {
        // Injection runs here, so the service fields are set before any other method can use them.
        this.view = view;
        ((SiagaApplication) ((Activity) view).getApplication()).getComponent().inject(this);
    }

    /**
     * A reporter's own report decides the screen. Not ongoing gives home, one with a helper or
     * ambulance gives the accepted screen, and any other gives the waiting screen. Every other
     * mode scans all reports for an ongoing one where the user is the ambulance, or is the helper
     * and helper_state is not "Finished". If none matches, home is shown.
     */
    @Override
    public void checkOngoingReport(Activity activity) {
        User user = UserLocal.getUserModel();
        // Without a cached user or uid there is nothing to look up, and no screen is chosen.
        if (user == null || user.getUid() == null) return;
        if ("REPORTER".equals(user.getMode())) {
            // A reporter's report is stored under the reporter's uid.
            disposables.add(reportService.fetchReport(user.getUid(), new ResultCallback<ReportModel, Throwable>() {
                @Override
                public void onSuccess(ReportModel report) {
                    // A null report also counts as not ongoing, so a reporter with no stored
                    // report lands on home.
                    if (!isOngoing(report)) {
                        view.showHome();
                    } else if (report.getHelper() != null || report.getAmbulance() != null) {
                        view.showAcceptedReport(report);
                    } else {
                        view.showWaitingReport(report);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // On error only a log entry is made, and the view is left as it was.
                    logger.logEvent("Error fetching the reporter's report : " + throwable.getMessage());
                }
            }));
        } else {
            disposables.add(reportService.fetchReports(new ResultCallback<List<ReportModel>, Throwable>() {
                @Override
                public void onSuccess(List<ReportModel> reports) {
                    for (ReportModel report : reports) {
                        // Example: an ongoing report whose helper is this user with helper_state
                        // "Finished" is skipped, but the same report with this user as its
                        // ambulance is shown whatever helper_state holds.
                        if (isOngoing(report) && (isMe(report.getAmbulance(), user)
                                || (isMe(report.getHelper(), user) && !"Finished".equals(report.getHelper_state())))) {
                            view.showAcceptedReport(report);
                            // Only the first match is shown, and any later match is ignored.
                            return;
                        }
                    }
                    view.showHome();
                }

                @Override
                public void onError(Throwable throwable) {
                    logger.logEvent("Error fetching the accepted report : " + throwable.getMessage());
                }
            }));
        }
    }

    /**
     * Any status other than the three end statuses, null included, counts as ongoing.
     */
    private static boolean isOngoing(ReportModel report) {
        return report != null && !"Completed".equals(report.getStatus())
                && !"Reporter cancelled".equals(report.getStatus()) && !"No response".equals(report.getStatus());
    }

    private static boolean isMe(UserModel responder, User user) {
        // This relies on the user having a uid. Both callers reach it only after that was checked.
        return responder != null && user.getUid().equals(responder.getUid());
    }

    /**
     * While the flag is set, checkUser skips the device-id comparison.
     */
    @Override
    public void markDeviceIdPending() {
        deviceIdPending = true;
    }

    /**
     * saveDeviceId calls this on every outcome, so the double-login check cannot stay switched
     * off.
     */
    @Override
    public void clearDeviceIdPending() {
        deviceIdPending = false;
    }

    /**
     * Stores this device's id on the user, so a login elsewhere can be told apart.
     */
    @Override
    public void saveDeviceId(String deviceId) {
        User user = UserLocal.getUserModel();
        // With nothing to save, the flag is still cleared so the double-login check resumes.
        if (user == null || deviceId == null) {
            clearDeviceIdPending();
            return;
        }
        // The id goes into the imei field, and only "imei" is written below.
        user.setImei(deviceId);
        userService.setUser(user, new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void result) {
                clearDeviceIdPending();
            }

            @Override
            public void onError(Throwable throwable) {
                logger.logEvent("Error saving the device id : " + throwable.getMessage());
                // The flag is cleared even after a failed write, so the next snapshot whose imei
                // differs from the local one ends the session.
                clearDeviceIdPending();
            }
        }, "imei");
    }

    /**
     * The reporter chose not to go on with the ongoing report, so it is cancelled.
     */
    @Override
    public void cancelReport(ReportModel report) {
        // The outcome is only logged, and no view method is called.
        backendService.cancelReporterReport(UserLocal.getUserModel().getUid(), "Reporter cancelled",
                new ResultCallback<Response<JsonObject>, Throwable>() {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        logger.logEvent("Cancel report response code : " + response.code());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.logEvent("Error cancelling the report : " + throwable.getMessage());
                    }
                });
    }

    /**
     * Makes the helper active (status 1).
     */
    @Override
    public void activateHelper(final ResultCallback<Void, Throwable> callback) {
        saveStatus(1L, callback);
    }

    /**
     * Makes the helper inactive (status 0).
     */
    @Override
    public void deactivateHelper(ResultCallback<Void, Throwable> callback) {
        saveStatus(0L, callback);
    }

    /**
     * Only the status field is written, and the caller's callback receives the outcome. A cached
     * user must exist.
     */
    private void saveStatus(long status, ResultCallback<Void, Throwable> callback) {
        User user = UserLocal.getUserModel();
        user.setStatus(status);
        userService.setUser(user, callback, "status");
    }

    /**
     * Logs out: Firebase first, then Google; the view closes once Google is done.
     */
    @Override
    public void logout() {
        // Listeners are dropped before sign-out so no further user snapshot reaches checkUser.
        disposables.clear();
        firebaseAuth.signOut();
        // openLogin runs from the Google sign-out callback, whatever status that callback reports.
        view.signOutOfGoogle(status -> view.openLogin());
    }

    /**
     * Switches between reporter mode and the user's basic mode, then restarts the app in it.
     */
    @Override
    public void switchMode() {
        User user = UserLocal.getUserModel();
        // Example: mode "REPORTER" becomes basic_mode, and any other mode becomes "REPORTER". Only
        // the mode field is written.
        user.setMode("REPORTER".equals(user.getMode()) ? user.getBasic_mode() : "REPORTER");
        userService.setUser(user, new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void result) {
                // The flag is set before the restart, so it is already in place when the app comes
                // back up.
                AppUtils.setUserModeChanged(true);
                view.restartApp();
            }

            @Override
            public void onError(Throwable throwable) {
                logger.logEvent("Error switching mode : " + throwable.getMessage());
            }
        }, "mode");
    }

    /**
     * Listens to the user document while the screen is visible.
     */
    @Override
    public void onSuccess() {
        User user = UserLocal.getUserModel();
        if (user == null || user.getUid() == null) return;
        disposables.add(userService.subscribeUser(user.getUid(), new ResultCallback<User, Throwable>() {
            @Override
            public void onSuccess(User remote) {
                checkUser(remote);
            }

            @Override
            public void onError(Throwable throwable) {
                logger.logEvent("Error listening to the user : " + throwable.getMessage());
            }
        }));
    }

    @Override
    public void onFailure() {
        // This stops every listener and pending fetch held here. Because clear keeps the container
        // usable, onSuccess can start them again.
        disposables.clear();
    }

    /**
     * A ban (role USER, ban_counter 3 or more, ban_until ahead) or another device's id on the
     * user ends the session through the view; the listener then stops.
     */
    private void checkUser(User remote) {
        User local = UserLocal.getUserModel();
        if (local == null) return;
        // Example: role USER, ban_counter 3 and ban_until an hour after server time give the ban
        // screen. A ban_counter of 2, another role or a past ban_until does not.
        if (remote.getBan_until() != null && "USER".equals(remote.getRole()) && remote.getBan_counter() >= 3
                && TimeUtilities.getServerTime().toDate().before(remote.getBan_until().toDate())) {
            // Clearing first stops later snapshots from reaching checkUser again.
            disposables.clear();
            view.showBanned();
        } else if (!deviceIdPending && remote.getImei() != null && !remote.getImei().equals(local.getImei())) {
            disposables.clear();
            view.showDoubleLogin();
        }
    }
}
