/*
 * Declares the contract between the OTP screen and its presenter: the requests the presenter
 * accepts and the view callbacks it reports through.
 */
package com.melrovan.siaga.activity.otpverification;

import com.melrovan.siaga.callback.ResultCallback;

public interface OTPContract {

    interface OTPView {
        void showLoading(boolean enabled);
        void onRequestFailed();
        void onOtpSent();
        void onOtpVerified();
        void onOtpWrong();
        void navigateToLogin();
    }

    interface OTPPresenterContract extends ResultCallback {
        void sendOtp();
        /**
         * isMigrateAccount decides whether a verified code ends in navigateToLogin rather than
         * onOtpVerified.
         */
        void verifyOtp(String code,boolean isMigrateAccount);
    }
}
