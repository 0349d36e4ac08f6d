/*
 * Shows a form where a helper either closes a report as finished or cancels it. Each mode has a
 * group of checkboxes that act as a single choice, plus a free-text field for the "other" option.
 * onCreateView reads the report and mode from the arguments, builds the presenter around them, and
 * then creates the dialogs and wires the listeners. The send handler and the presenter callbacks
 * rely on those dialogs and views. On send, the chosen reason is resolved and handed to the
 * presenter, which is given this fragment as its view so it can drive the loading overlay, dialogs
 * and navigation methods at the end.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.Logger;

public class Helper_FinishReportFormFragment extends android.support.v4.app.Fragment implements ReportDetailContract.ReportDetailView {

    @BindView(R.id.cancel_check_1) public CheckBox cancel1;
    @BindView(R.id.cancel_check_2) public CheckBox cancel2;
    @BindView(R.id.cancel_check_3) public CheckBox cancel3;
    @BindView(R.id.cancel_check_other) public CheckBox cancelOther;

    @BindView(R.id.finish_check_1) public CheckBox finish1;
    @BindView(R.id.finish_check_2) public CheckBox finish2;
    @BindView(R.id.finish_check_other) public CheckBox finishOther;

    @BindView(R.id.edit_reason_complete) public EditText reasonComplete;
    @BindView(R.id.edit_reason_cancel) public EditText reasonCancel;

    @BindView(R.id.completion_section) public LinearLayout completionSection;
    @BindView(R.id.cancellation_section) public LinearLayout cancellationSection;

    private String selectedReason;
    private ReportModel reportModel;
    /**
     * Stays false when there are no arguments or the key is absent, so the form then runs in
     * cancel mode.
     */
    private boolean isCompleteReport;
    private DialogBuilder infoDialog, cancelErrorDialog, cancelSuccessDialog,connectionErrorDialog;

    private ReportDetailContract.ReportDetailPresenter presenter;

    private View.OnClickListener cancelClickListener, finishClickListener;

    Logger logger = new Logger(this);

    @BindView(R.id.rel_loading_progress) public RelativeLayout relLoadingProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_helper_finish_report_form, container, false);
        ButterKnife.bind(this, view);

        // Without arguments, reportModel stays null and isCompleteReport stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            reportModel = bundle.getParcelable("report_model");
            isCompleteReport = bundle.getBoolean("is_complete_report", false);
        }

        // Built only after the arguments are read, so the presenter receives the parsed report
        // rather than null.
        presenter = new ReportDetailPresenterImpl(this, reportModel);

        // Dialogs and listeners are set up here, once per view creation, because the send handler
        // and the presenter callbacks show these dialogs directly.
        createDialogs();
        setupClickListeners();
        AppUtils.setActiveFlag(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onSuccess();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onFailure();
    }

    private void setupClickListeners() {
        // show the section of cancellation reasons if the report is not complete
        if (!isCompleteReport) cancellationSection.setVisibility(View.VISIBLE);

        // set checkbox listeners
        cancelClickListener = (view) -> onCancelOptionChecked(view);
        // One shared listener per group lets onCancelOptionChecked treat every box the same way
        // and keep the group exclusive.
        cancel1.setOnClickListener(cancelClickListener);
        cancel2.setOnClickListener(cancelClickListener);
        cancel3.setOnClickListener(cancelClickListener);
        cancelOther.setOnClickListener(cancelClickListener);

        finishClickListener = (view) -> onFinishOptionChecked(view);
        finish1.setOnClickListener(finishClickListener);
        finish2.setOnClickListener(finishClickListener);
        finishOther.setOnClickListener(finishClickListener);
    }

    @OnClick(R.id.btn_back)
    public void onClick_btn_back_finish_report_form(){
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_send)
    public void onClick_btn_send() {
            // Nothing happens on send unless the report's reporter has a uid.
            if (reportModel.getReporter().getUid()!=null) {
                if (isCompleteReport) {
                    String reason;
                    // Boxes are checked in order. If none is checked, the last branch still logs
                    // "others" and takes the typed text. For example, with no box ticked and an
                    // empty field, reason is "" and showMissingReason(true) runs.
                    if (finish1.isChecked()) {
                        AnalyticsHelper.getInstance().logHelperWithVictimAlive();
                        reason = getString(R.string.helper_finished_good);
                    } else if (finish2.isChecked()) {
                        AnalyticsHelper.getInstance().logHelperWithVictimDead();
                        reason = getString(R.string.helper_finished_bad);
                    } else {
                        AnalyticsHelper.getInstance().logHelperWithVictimOthers();
                        reason = reasonComplete.getText().toString();
                    }

                    if (!reason.equals("")) {
                        // Both text fields are cleared only when a finish reason is actually sent.
                        reasonComplete.setText("");
                        reasonCancel.setText("");
                        presenter.finishReport(reason);
                    } else {

                        showMissingReason(true);
                    }

                } else {
                    // Reset on every send, so a reason from an earlier attempt is never reused.
                    selectedReason = "";
                    if (cancel1.isChecked()) {
                        AnalyticsHelper.getInstance().logHelperCancelBpjs();
                        selectedReason = getString(R.string.helper_cancel_1);
                    } else if (cancel2.isChecked()) {
                        AnalyticsHelper.getInstance().logHelperCancelHardContact();
                        selectedReason = getString(R.string.helper_cancel_2);
                    } else if (cancel3.isChecked()) {
                        AnalyticsHelper.getInstance().logHelperCancelSpammer();
                        selectedReason = getString(R.string.halper_cancel_4);
                    } else {
                        AnalyticsHelper.getInstance().logHelperCancelOthers();
                        selectedReason = reasonCancel.getText().toString();
                    }

                    // In cancel mode an empty reason opens the info dialog instead of calling the
                    // presenter.
                    if (!selectedReason.equals("")) {
                        presenter.rebroadcastReport(selectedReason);
                    } else {
                        showMissingReason(false);
                    }
                }
            }
        }


    /**
     * A click toggles the box before this listener runs. Clearing all four boxes and then
     * re-checking the clicked one keeps exactly one selected. Clicking an already checked box
     * toggles it off, and it is then forced back on, so it stays checked.
     */
    private void onCancelOptionChecked(View view) {
        cancel1.setChecked(false);
        cancel2.setChecked(false);
        cancel3.setChecked(false);
        cancelOther.setChecked(false);
        reasonCancel.setVisibility(View.GONE);

        ((CheckBox) view).setChecked(true);

        // The free-text field is visible only while "other" is the selected option, since it is
        // hidden above on every click.
        if (cancelOther.isChecked()) {
            reasonCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same exclusive-selection scheme as the cancel group, applied to the finish boxes and
     * reasonComplete.
     */
    private void onFinishOptionChecked(View view) {
        finish1.setChecked(false);
        finish2.setChecked(false);
        finishOther.setChecked(false);
        reasonComplete.setVisibility(View.GONE);

        ((CheckBox) view).setChecked(true);

        if (finishOther.isChecked()) {
            reasonComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * infoDialog is built without a description, and showMissingReason fills it in before each
     * display.
     */
    public void createDialogs() {
        infoDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .build();

        // Its OK button is the only route from a successful cancel to the report list.
        cancelSuccessDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_cancel_report_success))
                .setTitle(getString(R.string.information))
                .setOkListener(view -> onCancelSuccessDismissed(view))
                .build();

        cancelErrorDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_cancel_report_error))
                .setTitle(getString(R.string.information))
                .setOkListener(view -> onCancelErrorDismissed(view))
                .build();

        connectionErrorDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false).setTitle(getString(R.string.information)).setDescription(getString(R.string.cannot_connect_to_server)).build();
    }

    /**
     * Replaces this fragment with the report list in clear-stack mode, so back does not return to
     * this form.
     */
    private void onCancelSuccessDismissed(View view) {
        cancelSuccessDialog.dismiss();
        logger.logEvent("Go to list report fragment");
        FragmentHelper.showFragment(getActivity(), new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    /**
     * This hides the loading overlay, so the form can be used again.
     */
    private void onCancelErrorDismissed(View view) {
        cancelErrorDialog.dismiss();
        hideLoading();
    }

    public void showMissingReason(Boolean showComplete) {
        // determine which reason field is unfilled
        String message;
        if (showComplete) {
            message = getString(R.string.no_completion_reason);
        } else {
            message = getString(R.string.no_cancellation_reason);
        }

        // The single infoDialog is reused, with its description replaced and the dialog rebuilt
        // before each show.
        infoDialog.setDescription(message).build();
        infoDialog.show();
    }

    @Override
    public String getStringById(int resId) {
        return getString(resId);
    }

    @Override
    public void navigateToReportList() {
        // Resets the same active flag that onCreateView resets, then clears the stack to the
        // report list.
        AppUtils.setActiveFlag(false);
        FragmentHelper.showFragment(getActivity(), new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    @Override
    public void hideLoading() {
        // Also called after the cancel-error dialog is dismissed, which makes the form usable
        // again.
        relLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingMessage(String message) {
        relLoadingProgress.setVisibility(View.VISIBLE);
    }
    @Override
    public void showCancelSuccess() {
        cancelSuccessDialog.show();
    }

    @Override
    public void showCancelError() {
        cancelErrorDialog.show();
    }

    @Override
    public void showConnectionError() {
        connectionErrorDialog.show();
    }
}
