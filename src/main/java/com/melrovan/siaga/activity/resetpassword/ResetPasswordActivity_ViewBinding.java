/*
 * Connects ResetPasswordActivity's bound fields and its click handler to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id and writes it
 * straight into the activity's fields. It also keeps the confirm button so unbind can remove its
 * listener.
 */
package com.melrovan.siaga.activity.resetpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    private View btnResetView;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_reset_email, "field 'etEmail'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_reset_confirm, "field 'btReset' and method 'onClickBtnResetConfirm'");
        target.btReset = Utils.castView(view, R.id.btn_reset_confirm, "field 'btReset'", FancyButton.class);
        btnResetView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread runs, so a quick double tap sends one reset request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnResetConfirm();
            }
        });
        target.vwLoading = Utils.findRequiredView(source, R.id.reset_loading, "field 'vwLoading'");
        target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // target is cleared right after this check, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmail = null;
        target.btReset = null;
        target.vwLoading = null;
        target.debugView = null;

        btnResetView.setOnClickListener(null);
        btnResetView = null;
    }
}
