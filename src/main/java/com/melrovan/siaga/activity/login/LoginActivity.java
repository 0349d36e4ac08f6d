/*
 * Runs the view side of the login flow. It switches between a splash panel, a login panel and an
 * OTP panel. Email, phone, Google and Facebook sign-in attempts go to a LoginContract presenter
 * built with this activity as its LoginView, and the LoginView methods here show errors, open the
 * OTP screen or navigate onward. Phone login leads to six one-digit OTP fields that are joined
 * into one code and verified, and a local "otp" broadcast can fill them. The loading overlay and
 * one CountDownTimer together form a request timeout, and a handler-posted runnable compares
 * server time with the OTP send time kept in SecureStorage to drive the resend countdown.
 */
package com.melrovan.siaga.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.resetpassword.ResetPasswordActivity;
import com.melrovan.siaga.activity.signup.SignupActivity;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.Timestamp;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import mehdi.sakout.fancybuttons.FancyButton;

@SuppressWarnings("deprecation")
public class LoginActivity extends AppCompatActivity implements LoginContract.LoginView {

    /**
     * Request code passed to startActivityForResult for Google sign-in. onActivityResult parses
     * only results carrying this code.
     */
    private final int RC_GOOGLE_SIGN_IN = 99;

    @BindView(R.id.bg_login) public ImageView bg_login;
    @BindView(R.id.bg_siaga) public ImageView bg_siaga;

    @BindView(R.id.et_email) public EditText etEmail;
    @BindView(R.id.et_password) public EditText etPassword;

    @BindView(R.id.rl_debug_view) public RelativeLayout debugView;

    @BindView(R.id.views_loading) public View vwLoading;

    @BindView(R.id.et_phone) public EditText etPhone;

    /**
     * Filled by the application component's inject call in onCreate, so it stays null until then;
     * initViews depends on it already being set.
     */
    @Inject
    Picasso imageLoader;

    /**
     * Facebook results reach the registered FacebookCallback only because onActivityResult
     * forwards every result to this manager.
     */
    private CallbackManager callbackManager;
    private GoogleApiClient googleApiClient;
    private LoginContract.LoginPresenter presenter;
    /**
     * Holds the most recently started request timeout. hideLoading and onDestroy cancel it, and
     * its own onTick cancels it once the loading overlay is gone.
     */
    private CountDownTimer timeoutTimer;

    @BindView(R.id.btn_login_phone)
    public FancyButton btLoginPhone;
    @BindView(R.id.et_inputotp0)
    public EditText etInputOTP_0;
    @BindView(R.id.et_inputotp1)
    public EditText etInputOTP_1;
    @BindView(R.id.et_inputotp2)
    public EditText etInputOTP_2;
    @BindView(R.id.et_inputotp3)
    public EditText etInputOTP_3;
    @BindView(R.id.et_inputotp4)
    public EditText etInputOTP_4;
    @BindView(R.id.et_inputotp5)
    public EditText etInputOTP_5;
    @BindView(R.id.con_screen_verify_otp)
    public ConstraintLayout conVerifyOTPScreen;
    @BindView(R.id.btn_verify_otp)
    public FancyButton btVerifyOTP;
    @BindView(R.id.btn_cancel_otp)
    public FancyButton btCancelOTP;
    @BindView(R.id.btn_resend_otp)
    public FancyButton btResendOTP;
    @BindView(R.id.tv_resendotp)
    public TextView tvResendSMSIn;
    private Logger logger = new Logger(this);
    /**
     * startTimeMillis is stamped in onCreate, and requestTimeMillis each time a login or register
     * action starts. navigateToMain reports the gaps between them and the final navigation time.
     */
    private long startTimeMillis, requestTimeMillis;
    /**
     * Read from the launch intent. When true, showOtpScreen marks the account as migrating and a
     * back press finishes the whole task.
     */
    private boolean isMigrateAccountToPhone;
    @BindView(R.id.tv_otpheader)
    public TextView tvOTPHeader;
    @BindView(R.id.tv_btn_change_lang) public TextView btnChangeLanguage;
    /**
     * Both are created in initResendTimer. showOtpScreen posts the runnable, which then reposts
     * itself every second until onDestroy removes it.
     */
    private Handler handler;
    private Runnable resendCountdownRunnable;

