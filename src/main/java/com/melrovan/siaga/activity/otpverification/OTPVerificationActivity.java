/*
 * Runs the four-box OTP entry screen: it requests an SMS code on open, shows a 60-second resend
 * countdown, submits the typed digits and routes the user onward once the code is verified.
 * Presenter results come back through the OTPView methods, which hide the loading overlay and show
 * one of the prebuilt dialogs. onOtpSent keeps the last send time and phone number in
 * SecureStorage, and sendOtp and the countdown read them back, so reopening the screen for the
 * same number resumes the countdown instead of sending again. A pending-verification flag set
 * during setup blocks the back button until the success dialog is confirmed.
 */
package com.melrovan.siaga.activity.otpverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.google.firebase.Timestamp;

import java.text.ParseException;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

public class OTPVerificationActivity extends AppCompatActivity implements OTPContract.OTPView{

    @BindView(R.id.rel_loading_progress)
    public RelativeLayout relLoadingView;

    @BindView(R.id.btn_otp_skip)
    public FancyButton btSkip;

    @BindView(R.id.btn_otp_verification)
    public FancyButton btVerification;

    @BindView(R.id.btn_resend_otp)
    public FancyButton btResend;

    @BindView(R.id.otp_0)
    public EditText et0;

    @BindView(R.id.otp_1)
    public EditText et1;

    @BindView(R.id.otp_2)
    public EditText et2;

    @BindView(R.id.otp_3)
    public EditText et3;

    @BindView(R.id.debug_view)
    public RelativeLayout debugView;

    @BindView(R.id.textView3)
    public TextView tvOTPHeader;

    @BindView(R.id.tv_resend_otp_in)
    public TextView tvResendSMSIn;

    /**
     * Read from the "source" extra, -1 when absent; when it equals sourceMain (0), the skip button
     * opens MainActivity, otherwise it only finishes.
     */
    private int source = -1;

    private int sourceMain = 0;

    private Activity hostActivity;

    OTPContract.OTPPresenterContract presenter;

    private DialogBuilder successDialog;
    private DialogBuilder wrongCodeDialog;
    private DialogBuilder errorDialog;
    private DialogBuilder noPhoneDialog;
    /**
     * Set on each sendOtp call and used in onSuccessOkClick to report how long verification took,
     * in milliseconds.
     */
    private long requestTime;

    private Logger logger = new Logger(this);

    private Handler handler;
    /**
     * Repeating countdown task; once posted it reposts itself every second until onDestroy removes
     * it.
     */
    private Runnable resendTimer;
    private boolean isMigrateAccount ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        ButterKnife.bind(this);
        hostActivity = this;
        Intent intent = getIntent();
        source = intent.getIntExtra("source",-1);
        isMigrateAccount = intent.getBooleanExtra("extra_is_migrate_account_to_phone_number_auth",false);
        logger.logEvent("OTP source : "+source);
        // Creating the presenter injects its services, and onSuccess gives it a fresh disposable
        // set before any request can run.
        presenter = new OTPPresenter(this);
        presenter.onSuccess();

