package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.callback.ResultCallback;
import com.melrovan.siaga.model.CallRequest;

/**
 * Contract for submitting a pickup call request. The view shows loading, then closes and shows the
 * sent confirmation, or shows that the call was not sent.
 */
public interface CallContract {

    interface CallPresenter extends ResultCallback {
        void submitCall(CallRequest request);
    }

    interface CallView {
        void showLoading();

        void showCallSent();

        void showCallFailed();

        void close();
    }
}
