/*
 * Connects the refine-location layout to Helper_RefineLocationFragment. The constructor finds each
 * required view in the source tree and assigns the fragment's @BindView fields. It also attaches
 * debounced click listeners that call onBtnCheckClick and onBtnPINVerificationClick. unbind
 * reverses this exactly once, nulling the fragment's fields and detaching both listeners.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class Helper_RefineLocationFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses that to throw IllegalStateException on a second call.
     */
    private Helper_RefineLocationFragment target;

    /**
     * Kept so unbind can still remove the two listeners after the fragment's button fields have
     * been nulled.
     */
    private View viewBtnCheck;
    private View viewBtnPinVerification;

    public Helper_RefineLocationFragment_ViewBinding(final Helper_RefineLocationFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes the lookup throw with the field named in
        // the message, so the layout and the fragment's fields must stay in step.
        target.vwLoading = Utils.findRequiredViewAsType(source, R.id.rel_loading_map, "field 'vwLoading'", RelativeLayout.class);
        target.relInputPin = Utils.findRequiredViewAsType(source, R.id.rel_input_pin, "field 'relInputPin'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onBtnCheckClick'");
        target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", FancyButton.class);
        viewBtnCheck = view;
        // The listener captures the constructor's final target rather than the field, which is why
        // unbind has to detach it to cut the view's hold on the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnCheckClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pin_verification, "field 'btnOtpVerification' and method 'onBtnPINVerificationClick'");
        target.btnOtpVerification = Utils.castView(view, R.id.btn_pin_verification, "field 'btnOtpVerification'", FancyButton.class);
        viewBtnPinVerification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnPINVerificationClick();
            }
        });
        target.tvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'tvCurrentAddress'", TextView.class);
        target.tvCurrentAddressRegion = Utils.findRequiredViewAsType(source, R.id.tv_current_address_region, "field 'tvCurrentAddressRegion'", TextView.class);
        // The four PIN boxes bind in order from otp_0 to otp_3, the same order in which
        // onBtnPINVerificationClick joins their text.
        target.et0 = Utils.findRequiredViewAsType(source, R.id.otp_0, "field 'et0'", EditText.class);
        target.et1 = Utils.findRequiredViewAsType(source, R.id.otp_1, "field 'et1'", EditText.class);
        target.et2 = Utils.findRequiredViewAsType(source, R.id.otp_2, "field 'et2'", EditText.class);
        target.et3 = Utils.findRequiredViewAsType(source, R.id.otp_3, "field 'et3'", EditText.class);
    }

    @Override
    public void unbind() {
        Helper_RefineLocationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vwLoading = null;
        target.relInputPin = null;
        target.btnCheck = null;
        target.btnOtpVerification = null;
        target.tvCurrentAddress = null;
        target.tvCurrentAddressRegion = null;
        target.et0 = null;
        target.et1 = null;
        target.et2 = null;
        target.et3 = null;

        // Detaching each listener drops its reference to the fragment so the released view tree no
        // longer reaches it.
        viewBtnCheck.setOnClickListener(null);
        viewBtnCheck = null;
        viewBtnPinVerification.setOnClickListener(null);
        viewBtnPinVerification = null;
    }
}
