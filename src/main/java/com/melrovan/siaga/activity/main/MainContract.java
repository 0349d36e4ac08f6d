package com.melrovan.siaga.activity.main;

import android.app.Activity;

import com.melrovan.siaga.model.ReportModel;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Contract between the main screen and its presenter.
 */
public interface MainContract {

    /**
     * What the screen asks of its presenter: the ongoing report, the device id, the helper status,
     * logout and the mode switch.
     */
    interface MainView extends com.melrovan.siaga.callback.ResultCallback {

        void markDeviceIdPending();

        void clearDeviceIdPending();

        void saveDeviceId(String deviceId);

        void checkOngoingReport(Activity activity);

        void cancelReport(ReportModel report);

        /**
         * The callbacks get Void on success or a Throwable on failure.
         */
        void activateHelper(final com.melrovan.siaga.util.ResultCallback<Void, Throwable> callback);

        void deactivateHelper(com.melrovan.siaga.util.ResultCallback<Void, Throwable> callback);

        void logout();

        void switchMode();
    }

    /**
     * What the presenter asks of the screen: the page for an ongoing report, the double-login,
     * banned and out-of-date popups, Google sign-out, login and restart.
     */
    interface Presenter {

        void signOutOfGoogle(ResultCallback<Status> callback);

        void showWaitingReport(ReportModel report);

        void showAcceptedReport(ReportModel report);

        void showBanned();

        void openLogin();

        void showOutOfDate();

        void restartApp();

        void showHome();

        void showDoubleLogin();
    }

}
