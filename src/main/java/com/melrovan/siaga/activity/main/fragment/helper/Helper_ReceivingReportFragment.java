/*
 * Shows one incoming emergency report to a responder and walks them through its stages: accepted,
 * arrived at location, on the way to hospital, and arrived at hospital. The report comes from the
 * fragment arguments, or from saved state when that holds one, and is handed to a
 * ReportDetailPresenter that also receives this fragment; the ReportContract.ReportView overrides
 * are how the presenter reaches back into the screen, while location updates, treatment text and
 * stage changes flow forward to the presenter. A MapPresenter owns the map view and is given every
 * lifecycle call. A bound FloatService manages floating icons around the hand-off to an external
 * navigation app. Dialogs are built once in onViewCreated and reused by the click handlers, and
 * audio playback progress is polled through a Handler once per second.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.Indication;
import com.melrovan.siaga.adapter.IndicationAdapter;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.map.MapCallback;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.services.android.FloatService;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.IndicationMapper;
import com.melrovan.siaga.util.LocationConverter;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.PreferencesHelper;
import com.melrovan.siaga.util.UserLocal;
import com.squareup.picasso.Picasso;

import io.canner.stepsview.StepsView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Also implements MapCallback, so the map reports camera events, long clicks, location updates and
 * style loading back to this fragment.
 */
public class Helper_ReceivingReportFragment extends Fragment implements ReportContract.ReportView, MapCallback {

    /**
     * Set when the responder confirms arrival; compared with startTime to log how long the trip to
     * the location took.
     */
    public long arrivalTime;
    /**
     * Set when the stage moves to on the way to hospital; the final stage step subtracts it from
     * the current time to log the hospital trip duration.
     */
    public long departureTime;
    /**
     * Filled by the application component in onCreateView, which must happen before
     * bindReportViews loads the reporter photo and report image through it.
     */
    @Inject
    Picasso imageLoader;
    @BindView(R.id.soundProgressBar)
    public SeekBar soundProgressBar;
    @BindView(R.id.horizontalRecyclerView)
    public RecyclerView horizontalRecyclerView;
    @BindView(R.id.imgReport)
    public ImageView imgReport;
    @BindView(R.id.tvAlamat)
    public TextView tvAlamat;
    @BindView(R.id.tvKota)
    public TextView tvKota;
    @BindView(R.id.tvVerifikasi)
    public TextView tvVerifikasi;
    @BindView(R.id.profilePicture)
    public ImageView profilePicture;
    @BindView(R.id.tvProfile)
    public TextView tvProfile;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;
    @BindView(R.id.btnCallReporter)
    public FancyButton btnCallReporter;
    @BindView(R.id.btnCancel)
    public FancyButton btnCancel;
    @BindView(R.id.btnWaze)
    public FancyButton btnWaze;
    @BindView(R.id.btnComplete)
    public FancyButton btnComplete;
    @BindView(R.id.relBottomSheetIndicator)
    public LinearLayout relBottomSheetIndicator;
    @BindView(R.id.bottomSheet)
    public LinearLayout bottomSheet;
    @BindView(R.id.treatment_section)
    public ConstraintLayout treatmentSection;
    @BindView(R.id.btnSendTreatment)
    public FancyButton btnSendTreatment;
    @BindView(R.id.treatment_text)
    public EditText treatmentText;
    @BindView(R.id.btnCallResponder)
    public FancyButton btnCallResponder;
    @BindView(R.id.btnMsgResponder)
    public FancyButton btnMsgResponder;
    @BindView(R.id.other_responder_buttons_container)
    public LinearLayout otherResponderButtonsContainer;
    @BindView(R.id.other_responder_section)
    public LinearLayout otherResponderSection;
    @BindView(R.id.tv_second_responder)
    public TextView tvSecondResponder;
    @BindView(R.id.relLoadingProgress)
    public RelativeLayout relLoadingProgress;
    @BindView(R.id.tvLoadingProgress)
    public TextView tvLoadingProgress;
    @BindView(R.id.playButton)
    public FancyButton playButton;
    @BindView(R.id.pauseButton)
    public FancyButton pauseButton;
    @BindView(R.id.stepView)
    public StepsView stepView;
    /**
     * Every dialog field stays null until createDialogs runs in onViewCreated; click handlers and
     * dismissAllDialogs dereference them without checks.
     */
    private DialogBuilder noRecordSoundDialog;
    private DialogBuilder cancelReportDialog;
    private DialogBuilder confirmStateDialog;
    private DialogBuilder callReporterDialog;
    private DialogBuilder treatmentSentDialog;
    private DialogBuilder connectionErrorDialog;
    private DialogBuilder reportCancelledDialog;
    private DialogBuilder reportCompletedDialog;
    private Animation slideRightAnimation;
    /**
     * Distinguishes a user pause from playback that has stopped by itself: updateSoundProgress
     * resets the bar and shows the play button only when playback is stopped and this is false.
     */
    private Boolean audioPaused = false;
    /**
     * Drives the one-second audio progress loop; its pending callbacks are removed in
     * onDestroyView so the loop stops with the view.
     */
    private Handler handler = new Handler();
    /**
     * Scaled copy of the app icon used as the reporter's map marker in showReport; built before
     * setupMap so it exists when the presenter first shows the report.
     */
    private Bitmap markerIcon;
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private ReportContract.ReportPresenter presenter;
    private ReportModel report;
    private DialogBuilder finishCallDialog;
    private DialogBuilder infoDialog;
    private DialogBuilder callOtherResponderDialog;
    private DialogBuilder msgOtherResponderDialog;
    Logger logger = new Logger(this);
    FloatService floatService;
    /**
     * True only between onServiceConnected and either unbinding or a disconnect; every call on
     * floatService is guarded by it because floatService is unset until the connection callback
     * arrives.
     */
    boolean serviceBound = false;
    private DialogBuilder finishAtHospitalDialog;
    private MediaPlayer audioPlayer;

