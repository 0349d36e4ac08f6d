package com.melrovan.siaga.activity.main.fragment.helper;

import com.melrovan.siaga.callback.ResultCallback;

/**
 * Presenter and view contract for the form that finishes or cancels a report. The report detail
 * screen implements AcceptReportContract instead.
 */
public interface ReportDetailContract {

    interface ReportDetailPresenter extends ResultCallback {

        void finishReport(String reason);

        void rebroadcastReport(String reason);
    }

    interface ReportDetailView {

        String getStringById(int id);

        void hideLoading();

        void showLoadingMessage(String message);

        void showCancelSuccess();

        void showCancelError();

        void navigateToReportList();

        void showConnectionError();
    }
}
