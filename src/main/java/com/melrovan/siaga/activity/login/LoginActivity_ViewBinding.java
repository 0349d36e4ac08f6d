/*
 * Connects LoginActivity to its inflated layout. The constructor finds each required view under
 * source by id, casts it, stores it in a target field, and attaches click handlers that call
 * target methods. Views that get a handler are also kept in this object's own fields so unbind can
 * detach their listeners. unbind works once: it drops every view reference it set and leaves the
 * activity's bound fields null.
 */
package com.melrovan.siaga.activity.login;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * As a ButterKnife Unbinder, its bound state lasts from construction until the single allowed call
 * to unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {

  /**
   * The activity whose fields are filled. unbind sets it to null, which is also how a second
   * unbind is detected.
   */
  private LoginActivity target;

  /**
   * This field and the ten after it keep the views that received click listeners, so unbind can
   * remove each listener.
   */
  private View viewVerifyOtp;

  private View viewResendOtp;

  private View viewCancelOtp;

  private View viewLoginPhone;

  private View viewChangeLanguage;

  private View viewLoginEmail;

  private View viewLoginGoogle;

  private View viewLoginFacebook;

  private View viewRegister;

  private View viewLogin;

  private View viewForgotPassword;

  /**
   * target's fields are written directly, so they must be visible to this package. Each
   * findRequiredView call throws when the id is absent from source, so a layout missing any of
   * these views fails at bind time.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the class. The quoted text only names the field in the
    // error raised when the view is missing or has another type.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_alamat_surel_siaga, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_siaga, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_kata_sandi_siaga, "field 'etPassword'", EditText.class);
    target.bg_siaga = Utils.findRequiredViewAsType(source, R.id.bg_front_siaga, "field 'bg_siaga'", ImageView.class);
    target.bg_login = Utils.findRequiredViewAsType(source, R.id.bg_login_siaga, "field 'bg_login'", ImageView.class);
    // No type is given here, so any View subclass under rel_login_progress is accepted.
    target.vwLoading = Utils.findRequiredView(source, R.id.rel_login_progress, "field 'vwLoading'");
    target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    target.relSplashScreen = Utils.findRequiredViewAsType(source, R.id.splash_screen, "field 'relSplashScreen'", RelativeLayout.class);
    target.relFooterFrontSiaga = Utils.findRequiredViewAsType(source, R.id.rel_footer_front_siaga, "field 'relFooterFrontSiaga'", RelativeLayout.class);
    // Changing a container's class in the layout means changing the class named here too, or the
    // type check fails at bind time.
    target.relLoginScreen = Utils.findRequiredViewAsType(source, R.id.second_login, "field 'relLoginScreen'", ConstraintLayout.class);
    target.conVerifyOTPScreen = Utils.findRequiredViewAsType(source, R.id.verify_otp, "field 'conVerifyOTPScreen'", ConstraintLayout.class);
    // For a view with both a field and a handler, the view is looked up once. Utils.castView then gets that
    // same view and id, so the field and the click listener refer to one object.
    view = Utils.findRequiredView(source, R.id.btn_otp_verification, "field 'btVerifyOTP' and method 'onClickVerifyOTP'");
    target.btVerifyOTP = Utils.castView(view, R.id.btn_otp_verification, "field 'btVerifyOTP'", FancyButton.class);
    viewVerifyOtp = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click's
    // re-enable has run on the main thread, so a fast double tap reaches onClickVerifyOTP only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener, not this.target.
        // Clearing the field does not stop the listener, so unbind has to remove the listener
        // itself.
        target.onClickVerifyOTP();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resend_otp, "field 'btResendOTP' and method 'onClickBtnResendOtp'");
    target.btResendOTP = Utils.castView(view, R.id.btn_resend_otp, "field 'btResendOTP'", FancyButton.class);
    viewResendOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnResendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_otp_cancel, "field 'btCancelOTP' and method 'onClickBtnOtpCancel'");
    target.btCancelOTP = Utils.castView(view, R.id.btn_otp_cancel, "field 'btCancelOTP'", FancyButton.class);
    viewCancelOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnOtpCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_phone_siaga, "field 'btLoginPhone' and method 'onClickLoginWithPhone'");
    target.btLoginPhone = Utils.castView(view, R.id.btn_login_phone_siaga, "field 'btLoginPhone'", FancyButton.class);
    viewLoginPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginWithPhone();
      }
    });
    // The countdown text and the six OTP inputs otp_0 to otp_5 are fields only; this binding gives
    // them no listener.
    target.tvResendSMSIn = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp_in, "field 'tvResendSMSIn'", TextView.class);
    target.etInputOTP_0 = Utils.findRequiredViewAsType(source, R.id.otp_0, "field 'etInputOTP_0'", EditText.class);
    target.etInputOTP_1 = Utils.findRequiredViewAsType(source, R.id.otp_1, "field 'etInputOTP_1'", EditText.class);
    target.etInputOTP_2 = Utils.findRequiredViewAsType(source, R.id.otp_2, "field 'etInputOTP_2'", EditText.class);
    target.etInputOTP_3 = Utils.findRequiredViewAsType(source, R.id.otp_3, "field 'etInputOTP_3'", EditText.class);
    target.etInputOTP_4 = Utils.findRequiredViewAsType(source, R.id.otp_4, "field 'etInputOTP_4'", EditText.class);
    target.etInputOTP_5 = Utils.findRequiredViewAsType(source, R.id.otp_5, "field 'etInputOTP_5'", EditText.class);
    target.tvOTPHeader = Utils.findRequiredViewAsType(source, R.id.tv_otp_desc, "field 'tvOTPHeader'", TextView.class);
    // The language switch is a TextView both as a field and as a click target, and castView checks
    // that type.
    view = Utils.findRequiredView(source, R.id.btn_change_language, "field 'btnChangeLanguage' and method 'onClickBtnChangeLanguage'");
    target.btnChangeLanguage = Utils.castView(view, R.id.btn_change_language, "field 'btnChangeLanguage'", TextView.class);
    viewChangeLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChangeLanguage();
      }
    });
    // From here to the end, views have a handler but no field. The lookup text names only the
    // method, and the view is kept only in the view field used by unbind.
    view = Utils.findRequiredView(source, R.id.btn_login_siaga, "method 'onClickLoginWithEmailAndPassword'");
    viewLoginEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginWithEmailAndPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_google, "method 'onClickLoginWithGoogle'");
    viewLoginGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginWithGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_facebook, "method 'onClickLoginWithFacebook'");
    viewLoginFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daftar_disini, "method 'onClickRegister'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
    // btn_login and btn_login_siaga are separate ids with different handlers, onClickLogin and
    // onClickLoginWithEmailAndPassword.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lupa_kata_sandi_siaga, "method 'onClickForgotPassword'");
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgotPassword();
      }
    });
  }

  /**
   * target is copied to a local before the field is nulled. Any later call then sees null at the
   * guard, while this call still clears the activity's fields.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields filled by the constructor are cleared; imageLoader, set by
    // LoginActivityFieldSetter, is left as is.
    target.etEmail = null;
    target.etPhone = null;
    target.etPassword = null;
    target.bg_siaga = null;
    target.bg_login = null;
    target.vwLoading = null;
    target.debugView = null;
    target.relSplashScreen = null;
    target.relFooterFrontSiaga = null;
    target.relLoginScreen = null;
    target.conVerifyOTPScreen = null;
    target.btVerifyOTP = null;
    target.btResendOTP = null;
    target.btCancelOTP = null;
    target.btLoginPhone = null;
    target.tvResendSMSIn = null;
    target.etInputOTP_0 = null;
    target.etInputOTP_1 = null;
    target.etInputOTP_2 = null;
    target.etInputOTP_3 = null;
    target.etInputOTP_4 = null;
    target.etInputOTP_5 = null;
    target.tvOTPHeader = null;
    target.btnChangeLanguage = null;

    // Each listener is removed before its field is cleared. This relies on the constructor having
    // set all eleven view fields.
    viewVerifyOtp.setOnClickListener(null);
    viewVerifyOtp = null;
    viewResendOtp.setOnClickListener(null);
    viewResendOtp = null;
    viewCancelOtp.setOnClickListener(null);
    viewCancelOtp = null;
    viewLoginPhone.setOnClickListener(null);
    viewLoginPhone = null;
    viewChangeLanguage.setOnClickListener(null);
    viewChangeLanguage = null;
    viewLoginEmail.setOnClickListener(null);
    viewLoginEmail = null;
    viewLoginGoogle.setOnClickListener(null);
    viewLoginGoogle = null;
    viewLoginFacebook.setOnClickListener(null);
    viewLoginFacebook = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
  }
}
