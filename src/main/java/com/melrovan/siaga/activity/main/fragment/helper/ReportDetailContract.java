package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.callback.ResultCallback;

/**
 * Presenter and view contract for a report detail screen. The fragment shown implements
 * ReportDetailContract2 instead.
 */
public interface ReportDetailContract {

    interface ReportDetailPresenter extends ResultCallback {

        void finishReport(String reason);

        void rebroadcastReport(String reason);
    }

    interface ReportDetailView {

        String getStringById(int id);

        void showCancelledDialog();

        void showLoadingMessage(String message);

        void showConnectionError();

        void showErrorDialog();

        void navigateToReceiving();

        void showNoRecordMessage();
    }
}