        // Order matters: sendOtp can show noPhoneDialog and post resendTimer, so the dialogs and
        // the timer must exist before it is called.
        setupViews();
        setupDialogs();
        setupResendTimer();
        sendOtp(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setupViews() {
        debugView.setVisibility(View.GONE);
        // Fills the otp_title format string with the local user's phone number.
        tvOTPHeader.setText(String.format(hostActivity.getString(R.string.otp_title),UserLocal.getUserModel().getPhone()));
        et0.requestFocus();
        et0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each box holds one digit: when it reaches one character, focus moves to the next
                // box, so typing flows left to right.
                if (s.length() == 1) {
                    et0.clearFocus();
                    et1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    et1.clearFocus();
                    et2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Together with the watchers, backspace walks focus back through the boxes; et0 has no key
        // listener because no box comes before it.
        et1.setOnKeyListener((View view, int keyCode, KeyEvent event)-> {
            return onDeleteOnEt1( view,keyCode,event);
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    et2.clearFocus();
                    et3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et2.setOnKeyListener((View view, int keyCode, KeyEvent event)-> {
            return onDeleteOnEt2( view,keyCode,event);
        });

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The last box only logs, since there is no next box to move focus to.
                logger.logEvent("before length count : "+count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et3.setOnKeyListener((View view, int keyCode, KeyEvent event)-> {
            return onDeleteOnEt3( view,keyCode,event);
        });

        // Migrating users cannot skip, so the skip button is hidden for them.
        if(isMigrateAccount){
            btSkip.setVisibility(View.GONE);
        }

        // Stays set until onSuccessOkClick clears it, the only place in this class that does;
        // onBackPressed refuses to leave while it is set.
        AppUtils.setOtpVerificationPending(true);
    }

    private boolean onDeleteOnEt1(View v, int keyCode, KeyEvent event) {
        // Only a delete on an already empty box moves focus back; returning false lets the key
        // event continue, so a delete on a filled box still removes its digit.
        if( keyCode == KeyEvent.KEYCODE_DEL ){
            if(et1.getText().toString().trim().length() <= 0) {
                et0.requestFocus(View.FOCUS_DOWN);
            }
        }
        return false;
    }


    private boolean onDeleteOnEt2(View v, int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_DEL ){
            if(et2.getText().toString().trim().length() <= 0) {
                et1.requestFocus(View.FOCUS_DOWN);
            }
        }
        return false;
    }

    private boolean onDeleteOnEt3(View v, int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_DEL ){
            if(et3.getText().toString().trim().length() <= 0) {
                et2.requestFocus(View.FOCUS_DOWN);
            }
        }
        return false;
    }

    private void setupResendTimer(){
        handler = new Handler();
        resendTimer = new Runnable() {
            @Override
            public void run() {
                // Age of the last send in milliseconds, current server time minus the stored send
                // time; with nothing stored, getOtpSentTime returns server time, so the age is
                // about zero.
                long diff = TimeUtilities.getServerTime().toDate().getTime() - getOtpSentTime().toDate().getTime();
                if(diff > 60000L) {
                    //60sec = 1min
                    tvResendSMSIn.setVisibility(View.GONE);
                    btResend.setVisibility(View.VISIBLE);
                } else {
                    tvResendSMSIn.setVisibility(View.VISIBLE);
                    btResend.setVisibility(View.GONE);
                    // Shows whole seconds left through integer division, e.g. diff 42500 gives
                    // (60000 - 42500) / 1000 = 17.
                    String txt =  getString(R.string.resend_otp_in) +" "+((60000L - diff) / 1000L)+" "+getString(R.string.second);
                    tvResendSMSIn.setText(txt);
                }

                // Reposted in both branches, so the label and the button keep updating every
                // second while the activity lives.
                handler.postDelayed(this,1000L);
            }
        };
    }

    @OnClick(R.id.btn_otp_skip)
    public void onBtnOTPSkipClick(){
        AnalyticsHelper.getInstance().logOtpScreenSkipped();
        // Skipping leaves the pending-verification flag unchanged; on the main-source path it
        // opens MainActivity with the user's uid and model, otherwise it only finishes.
        if(source == sourceMain) {
            Intent intent = new Intent(hostActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("user_uid", UserLocal.getUserModel().getUid());
            intent.putExtra("user_model", UserLocal.getUserModel());
            intent.putExtra("just_signed_in", true);
            hostActivity.startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    @OnClick(R.id.btn_otp_verification)
    public void onBtnOtpVerificationClick(){
        submitOtp();
    }

    @OnClick(R.id.btn_resend_otp)
    public void onBtnResendOtpClick(){
        sendOtp(true);
    }

    public void submitOtp(){
        // Joins the four boxes in order; empty boxes add nothing, and the length is only logged,
        // not checked, before the code goes to the presenter.
        String code = et0.getText().toString()+et1.getText().toString()+et2.getText().toString()+et3.getText().toString();
        logger.logEvent("fixed code length "+code.length());
        showLoading(true);
        presenter.verifyOtp(code,isMigrateAccount);
    }

    public void sendOtp(boolean force){
        // Timing for the verification analytics restarts here on every send attempt, including
        // forced resends and retries.
        requestTime = System.currentTimeMillis();

        // Without a user model or a non-empty phone number, nothing is sent and noPhoneDialog is
        // shown instead.
        if (UserLocal.getUserModel() != null && UserLocal.getUserModel().getPhone() != null && !UserLocal.getUserModel().getPhone().isEmpty()) {

            // A stored send time plus an unchanged number means a code already went out: a normal
            // open only resumes the countdown, while force (resend button or error retry) requests
            // a new code. When no time is stored or AppUtils.isPhoneNumberChanged reports a
            // difference, a code is requested.
            if(SecureStorage.getInstance().contains("otp_send_time") && !AppUtils.isPhoneNumberChanged(UserLocal.getUserModel().getPhone(),SecureStorage.getInstance().get("user_phone_number",""))){
                if(!force) {
                    handler.postDelayed(resendTimer, 1000);
                } else {
                    presenter.sendOtp();
                }
            } else {
                presenter.sendOtp();
            }

        } else {
            noPhoneDialog.show();
        }

    }


    @Override
    public void showLoading(boolean enabled) {
        if(enabled){
            relLoadingView.setVisibility(View.VISIBLE);
        } else {
            relLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed() {
        showLoading(false);
        errorDialog.show();
    }

    @Override
    public void onOtpSent() {
        showLoading(false);
        // Records the send time, formatted with TimeUtilities.dateTimeFormat, and the phone number
        // that sendOtp and the countdown read back, then starts the countdown.
        SecureStorage.getInstance().put("otp_send_time", TimeUtilities.dateTimeFormat.format(new Date()));
        SecureStorage.getInstance().put("user_phone_number",UserLocal.getUserModel().getPhone());
        handler.postDelayed(resendTimer,1000);
    }

    @Override
    public void onOtpVerified() {
        showLoading(false);
        successDialog.show();
    }

    @Override
    public void onOtpWrong() {
        showLoading(false);
        wrongCodeDialog.show();
    }

    public void setupDialogs(){


        // The success dialog can only be left through OK, which runs onSuccessOkClick; the error
        // dialog below is cancelable, and its OK retries the send with force.
        successDialog = new DialogBuilder(hostActivity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.otp_correct_code))
                .setTitle(getString(R.string.information))
                .setButtonLayout(1)
                .setOkListener(this::onSuccessOkClick)
                .setImageType(0)
                .build();

        wrongCodeDialog = new DialogBuilder(hostActivity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.otp_wrong_code))
                .build();

        errorDialog = new DialogBuilder(hostActivity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.cannot_connect_to_server))
                .setTitle(getString(R.string.information))
                .setOkListener(this::onErrorRetryClick)
                .build();

        noPhoneDialog = new DialogBuilder(hostActivity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.phone_number_not_provided))
                .build();

    }

    private void onSuccessOkClick(View view) {
        // Reports the time elapsed since the last sendOtp call, then clears the pending flag so
        // back navigation works again.
        AnalyticsHelper.getInstance().logOtpScreenVerified(System.currentTimeMillis() - requestTime);
        AppUtils.setOtpVerificationPending(false);
        successDialog.dismiss();
        Intent intent = new Intent(hostActivity, MainActivity.class);
        // Same extras as the main-source skip path, so MainActivity receives the user the same
        // way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user_uid", UserLocal.getUserModel().getUid());
        intent.putExtra("user_model", UserLocal.getUserModel());
        intent.putExtra("just_signed_in", true);
        hostActivity.startActivity(intent);
        finish();
    }

    private void onErrorRetryClick(View view) {
        errorDialog.dismiss();
        // Retry always forces a new request rather than resuming the countdown.
        sendOtp(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting countdown and lets the presenter dispose any pending user save
        // before the activity goes away.
        handler.removeCallbacks(resendTimer);
        presenter.onFailure();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if(AppUtils.isOtpVerificationPending()) {
            AppUtils.showMessage(getString(R.string.cannot_go_back), this);
        } else
            super.onBackPressed();
    }
    /**
     * Parses the stored send time; if the key is missing or parsing fails, it falls back to
     * current server time, which makes the countdown read a full 60 seconds.
     */
    public Timestamp getOtpSentTime() {
        Timestamp last = TimeUtilities.getServerTime();
        if(SecureStorage.getInstance().contains("otp_send_time")){
            try {
                last = new Timestamp  (TimeUtilities.dateTimeFormat.parse(SecureStorage.getInstance().get("otp_send_time","")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return last;
    }



    @Override
    public void navigateToLogin() {

        // Passes the migration flag back to LoginActivity and finishes this screen.
        Intent intent = new Intent(OTPVerificationActivity.this, LoginActivity.class);
        intent.putExtra("extra_is_migrate_account_to_phone_number_auth",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }
}