    /**
     * Request code for the permission settings screen opened from the navigation button;
     * onActivityResult matches it to resume the flow.
     */
    public final int serviceRequestCode = 9876;

    /**
     * Set on each resume and cleared after the first route is drawn, so showRoute draws at most
     * one route per resume however often the presenter calls it.
     */
    private boolean shouldDrawRoute;
    /**
     * Taken when the view is created; the baseline for the arrival duration logged in
     * onStepAdvance.
     */
    public long startTime;
    private MapPresenter mapManager;

    /**
     * Camera and long-click events from the map are not acted on in this screen.
     */
    @Override
    public void onCameraChanged(double[] center) {

    }

    @Override
    public boolean onMapLongClick(double[] latLng) {
        // Returns false for every long click.
        return false;
    }

    @Override
    public void onCameraMoveStarted() {

    }

    @Override
    public void onCameraMoveEnded() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_helper_receiving_report, container, false);
        ((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);
        ButterKnife.bind(this, rootView);

        startTime = System.currentTimeMillis();

        // The report must end up non-null: bindReportViews, onResume and createDialogs all
        // dereference it.
        Bundle args = getArguments();
        if (args != null) {
            report = args.getParcelable("report_model");
        }

        // A report in the saved state takes precedence over the one passed in the arguments.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable("report_model") != null) {
                report = savedInstanceState.getParcelable("report_model");
            }
        }

        // The presenter is created only after the report has been resolved, so it starts from the
        // same model this fragment shows.
        presenter = new ReportDetailPresenter(this, report);
        // Asks for location permission only when it is not already granted.
        checkLocationServices();

        // Relies on ButterKnife having bound bottomSheet just above.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is asynchronous, so the float service is usually not connected yet when the
        // following steps or the first onResume run.
        bindFloatService();
        loadMarkerBitmap();
        // Runs before createDialogs, whose completion message also reads the report.
        bindReportViews();
        setupMap(savedInstanceState);
        // Must run before any click or presenter callback can show a dialog.
        createDialogs();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).showToolbar();
        }
        // Consumes every touch so the user cannot drag the bar; its position is only ever set from
        // the player's current position.
        soundProgressBar.setOnTouchListener((v, event) -> {
            return true;
        });
    }

    private void setupMap(Bundle savedInstanceState) {
        mapManager = new MapPresenter(this.getContext(), this, 60000, 30000);
        // getView is already non-null here because onViewCreated runs after onCreateView has
        // returned the root view.
        mapManager.attachMapView(getView().findViewById(R.id.mapView), savedInstanceState);
    }

    private void loadMarkerBitmap() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icons_siaga);
        // Scales to 75 by 75 pixels with filtering, so the marker size does not depend on the
        // drawable's resolution.
        markerIcon = Bitmap.createScaledBitmap(icon, 75, 75, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.logEvent("onStart");
        mapManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.logEvent("onResume");
        // attach presenter
        presenter.onSuccess();

        // Listening starts here only when the map is already ready; otherwise onStyleLoaded starts
        // it once the style has loaded.
        if (mapManager.isMapReady()) {
            presenter.startListenReporterStatus();
        }

        mapManager.onResume(this.getContext());
        shouldDrawRoute = true;

        // Coming back from the navigation app, the floating icons are removed; on the first resume
        // the service connection has usually not completed, so nothing is removed.
        if (serviceBound) {
            logger.logTagged("AppFloater", "Calling remove icons on service");
            floatService.removeIcons();
        } else {
            logger.logTagged("AppFloater", "Service isn't bound, can't call remove icons");
        }

        // Restores the step view from the report's stored ambulance state, for example "OTW to
        // hospital" sets the completed position to 2.
        updateStepView(report.getAmbulance_state());

        // Marks that a report is being handled; openReportList clears the flag again.
        AppUtils.setHandlingReport(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.logEvent("onPause");
        mapManager.onPause();
        // detach presenter
        presenter.onFailure();
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.logEvent("onStop");
        mapManager.onStop();
    }

    @Override
    public void onDestroyView() {
        logger.logEvent("onDestroyView");
        super.onDestroyView();

        // Unbinds only if the connection was made, and resets the flag so later guarded calls skip
        // the service.
        if (serviceBound) {
            logger.logTagged("AppFloater", "Unbinding from service");
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }

        // Stops the progress loop before releasing the player; without this the posted runnable
        // would keep firing after the view is gone.
        handler.removeCallbacks(progressRunnable);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        mapManager.onDestroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapManager.onLowMemory();
    }

    /**
     * Maps the stored state text to a completed position: "Arrived at location" gives 1, "OTW to
     * hospital" 2 and "Arrived at hospital" 3. A null or unrecognised state leaves the position
     * unchanged. The texts must match exactly those sent through presenter.updateAmbulanceState.
     */
    private void updateStepView(String state) {
        if (stepView != null) {
            if (state != null) {
                if (state.equals("Arrived at location")) {
                    stepView.setCompletedPosition(1).drawView();
                }
                if (state.equals("OTW to hospital")) {
                    stepView.setCompletedPosition(2).drawView();
                }
                if (state.equals("Arrived at hospital")) {
                    stepView.setCompletedPosition(3).drawView();
                }
            }
        }
    }

    /**
     * Fills the views from the report once per view creation: indications, step labels, reporter
     * photo or initials, report image, addresses, audio player and role-specific buttons.
     */
    public void bindReportViews() {

        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        IndicationAdapter adapter = new IndicationAdapter(toIndicationItems(report.getIndications()), getContext());
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        horizontalRecyclerView.setAdapter(adapter);

        // Four labels for positions 0 to 3, the same positions used by updateStepView and
        // onStepAdvance.
        String[] labels = {
                getString(R.string.report_accepted_label),
                getString(R.string.ambulance_arrived_at_location_label),
                getString(R.string.ambulance_otw_to_hospital_label),
                getString(R.string.ambulance_arrived_at_hospital_label)
        };
        stepView.setLabels(labels)
                .setCompletedPosition(0)
                .drawView();

        // With a photo the initials text is hidden and the photo is drawn as a circle; without
        // one, tvProfile keeps showing the initials set below.
        if (!AppUtils.valueOrDefault(report.getReporter().getPhoto(), "").isEmpty()) {
            tvProfile.setVisibility(View.GONE);
            imageLoader.load(report.getReporter().getPhoto())
                    .fit()
                    .transform(new CircleTransform())
                    .into(profilePicture);
        }

        // When the report has no image yet, showImage can fill it in later.
        if (!AppUtils.valueOrDefault(report.getImage(), "").isEmpty()) {
            imageLoader.load(report.getImage())
                    .into(imgReport);

        }

        tvUserName.setText(report.getReporter().getName());
        tvAlamat.setText(AppUtils.valueOrDefault(report.getAddress1(), ""));
        tvKota.setText(AppUtils.valueOrDefault(report.getAddress2(), ""));
        tvProfile.setText(AppUtils.getInitials(report.getReporter().getName()));

        // MediaPlayer.create returns null when the player cannot be prepared, which the null
        // checks in the playback methods cover; the progress loop is started here.
        if (!AppUtils.valueOrDefault(report.getAudio(), "").isEmpty()) {
            audioPlayer = MediaPlayer.create(getContext(), Uri.parse(report.getAudio()));
            updateSoundProgress();
        }

        // Loaded once and reused by showResponderName and showAmbulanceCancelled.
        slideRightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_animation);

        // Ambulance users finish the report with the complete button instead of stepping through
        // stages or cancelling.
        if (AppUtils.isAmbulance()) {
            stepView.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnComplete.setVisibility(View.VISIBLE);
        }

        // The lookup receives both users' private communities and the reporter's location; when it
        // returns null the verification text keeps its layout value.
        UserCommunity privateCommunity = CommunityUtilities.findVerifiedCommunity(report.getReporter().getCommunity_private(),
            UserLocal.getUserModel().getCommunity_private(), report.getReporter().getLocation());
        if (privateCommunity != null) {
            tvVerifikasi.setText(String.format("", getString(R.string.terverifikasi),
                privateCommunity.getName()));
        }
    }

    private void onProgressTick() {
        updateSoundProgress();
    }

    /**
     * Copies the player's position in milliseconds onto the bar, whose maximum is set to the
     * duration when play starts; for a 30000 ms clip, 12 seconds in gives progress 12000 of 30000.
     * If playback has stopped without a user pause, the bar returns to 0 and the play button comes
     * back. The method then reposts itself after 1000 ms, so the loop keeps running until
     * onDestroyView removes the callback.
     */
    public void updateSoundProgress() {


        if (audioPlayer != null) {
            // update sound progress bar
            soundProgressBar.setProgress(audioPlayer.getCurrentPosition());

            if (!audioPlayer.isPlaying()) {
                if (!audioPaused) {
                    soundProgressBar.setProgress(0);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
            }
        }

        handler.postDelayed(progressRunnable, 1000);
    }


    /**
     * A null or empty key list gives an empty list; each key is turned into an icon and a label
     * through IndicationMapper, keeping the input order.
     */
    public List<Indication> toIndicationItems(List<String> indicationKeys) {
        List<Indication> items = new ArrayList<>();
        if (indicationKeys != null && indicationKeys.size() > 0) {
            for (String key : indicationKeys) {
                items.add(new Indication(IndicationMapper.getIconResource(key), getString(IndicationMapper.getLabelResource(key))));
            }
        }
        return items;
    }

    @Override
    public void showImage(String imageUrl) {
        // Only the first image is kept: once the report has one, later URLs from the presenter are
        // ignored.
        if (AppUtils.valueOrDefault(report.getImage(), "").isEmpty()) {
            report.setImage(imageUrl);
            imageLoader.load(imageUrl)
                    .into(imgReport);
        }
    }

    @Override
    public void showAudio(String audioUrl) {
        // A player is created only when none exists, so a later audio URL does not replace
        // playback already set up.
        if (audioPlayer == null) {
            report.setAudio(audioUrl);
            audioPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
        }
    }

    @OnClick(R.id.ivCurrentLocation)
    public void onClickIvCurrentLocation() {
        mapManager.resumeLocation(getContext());
    }

    @OnClick(R.id.playButton)
    public void onClick_btn_play() {
        if (audioPlayer != null) {
            // The maximum is set before playback starts so the millisecond positions written by
            // updateSoundProgress fit the bar.
            soundProgressBar.setMax(audioPlayer.getDuration());
            audioPlayer.start();
            audioPaused = false;
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } else {
            noRecordSoundDialog.show();
        }
    }

    @OnClick(R.id.rel_bottom_sheet_indicator)
    public void onClick_rel_indicator() {
        // Any state other than collapsed, including expanded, dragging or settling, collapses the
        // sheet.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.pauseButton)
    public void onClick_btn_backward() {
        // Sets audioPaused so the polling loop leaves the bar where it is instead of resetting it
        // to 0.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPaused = true;
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btnCallReporter)
    public void onClick_btn_call_reporter() {
        callReporterDialog.show();
    }

    @OnClick(R.id.btnComplete)
    public void onClick_btn_complete() {
        finishCallDialog.show();
    }

    @OnClick(R.id.btnCancel)
    public void onClick_btn_cancel() {
        cancelReportDialog.show();
    }

    /**
     * Needs permission to draw over other apps before handing off to navigation. On API 23 and
     * above without overlay permission, the overlay settings screen opens with request code 5376
     * and onActivityResult continues. Where the permission is reported granted but
     * AppUtils.needsAppOpsPermission applies, the app operation is checked as well and the
     * settings from AppUtils are opened with serviceRequestCode if needed. On each path that opens
     * navigation directly, the floating icons are saved first.
     */
    @OnClick(R.id.btnWaze)
    public void onClick_btn_use_waze() {
        AnalyticsHelper.getInstance().logHelperUsingWaze();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, 5376);
                } else {
                    // save icons floating currently
                    saveFloatingIcons();
                    openWazeNavigation();
                }
            } else {
                // save icons floating currently
                saveFloatingIcons();
                openWazeNavigation();
            }
        } else {
            if (AppUtils.needsAppOpsPermission() && !hasOverlayPermission(getActivity())) {
                Intent intent = AppUtils.getPermissionSettingsIntent(getContext());
                startActivityForResult(intent, serviceRequestCode);
            } else {
                // save icons floating currently
                saveFloatingIcons();
                openWazeNavigation();
            }
        }
    }

    @OnClick(R.id.stepView)
    public void onClick_step_view() {
        // Stage changes always go through a confirmation; onStepAdvance performs the change when
        // the user agrees.
        showConfirmStateDialog(getString(R.string.confirm_state));
    }

    @OnClick(R.id.btnSendTreatment)
    public void onClick_btn_send_treatment() {
        // Sending treatment also moves the stage to on the way to hospital, with the same step
        // position, notification, state text and departure time as the second branch of
        // onStepAdvance.
        treatmentSection.setVisibility(View.GONE);
        stepView.setCompletedPosition(2).drawView();
        presenter.updateTreatment(treatmentText.getText().toString());
        presenter.sendNotification(report.getReporter(), getString(R.string.siaga), getString(R.string.state_otw_hospital));
        presenter.updateAmbulanceState("OTW to hospital");
        departureTime = System.currentTimeMillis();
    }

    @OnClick(R.id.btnCallResponder)
    public void onClick_btn_call_other_responder() {
        callOtherResponderDialog.show();
    }

    @OnClick(R.id.btnMsgResponder)
    public void onClick_btn_msg_other_responder() {
        msgOtherResponderDialog.show();
    }

    @Override
    public void onLocationUpdate(double[] latlng) {
        logger.logEvent("Helper: Update location");
        mapManager.moveCamera(latlng);
        presenter.onLocationChanged(LocationConverter.toGeoPoint(latlng));
    }

    @Override
    public void showReport(ReportModel model) {
        // The marker is keyed by the reporter's uid and placed at the report's location using the
        // pre-scaled icon.
        mapManager.addMarker(
            model.getReporter().getUid(),
            LocationConverter.toGeoPoint(model.getLocation()),
            markerIcon
        );
    }

    @Override
    public void showRoute(ReportModel model) {
        // The route runs from the local user's stored location to the report's location, and is
        // drawn at most once per resume.
        if (shouldDrawRoute) {
            logger.logEvent("Helper: draw route to reporter");

            mapManager.drawRoute(LocationConverter.toGeoPoint(UserLocal.getUserModel().getLocation()),
                LocationConverter.toGeoPoint(model.getLocation()),
                null);

            shouldDrawRoute = false;
        }
    }

    public void checkLocationServices() {
        if (!PermissionHelper.checkLocationPermission(getActivity())) {
            PermissionHelper.requestLocationPermission(getActivity());
        }
    }

    public void showConfirmStateDialog(String message) {
        confirmStateDialog.setDescription(message)
            .setYesListener(this::onStepAdvance)
            .setNoListener(this::onStepDialogDismissed)
            .build();
        confirmStateDialog.show();
    }

    /**
     * Acts on the current completed position. From 0 it shows the treatment section, records
     * arrival and logs arrivalTime minus startTime, so a start of 1000 and arrival at 601000 logs
     * 600000 ms. From 1 it hides the section and moves to on the way to hospital. From any other
     * position it logs the hospital trip duration, sets position 3 and opens the finish form as a
     * completed report.
     */
    private void onStepAdvance(View view) {
        confirmStateDialog.dismiss();
        if (stepView.getCompletedPosition() == 0) {
            treatmentSection.setVisibility(View.VISIBLE);
            stepView.setCompletedPosition(1).drawView();
            arrivalTime = System.currentTimeMillis();
            AnalyticsHelper.getInstance().logArrivalDuration(arrivalTime - startTime);
            presenter.sendNotification(report.getReporter(), getString(R.string.siaga), getString(R.string.state_arrived_on_tkp));
            // The state texts sent here are the ones updateStepView recognises when the screen
            // resumes.
            presenter.updateAmbulanceState("Arrived at location");
        } else if (stepView.getCompletedPosition() == 1) {
            treatmentSection.setVisibility(View.GONE);
            stepView.setCompletedPosition(2).drawView();
            departureTime = System.currentTimeMillis();
            presenter.sendNotification(report.getReporter(), getString(R.string.siaga), getString(R.string.state_otw_hospital));
            presenter.updateAmbulanceState("OTW to hospital");
        } else {
            AnalyticsHelper.getInstance().logHospitalTripDuration(System.currentTimeMillis() - departureTime);
            stepView.setCompletedPosition(3).drawView();
            openFinishReportForm(true, presenter.getReport());
        }
    }

    private void onStepDialogDismissed(View view) {
        confirmStateDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.logEvent("Saving instance : Helper Receiving report");
        outState.putParcelable("report_model", report);
        outState.clear();
    }

    // begin multi tasking

    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            logger.logTagged("AppFloater", "Connected to service");
            // cast the IBinder and get the FloatService instance
            FloatService.LocalBinder binder = (FloatService.LocalBinder) service;
            floatService = binder.getService();
            serviceBound = true;
            // Once connected, icons saved earlier are floated again only when the "pref_save"
            // preference is true.
            boolean savedApps = PreferencesHelper.getBooleanPref(getContext(), "pref_save", false);
            logger.logTagged("savedApps", "pref_save: " + savedApps);
            if (savedApps) {
                logger.logTagged("AppFloater", "Floating saved preference apps");
                floatService.floatSavedApps();
            } else {
                logger.logTagged("AppFloater", "Not floating saved preference apps");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            logger.logTagged("AppFloat", "Disconnected from service");
            // Only the flag is reset here; floatService keeps its last reference, but every use
            // checks serviceBound first.
            serviceBound = false;
        }
    };


    /** Binds to FloatService so the floating icons can be managed. */
    private void bindFloatService() {
        Intent intent = new Intent(getActivity(), FloatService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; serviceBound becomes true only
        // when onServiceConnected is called.
        getActivity().bindService(intent, serviceConnection, getContext().BIND_AUTO_CREATE);
    }

    private void openWazeNavigation() {
        try {
            String geoUri = "" + report.getLocation().getLatitude() + ", " + report.getLocation().getLongitude() + "&navigate=yes";
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(navigation);
        } catch (ActivityNotFoundException ex) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
            startActivity(storeIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the overlay settings screen on API 23 and above, navigation opens whether
        // or not the permission is now granted; icons are saved only when it is.
        if (requestCode == 5376) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    openWazeNavigation();
                } else {
                    // save icons floating currently
                    saveFloatingIcons();
                    openWazeNavigation();
                }
            }
        }
        // Returning from the app-ops settings screen, navigation opens only if the overlay
        // operation is now allowed; otherwise nothing more happens.
        if (requestCode == serviceRequestCode) {
            if (hasOverlayPermission(getActivity())) {
                // save icons floating currently
                saveFloatingIcons();
                openWazeNavigation();
            }
        }
    }

    /**
     * Floats this app's own package through the service, then, only when "pref_save" is true,
     * replaces the stored icon list with the icons currently floating. Both steps are skipped
     * while the service is not bound.
     */
    private void saveFloatingIcons() {
        boolean clearIcons = PreferencesHelper.getBooleanPref(getContext(), "pref_save", false);

        if (serviceBound) {
            floatService.floatApp(getContext().getPackageName(), 0);
        }

        if (serviceBound) {
            // clear icons from service && clear preferences
            if (clearIcons) {
                logger.logTagged("AppFloater", "Clearing pref list");
                floatService.clearPrefList();

                logger.logTagged("AppFloater", "Saving icons to prefs");
                // save currently floating icons to prefs
                floatService.saveIconsToPrefs();
            }
        } else {
            // don't clear since service isn't bound
            logger.logTagged("AppFloater", "onStop called, but service isn't bound");
        }
    }

    /**
     * Check if the context has the "Display over other apps" permission.
     * On KitKat and above it is checked through {@link #checkAppOp(Context, int)}.
     *
     * @param context The application's environment.
     * @return true if permission is granted, false otherwise.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasOverlayPermission(Context context){

        // From KitKat on, the answer comes from the app operation check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOp(context, 24);
        }

        // Tests a single bit of the application flags; the mask and the compared value are equal,
        // so the result is true exactly when that bit is set.
        return (context.getApplicationInfo().flags & 0x8000000) == 134217728;
    }

    /**
     * Invoke the specified operation check on the provided context.
     *
     * @param context The application's environment.
     * @param op      The operation to check. One of the OP_* constants.
     * @return true if the operation is allowed, false otherwise.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOp(final Context context, final int op) {

        // Returns false below KitKat because the operation check is not available there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            AppUtils.log("Below API 19 cannot invoke!");
            return false;
        }

        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // Looks up checkOp on the manager's runtime class by reflection; getDeclaredMethod
            // finds only methods declared by that class itself, not inherited ones.
            Class<?> spService = Class.forName(manager.getClass().getName());
            Method method = spService.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Checks the operation for the calling uid and this package; any mode other than
            // MODE_ALLOWED counts as not allowed.
            int mode = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            AppUtils.log("[invoke]" + mode);
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getStringById(int resId) {
        return getString(resId);
    }

    // end multi tasking

    @Override
    public void showLoadingMessage(String message) {
        // The message text only goes to the log; the overlay stays up until showCompletionSuccess
        // or showErrorDialog hides it.
        logger.logEvent("Loading: " + message);
        relLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCompletionSuccess() {
        relLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * Builds every dialog once; confirmation dialogs use button layout 0 with yes and no
     * listeners, while information dialogs have only a title and description or an ok listener.
     * confirmStateDialog receives its listeners later, in showConfirmStateDialog.
     */
    public void createDialogs() {
        infoDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .build();

        confirmStateDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .build();

        noRecordSoundDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.no_record_sound))
                .build();

        callReporterDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.call_pemanggil))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onCallReporterDismissed)
                .setYesListener(this::onCallReporterConfirmed)
                .build();

        callOtherResponderDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.call_other_responder))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onCallOtherDismissed)
                .setYesListener(this::onCallOtherConfirmed)
                .build();

        msgOtherResponderDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.msg_other_responder))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onMsgOtherDismissed)
                .setYesListener(this::onMsgOtherConfirmed)
                .build();

        treatmentSentDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.treatment_sent))
                .build();

        connectionErrorDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server))
                .build();

        reportCancelledDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_report_cancelled))
                .setTitle(getString(R.string.information))
                .setOkListener(this::onCancelledConfirmed)
                .build();

        // The description is computed once here, so it reflects the report and user at creation
        // time, not when the dialog is shown.
        reportCompletedDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(buildCompletionMessage())
                .setTitle(getString(R.string.information))
                .setOkListener(this::onCompletedConfirmed)
                .build();

        finishAtHospitalDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_finish_report_on_hospital))
                .setTitle(getString(R.string.information))
                .build();

        finishCallDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.finish_call))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onFinishCallDismissed)
                .setYesListener(this::onFinishCallConfirmed)
                .build();

        cancelReportDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onCancelDismissed)
                .setYesListener(this::onCancelConfirmed)
                .build();

    }

    private void onCallReporterDismissed(View view) {
        callReporterDialog.dismiss();
    }

    private void onCallReporterConfirmed(View view) {
        callReporterDialog.dismiss();
        AnalyticsHelper.getInstance().logHelperContact();
        // Dials only when the reporter and a non-empty phone number exist; otherwise confirming
        // just closes the dialog.
        if (report.getReporter() != null && !AppUtils.valueOrDefault(report.getReporter().getPhone(), "").isEmpty()) {
            AppUtils.callPhone(getContext(), report.getReporter().getPhone());
        }
    }

    private void onCallOtherDismissed(View view) {
        callOtherResponderDialog.dismiss();
    }

    private void onCallOtherConfirmed(View view) {
        callOtherResponderDialog.dismiss();
        AnalyticsHelper.getInstance().logHelperContact();
        // The counterpart's number is read from presenter.getReport() rather than from this
        // fragment's report field.
        String phoneNumber = null;

        // If User was ambulance, gets phone from the latest report's helper
        if(AppUtils.isAmbulance())
            phoneNumber = presenter.getReport().getHelper().getPhone();

            // else gets phone from the latest report's ambulance
        else
            phoneNumber = presenter.getReport().getAmbulance().getPhone();

        AppUtils.callPhone(getContext(), phoneNumber);
    }

    private void onMsgOtherDismissed(View view) {
        msgOtherResponderDialog.dismiss();
    }

    private void onMsgOtherConfirmed(View view) {
        msgOtherResponderDialog.dismiss();
        AnalyticsHelper.getInstance().logHelperContact();
        String phoneNumber = null;

        // If User was ambulance, gets phone from the latest report's helper
        if(AppUtils.isAmbulance())
            phoneNumber = presenter.getReport().getHelper().getPhone();

        // else gets phone from the latest report's ambulance
        else
            phoneNumber = presenter.getReport().getAmbulance().getPhone();

        AppUtils.sendMessage(getActivity(), phoneNumber);
    }

    private void onCancelledConfirmed(View view) {
        // Closes every dialog before the list replaces the whole back stack, so none stays
        // attached to this screen.
        dismissAllDialogs();
        FragmentHelper.showFragment(getActivity(), new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    private void onCompletedConfirmed(View view) {
        reportCompletedDialog.dismiss();
        // Goes through openReportList, which also clears the handling-report flag.
        openReportList();
    }

    private void onFinishCallDismissed(View view) {
        finishCallDialog.dismiss();
    }

    private void onFinishCallConfirmed(View view) {
        finishCallDialog.dismiss();
        // Finishing is left to the presenter; the confirmation dialog is closed first.
        presenter.finishReport();
    }

    private void onCancelDismissed(View view) {
        cancelReportDialog.dismiss();
    }

    private void onCancelConfirmed(View view) {
        cancelReportDialog.dismiss();
        // Cancelling opens the same finish form as arriving at hospital, with the complete flag
        // set to false.
        openFinishReportForm(false, presenter.getReport());
    }


    @Override
    public void openFinishReportForm(boolean isComplete, ReportModel reportModel) {
        Bundle bundlePreviewReport = new Bundle();
        bundlePreviewReport.putBoolean("is_complete_report", isComplete);
        bundlePreviewReport.putParcelable("report_model", reportModel);
        FragmentHelper.showFragment(getActivity(), new Helper_FinishReportFormFragment(), bundlePreviewReport, FragmentHelper
                .MODE_DEFAULT);
    }

    /**
     * Requires createDialogs to have run, since every dialog field is dereferenced.
     */
    private void dismissAllDialogs() {
        reportCancelledDialog.dismiss();
        noRecordSoundDialog.dismiss();
        callReporterDialog.dismiss();
        treatmentSentDialog.dismiss();
        connectionErrorDialog.dismiss();
        reportCompletedDialog.dismiss();
        finishCallDialog.dismiss();
        confirmStateDialog.dismiss();
        infoDialog.dismiss();
        callOtherResponderDialog.dismiss();
        msgOtherResponderDialog.dismiss();
        finishAtHospitalDialog.dismiss();
        cancelReportDialog.dismiss();
    }

    /**
     * A hospital user for whom a community is found at the report's location gets the hospital
     * finish text followed by the community name; everyone else gets the generic completion text.
     */
    private String buildCompletionMessage() {
        String message = getString(R.string.report_completed_notification);
        UserCommunity userCommunity = CommunityUtilities.findCommunityForLocation(report.getReporter().getCommunity_private(),
            UserLocal.getUserModel().getCommunity_private(), report.getLocation());

        if (AppUtils.isHospital() && userCommunity != null) {
            return getString(R.string.hospital_finish_report) + " " + userCommunity.getName();
        }
        return message;
    }

    @Override
    public void showCancelledDialog() {
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            // show reporter cancelled report dialog
            reportCancelledDialog.show();
            logger.logEvent("Report cancelled by reporter");

            // close this dialog if it's open because the report has been cancelled
            if (finishAtHospitalDialog != null && finishAtHospitalDialog.isShowing()) {
                finishAtHospitalDialog.dismiss();
            }
        }
    }

    @Override
    public void showCompletedState() {
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            logger.logEvent("Report finished by primary responder");
            reportCompletedDialog.show();

            // close this dialog if it's open because the primary responder has marked the report as finished
            if (finishAtHospitalDialog != null && finishAtHospitalDialog.isShowing()) {
                finishAtHospitalDialog.dismiss();
            }
        }
    }

    public void openReportList() {
        // Clears the handling flag set in onResume before replacing the back stack with the report
        // list.
        AppUtils.setHandlingReport(false);
        FragmentHelper.showFragment(getActivity(), new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    @Override
    public void showTreatmentSent() {
        treatmentSentDialog.show();
    }

    @Override
    public void showErrorDialog() {
        // Hides the loading overlay so the error dialog is not shown under it.
        relLoadingProgress.setVisibility(View.GONE);
        connectionErrorDialog.show();
    }

    @Override
    public void showResponderName(String role, String name) {

        // The role must be exactly "HELPER" to get the drop-in text; any other role gets the
        // coming-to-the-same-location text. From API 24 the two-argument Html.fromHtml with
        // compact mode is used, older versions use the single-argument form.
        if (role.equals("HELPER")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvSecondResponder.setText(Html.fromHtml(name + "" + getString(R.string.ready_for_drop_in_text), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvSecondResponder.setText(Html.fromHtml(name + "" + getString(R.string.ready_for_drop_in_text)));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvSecondResponder.setText(Html.fromHtml(getString(R.string.helper) + "" + name + "" + getString(R.string.responder_coming_to_same_location), Html
                        .FROM_HTML_MODE_COMPACT));
            } else {
                tvSecondResponder.setText(Html.fromHtml(getString(R.string.helper) + "" + name + "" + getString(R.string.responder_coming_to_same_location)));
            }
        }


        // The slide animation is attached only when the section is hidden, so repeated updates to
        // a visible section do not slide it in again.
        if (otherResponderSection.getVisibility() == View.GONE) {
            otherResponderSection.clearAnimation();
            otherResponderSection.setAnimation(slideRightAnimation);
        }

        otherResponderSection.setVisibility(View.VISIBLE);
        otherResponderButtonsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAmbulanceCancelled(ReportModel model) {
        // The cancellation reason is appended to the notice, and the contact buttons are hidden
        // because that responder has left the report.
        tvSecondResponder.setText(Html.fromHtml(getString(R.string.ambulance_cancel_report_text) + " " + model.getCancellation_reason()));

        if (otherResponderSection.getVisibility() == View.GONE) {
            otherResponderSection.clearAnimation();
            otherResponderSection.setAnimation(slideRightAnimation);
        }
        otherResponderButtonsContainer.setVisibility(View.GONE);
        otherResponderSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHelperFinished() {
        // Disables completing again; a later cancel or completion callback dismisses the
        // finish-at-hospital dialog.
        btnComplete.setEnabled(false);
        finishAtHospitalDialog.show();
    }

    @Override
    public void showFinished() {
        btnComplete.setEnabled(false);
    }

    @Override
    public void showAccepted() {
        // Enables the complete button.
        btnComplete.setEnabled(true);
    }

    @Override
    public void onStyleLoaded() {
        // Starts listening once the map style has loaded, the counterpart to the isMapReady check
        // in onResume; the camera is centred on the user only when a stored location exists.
        presenter.startListenReporterStatus();
        if (UserLocal.getUserModel().getLocation() != null) {
            mapManager.moveCamera(LocationConverter.toGeoPoint(UserLocal.getUserModel().getLocation()));
        }
    }

    /**
     * Created with the fragment, so updateSoundProgress can post and onDestroyView can remove the
     * same instance.
     */
    private Runnable progressRunnable = () -> {
        onProgressTick();
    };
}