    @BindView(R.id.rel_screen_splash) public RelativeLayout relSplashScreen;
    @BindView(R.id.con_screen_login) public ConstraintLayout relLoginScreen;
    @BindView(R.id.rel_footer_front_siaga) public RelativeLayout relFooterFrontSiaga;

    /**
     * Each dialog is built once in initDialogs and reused; only infoDialog has its description
     * replaced, per showError call.
     */
    DialogBuilder connectionErrorDialog;
    DialogBuilder infoDialog;
    DialogBuilder bannedDialog;
    DialogBuilder phoneInvalidDialog;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // All @BindView fields are null until this bind call, so no view access may move above it.
        ButterKnife.bind(this);

        ((SiagaApplication) getApplication()).getComponent().inject(this);

        // Start of the prescreen interval that navigateToMain reports to analytics.
        startTimeMillis = System.currentTimeMillis();

        callbackManager = CallbackManager.Factory.create();
        logger.logEvent("onCreate");

        // A launch from a notification carrying click_action "OPEN_ACTIVITY_1" passes its
        // "message" extra to AppUtils; any other or missing action is ignored.
        String action = this.getIntent().getStringExtra("click_action");

        if (action != null) {
            if (action.equals("OPEN_ACTIVITY_1")) {
                AppUtils.handleNotificationMessage(this.getIntent().getStringExtra("message"));
            }
        }


        isMigrateAccountToPhone = getIntent().getBooleanExtra("extra_is_migrate_account_to_phone_number_auth", false);
        boolean isFromLogout = getIntent().getBooleanExtra("is_logged_out", false);


        // Views, dialogs and the resend handler are set up before the presenter exists, so any
        // view callback it makes finds them ready.
        initViews();
        initDialogs();
        initResendTimer();


        // A normal launch opens on the splash panel. A launch flagged as coming from logout keeps
        // the layout's default panel visibility.
        if (!isFromLogout) {
            relSplashScreen.setVisibility(View.VISIBLE);
            relLoginScreen.setVisibility(View.GONE);
        }


        // The presenter receives this view. onSuccess is called right after construction here, and
        // onFailure is called in onDestroy.
        presenter = new LoginPresenterImpl(this);
        presenter.onSuccess();

