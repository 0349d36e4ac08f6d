/*
 * Connects OTPVerificationActivity's fields and click handlers to views in its layout, and
 * disconnects them again. The constructor looks up each id under the source view and stores each
 * of the three buttons twice: in the activity field and in a private field kept so unbind can
 * detach its listener. unbind clears every bound field on the activity and can run only once.
 */
package com.melrovan.siaga.activity.otpverification;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class OTPVerificationActivity_ViewBinding implements Unbinder {
  private OTPVerificationActivity target;

  private View skipButtonView;

  private View verificationButtonView;

  private View resendButtonView;

  /**
   * findRequiredView and findRequiredViewAsType fail with the quoted description when an id is
   * missing from the layout or has the wrong view type.
   */
  public OTPVerificationActivity_ViewBinding(final OTPVerificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_otp_skip, "field 'btSkip' and method 'onBtnOTPSkipClick'");
    target.btSkip = Utils.castView(view, R.id.btn_otp_skip, "field 'btSkip'", FancyButton.class);
    skipButtonView = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the next
    // main-thread pass, so a double tap calls onBtnOTPSkipClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOTPSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_otp_verification, "field 'btVerification' and method 'onBtnOtpVerificationClick'");
    target.btVerification = Utils.castView(view, R.id.btn_otp_verification, "field 'btVerification'", FancyButton.class);
    verificationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOtpVerificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resend_otp, "field 'btResend' and method 'onBtnResendOtpClick'");
    target.btResend = Utils.castView(view, R.id.btn_resend_otp, "field 'btResend'", FancyButton.class);
    resendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnResendOtpClick();
      }
    });
    // The four digit boxes and the other views have no click handlers, so only their fields are
    // assigned.
    target.et0 = Utils.findRequiredViewAsType(source, R.id.otp_0, "field 'et0'", EditText.class);
    target.et1 = Utils.findRequiredViewAsType(source, R.id.otp_1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.otp_2, "field 'et2'", EditText.class);
    target.et3 = Utils.findRequiredViewAsType(source, R.id.otp_3, "field 'et3'", EditText.class);
    target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    target.relLoadingView = Utils.findRequiredViewAsType(source, R.id.rel_loading_progress, "field 'relLoadingView'", RelativeLayout.class);
    target.tvOTPHeader = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'tvOTPHeader'", TextView.class);
    target.tvResendSMSIn = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp_in, "field 'tvResendSMSIn'", TextView.class);
  }

  @Override
  public void unbind() {
    OTPVerificationActivity target = this.target;
    // target doubles as the bound marker; a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSkip = null;
    target.btVerification = null;
    target.btResend = null;
    target.et0 = null;
    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.debugView = null;
    target.relLoadingView = null;
    target.tvOTPHeader = null;
    target.tvResendSMSIn = null;

    // Removing the listeners drops the buttons' references to the handlers that capture the
    // activity.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    verificationButtonView.setOnClickListener(null);
    verificationButtonView = null;
    resendButtonView.setOnClickListener(null);
    resendButtonView = null;
  }
}
