/*
 * Connects the OTP verification fragment's view fields to the views of an inflated layout, and
 * lets them go again. The constructor looks up each layout id in the source view and stores the
 * typed view in the matching field on the target fragment. unbind sets the same fields back to
 * null, so the fragment no longer holds the views once its layout is torn down. This binding
 * attaches no listeners.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * <p>
 * Binds views to the @Link{OTPVerificationFragment}
 * </p>
 */
public class OTPVerificationFragment_ViewBinding implements Unbinder {
    private OTPVerificationFragment target;

    /**
     * The source must be the inflated root that contains all eleven ids. Each lookup throws if an
     * id is missing or its view has a different type, so a mismatched layout fails here instead of
     * later in the fragment. The quoted field name is used in that error message.
     */
    public OTPVerificationFragment_ViewBinding(OTPVerificationFragment target, View source) {
        this.target = target;

        target.btSkip = Utils.findRequiredViewAsType(source, R.id.btn_otp_skip, "field 'btSkip'", FancyButton.class);
        target.btVerif = Utils.findRequiredViewAsType(source, R.id.btn_otp_verification, "field 'btVerif'", FancyButton.class);
        target.btResend = Utils.findRequiredViewAsType(source, R.id.btn_resend_otp, "field 'btResend'", FancyButton.class);
        // The four OTP digit inputs otp_0 to otp_3 are bound in order to et0 to et3.
        target.et0 = Utils.findRequiredViewAsType(source, R.id.otp_0, "field 'et0'", EditText.class);
        target.et1 = Utils.findRequiredViewAsType(source, R.id.otp_1, "field 'et1'", EditText.class);
        target.et2 = Utils.findRequiredViewAsType(source, R.id.otp_2, "field 'et2'", EditText.class);
        target.et3 = Utils.findRequiredViewAsType(source, R.id.otp_3, "field 'et3'", EditText.class);
        target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
        target.relLoadingView = Utils.findRequiredViewAsType(source, R.id.rel_loading_progress, "field 'relLoadingView'", RelativeLayout.class);
        // The header text view is bound from the layout id textView3.
        target.tvOTPHeader = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'tvOTPHeader'", TextView.class);
        target.tvResendSMSIn = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp_in, "field 'tvResendSMSIn'", TextView.class);
    }

    @Override
    public void unbind() {
        OTPVerificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only the view fields are cleared here, because this binding set no listeners that would
        // need removing.
        target.btSkip = null;
        target.btVerif = null;
        target.btResend = null;
        target.et0 = null;
        target.et1 = null;
        target.et2 = null;
        target.et3 = null;
        target.debugView = null;
        target.relLoadingView = null;
        target.tvOTPHeader = null;
        target.tvResendSMSIn = null;
    }
}
