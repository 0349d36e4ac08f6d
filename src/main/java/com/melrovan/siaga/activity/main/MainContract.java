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
     * The presenter drives progress, messages and navigation through these calls.
     */
    interface MainView extends com.melrovan.siaga.callback.ResultCallback {

        void showProgress();

        void hideProgress();

        void showMessage(String message);

        void startActivity(Activity activity);

        void showUser(ReportModel report);

        /**
         * The callbacks get Void on success or a Throwable on failure.
         */
        void signOut(final com.melrovan.siaga.util.ResultCallback<Void, Throwable> callback);

        void checkSession(com.melrovan.siaga.util.ResultCallback<Void, Throwable> callback);

        void showNavigation();

        void refreshView();
    }

    /**
     * Lifecycle pairs are start/stop and subscribe/unsubscribe, plus a final destroy.
     */
    interface Presenter {

        void unregisterListener(ResultCallback<Status> callback);

        void detachUser(ReportModel report);

        void attachUser(ReportModel report);

        void subscribe();

        void unsubscribe();

        void destroy();

        void refresh();

        void start();

        void stop();
    }

}
