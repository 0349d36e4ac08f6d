package com.melrovan.siaga.activity.login;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Binds LoginActivity's view fields and click handlers to the views under source. Each handler
 * calls straight into target. The view* fields keep every clickable view bound here reachable from
 * this binding.
 */
public class LoginActivity_ViewBinding implements Unbinder {

  private LoginActivity target;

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

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etEmail = b_2.a(source, R.id.et_alamat_surel_siaga, "field 'etEmail'", EditText.class);
    target.etPhone = b_2.a(source, R.id.et_phone_siaga, "field 'etPhone'", EditText.class);
    target.etPassword = b_2.a(source, R.id.et_kata_sandi_siaga, "field 'etPassword'", EditText.class);
    target.bg_siaga = b_2.a(source, R.id.bg_front_siaga, "field 'bg_siaga'", ImageView.class);
    target.bg_login = b_2.a(source, R.id.bg_login_siaga, "field 'bg_login'", ImageView.class);
    // vwLoading is looked up without a type argument, unlike the other fields, so it is kept as a
    // plain View.
    target.vwLoading = b_2.a(source, R.id.rel_login_progress, "field 'vwLoading'");
    target.debugView = b_2.a(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    target.relSplashScreen = b_2.a(source, R.id.splash_screen, "field 'relSplashScreen'", RelativeLayout.class);
    target.relFooterFrontSiaga = b_2.a(source, R.id.rel_footer_front_siaga, "field 'relFooterFrontSiaga'", RelativeLayout.class);
    target.relLoginScreen = b_2.a(source, R.id.second_login, "field 'relLoginScreen'", ConstraintLayout.class);
    target.conVerifyOTPScreen = b_2.a(source, R.id.verify_otp, "field 'conVerifyOTPScreen'", ConstraintLayout.class);
    // For a view with both a field and a handler, the view is looked up once. b_2.b then gets that
    // same view and id, so the field and the click listener refer to one object.
    view = b_2.a(source, R.id.btn_otp_verification, "field 'btVerifyOTP' and method 'onClickVerifyOTP'");
    target.btVerifyOTP = b_2.b(view, R.id.btn_otp_verification, "field 'btVerifyOTP'", FancyButton.class);
    viewVerifyOtp = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickVerifyOTP();
      }
    });
    view = b_2.a(source, R.id.btn_resend_otp, "field 'btResendOTP' and method 'onClickBtnResendOtp'");
    target.btResendOTP = b_2.b(view, R.id.btn_resend_otp, "field 'btResendOTP'", FancyButton.class);
    viewResendOtp = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickBtnResendOtp();
      }
    });
    view = b_2.a(source, R.id.btn_otp_cancel, "field 'btCancelOTP' and method 'onClickBtnOtpCancel'");
    target.btCancelOTP = b_2.b(view, R.id.btn_otp_cancel, "field 'btCancelOTP'", FancyButton.class);
    viewCancelOtp = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickBtnOtpCancel();
      }
    });
    view = b_2.a(source, R.id.btn_login_phone_siaga, "field 'btLoginPhone' and method 'onClickLoginWithPhone'");
    target.btLoginPhone = b_2.b(view, R.id.btn_login_phone_siaga, "field 'btLoginPhone'", FancyButton.class);
    viewLoginPhone = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickLoginWithPhone();
      }
    });
    // The six OTP boxes map in order: otp_0 to etInputOTP_0 through otp_5 to etInputOTP_5. Keep
    // the id and field indexes matched when adding or moving boxes.
    target.tvResendSMSIn = b_2.a(source, R.id.tv_resend_otp_in, "field 'tvResendSMSIn'", TextView.class);
    target.etInputOTP_0 = b_2.a(source, R.id.otp_0, "field 'etInputOTP_0'", EditText.class);
    target.etInputOTP_1 = b_2.a(source, R.id.otp_1, "field 'etInputOTP_1'", EditText.class);
    target.etInputOTP_2 = b_2.a(source, R.id.otp_2, "field 'etInputOTP_2'", EditText.class);
    target.etInputOTP_3 = b_2.a(source, R.id.otp_3, "field 'etInputOTP_3'", EditText.class);
    target.etInputOTP_4 = b_2.a(source, R.id.otp_4, "field 'etInputOTP_4'", EditText.class);
    target.etInputOTP_5 = b_2.a(source, R.id.otp_5, "field 'etInputOTP_5'", EditText.class);
    target.tvOTPHeader = b_2.a(source, R.id.tv_otp_desc, "field 'tvOTPHeader'", TextView.class);
    view = b_2.a(source, R.id.btn_change_language, "field 'btnChangeLanguage' and method 'onClickBtnChangeLanguage'");
    // btnChangeLanguage is bound as a TextView, not as a FancyButton like the other buttons.
    target.btnChangeLanguage = b_2.b(view, R.id.btn_change_language, "field 'btnChangeLanguage'", TextView.class);
    viewChangeLanguage = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickBtnChangeLanguage();
      }
    });
    // From here on, views get only a click handler. No activity field holds them; only the view*
    // fields of this binding do.
    view = b_2.a(source, R.id.btn_login_siaga, "method 'onClickLoginWithEmailAndPassword'");
    viewLoginEmail = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickLoginWithEmailAndPassword();
      }
    });
    view = b_2.a(source, R.id.fc_google, "method 'onClickLoginWithGoogle'");
    viewLoginGoogle = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickLoginWithGoogle();
      }
    });
    view = b_2.a(source, R.id.fc_facebook, "method 'onClickLoginWithFacebook'");
    viewLoginFacebook = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickLoginWithFacebook();
      }
    });
    view = b_2.a(source, R.id.tv_daftar_disini, "method 'onClickRegister'");
    viewRegister = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickRegister();
      }
    });
    view = b_2.a(source, R.id.btn_login, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickLogin();
      }
    });
    view = b_2.a(source, R.id.tv_lupa_kata_sandi_siaga, "method 'onClickForgotPassword'");
    viewForgotPassword = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickForgotPassword();
      }
    });
  }
}
