/*
 * Shows a submitted report while it waits for a helper to accept it, acting as the WaitingView
 * that WaitingPresenterImpl is given along with the report. The presenter is built in
 * onCreateView, told onSuccess on each resume and onFailure on destroy, and reaches the screen
 * through the show methods. These cover progress on a bar, rebroadcast text, a no-response panel
 * with a time-up dialog, navigation on acceptance and the result of a cancel. Cancelling goes
 * through a confirmation dialog, presenter.cancelReport and a loading overlay that
 * showCancelSuccess or the error dialog removes. Both the time-up dialog and the emergency button
 * can dial the emergency number.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.Logger;

import mehdi.sakout.fancybuttons.FancyButton;

public class WaitingAcceptFragment extends Fragment implements WaitingContract.WaitingView {

    @BindView(R.id.btn_close)
    public FancyButton btnCancel;

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;

    @BindView(R.id.progress_bar_pertolongan)
    public ProgressBar progBar;

    @BindView(R.id.tv_percent)
    public TextView tvPercent;

    @BindView(R.id.tv_ambulance_text)
    public TextView tvAmbulance;

    @BindView(R.id.no_response_layout)
    public RelativeLayout vwNoResponseLayout;

    @BindView(R.id.btn_emergency_number)
    public FancyButton btnEmergencyNumber;

    @BindView(R.id.waiting_page_loading)
    public RelativeLayout relLoadingView;

    /**
     * Read from the "report_model" argument; stays null when no arguments are given and is passed
     * to the presenter as is.
     */
    private ReportModel report;

    private WaitingContract.WaitingPresenter presenter;

    public DialogBuilder timeUpDialog;
    public DialogBuilder errorDialog;
    public DialogBuilder cancelConfirmDialog;
    public DialogBuilder callEmergencyDialog;

    private Logger logger = new Logger(this);
    /**
     * True only when the "skip_auto_call" byte argument is 1; a missing key reads as 0, so it
     * defaults to false and the time-up dialog is allowed.
     */
    private boolean skipAutoCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiting_accept, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            report = arguments.getParcelable("report_model");
            skipAutoCall = arguments.getByte("skip_auto_call") == 1;
        }
        // A new presenter is made on every view creation, after the arguments are read so that it
        // gets the report.
        presenter = new WaitingPresenterImpl(this, report);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drawer and toolbar are hidden only under MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).hideToolbar();
        }

        setupViews(view);
        setupDialogs();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setWaitingAccept(true);
        // Called on every resume. The waiting flag is set again each time and is cleared only in
        // showCancelSuccess.
        presenter.onSuccess();

    }

    public void setupViews(View view) {
        // setProgress clamps to this range, so showProgress values above 75 show a full bar.
        progBar.setMax(75);
        progBar.setProgress(0);
        vwNoResponseLayout.setVisibility(View.GONE);
    }

    /**
     * Lets the presenter resolve string ids through the fragment; getString needs the fragment
     * attached to a context.
     */
    @Override
    public String getResourceString(int stringId) {
        return getString(stringId);
    }

    /**
     * Hides the overlay from onCancelConfirmed, clears the waiting flag and clears the back stack
     * to reporter home.
     */
    @Override
    public void showCancelSuccess() {
        this.setLoadingVisible(false);
        AppUtils.setWaitingAccept(false);
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    /**
     * Only the text changes; the progress bar keeps its value.
     */
    @Override
    public void showRebroadcast() {
        tvAmbulance.setText(getString(R.string.ambulance_rebroadcast_text));
    }

    @Override
    public void showError() {
        this.errorDialog.show();
    }

    /**
     * The value goes straight into the bar, so with the maximum of 75, a value of 30 fills 40
     * percent of it; tvPercent is not updated here.
     */
    @Override
    public void showProgress(int elapsedSeconds) {
        progBar.setProgress(elapsedSeconds);
    }

    @Override
    public void showHelperAccepted() {
        // A fragment transaction committed after state has been saved throws, so navigation is
        // skipped while state is saved.
        if (!this.isStateSaved()) {
            FragmentHelper.showFragment(getActivity(), new WaitingHelperFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
        }
    }

    @Override
    public void showTimeUp() {
        // The panel is shown in every case; the countdown dialog appears only when the fragment is
        // attached and auto-call is not skipped.
        vwNoResponseLayout.setVisibility(View.VISIBLE);
        if (this.isAdded() && !skipAutoCall) {
            this.showTimeUpDialog();
        }
    }

    public void showTimeUpDialog() {
        this.timeUpDialog.show();
    }

    public void showCallEmergencyDialog() {
        this.callEmergencyDialog.show();
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            relLoadingView.setVisibility(View.VISIBLE);
        } else {
            relLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is told onFailure when the fragment itself is destroyed, not when only its
     * view is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onFailure();
    }

    // Dialogs
    public void setupDialogs() {
        // Built in onViewCreated, before onResume starts the presenter, so showError and
        // showTimeUp find their dialogs.
        this.errorDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.reporter_cancel_report_error))
                .setTitle(getString(R.string.information))
                .setOkListener(this::onErrorDialogDismiss)
                .build();

        this.cancelConfirmDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onCancelConfirmDismiss)
                .setYesListener(this::onCancelConfirmed)
                .build();

        // The counter starts at 10 of 10 and reports through setListener; handleCountdownResult
        // dials when it reports "times_up", while yes dials at once and no only closes.
        this.timeUpDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.confirm))
                .setDescription(getString(R.string.call_emergency_number_time_up))
                .setYesText("Custom OK!")
                .setButtonLayout(0)
                .setCounterEnabled(true)
                .setCounterProgress(10)
                .setCounterMax(10)
                .setListener(this::handleCountdownResult)
                .setYesListener(this::onTimeUpCallConfirm)
                .setNoListener(this::onTimeUpDismiss)
                .build();

        this.callEmergencyDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.call_emergency_number))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setYesListener(this::onCallConfirm)
                .setNoListener(this::onCallDismiss)
                .build();
    }

    /**
     * Also removes the loading overlay that onCancelConfirmed showed.
     */
    private void onErrorDialogDismiss(View view) {
        this.errorDialog.dismiss();
        this.setLoadingVisible(false);
    }

    private void onCancelConfirmDismiss(View view) {
        this.cancelConfirmDialog.dismiss();
        this.setLoadingVisible(false);
    }

    /**
     * The overlay stays up until showCancelSuccess or the error dialog's OK hides it.
     */
    private void onCancelConfirmed(View view) {
        this.cancelConfirmDialog.dismiss();
        presenter.cancelReport();
        this.setLoadingVisible(true);
    }

    private void handleCountdownResult(String command) {
        // Every other command is ignored.
        if (command.equals("times_up")) {
            AppUtils.callPhoneNumber(getContext(), getString(R.string.emergency_number_phone));
        }
    }

    /**
     * Dials the same emergency number resource as handleCountdownResult and onCallConfirm.
     */
    private void onTimeUpCallConfirm(View view) {
        this.timeUpDialog.dismiss();
        AppUtils.callPhoneNumber(getContext(), getString(R.string.emergency_number_phone));
    }

    private void onTimeUpDismiss(View view) {
        this.timeUpDialog.dismiss();
    }

    private void onCallConfirm(View view) {
        this.callEmergencyDialog.dismiss();
        AppUtils.callPhoneNumber(getContext(), getString(R.string.emergency_number_phone));
    }

    private void onCallDismiss(View view) {
        this.callEmergencyDialog.dismiss();
    }

    // Listeners
    @OnClick(R.id.btn_close)
    public void onClickBtnClose() {
        // Nothing is cancelled until the user confirms in cancelConfirmDialog.
        this.cancelConfirmDialog.show();
    }

    @OnClick(R.id.btn_emergency_number)
    public void onClickBtnEmergencyNumber() {
        // Asks before dialing, unlike the countdown, which dials on its own when it reports
        // "times_up".
        this.showCallEmergencyDialog();
    }
}
