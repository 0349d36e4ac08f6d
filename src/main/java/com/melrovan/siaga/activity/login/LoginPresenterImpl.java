/*
 * Signs the user in through Firebase Auth by email and password, SMS code, Google or Facebook, or
 * resumes a session already present. Each successful sign-in ends in onUserAuthenticated, which
 * loads the profile from UserRepository when none is given. onUserLoaded then runs the ban check
 * and writes status fields, and navigateAfterLogin opens the emergency contact, main or register
 * screen. verificationId passes from onCodeSent to verifyOtp, currentUser and loginSuccess steer
 * navigation, and providerId goes to registration. onSuccess acts as the start call that creates
 * the disposables and checks the session, while onFailure disposes them and drops posted
 * callbacks.
 */
package com.melrovan.siaga.activity.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.BackendService;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Response;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * It is also the Executor for phone verification callbacks: execute posts each Runnable to the
 * main looper, so those callbacks can touch the view directly.
 */
public final class LoginPresenterImpl implements LoginContract.LoginPresenter, Executor {

    /**
     * The constructor also casts this to Activity, so the view must be one.
     */
    private final LoginContract.LoginView view;
    /**
     * Package-private so LoginPresenterInjector can set it. These three dependencies are read
     * without null checks, so they must be set before onSuccess or any login call.
     */
    FirebaseAuth firebaseAuth;
    BackendService backendService;
    UserRepository userRepository;
    /**
     * Set by onCodeSent and read by verifyOtp. Until a code has been sent it is null, and
     * verifyOtp does nothing.
     */
    private String verificationId;
    /**
     * The last provider id read from the Firebase user, or "phone" when there is no user or no
     * provider list. It is passed as loginType to navigateToRegister.
     */
    private String providerId;
    /**
     * Set in onUserLoaded to a profile that has a phone number, and cleared again for a banned
     * user. navigateAfterLogin goes to main only when this has both uid and phone.
     */
    private User currentUser;
    /**
     * Set only by the email, phone, Google and Facebook success paths, never by a resumed session.
     * Its value is passed to navigateToMain.
     */
    private boolean loginSuccess = false;
    /**
     * Replaced in onSuccess because a disposed CompositeDisposable immediately disposes anything
     * added to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onSuccess() {
        // The fresh container comes first: an earlier onFailure may have disposed the old one, and
        // repository calls added to it would be cancelled at once.
        disposables = new CompositeDisposable();
        // The email, phone, Google and Facebook paths set the login type again on success.
        // Resuming a session without moving to phone login leaves it at LOGIN_TYPE_NONE.
        AppUtils.setLoggedIn(false);
        AppUtils.setLoginType(AppUtils.LOGIN_TYPE_NONE);
        checkExistingSession();
        view.setupGoogleSignIn();
        view.setupFacebookSignIn();
    }

    /**
     * Does nothing when no Firebase user is signed in or auto-login is to be skipped.
     */
    public void checkExistingSession() {

        if (firebaseAuth.getCurrentUser() != null) {
            if (!AppUtils.shouldSkipAutoLogin()) {
                boolean isPhoneAuth = true;

                // isPhoneAuth stays true only if every listed provider is "phone", or the list is
                // null or empty. For example, ["google.com","phone"] gives false and leaves
                // providerId at "phone", the last entry.
                List<String> providerList = firebaseAuth.getCurrentUser().getProviders();
                if (providerList != null) {
                    for (String singleProvider : providerList) {
                        providerId = singleProvider;
                        if (!singleProvider.equals("phone")) {
                            isPhoneAuth = false;
                        }
                    }
                }

                // A phone-only session shows the splash, starts a 30000 ms (30 s) timeout and
                // passes null, so the profile is loaded by uid.
                if (isPhoneAuth) {
                    view.setSplashVisible(true);
                    view.startTimeoutTimer(30000L);
                    onUserAuthenticated(firebaseAuth.getCurrentUser(), null);
                } else {
                    // Accounts of other providers move to phone login when a phone number is stored
                    view.showLoading();
                    // Added to disposables so onFailure cancels it.
                    disposables.add(userRepository.getUser(firebaseAuth.getUid(), new ResultCallback<User, Throwable>() {
                        @Override
                        public void onSuccess(User user) {
                            if (user != null && user.getPhone() != null && !user.getPhone().isEmpty()) {
                                logger.logEvent("perform migrate account silently");
                                // This starts SMS verification for the stored number; the session
                                // is finished in migrateUserToPhone once the phone credential
                                // signs in.
                                loginWithPhone(user.getPhone());
                            } else {
                                // user may be null here, and onUserAuthenticated then fetches the
                                // profile again by uid.
                                onUserAuthenticated(firebaseAuth.getCurrentUser(), user);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            // A failed lookup still continues with the signed-in account and
                            // passes null, so the profile is fetched again.
                            onUserAuthenticated(firebaseAuth.getCurrentUser(), null);
                        }
                    }));
                }
            }
        }
    }

    @Override
    public void loginWithEmail(String email, String password) {
        // Email is the only sign-in call here that starts the timeout before contacting Firebase;
        // onUserAuthenticated restarts it on success.
        view.startTimeoutTimer(30000L);
        // Both listeners run on failure. onEmailLoginComplete ignores an unsuccessful task, so
        // only onSignInWithEmailError shows the error.
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> onEmailLoginComplete(task))
                .addOnFailureListener(exception -> onSignInWithEmailError(exception));
    }

