/*
 * Lets a helper refine a location by panning a map, then submit it to a presenter; the screen also
 * has a four-box PIN entry and result dialogs. The map reports the camera centre through
 * onCameraChanged into currentLocation. The check button shows a confirmation dialog only when
 * that value exists, and confirming passes it to presenter.onLocationChanged while a loading
 * overlay is shown. The presenter answers through the PinRefineView callbacks, which toggle the
 * overlay, the PIN panel and the dialogs. Views are bound and dialogs built in onCreateView,
 * before onViewCreated sets up the map and onResume touches the views.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.map.MapCallback;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.util.LocationConverter;
import com.google.firebase.firestore.GeoPoint;

import mehdi.sakout.fancybuttons.FancyButton;

public class Helper_RefineLocationFragment extends Fragment implements PinRefineContract.PinRefineView, MapCallback {

    @BindView(R.id.rel_loading_map)
    public RelativeLayout vwLoading;
    @BindView(R.id.rel_input_pin)
    public RelativeLayout relInputPin;
    @BindView(R.id.btn_check)
    public FancyButton btnCheck;
    @BindView(R.id.btn_pin_verification)
    public FancyButton btnOtpVerification;
    @BindView(R.id.tv_current_address)
    public TextView tvCurrentAddress;
    @BindView(R.id.tv_current_address_region)
    public TextView tvCurrentAddressRegion;
    @BindView(R.id.otp_0)
    public EditText et0;
    @BindView(R.id.otp_1)
    public EditText et1;
    @BindView(R.id.otp_2)
    public EditText et2;
    @BindView(R.id.otp_3)
    public EditText et3;

    /**
     * Created in onCreateView with this fragment as its view; each resume calls onSuccess on it
     * and each stop calls onFailure.
     */
    private PinRefineContract.PinRefinePresenter presenter;

    private MapPresenter locationTracker;
    /**
     * All six are built once in initDialogs and reused; each click handler below dismisses its own
     * dialog before acting.
     */
    private DialogBuilder
            callEmergencyDialog,
            confirmDialog,
            unknownLocationDialog,
            tryAgainDialog,
            refinedDialog,
            wrongCodeDialog;
    /**
     * Last camera centre, null until the map first reports a camera change; onBtnCheckClick uses
     * null to choose the unknown-location dialog instead of the confirmation.
     */
    private GeoPoint currentLocation;

    /**
     * Set on every resume so that only the next location fix moves the camera; later fixes leave
     * the user's panning alone.
     */
    private boolean waitingForLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_helper_refine_location, container, false);
        // Fills the @BindView fields from the inflated view before onViewCreated and onResume use
        // them; the injection on the next line needs getActivity to return the attached activity.
        ButterKnife.bind(this, view);
        ((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);

        presenter = new PinRefinePresenterImpl(this);

        initDialogs();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is set up here rather than in onCreateView because setupMap calls getView, which
        // returns the inflated view only once onCreateView has returned it.
        setupMap(savedInstanceState);
    }

    private void setupMap(Bundle savedInstanceState) {
        // This fragment is the MapCallback, so the tracker's location and camera events arrive in
        // onLocationUpdate and onCameraChanged below.
        locationTracker = new MapPresenter(getContext(), this, 60 * 1000L, 30 * 1000L);
        // The saved bundle is forwarded unchanged to the map view.
        locationTracker.attachMapView(getView().findViewById(R.id.mapView), savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onSuccess();
        waitingForLocation = true;
        // Hides the overlay and empties the four PIN boxes on every resume, so a PIN typed before
        // leaving the screen is not resubmitted.
        resetPinInput();
    }

    @OnClick(R.id.btn_check)
    public void onBtnCheckClick() {
        if (currentLocation != null) {
            confirmDialog.show();
        } else {
            unknownLocationDialog.show();
        }
    }

    @OnClick(R.id.btn_pin_verification)
    public void onBtnPINVerificationClick() {
        // Joins the four boxes in order; an empty box contributes nothing, so 1, 2, empty, 4 gives
        // "124", and the presenter decides whether that string is acceptable.
        String pin = et0.getText().toString() + et1.getText().toString() + et2.getText().toString() + et3.getText().toString();
        presenter.verifyRefinePin(pin);
    }

    private void resetPinInput() {
        vwLoading.setVisibility(View.GONE);
        et0.setText(null);
        et1.setText(null);
        et2.setText(null);
        et3.setText(null);
    }

    @Override
    public void setLoading(boolean showLoading) {
        if (showLoading)
            vwLoading.setVisibility(View.VISIBLE);
        else
            vwLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onFailure();
    }

    @Override
    public void onRefineComplete() {
        // Hides the overlay that onConfirmLocationClicked turned on before showing the success
        // dialog.
        setLoading(false);
        refinedDialog.show();
    }

    @Override
    public void showPinError() {
        tryAgainDialog.show();
    }

    @Override
    public void onPinCleared() {
        // Returns the screen to the location-check state by showing the check button and hiding
        // the PIN panel.
        btnCheck.setVisibility(View.VISIBLE);
        relInputPin.setVisibility(View.GONE);
    }

    @Override
    public void showWrongPin() {
        wrongCodeDialog.show();
    }

    /**
     * Calls getActivity and getString, so it must run while the fragment is attached, as it does
     * from onCreateView.
     */
    public void initDialogs() {
        callEmergencyDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getAlertTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.call_emergency_number_caption))
                .setTitle(getString(R.string.network_weak_or_lost))
                .setButtonLayout(1)
                .setOkListener(this::onEmergencyCallClicked)
                .setImageType(2)
                .build();

        confirmDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_location_refine_confirmation))
                .setTitle(getString(R.string.information))
                .setButtonLayout(0)
                .setYesListener(this::onConfirmLocationClicked)
                .setNoListener(this::onConfirmCancelClicked)
                .build();

        unknownLocationDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.location_unknown))
                .build();

        refinedDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_location_refined))
                .setTitle(getString(R.string.information))
                .setOkListener(this::onRefinedConfirmed)
                .build();

        tryAgainDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.helper_refine_location_try_again))
                .build();

        wrongCodeDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.otp_wrong_code))
                .build();

    }

    private void onEmergencyCallClicked(View view) {
        callEmergencyDialog.dismiss();
    }

    private void onConfirmLocationClicked(View view) {
        confirmDialog.dismiss();
        setLoading(true);
        // Sends the current camera centre, which onBtnCheckClick checked was non-null before
        // showing this dialog.
        presenter.onLocationChanged(currentLocation);
    }

    private void onConfirmCancelClicked(View view) {
        confirmDialog.dismiss();

    }

    private void onRefinedConfirmed(View view) {
        refinedDialog.dismiss();
        // Leaves the screen through the activity's back handling once the user acknowledges the
        // refined location.
        getActivity().onBackPressed();
    }

    @Override
    public void onLocationUpdate(double[] location) {
        // Center the map only on the first fix after resuming
        if (waitingForLocation) {
            locationTracker.moveCamera(location);
            waitingForLocation = false;
        }
    }

    @Override
    public void onCameraChanged(double[] location) {
        // Every camera move overwrites the candidate, so the value confirmed later is wherever the
        // map was last centred.
        currentLocation = LocationConverter.toGeoPoint(location);
    }

    @Override
    public boolean onMapLongClick(double[] location) {
        return false;
    }

    @Override
    public void onCameraMoveStarted() {
    }

    @Override
    public void onCameraMoveEnded() {

    }

    @Override
    public void onStyleLoaded() {

    }
}
