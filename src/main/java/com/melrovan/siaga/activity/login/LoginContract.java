package com.melrovan.siaga.activity.login;

import com.melrovan.siaga.callback.ResultCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface LoginContract {

    /**
     * Screen operations the presenter drives. showOtpScreen and fillOtpCode serve phone login.
     */
    interface LoginView {
        void showLoading();
        void hideLoading();
        /**
         * justSignedIn receives the presenter's loginSuccess flag. It is true only after a sign-in
         * done in this session, and false when an existing session is resumed.
         */
        void navigateToMain(boolean justSignedIn);
        void navigateToRegister(String loginType, String uid, String email, String name, String photoUrl, String phone);
        void navigateToEmergencyContact();
        void setupGoogleSignIn();
        void showOtpScreen(String phone);
        void setupFacebookSignIn();
        void showBannedMessage();
        void showError(String message);
        void showCancelledError();
        void showInvalidPhoneError();
        void showMigrationError();
        void fillOtpCode(String otpCode);
        void startTimeoutTimer(long millis);
        void setSplashVisible(boolean visible);
    }

    interface LoginPresenter extends ResultCallback {
        void loginWithEmail(String email, String password);

        void loginWithPhone(String phone);

        /**
         * phone is passed on to the backend migration once the OTP sign-in succeeds.
         */
        void verifyOtp(String otpCode, String phone);

        void loginWithGoogle(GoogleSignInAccount googleSignInAccount);

        void loginWithFacebook(LoginResult loginResult);

        void onGoogleSignInError(Exception exception);

        void onFacebookSignInCancelled();

        void onFacebookSignInError(FacebookException exception);

        void logout();
    }
}
