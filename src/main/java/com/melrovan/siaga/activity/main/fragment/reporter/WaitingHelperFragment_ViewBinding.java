/*
 * Binds WaitingHelperFragment to its inflated layout in ButterKnife's pattern. The constructor
 * looks up each view by id, casts it into the matching fragment field and attaches click listeners
 * that call the fragment's handlers, and unbind undoes all of it. Views that carry listeners are
 * kept in fields so unbind can detach them. The binding is built after inflation and can be
 * unbound only once.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class WaitingHelperFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private WaitingHelperFragment target;

    /**
     * Each clicked view is kept so unbind can remove its listener.
     */
    private View viewBtnCall;

    private View viewBtnComment;

    private View viewBtnCancel;

    private View viewBtnCancellationSend;

    private View viewBtnBack;

    private View viewIvCurrentLocation;

    public WaitingHelperFragment_ViewBinding(final WaitingHelperFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the quoted string names the field in that message.
        target.pictHelper = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'pictHelper'", ImageView.class);
        target.timeDirection = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'timeDirection'", TextView.class);
        target.helperName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'helperName'", TextView.class);
        target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
        target.helperState = Utils.findRequiredViewAsType(source, R.id.tv_on_the_way, "field 'helperState'", TextView.class);
        // Views with a click handler are found once and then cast, so the same view both fills the
        // field and gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onClickBtnCall'");
        target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", FancyButton.class);
        viewBtnCall = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClickBtnComment'");
        target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", FancyButton.class);
        viewBtnComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickBtnCancel'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", FancyButton.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancellation_send, "field 'btnSend' and method 'onClickBtnCancellationSend'");
        target.btnSend = Utils.castView(view, R.id.btn_cancellation_send, "field 'btnSend'", FancyButton.class);
        viewBtnCancellationSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancellationSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", FancyButton.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        target.notificationText = Utils.findRequiredViewAsType(source, R.id.btn_second_responder, "field 'notificationText'", FancyButton.class);
        target.vwCancellation = Utils.findRequiredViewAsType(source, R.id.cancellation_view, "field 'vwCancellation'", RelativeLayout.class);
        target.vwCancellationOnProgress = Utils.findRequiredViewAsType(source, R.id.rel_loading_progress, "field 'vwCancellationOnProgress'", RelativeLayout.class);
        target.rvCancellationQuestions = Utils.findRequiredViewAsType(source, R.id.rv_cancellation_question, "field 'rvCancellationQuestions'", RecyclerView.class);
        // This icon has a click handler but no field, so only its listener view is kept.
        view = Utils.findRequiredView(source, R.id.iv_current_location, "method 'onClickIvCurrentLocation'");
        viewIvCurrentLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvCurrentLocation();
            }
        });
    }

    @Override
    public void unbind() {
        WaitingHelperFragment target = this.target;
        // A second unbind throws, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The field references are cleared so the fragment no longer holds the old view tree;
        // fields not bound here, such as the animations, are left alone.
        target.pictHelper = null;
        target.timeDirection = null;
        target.helperName = null;
        target.tvProfile = null;
        target.helperState = null;
        target.btnCall = null;
        target.btnComment = null;
        target.btnCancel = null;
        target.btnSend = null;
        target.btnBack = null;
        target.notificationText = null;
        target.vwCancellation = null;
        target.vwCancellationOnProgress = null;
        target.rvCancellationQuestions = null;

        // Listeners are removed before the view references are dropped, so the old views no longer
        // call back into the fragment.
        viewBtnCall.setOnClickListener(null);
        viewBtnCall = null;
        viewBtnComment.setOnClickListener(null);
        viewBtnComment = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnCancellationSend.setOnClickListener(null);
        viewBtnCancellationSend = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewIvCurrentLocation.setOnClickListener(null);
        viewIvCurrentLocation = null;
    }
}
