/*
 * Contract for the reporter's OTP screen: the presenter sends an OTP and verifies it, and the view
 * gets a loading state and one callback per outcome. The presenter also extends ResultCallback.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import com.melrovan.siaga.callback.ResultCallback;

public interface ReporterContract {

    public interface ReporterView {
        public void setLoading(boolean loading);

        public void onRequestSuccess();

        public void onRequestError();

        public void onVerificationFailed();

        public void onRequestNotFound();

        public void onOtpSent();
    }

    public interface ReporterPresenter extends ResultCallback {

        public void sendOtp();

        public void verifyOtp(String otp);
    }

}