    private void onEmailLoginComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            AppUtils.setLoginType(AppUtils.LOGIN_TYPE_EMAIL);
            logger.logEvent("Login with email and password success");
            loginSuccess = true;
            onUserAuthenticated(task.getResult().getUser(), null);
        }
    }

    @Override
    public void loginWithPhone(final String phone) {
        // Auto-retrieval waits up to 60 seconds. Passing this as the Executor runs every callback
        // below on the main thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phone,
                60,
                TimeUnit.SECONDS,
                this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        // A credential without an SMS code is signed in at once. One that carries
                        // a code only fills the OTP fields, and this branch does not sign in.
                        if (credential.getSmsCode() == null) {
                            signInWithPhoneCredential(credential, phone);
                        } else {
                            view.fillOtpCode(credential.getSmsCode());
                        }
                    }

                    @Override
                    public void onVerificationFailed(com.google.firebase.FirebaseException exception) {
                        logger.logEvent("onOTPVerificationFailed");
                        // An error message containing "Invalid format" shows the invalid phone
                        // error; any other message is shown as is.
                        if (exception.getMessage().contains("Invalid format")) {
                            view.showInvalidPhoneError();
                        } else {
                            view.showError(exception.getMessage());
                        }
                        view.hideLoading();
                        com.crashlytics.android.Crashlytics.logException(exception);
                        UserLocal.clearUserModel();
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        super.onCodeSent(verificationId, token);
                        // Qualified because the parameter of the same name shadows the field.
                        // verifyOtp turns the stored id into a credential.
                        LoginPresenterImpl.this.verificationId = verificationId;
                        view.hideLoading();
                        view.showOtpScreen(phone);
                    }
                }
        );
    }

    @Override
    public void verifyOtp(String otpCode, String phone) {
        // Nothing happens when no code has been sent yet or the entered code is empty. otpCode
        // must not be null, since isEmpty is called on it. With verificationId set and code
        // "123456", a credential is built and signed in.
        if (verificationId != null && !verificationId.isEmpty() && !otpCode.isEmpty()) {
            final PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpCode);
            signInWithPhoneCredential(credential, phone);
        }
    }

    public void signInWithPhoneCredential(PhoneAuthCredential credential, final String phone) {
        // When a profile was already loaded by this presenter, the current Firebase session is
        // signed out before the phone credential is used.
        if (currentUser != null) {
            firebaseAuth.signOut();
        }
        firebaseAuth.signInWithCredential(credential)
                .addOnSuccessListener(authResult -> retrieveIdToken(phone, authResult))
                .addOnFailureListener(exception -> onSignInWithCredentialError(exception));
    }

    private void retrieveIdToken(String phone, AuthResult authResult) {
        // getIdToken(true) forces a refresh from Firebase instead of returning a cached token.
        authResult.getUser().getIdToken(true)
                .addOnSuccessListener(getTokenResult -> migrateUserToPhone(phone, authResult, getTokenResult))
                .addOnFailureListener(exception -> onSignInWithCredentialError(exception));
    }

    private void migrateUserToPhone(String phone, AuthResult authResult, GetTokenResult getTokenResult) {
        // The token is stored before the backend call and stays stored even when that call fails.
        SecureStorage.getInstance().put("pref_firebase_auth_token", getTokenResult.getToken());
        // A successful response body goes to onUserAuthenticated as the profile, so no repository
        // lookup follows unless the body is null.
        backendService.migrateUserToPhone(phone, authResult.getUser().getUid(),
                new ResultCallback<Response<User>, Throwable>() {
                    @Override
                    public void onSuccess(Response<User> result) {
                        if (result.isSuccessful()) {
                            logger.logEvent("user result : " + result.body());
                            loginSuccess = true;
                            onUserAuthenticated(authResult.getUser(), result.body());
                            AppUtils.setLoginType(AppUtils.LOGIN_TYPE_PHONE);
                        } else {
                            // A non-2xx reply becomes an error carrying its status code; 409, for
                            // example, gives "migrateUserToPhone error : 409".
                            onMigrateUserToPhoneError(new Throwable("migrateUserToPhone error : " + result.code()));
                            AnalyticsHelper.getInstance().logAccountMigration();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onMigrateUserToPhoneError(throwable);
                        AnalyticsHelper.getInstance().logAccountMigration();
                    }
                });
    }

    @Override
    public void loginWithGoogle(GoogleSignInAccount googleSignInAccount) {
        // Only the Google ID token is used; the access token argument is null.
        final AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnSuccessListener(this::onGoogleSignInSuccess)
                .addOnFailureListener(this::onGoogleSignInFailure);
    }

    private void onGoogleSignInSuccess(AuthResult authResult) {
        AppUtils.setLoginType(AppUtils.LOGIN_TYPE_GOOGLE);
        loginSuccess = true;
        onUserAuthenticated(authResult.getUser(), null);
    }

    private void onGoogleSignInFailure(Exception exception) {
        onSignInWithCredentialError(exception);
        logger.logEvent("GPlus login error : " + exception.getMessage());
    }

    @Override
    public void loginWithFacebook(LoginResult loginResult) {
        final AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnSuccessListener(this::onFacebookSignInSuccess)
                .addOnFailureListener(this::onFacebookSignInFailure);
    }

    private void onFacebookSignInSuccess(AuthResult authResult) {
        AppUtils.setLoginType(AppUtils.LOGIN_TYPE_FACEBOOK);
        loginSuccess = true;
        onUserAuthenticated(authResult.getUser(), null);
    }

    private void onFacebookSignInFailure(Exception exception) {
        logger.logEvent("Facebook login error :  " + exception.getMessage());
        onSignInWithCredentialError(exception);
    }

    /**
     * A null user, or one without a phone, skips caching and the ban check and navigates with
     * currentUser unchanged.
     */
    private void onUserLoaded(User user) {
        if (user != null && null != user.getPhone()) {
            // Cached before isUserBanned runs, because that method reads and edits this UserLocal
            // copy, not its argument.
            UserLocal.setUserModel(user);

            currentUser = user;

            if (isUserBanned(user)) {
                logger.logEvent("User is banned!");
                // A banned user is signed out and both cached copies are dropped. No navigation
                // follows.
                this.currentUser = null;
                firebaseAuth.signOut();
                view.hideLoading();
                view.showBannedMessage();
                UserLocal.clearUserModel();
            } else {
                // Status becomes 1 only when the helper is active. Only "status", "last_active",
                // "os" and this device's push token are written back, as named in setUser's
                // trailing arguments.
                if (AppUtils.isHelperActive()) UserLocal.getUserModel().setStatus(1L);
                UserLocal.getUserModel().setLast_active(Timestamp.now());
                UserLocal.getUserModel().setOs("android");
                UserLocal.getUserModel().setFirebase_instance_id(FirebaseInstanceId.getInstance().getToken());
                // The write is not awaited. Navigation runs at once, and a failed update is only
                // logged.
                disposables.add(userRepository.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void result) {
                        logger.logEvent("Success updating user status to active");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.logEvent("Error on updateUser at setHelperActive");
                        throwable.printStackTrace();
                    }
                }, "status", "last_active", "os", "firebase_instance_id"));
                navigateAfterLogin();
            }
        } else {
            navigateAfterLogin();
        }

    }

    /**
     * Disposing cancels repository calls held in disposables. Removing all messages from
     * mainHandler drops phone callbacks that execute posted but that have not run yet.
     */
    @Override
    public void onFailure() {
        disposables.dispose();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Common end of every sign-in path; authUser must not be null. A null user makes the profile
     * load by uid first.
     */
    public void onUserAuthenticated(FirebaseUser authUser, User user) {

        com.crashlytics.android.Crashlytics.setUserEmail(authUser.getEmail());
        com.crashlytics.android.Crashlytics.setUserIdentifier(authUser.getUid());
        view.hideLoading();
        // Every authenticated path restarts the 30 s timeout, so profile loading and navigation
        // fall under a new window.
        view.startTimeoutTimer(30000L);
        logger.logEvent("Login success");

        SecureStorage.getInstance().put("uid", authUser.getUid());

        // providerId takes the last provider of the current Firebase user. With no user or a null
        // list it becomes "phone"; with an empty list it keeps its earlier value.
        if (firebaseAuth.getCurrentUser() != null && null != firebaseAuth.getCurrentUser().getProviders()) {
            for (String provider : firebaseAuth.getCurrentUser().getProviders()) {
                providerId = provider;
            }
        } else {
            providerId = "phone";
        }

        logger.logEvent("Usermodel is null ID: " + authUser.getUid());
        if (user == null) {
            // A failed lookup shows the migration error and stops without navigating.
            userRepository.getUser(authUser.getUid(), new ResultCallback<User, Throwable>() {
                @Override
                public void onSuccess(User userModel) {
                    onUserLoaded(userModel);
                }

                @Override
                public void onError(Throwable throwable) {
                    logger.logEvent("Error getting data from Firebase : " + throwable.getMessage());
                    view.showMigrationError();
                    com.crashlytics.android.Crashlytics.logException(throwable);
                }
            });

        } else {
            // Reached when the caller already holds a profile, as checkExistingSession and
            // migrateUserToPhone can.
            onUserLoaded(user);
        }

    }

    /**
     * Returns true only for role "USER" with ban_until set, server time before ban_until and
     * ban_counter at 3 or more. Once ban_until has passed with the counter still at 3 or more, the
     * counter is reset and the user is let in. Examples: counter 4 with ban_until tomorrow is
     * banned, counter 4 with ban_until yesterday is reset, and counter 2 is never banned. getRole
     * must not be null when ban_until is set.
     */
    private boolean isUserBanned(User userModel) {
        if (userModel.getBan_until() != null && userModel.getRole().equals("USER")) {
            if (TimeUtilities.getServerTime().toDate().before(userModel.getBan_until().toDate()) && userModel.getBan_counter() >= 3) {
                return true;
            } else if (TimeUtilities.getServerTime().toDate().after(userModel.getBan_until().toDate()) && userModel.getBan_counter() >= 3) {
                // Edits the UserLocal copy, which onUserLoaded set to this same user just before
                // the call; only "ban_counter" is written back.
                UserLocal.getUserModel().setBan_counter(0L);
                disposables.add(userRepository.setUser(UserLocal.getUserModel(), new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void result) {
                        logger.logEvent("unban user success : " + UserLocal.getUserModel().getEmail());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed reset of the ban counter is ignored
                    }
                }, "ban_counter"));
            }
        }
        return false;
    }

    /**
     * Picks the next screen in a fixed order: emergency contact when required, then main when
     * currentUser has uid and phone, otherwise registration.
     */
    private void navigateAfterLogin() {

        logger.logEvent("Start new activity after login");
        view.hideLoading();

        if (AppUtils.isEmergencyContactRequired()) {
            // Navigate to emergency contact
            logger.logEvent("Start emergency contact activity");
            view.navigateToEmergencyContact();
        } else if (currentUser != null && currentUser.getUid() != null && currentUser.getPhone() != null) {
            logger.logEvent("Start main activity");
            view.navigateToMain(loginSuccess);
        } else {
            logger.logEvent("Start register activity");
            // Registration is prefilled from the signed-in Firebase user, which must exist here. A
            // missing photo URL is sent as "", while the other values may be null.
            view.navigateToRegister(
                    providerId,
                    firebaseAuth.getCurrentUser().getUid(),
                    firebaseAuth.getCurrentUser().getEmail(),
                    firebaseAuth.getCurrentUser().getDisplayName(),
                    firebaseAuth.getCurrentUser().getPhotoUrl() != null ? firebaseAuth.getCurrentUser().getPhotoUrl().toString() : "",
                    firebaseAuth.getCurrentUser().getPhoneNumber());

        }
    }

    @Override
    public void logout() {
        // Signs out of Firebase only; the UserLocal cache and this presenter's fields stay as they
        // are.
        firebaseAuth.signOut();
    }

    /**
     * These fields are initialised before the constructor body runs despite their place in the
     * file, so mainHandler exists before execute can be called.
     */
    private Logger logger = new Logger(this);
    /**
     * Bound to the main looper, so posted commands run on the UI thread whichever thread calls
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * view must be an Activity whose Application is SiagaApplication, or the casts throw
     * ClassCastException. The component from that application then injects this presenter.
     */
    LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;

        ((SiagaApplication) ((Activity) view).getApplication()).getComponent().inject(this);
    }

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }

    /**
     * A cancelled Facebook sign-in hides loading and clears the cache without showing a message,
     * but is still reported to Crashlytics.
     */
    @Override
    public void onFacebookSignInCancelled() {
        logger.logEvent("onFacebookSignInCancelled");
        view.hideLoading();
        com.crashlytics.android.Crashlytics.logException(new Throwable("onFacebookSignInCancelled"));
        UserLocal.clearUserModel();
    }

    /**
     * This and the Google and credential handlers share the same steps: hide loading, show the
     * exception's message, report to Crashlytics and clear the cached profile.
     */
    @Override
    public void onFacebookSignInError(FacebookException exception) {
        logger.logEvent("onFacebookSignInError");
        view.hideLoading();
        view.showError(exception.getMessage());
        com.crashlytics.android.Crashlytics.logException(exception);
        UserLocal.clearUserModel();
    }

    @Override
    public void onGoogleSignInError(Exception exception) {
        logger.logEvent("onGoogleSignInError");
        view.hideLoading();
        view.showError(exception.getMessage());
        com.crashlytics.android.Crashlytics.logException(exception);
        UserLocal.clearUserModel();
    }

    /**
     * Shows the fixed migration error instead of the exception's text.
     */
    private void onMigrateUserToPhoneError(Throwable throwable) {
        logger.logEvent("onMigrateUserToPhoneError");
        view.hideLoading();
        view.showMigrationError();
        com.crashlytics.android.Crashlytics.logException(throwable);
        UserLocal.clearUserModel();
    }

    private void onSignInWithCredentialError(Exception exception) {
        logger.logEvent("onSignInWithCredentialError");
        view.hideLoading();
        view.showError(exception.getMessage());
        com.crashlytics.android.Crashlytics.logException(exception);
        UserLocal.clearUserModel();
    }

    /**
     * Email failure handler, with the same steps as onSignInWithCredentialError under its own log
     * tag.
     */
    private void onSignInWithEmailError(Exception exception) {
        logger.logEvent("onSignInWithEmailAndPasswordError");
        view.hideLoading();
        view.showError(exception.getMessage());
        com.crashlytics.android.Crashlytics.logException(exception);
        UserLocal.clearUserModel();

    }

}