        // Registered for local broadcasts whose action is "otp". onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
                new IntentFilter("otp"));

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
        if ("production".equals("development")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Before teardown, the presenter is told, any pending timeout is cancelled, and the
        // receiver and the self-reposting resend runnable are released.
        presenter.onFailure();
        if (timeoutTimer != null)
            timeoutTimer.cancel();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        handler.removeCallbacks(resendCountdownRunnable);
    }

    /**
     * Receives auto-read OTPs. The "read_sms_message" extra goes to fillOtpCode, which acts only
     * on exactly six characters, and any exception is printed instead of crashing the activity.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String code = intent.getStringExtra("read_sms_message");
                try {
                    fillOtpCode(code);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    };

    /**
     * Verify is enabled only when all six fields hold non-blank text after trimming. For example,
     * "1", "2", " ", "4", "5", "6" leaves it disabled.
     */
    private void updateVerifyButton() {
        if (etInputOTP_0.getText().toString().trim().length() > 0
                && etInputOTP_1.getText().toString().trim().length() > 0
                && etInputOTP_2.getText().toString().trim().length() > 0
                && etInputOTP_3.getText().toString().trim().length() > 0
                && etInputOTP_4.getText().toString().trim().length() > 0
                && etInputOTP_5.getText().toString().trim().length() > 0) {
            btVerifyOTP.setEnabled(true);
        } else {
            btVerifyOTP.setEnabled(false);
        }
    }

    /**
     * Prepares the OTP panel. It fills the header from the phone, focuses the first digit and
     * wires the focus, text and key listeners that move the cursor between the six fields.
     */
    private void setupOtpFields(String phone) {
        tvOTPHeader.setText(String.format(getString(R.string.otp_title),phone));

        etInputOTP_0.requestFocus();

        // Shared by all six fields. Gaining focus empties the field, so a typed digit replaces the
        // old one instead of being appended.
        View.OnFocusChangeListener onFocusChangedListener = (v, hasFocus) -> clearOnFocusGained(v, hasFocus);
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> onOtpKeyPressed(v, keyCode, event);

        etInputOTP_0.setOnFocusChangeListener(onFocusChangedListener);
        etInputOTP_1.setOnFocusChangeListener(onFocusChangedListener);
        etInputOTP_2.setOnFocusChangeListener(onFocusChangedListener);
        etInputOTP_3.setOnFocusChangeListener(onFocusChangedListener);
        etInputOTP_4.setOnFocusChangeListener(onFocusChangedListener);
        etInputOTP_5.setOnFocusChangeListener(onFocusChangedListener);

        // Fields 0 to 4 share one pattern: once a field holds one character, focus moves to the
        // next field and verify is re-checked. Typing "7" in field 0 focuses field 1, and the
        // focus listener empties it.
        etInputOTP_0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    etInputOTP_0.clearFocus();
                    etInputOTP_1.requestFocus();
                    updateVerifyButton();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInputOTP_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    etInputOTP_1.clearFocus();
                    etInputOTP_2.requestFocus();
                    updateVerifyButton();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fields 1 to 5 get the delete-key listener; field 0 has no earlier field to step back to.
        etInputOTP_1.setOnKeyListener(onKeyListener);


        etInputOTP_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    etInputOTP_2.clearFocus();
                    etInputOTP_3.requestFocus();
                    updateVerifyButton();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etInputOTP_2.setOnKeyListener(onKeyListener);

        etInputOTP_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    etInputOTP_3.clearFocus();
                    etInputOTP_4.requestFocus();
                    updateVerifyButton();
                }
                logger.logEvent("before length count : " + count);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputOTP_3.setOnKeyListener(onKeyListener);


        etInputOTP_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    etInputOTP_4.clearFocus();
                    etInputOTP_5.requestFocus();
                    updateVerifyButton();
                }
                logger.logEvent("before length count : " + count);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputOTP_4.setOnKeyListener(onKeyListener);


        // The last field has no next field, so it re-checks the verify button on every text
        // change.
        etInputOTP_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                logger.logEvent("before length count : " + count);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateVerifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputOTP_5.setOnKeyListener(onKeyListener);
        // The IME "Go" action on the last digit submits the code, the same as tapping verify.
        etInputOTP_5.setOnEditorActionListener((v, actionId, event) -> onVerifyEditorAction(v, actionId, event));

    }

    /**
     * Static because it only needs the view itself. The cast assumes the listener is attached only
     * to EditText fields.
     */
    private static void clearOnFocusGained(View v, boolean hasFocus) {
        if (hasFocus) {
            ((EditText) v).setText("");
        }
    }

    // Moves focus back to the previous OTP field when delete is pressed on an empty one
    private boolean onOtpKeyPressed(View v, int keyCode, KeyEvent event) {
        // Only the key-down of delete counts, so one press does not act twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {

            // Relies on each field's view tag holding its position as text. Tags "2" to "5" step
            // back one field, and any other tag, which here is field 1's, steps back to field 0.
            switch (v.getTag().toString()) {
                case "2":
                    if (etInputOTP_2.getText().toString().trim().length() <= 0) {
                        etInputOTP_1.requestFocus(View.FOCUS_DOWN);
                    }

                    break;
                case "3":
                    if (etInputOTP_3.getText().toString().trim().length() <= 0) {
                        etInputOTP_2.requestFocus(View.FOCUS_DOWN);
                    }
                    break;
                case "4":
                    if (etInputOTP_4.getText().toString().trim().length() <= 0) {
                        etInputOTP_3.requestFocus(View.FOCUS_DOWN);
                    }
                    break;
                case "5":
                    if (etInputOTP_5.getText().toString().trim().length() <= 0) {
                        etInputOTP_4.requestFocus(View.FOCUS_DOWN);
                    }
                    break;

                default:
                    if (etInputOTP_1.getText().toString().trim().length() <= 0) {
                        etInputOTP_0.requestFocus(View.FOCUS_DOWN);
                    }
            }
        }
        // Always returns false, so the delete key is not consumed and the field still handles it
        // itself.
        return false;
    }

    /**
     * Submits the OTP on the IME "Go" action. Returning true tells the framework the action was
     * handled.
     */
    private boolean onVerifyEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onClickVerifyOTP();
            return true;
        }
        return false;
    }

    private void initViews() {
        vwLoading.setVisibility(View.GONE);
        // Picasso's fit() resizes each background to its ImageView bounds before it is drawn.
        imageLoader.load(R.drawable.new_background_siaga).fit().into(bg_siaga);
        imageLoader.load(R.drawable.login_background).fit().into(bg_login);
        debugView.setVisibility(View.GONE);

        // The IME "Go" action on the phone field starts phone login, the same as the button.
        etPhone.setOnEditorActionListener((v, actionId, event) -> onPhoneEditorAction(v, actionId, event));

        // Adds the underline flag to the existing paint flags with a bitwise OR, keeping every
        // flag already set.
        btnChangeLanguage.setPaintFlags(btnChangeLanguage.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        if(!getResources().getConfiguration().locale.getLanguage().contains("")){
            btnChangeLanguage.setText(getString(R.string.english));
        }
    }

    /**
     * Returns true only for "Go", so other IME actions keep their default behavior.
     */
    private boolean onPhoneEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_GO) {
            onClickLoginWithPhone();
            return true;
        }
        return false;
    }

    /**
     * Builds the Google client. enableAutoManage ties its connection to this activity's lifecycle,
     * and the client must exist before onClickLoginWithGoogle reads googleApiClient.
     */
    @Override
    public void setupGoogleSignIn() {
        // Google
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("")
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionResult -> onGoogleConnectionFailed(connectionResult))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Connection failures are only logged here; no dialog is shown and loading is not changed.
     */
    private void onGoogleConnectionFailed(ConnectionResult connectionResult) {
        logger.logEvent("onConnectionFailed is called");
    }

    /**
     * Sends each Facebook outcome (success, cancel, error) to the matching presenter method. The
     * callback fires only because onActivityResult feeds callbackManager.
     */
    @Override
    public void setupFacebookSignIn() {
        // Facebook
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                logger.logEvent("Login Facebook success ");
                presenter.loginWithFacebook(result);
            }

            @Override
            public void onCancel() {
                logger.logEvent("Login Facebook canceled");
                presenter.onFacebookSignInCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                logger.logEvent("Login Facebook error: " + error);
                presenter.onFacebookSignInError(error);
            }
        });
    }

    /**
     * Only hides the overlay. The timeout timer is not cancelled directly, but its next onTick
     * sees the overlay gone and cancels itself.
     */
    @Override
    public void showInvalidPhoneError() {
        vwLoading.setVisibility(View.GONE);
    }

    /**
     * Shown when a request times out. Besides the dialog, it clears loading and re-enables the OTP
     * controls that verification had disabled.
     */
    @Override
    public void showCancelledError() {
        connectionErrorDialog.show();
        hideLoading();
        enableOtpInputs();
    }

    @Override
    public void showError(String message) {
        // Replaces the shared dialog's description and rebuilds it before showing, so each error
        // shows its own message.
        infoDialog.setDescription(message).build();
        infoDialog.show();
        hideLoading();
        enableOtpInputs();
    }

    @Override
    public void showMigrationError() {
        // Re-enables the OTP controls so the user can retry after dismissing the dialog.
        phoneInvalidDialog.show();
        enableOtpInputs();
    }

    @Override
    public void showBannedMessage() {
        bannedDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first, whatever its request code; only Google
        // results are then parsed here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null parse result is ignored with no error path, so loading then ends only when
            // the timeout timer fires.
            if (result != null) {
                if (result.isSuccess()) {
                    presenter.loginWithGoogle(result.getSignInAccount());
                } else {
                    logger.logEvent("GPlus login error : " + result.getStatus());
                    presenter.onGoogleSignInError(new Exception(result.getStatus().getStatusMessage()));
                }
            }
        }
    }

    @Override
    public void navigateToEmergencyContact() {
        // finish removes the login screen, so back does not return to it.
        startActivity(new Intent(this, EmergencyContactActivity.class));
        finish();
    }

    /**
     * Reports two durations and opens the main screen. For example, onCreate at 0 ms, login tapped
     * at 5000 ms and this call at 8000 ms logs a prescreen of 5000 and a login screen of 3000.
     */
    @Override
    public void navigateToMain(boolean justSignedIn) {
        //Report Analytic
        long endTimeMillis = System.currentTimeMillis();
        AnalyticsHelper.getInstance().logPrescreen(requestTimeMillis - startTimeMillis);
        AnalyticsHelper.getInstance().logLoginScreen(endTimeMillis - requestTimeMillis);

        Intent intent = new Intent(this, MainActivity.class);
        // The signed-in user's uid and model come from UserLocal, which must be filled before this
        // call.
        intent.putExtra("user_uid", UserLocal.getUserModel().getUid());
        intent.putExtra("user_model", UserLocal.getUserModel());
        intent.putExtra("just_signed_in", justSignedIn);

        // Notification extras from the launch intent are passed on, so a notification that opened
        // login still reaches the main screen.
        intent.putExtra("notification_type",getIntent().getStringExtra("notification_type"));
        intent.putExtra("title",getIntent().getStringExtra("title"));
        intent.putExtra("message",getIntent().getStringExtra("message"));
        startActivity(intent);
        finish();
    }

    /**
     * Starts signup without finishing, so back returns to login.
     */
    public void openSignup() {
        startActivity(new Intent(this, SignupActivity.class));
    }

    @Override
    public void navigateToRegister(String signupType, String uid, String email, String name, String photo, String phone) {
        Intent intent = new Intent(this, SignupActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("email", email);
        intent.putExtra("name", name);
        intent.putExtra("photo", photo);
        intent.putExtra("phone", phone);
        intent.putExtra("signup_type", signupType);
        startActivity(intent);
        finish();
    }

    /**
     * Starts reset-password without finishing, so back returns to login.
     */
    public void openResetPassword() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    @Override
    public void fillOtpCode(String code) {

        logger.logEvent("OTP code received");

        if (code != null && code.length() == 6) {
            etInputOTP_0.setText(code.substring(0, 1));
            etInputOTP_1.setText(code.substring(1, 2));
            etInputOTP_2.setText(code.substring(2, 3));
            etInputOTP_3.setText(code.substring(3, 4));
            etInputOTP_4.setText(code.substring(4, 5));
            etInputOTP_5.setText(code.substring(5));

            // Each setText above also triggers that field's watcher focus shift. Verification then
            // runs at once, with no tap needed.
            onClickVerifyOTP();
        }
    }

    @Override
    public void showOtpScreen(String phone) {
        setupOtpFields(phone);

        if (isMigrateAccountToPhone) {
            AppUtils.setMigratingAccount(true);
        }

        conVerifyOTPScreen.setVisibility(View.VISIBLE);
        SecureStorage.getInstance().put("otp_send_time", TimeUtilities.dateTimeFormat.format(new Date()));
        SecureStorage.getInstance().put("user_phone_number", phone);
        // The first countdown update runs after one second; after that the runnable reposts
        // itself.
        handler.postDelayed(resendCountdownRunnable, 1000);

        // The normalized phone is written back to the field because onClickVerifyOTP and resend
        // both read it from there.
        etPhone.setText(phone);
    }

    @OnClick(R.id.tv_btn_change_lang)
    public void onClickBtnChangeLanguage(){
        logger.logEvent("change language");
        Locale locale;
        if(getResources().getConfiguration().locale.getLanguage().contains("")){
            locale = new Locale("");
        }else{
            locale = new Locale("");
        }

        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config,resources.getDisplayMetrics());

        AppUtils.restartApp(this);
    }

    @OnClick(R.id.btn_login_email)
    public void onClickLoginWithEmailAndPassword() {

        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (email.length() > 0
                && password.length() > 0) {

            // Returning here skips the timestamp and the timer, so no loading overlay appears for
            // a rejected email.
            if (!AppUtils.isValidEmail(email)) {
                AppUtils.showMessage(getString(R.string.error_email_notvalid), this);
                return;
            }

            requestTimeMillis = System.currentTimeMillis();
            presenter.loginWithEmail(email, password);
            startTimeoutTimer(30000);
        } else {
            AppUtils.showMessage(getString(R.string.email_password_cannot_null), this);
        }
    }

    @OnClick(R.id.btn_login_phone)
    public void onClickLoginWithPhone() {
        AppUtils.hideKeyboard(this);

        String phone = etPhone.getText().toString().trim();
        if (phone.length() > 0) {

            if (phone.substring(0, 1).equals("0"))
                phone = "" + phone.substring(1);

            // A phone failing AppUtils validation returns before the request time is stamped or a
            // timer starts.
            if (!AppUtils.isValidPhone(phone)) {
                AppUtils.showMessage(getString(R.string.phone_number_not_valid), this);
                return;
            }

            requestTimeMillis = System.currentTimeMillis();
            presenter.loginWithPhone(phone);
            // The 30000 ms timeout shows the connection error dialog if nothing hides the loading
            // overlay before it runs out.
            startTimeoutTimer(30000);

        } else {
            AppUtils.showMessage(getString(R.string.phone_number_not_provided), this);
        }
    }

    @OnClick(R.id.btn_login_google)
    public void onClickLoginWithGoogle() {
        requestTimeMillis = System.currentTimeMillis();
        startTimeoutTimer(30000);
        startActivityForResult(Auth.GoogleSignInApi
                .getSignInIntent(googleApiClient), RC_GOOGLE_SIGN_IN);
    }

    @OnClick(R.id.btn_login_fb)
    public void onClickLoginWithFacebook() {
        requestTimeMillis = System.currentTimeMillis();
        startTimeoutTimer(30000);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister() {
        requestTimeMillis = System.currentTimeMillis();
        openSignup();
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin() {

        relSplashScreen.setVisibility(View.GONE);
        relLoginScreen.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_verify_otp)
    public void onClickVerifyOTP() {

        AppUtils.hideKeyboard(this);
        String code;
        showLoading();
        // Controls stay disabled to block a double submit until showError, showCancelledError or
        // showMigrationError re-enables them.
        disableOtpInputs();
        code = etInputOTP_0.getText().toString() + etInputOTP_1.getText().toString() + etInputOTP_2.getText().toString()
                + etInputOTP_3.getText().toString() + etInputOTP_4.getText().toString() + etInputOTP_5.getText().toString();


        logger.logEvent("fixed code entered");
        presenter.verifyOtp(code, etPhone.getText().toString());


    }

    @OnClick(R.id.tv_forgot_password)
    public void onClickForgotPassword() {
        openResetPassword();
    }

    @OnClick(R.id.btn_resend_otp)
    public void onClickBtnResendOtp() {
        onClickLoginWithPhone();
    }

    @OnClick(R.id.btn_cancel_otp)
    public void onClickBtnOtpCancel() {
        presenter.logout();
        conVerifyOTPScreen.setVisibility(View.GONE);
        etPhone.setText("");

        etInputOTP_0.setText("");
        etInputOTP_1.setText("");
        etInputOTP_2.setText("");
        etInputOTP_3.setText("");
        etInputOTP_4.setText("");
        etInputOTP_5.setText("");
    }

    @Override
    public void showLoading() {
        vwLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        vwLoading.setVisibility(View.GONE);
        if (timeoutTimer != null)
            timeoutTimer.cancel();
    }

    @Override
    public void startTimeoutTimer(long timeout) {
        vwLoading.setVisibility(View.VISIBLE);

        timeoutTimer = new CountDownTimer(timeout, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (vwLoading.getVisibility() == View.GONE) {
                    timeoutTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // The timeout dialog appears only if loading is still visible and the dialog is
                // not already showing, so repeated timeouts do not stack it.
                if (vwLoading.getVisibility() == View.VISIBLE) {
                    if (!connectionErrorDialog.isShowing())
                        showCancelledError();
                }
                timeoutTimer.cancel();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        if (isMigrateAccountToPhone) {
            this.finishAffinity();
        }

        if (conVerifyOTPScreen.getVisibility() == View.VISIBLE) {
            conVerifyOTPScreen.setVisibility(View.GONE);
            relLoginScreen.setVisibility(View.VISIBLE);
        } else if (relLoginScreen.getVisibility() == View.VISIBLE) {
            relLoginScreen.setVisibility(View.GONE);
            relSplashScreen.setVisibility(View.VISIBLE);
        } else {
            this.finishAffinity();
        }
    }

    @Override
    public void setSplashVisible(boolean visible) {
        if (visible) {
            relSplashScreen.setVisibility(View.VISIBLE);
            relLoginScreen.setVisibility(View.GONE);
            relFooterFrontSiaga.setVisibility(View.GONE);
        } else {
            relSplashScreen.setVisibility(View.GONE);
            relLoginScreen.setVisibility(View.VISIBLE);
            relFooterFrontSiaga.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Disables the OTP digits and all four related buttons, including the phone login button that
     * resend relies on.
     */
    public void disableOtpInputs() {
        btResendOTP.setEnabled(false);
        btVerifyOTP.setEnabled(false);
        btCancelOTP.setEnabled(false);
        btLoginPhone.setEnabled(false);
        etInputOTP_0.setEnabled(false);
        etInputOTP_1.setEnabled(false);
        etInputOTP_2.setEnabled(false);
        etInputOTP_3.setEnabled(false);
        etInputOTP_4.setEnabled(false);
        etInputOTP_5.setEnabled(false);
    }

    /**
     * Enables the same controls. Verify is enabled even when fields are empty, until a watcher
     * runs updateVerifyButton again.
     */
    public void enableOtpInputs() {
        btResendOTP.setEnabled(true);
        btVerifyOTP.setEnabled(true);
        btCancelOTP.setEnabled(true);
        btLoginPhone.setEnabled(true);
        etInputOTP_0.setEnabled(true);
        etInputOTP_1.setEnabled(true);
        etInputOTP_2.setEnabled(true);
        etInputOTP_3.setEnabled(true);
        etInputOTP_4.setEnabled(true);
        etInputOTP_5.setEnabled(true);
    }

    /**
     * Builds all four dialogs as non-cancelable single-button popups, each with its own OK
     * behavior.
     */
    public void initDialogs() {
        // OK on the connection error restarts the app.
        connectionErrorDialog = new DialogBuilder(this,
                ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server))
                .setOkText("")
                .setButtonLayout(1)
                .setImageType(2)
                .setOkListener(view -> onConnectionErrorOk(view))
                .build();

        // No OK listener is set on this one, so its button relies on DialogBuilder's default
        // handling.
        phoneInvalidDialog = new DialogBuilder(this,
                ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.error_phone_invalid))
                .setOkText("")
                .setButtonLayout(1)
                .setImageType(2)
                .build();

        infoDialog = new DialogBuilder(this,
                ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription("")
                .setOkText("")
                .setButtonLayout(1)
                .setImageType(2)
                .setOkListener(view -> onInfoDialogOk(view))
                .build();

        // OK on the banned dialog closes the whole task.
        bannedDialog = new DialogBuilder(this,
                ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.reporter_banned))
                .setTitle(getString(R.string.information))
                .setButtonLayout(1)
                .setOkListener(view -> onBannedDialogOk(view))
                .setImageType(2)
                .build();
    }

    private void onConnectionErrorOk(View view) {
        connectionErrorDialog.dismiss();
        AppUtils.restartApp(this);
    }

    private void onInfoDialogOk(View view) {
        infoDialog.dismiss();
    }

    private void onBannedDialogOk(View view) {
        finishAffinity();
    }

    private void initResendTimer() {

        handler = new Handler();
        resendCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                Date timeNow = TimeUtilities.getServerTime().toDate();
                Timestamp otpSendTime = getOtpSendTime();
                long elapsedTime = timeNow.getTime() - otpSendTime.toDate().getTime();

                if (elapsedTime > 1000 * 60 ) {
                    tvResendSMSIn.setVisibility(View.GONE);
                    btResendOTP.setVisibility(View.VISIBLE);

                } else {
                    tvResendSMSIn.setVisibility(View.VISIBLE);
                    btResendOTP.setVisibility(View.GONE);
                    String text = getString(R.string.resend_otp_in) + " " + (1000 * 60 - elapsedTime) / 1000 + " " +
                            getString(R.string.second) + ".";
                    tvResendSMSIn.setText(text);

                }

                // Reposts itself every second whatever the branch, so only removeCallbacks in
                // onDestroy stops it.
                handler.postDelayed(this, 1000);

            }
        };


    }

    /**
     * Returns the stored OTP send time. When no time is stored or parsing fails, it falls back to
     * the current server time, so the elapsed time is close to zero and the countdown shows a full
     * minute.
     */
    public Timestamp getOtpSendTime() {
        Timestamp otpSendTime = TimeUtilities.getServerTime();
        if (SecureStorage.getInstance().contains("otp_send_time")) {
            try {
                otpSendTime = new Timestamp(TimeUtilities.dateTimeFormat.parse(SecureStorage.getInstance().get("otp_send_time", "")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return otpSendTime;
    }
}
