/*
 * Submits a pickup call request through the pickup report service and reports the result to the
 * call view. submitCall shows loading first. On success the view is closed and the sent
 * confirmation shown. On error only the failure is shown, and the view stays open.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.support.v4.app.Fragment;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.fragment.reporter.CallContract.CallPresenter;
import com.melrovan.siaga.activity.main.fragment.reporter.CallContract.CallView;
import com.melrovan.siaga.model.CallRequest;
import com.melrovan.siaga.services.api.firestore.SchedulePickupReportService;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;

public class CallPresenterImpl implements CallPresenter {

    SchedulePickupReportService callService;
    Logger logger = new Logger(this);


    CallView view;

    /**
     * The view must be a Fragment attached to an activity whose application is a SiagaApplication,
     * or the casts or getActivity fail. The component then fills callService, which submitCall
     * needs.
     */
    public CallPresenterImpl(CallView view) {
        this.view = view;
        ((SiagaApplication) ((Fragment) view).getActivity().getApplication()).getComponent().inject(this);

    }

    @Override
    public void submitCall(CallRequest request) {
        view.showLoading();

        // The outcome reaches the view only through this callback. submitCall itself returns at
        // once and does not wait for it.
        callService.submitPickupReport(request, new ResultCallback<String, Throwable>() {
            @Override
            public void onSuccess(String result) {
                // The view is closed before the sent confirmation is shown.
                view.close();
                onCallSaved();
            }

            @Override
            public void onError(Throwable t) {
                view.showCallFailed();
            }
        });
    }

    /**
     * Also called from the success callback, so the confirmation always follows close on a
     * successful submit.
     */
    public void onCallSaved() {
        view.showCallSent();
    }

    /**
     * Lifecycle hooks from ResultCallback. This presenter keeps no state to reset or release.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
