/*
 * Collects a four-digit OTP in four single-character fields, with focus moving forward as each
 * digit is typed and back when delete is pressed on an empty field. It sends the code through
 * WaitingHelperPresenter. On view creation it asks for an OTP but skips a new send when a send
 * time is stored, the phone matches the saved one and this is not a resend. A self-repeating
 * handler task then counts down 60 seconds from the stored send time and swaps the countdown text
 * for the resend button. The ReporterView callbacks hide the loading view and show the matching
 * dialog, and onOtpSent records the send time and phone that later requests check.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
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

public class OTPVerificationFragment extends Fragment implements ReporterContract.ReporterView {

  @BindView(R.id.bt_skip)
  public FancyButton btSkip;

  @BindView(R.id.bt_verif)
  public FancyButton btVerif;

  @BindView(R.id.bt_resend)
  public FancyButton btResend;

  @BindView(R.id.tv_resend_sms_in)
  public TextView tvResendSMSIn;


  @BindView(R.id.tv_otp_header)
  public TextView tvOTPHeader;

  @BindView(R.id.et_0)
  public EditText et0;

  @BindView(R.id.et_1)
  public EditText et1;

  @BindView(R.id.et_2)
  public EditText et2;

  @BindView(R.id.et_3)
  public EditText et3;

  @BindView(R.id.rel_loading_view)
  public RelativeLayout relLoadingView;

  @BindView(R.id.debug_view)
  public RelativeLayout debugView;

  private Logger logger = new Logger(this);
  private Runnable resendTimer;
  private Handler handler;

  private Activity activity;

  private long requestTime;
  private DialogBuilder cancelDialog, wrongCodeDialog, correctCodeDialog, connectionErrorDialog, phoneMissingDialog;
    private ReporterContract.ReporterPresenter presenter;

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle
                           savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_otp_verification, container, false);
    ButterKnife.bind(this, view);
    activity = getActivity();
      // Created here so that it exists before onViewCreated calls onSuccess and requestOtp on it.
      presenter = new WaitingHelperPresenter(this);
    return view;
  }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      setupViews();
      // Order matters: requestOtp uses the handler and runnable from initResendTimer and
      // phoneMissingDialog from createDialogs, so both run before it.
      initResendTimer();
        createDialogs();
        if(getActivity() instanceof  MainActivity) {
            ((MainActivity)getActivity()).setDrawerEnabled(false);
            ((MainActivity)getActivity()).hideToolbar();
        }
        presenter.onSuccess();
        requestOtp(false);
    }

  /**
   * Reads the time the last OTP was sent, falling back to the current time
   * @return the stored send time, or the current time if none is stored or it has an improper format
   */
  private Timestamp getSendTime() {
    // With no stored time, this fallback makes the countdown compare two reads of the current
    // server time, so the difference is near zero and about 60 seconds remain.
    Timestamp sendTime = TimeUtilities.getServerTime();

    if(SecureStorage.getInstance().contains("otp_send_time")) {
      try {
        String timestamp = SecureStorage.getInstance().get("otp_send_time", "");
        // The stored value must use dateTimeFormat, the format onOtpSent writes it in.
        sendTime = new Timestamp(TimeUtilities.dateTimeFormat.parse(timestamp));
      } catch (ParseException e) {
        // On a parse failure, sendTime keeps the current server time.
        e.printStackTrace();
      }
    }

    return sendTime;
  }

  public void setupViews() {
    debugView.setVisibility(View.GONE);
    btSkip.setOnClickListener(view -> onSkipClicked(view));

    btVerif.setOnClickListener(view -> onVerifyClicked(view));

    btResend.setOnClickListener(view -> onResendClicked(view));

    // otp_title is formatted with the user's phone, or with an empty string when there is no user
    // model.
    tvOTPHeader.setText(String.format(getActivity().getString(R.string.otp_title), UserLocal.getUserModel() != null ? UserLocal.getUserModel().getPhone() : ""));
    // Move focus to the next field once a char is entered
    et0.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves only when the field holds exactly one character; the same pattern links et1
        // to et2 and et2 to et3.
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

    et1.setOnKeyListener((view, keyCode, keyEvent) -> moveFocusBackFromSecond(view, keyCode, keyEvent));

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

    et2.setOnKeyListener((view, keyCode, keyEvent) -> moveFocusBackFromThird(view, keyCode, keyEvent));

    // The last field moves focus nowhere; the code is sent only by the verify button.
    et3.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        logger.logEvent("before length count : " + count);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    et3.setOnKeyListener((view, keyCode, keyEvent) -> moveFocusBackFromFourth(view, keyCode, keyEvent));
  }

  /////////////////// EVENT-HANDLING ///////////////////////////
  private void onSkipClicked(View view) {
    cancelDialog.show();
  }

  private void onVerifyClicked(View view) {
    submitCode();
  }

  private void onResendClicked(View view) {
    requestOtp(true);
  }

  /////////////////// END EVENT-HANDLING ///////////////////////////

  private boolean moveFocusBackFromSecond(View view, int keyCode, KeyEvent keyEvent) {
    // Delete on an empty field (whitespace counts as empty) moves focus to the previous field.
    // This handler and the two below always return false, so the key event still reaches the
    // field's own handling.
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      if (et1.getText().toString().trim().length() <= 0) {
        et0.requestFocus(View.FOCUS_DOWN);
        return false;
      }
    }
    return false;
  }

  private boolean moveFocusBackFromThird(View view, int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      if (et2.getText().toString().trim().length() <= 0) {
        et1.requestFocus(View.FOCUS_DOWN);
        return false;
      }
    }
    return false;
  }

  private boolean moveFocusBackFromFourth(View view, int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      if (et3.getText().toString().trim().length() <= 0) {
        et2.requestFocus(View.FOCUS_DOWN);
        return false;
      }
    }
    return false;
  }

  private void initResendTimer() {
    handler = new Handler();
    resendTimer = new Runnable() {
      @Override
      public void run() {

        long otpSendTime = getSendTime().toDate().getTime();
        long now = TimeUtilities.getServerTime().toDate().getTime();

        // Example: sent at 12:00:00.000 and now 12:00:45.500 gives a difference of 45 500, so 14
        // 500 / 1000 = 14 and the text reads "... 14 detik". At exactly 60 000 the text shows 0;
        // only above that does the resend button appear.
        if (now - otpSendTime > 60000L) {
          tvResendSMSIn.setVisibility(View.GONE);
          btResend.setVisibility(View.VISIBLE);
        } else {
          tvResendSMSIn.setVisibility(View.VISIBLE);
          btResend.setVisibility(View.GONE);
          String resendText = getString(R.string.resend_otp_in) + " " + (((60000L - (now - otpSendTime)) / 1000L)) + " detik";
          tvResendSMSIn.setText(resendText);
        }
        // Reposts itself every second, even after the resend button shows, until onDestroy removes
        // it from the handler.
        handler.postDelayed(this, 1000);
      }
    };
  }

  public void submitCode() {
    // The four fields are joined as they are; an empty field just gives a shorter string, and no
    // length check is made before verifyOtp.
    String codeString = et0.getText().toString() + et1.getText().toString() + et2.getText().toString() + et3.getText().toString();
    // Only a fixed message is logged, not the entered code.
    logger.logEvent("fixed code entered");

      presenter.verifyOtp(codeString);
  }

  public void requestOtp(boolean resend) {
    // Reset on every request, including resends, so the verified-time analytics measure from the
    // latest request.
    requestTime = System.currentTimeMillis();
    // A non-null, non-empty phone is required; otherwise only phoneMissingDialog is shown and no
    // request is made.
    if (UserLocal.getUserModel() != null && UserLocal.getUserModel().getPhone() != null && !UserLocal.getUserModel().getPhone().isEmpty()) {

      // An empty string stands for no saved number in the isSamePhone check below.
      String savedPhone = SecureStorage.getInstance().contains("user_phone_number") ?
              SecureStorage.getInstance().get("user_phone_number", "") : "";

      // A new request is skipped only when a send time is stored, isSamePhone returns true for
      // the current and saved numbers, and this is not a resend. The countdown is shown instead.
      if (SecureStorage.getInstance().contains("otp_send_time") && AppUtils.isSamePhone(UserLocal.getUserModel().getPhone(), savedPhone) && !resend) {
        logger.logEvent("otp already sent, show resend button instead");
        // Starts the countdown from the stored send time without asking for a new code.
        handler.postDelayed(resendTimer, 1000);
        setLoading(false);
      } else {
        logger.logEvent("send otp");
          presenter.sendOtp();

      }
    } else {
      phoneMissingDialog.show();
    }
  }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            relLoadingView.setVisibility(View.VISIBLE);
        } else {
            relLoadingView.setVisibility(View.GONE);
        }
    }

    public void createDialogs() {
        // OK on this dialog skips verification and leaves the screen.
        cancelDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.cancel_otp_question))
                .setTitle(getString(R.string.information))
                .setOkListener(v -> onCancelConfirmed(v))
                .build();

        // Shown from onRequestSuccess; OK logs the time since requestTime and leaves the screen.
        correctCodeDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.otp_correct_code))
                .setTitle(getString(R.string.information))
                .setImageType(0)
                .setOkListener(v -> onCorrectCodeConfirmed(v))
                .build();

        // It has no listener, so after a wrong code the user stays on the fields and can edit and
        // verify again.
        wrongCodeDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.otp_wrong_code))
                .setImageType(1)
                .build();

        // OK retries with resend set to true, so a stored send time for the same phone does not
        // suppress the new request.
        connectionErrorDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cannot_connect_to_server))
                .setTitle(getString(R.string.information))
                .setOkListener(v -> onConnectionErrorRetry(v))
                .build();

        phoneMissingDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.phone_number_not_provided))
                .build();
    }

    /////////////////////// EVENT HANDLERS FOR DIALOGS //////////////////
    private void onCancelConfirmed(View v) {
        AnalyticsHelper.getInstance().logOtpScreenSkipped();
        cancelDialog.dismiss();
        // The OTP-verifying flag is cleared before popping back to the previous fragment, on both
        // the skip and the verified path.
        AppUtils.setOtpVerifying(false); // reset this
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onCorrectCodeConfirmed(View v) {
        AnalyticsHelper.getInstance().logOtpScreenVerified(System.currentTimeMillis() - requestTime);
        correctCodeDialog.dismiss();
        AppUtils.setOtpVerifying(false);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onConnectionErrorRetry(View v) {
        connectionErrorDialog.dismiss();
        requestOtp(true);
    }
    /////////////////// END EVENT HANDLERS FOR DIALOGS ///////////////////////////

  @Override
  public void onDestroy() {
      // Removing the pending posts stops the countdown from touching views after the fragment is
      // destroyed.
      handler.removeCallbacks(resendTimer);
    presenter.onFailure();
    super.onDestroy();
  }

  @Override
  public void onRequestSuccess() {
      setLoading(false);
    correctCodeDialog.show();
  }

  @Override
  public void onVerificationFailed() {
      setLoading(false);
    wrongCodeDialog.show();
  }

  @Override
  public void onOtpSent() {
      setLoading(false);
    // Written in dateTimeFormat, the format getSendTime parses; the phone is saved so a later
    // request for the same number within this state can skip re-sending.
    SecureStorage.getInstance().put("otp_send_time", TimeUtilities.dateTimeFormat.format(new Date()));
    SecureStorage.getInstance().put("user_phone_number", UserLocal.getUserModel().getPhone());
    // Starts the countdown, which now reads the send time just stored.
    handler.postDelayed(resendTimer, 1000);
  }

  @Override
  public void onRequestNotFound() {
      setLoading(false);
    connectionErrorDialog.show();
  }

  @Override
  public void onRequestError() {
    setLoading(false);
    connectionErrorDialog.show();
  }

}
