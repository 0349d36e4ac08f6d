/*
 * Wires the receiving-report layout to its fragment. The constructor looks up each required view
 * in the inflated source tree and stores it in the fragment's fields. Where the fragment has a
 * click handler, the constructor also attaches a debounced listener that forwards the tap to that
 * handler method. Views that carry a listener are also kept in this binding's own fields so unbind
 * can detach the listeners later. The constructor runs once after the layout exists, and unbind
 * may run at most once; after it, every bound field of the fragment is null and no click reaches
 * it.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import io.canner.stepsview.StepsView;

import mehdi.sakout.fancybuttons.FancyButton;

public class Helper_ReceivingReportFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind; unbind's null check relies on this
     * to reject a second call.
     */
    private Helper_ReceivingReportFragment target;

    /**
     * Listener-bearing views are kept here apart from the fragment's fields because unbind nulls
     * the fragment's references before it detaches listeners and still needs a handle on each
     * view. viewCurrentLocation has no fragment field at all, so this is its only reference.
     */
    private View viewCallReporter;
    private View viewComplete;
    private View viewCallResponder;
    private View viewMsgResponder;
    private View viewSendTreatment;
    private View viewWaze;
    private View viewPlay;
    private View viewCancel;
    private View viewBackward;
    private View viewIndicator;
    private View viewCurrentLocation;
    private View viewStep;

    public Helper_ReceivingReportFragment_ViewBinding(final Helper_ReceivingReportFragment target, View source) {
        this.target = target;

        // Scratch reference reused for each view that needs both a field and a click handler: the
        // view is found once, cast into the field, then given its listener through this same
        // variable.
        View view;
        // findRequiredViewAsType throws if R.id.bottom_sheet is absent or is not a LinearLayout;
        // the quoted text only names the field in that error message.
        target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
        // Looked up as a plain View first so the same object can receive the listener after
        // castView has checked that it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.rel_indicator, "field 'relBottomSheetIndicator' and method 'onClick_rel_indicator'");
        target.relBottomSheetIndicator = Utils.castView(view, R.id.rel_indicator, "field 'relBottomSheetIndicator'", LinearLayout.class);
        viewIndicator = view;
        // ButterKnife's DebouncingOnClickListener drops taps that arrive in quick succession, so
        // the fragment's handler runs once per burst rather than once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // This captures the constructor's final target parameter, not the field, so the
                // call would still reach the fragment after unbind nulls this.target; unbind
                // prevents that by removing the listener itself.
                target.onClick_rel_indicator();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_call_reporter, "field 'btnCallReporter' and method 'onClick_btn_call_reporter'");
        target.btnCallReporter = Utils.castView(view, R.id.btn_call_reporter, "field 'btnCallReporter'", FancyButton.class);
        viewCallReporter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_call_reporter();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick_btn_complete'");
        target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", FancyButton.class);
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick_btn_cancel'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", FancyButton.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_call_other_responder, "field 'btnCallResponder' and method 'onClick_btn_call_other_responder'");
        target.btnCallResponder = Utils.castView(view, R.id.btn_call_other_responder, "field 'btnCallResponder'", FancyButton.class);
        viewCallResponder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_call_other_responder();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_msg_other_responder, "field 'btnMsgResponder' and method 'onClick_btn_msg_other_responder'");
        target.btnMsgResponder = Utils.castView(view, R.id.btn_msg_other_responder, "field 'btnMsgResponder'", FancyButton.class);
        viewMsgResponder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_msg_other_responder();
            }
        });
        // Each button from here down repeats the same find, cast, store and listen steps. The
        // field name and the handler are set independently of each other; for example,
        // R.id.btn_backward fills pauseButton but calls onClick_btn_backward.
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'playButton' and method 'onClick_btn_play'");
        target.playButton = Utils.castView(view, R.id.btn_play, "field 'playButton'", FancyButton.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_play();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_backward, "field 'pauseButton' and method 'onClick_btn_backward'");
        target.pauseButton = Utils.castView(view, R.id.btn_backward, "field 'pauseButton'", FancyButton.class);
        viewBackward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_backward();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_use_waze, "field 'btnWaze' and method 'onClick_btn_use_waze'");
        target.btnWaze = Utils.castView(view, R.id.btn_use_waze, "field 'btnWaze'", FancyButton.class);
        viewWaze = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_use_waze();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send_treatment, "field 'btnSendTreatment' and method 'onClick_btn_send_treatment'");
        target.btnSendTreatment = Utils.castView(view, R.id.btn_send_treatment, "field 'btnSendTreatment'", FancyButton.class);
        viewSendTreatment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_send_treatment();
            }
        });
        // Views with no click handler need only the typed lookup and are not kept in this binding,
        // so unbind only has to null the fragment's field for them.
        target.soundProgressBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'soundProgressBar'", SeekBar.class);
        target.tvLoadingProgress = Utils.findRequiredViewAsType(source, R.id.tv_loading_progress, "field 'tvLoadingProgress'", TextView.class);
        target.tvSecondResponder = Utils.findRequiredViewAsType(source, R.id.tv_second_responder, "field 'tvSecondResponder'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_reporter_name, "field 'tvUserName'", TextView.class);
        target.tvAlamat = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tvAlamat'", TextView.class);
        target.tvKota = Utils.findRequiredViewAsType(source, R.id.tv_address2, "field 'tvKota'", TextView.class);
        target.tvVerifikasi = Utils.findRequiredViewAsType(source, R.id.tv_terverifikasi, "field 'tvVerifikasi'", TextView.class);
        target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
        target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'horizontalRecyclerView'", RecyclerView.class);
        target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profile_pict, "field 'profilePicture'", ImageView.class);
        target.imgReport = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgReport'", ImageView.class);
        target.treatmentSection = Utils.findRequiredViewAsType(source, R.id.treatment_section, "field 'treatmentSection'", ConstraintLayout.class);
        target.relLoadingProgress = Utils.findRequiredViewAsType(source, R.id.rel_loading_progress, "field 'relLoadingProgress'", RelativeLayout.class);
        target.treatmentText = Utils.findRequiredViewAsType(source, R.id.et_treatment, "field 'treatmentText'", EditText.class);
        target.otherResponderSection = Utils.findRequiredViewAsType(source, R.id.other_responder, "field 'otherResponderSection'", LinearLayout.class);
        target.otherResponderButtonsContainer = Utils.findRequiredViewAsType(source, R.id.other_responder_buttons_container, "field 'otherResponderButtonsContainer'", LinearLayout.class);
        // StepsView comes from an external library; it takes the click listener through the
        // ordinary View API like the buttons above.
        view = Utils.findRequiredView(source, R.id.step_view, "field 'stepView' and method 'onClick_step_view'");
        target.stepView = Utils.castView(view, R.id.step_view, "field 'stepView'", StepsView.class);
        viewStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_step_view();
            }
        });
        // Bound only for its click handler: the fragment has no field for this view, so the error
        // text names just the method.
        viewCurrentLocation = Utils.findRequiredView(source, R.id.iv_current_location, "method 'onClickIvCurrentLocation'");
        viewCurrentLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickIvCurrentLocation();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled before the work starts; a second call then
        // sees null and throws IllegalStateException instead of touching views that were already
        // released.
        Helper_ReceivingReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's references lets the destroyed view tree be released while the
        // fragment object itself lives on.
        target.bottomSheet = null;
        target.relBottomSheetIndicator = null;
        target.btnCallReporter = null;
        target.btnComplete = null;
        target.btnCancel = null;
        target.btnCallResponder = null;
        target.btnMsgResponder = null;
        target.playButton = null;
        target.pauseButton = null;
        target.btnWaze = null;
        target.btnSendTreatment = null;
        target.soundProgressBar = null;
        target.tvLoadingProgress = null;
        target.tvSecondResponder = null;
        target.tvUserName = null;
        target.tvAlamat = null;
        target.tvKota = null;
        target.tvVerifikasi = null;
        target.tvProfile = null;
        target.horizontalRecyclerView = null;
        target.profilePicture = null;
        target.imgReport = null;
        target.treatmentSection = null;
        target.relLoadingProgress = null;
        target.treatmentText = null;
        target.otherResponderSection = null;
        target.otherResponderButtonsContainer = null;
        target.stepView = null;

        // Each listener is an anonymous class holding the fragment, so detaching it breaks the
        // link from view to fragment, and the view field is nulled after. Every one of these
        // twelve views is non-null here because the constructor assigned all of them before it
        // returned.
        viewIndicator.setOnClickListener(null);
        viewIndicator = null;
        viewCallReporter.setOnClickListener(null);
        viewCallReporter = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewCallResponder.setOnClickListener(null);
        viewCallResponder = null;
        viewMsgResponder.setOnClickListener(null);
        viewMsgResponder = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewBackward.setOnClickListener(null);
        viewBackward = null;
        viewWaze.setOnClickListener(null);
        viewWaze = null;
        viewSendTreatment.setOnClickListener(null);
        viewSendTreatment = null;
        viewStep.setOnClickListener(null);
        viewStep = null;
        viewCurrentLocation.setOnClickListener(null);
        viewCurrentLocation = null;
    }
}
