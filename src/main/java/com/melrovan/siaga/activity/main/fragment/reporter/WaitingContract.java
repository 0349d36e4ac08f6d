/*
 * WaitingPresenterImpl calls showProgress with the elapsed seconds on every tick, showRebroadcast
 * for retry counts 1 and 2 and showTimeUp when the wait ends. getResourceString supplies the
 * notification text it sends.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.callback.ResultCallback;

/**
 * Contract of the screen that waits for a helper to accept a sent report. The presenter counts
 * down and cancels the report, and the view shows the states of that countdown.
 */
public interface WaitingContract {

    public interface WaitingPresenter extends ResultCallback {
        void cancelReport();
    }

    public interface WaitingView {
        void showHelperAccepted();

        void showProgress(int elapsedSeconds);

        void showRebroadcast();

        String getResourceString(int stringId);

        void showCancelSuccess();

        void showError();

        void showTimeUp();
    }
}
