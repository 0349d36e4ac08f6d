/*
 * Runs the reporter's screen while a responder is on the way: a map with the report and responder
 * positions, the responder's name, photo and phone actions, sliding banner messages, a
 * cancellation panel and the closing dialogs. A WaitingHelperContract presenter created in
 * onCreateView drives it through the ReporterMapView callbacks. A MapPresenter, which gets the
 * fragment's lifecycle events forwarded by hand, reports map readiness and location changes back
 * through MapCallback. Order matters: onCreateView binds views, injects fields and creates the
 * presenter, then onViewCreated builds the views, bitmaps, map and dialogs that later callbacks
 * rely on. The presenter starts listening for responders only once the map style has loaded, and
 * onResume and onStop call its onSuccess and onFailure around the visible period.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.CancellationQuestionAdapter;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.map.MapCallback;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.LocationConverter;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.google.firebase.firestore.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class WaitingHelperFragment extends Fragment implements WaitingHelperContract.ReporterMapView, MapCallback {

    /**
     * Intervals in milliseconds handed to MapPresenter for location requests: 60000 is one minute
     * as the desired rate, 30000 is half a minute at the fastest.
     */
    private static final long DESIRED_REQUEST_INTERVAL = 60000L;

    private static final long FASTEST_REQUEST_INTERVAL = 30000L;

    @BindView(R.id.btn_comment)
    public FancyButton btnComment;
    @BindView(R.id.btn_call)
    public FancyButton btnCall;
    @BindView(R.id.btn_cancel)
    public FancyButton btnCancel;
    @BindView(R.id.btn_cancellation_send)
    public FancyButton btnSend;
    @BindView(R.id.btn_back)
    public FancyButton btnBack;
    /**
     * A button used as a sliding banner for responder, switch and cancellation messages; initViews
     * hides it at start and showFinished hides it again.
     */
    @BindView(R.id.btn_second_responder)
    public FancyButton notificationText;
    /**
     * Loaded in initViews; the banner methods apply slideLeftAnimation each time they show a
     * message.
     */
    public Animation slideLeftAnimation;
    public Animation slideRightAnimation;

    @BindView(R.id.tv_timer)
    public TextView timeDirection;
    @BindView(R.id.tv_name)
    public TextView helperName;
    @BindView(R.id.tv_on_the_way)
    public TextView helperState;
    @BindView(R.id.img_profile)
    public ImageView pictHelper;
    @BindView(R.id.rv_cancellation_question)
    public RecyclerView rvCancellationQuestions;
    @BindView(R.id.cancellation_view)
    public RelativeLayout vwCancellation;
    @BindView(R.id.rel_loading_progress)
    public RelativeLayout vwCancellationOnProgress;
    @BindView(R.id.tv_profile)
    public TextView tvProfile;

    /**
     * showResponderInfo sets it, and the call and SMS buttons read it; it stays "" until responder
     * info arrives.
     */
    private String helperPhone = "";
    /**
     * Package-visible and never assigned in this class; showResponderInfo dereferences it when a
     * photo URL is present, so it must be set before then.
     */
    Picasso picasso;
    // reporter
    Logger logger = new Logger(this);
    private WaitingHelperContract.ReporterMapPresenter presenter;
    private MapPresenter mapController;
    /**
     * Static, so one list is shared by every instance of this fragment; initViews clears and
     * refills it, and the adapter reads that same list.
     */
    private static List<String> cancellationReasons = new ArrayList<>();
    private CancellationQuestionAdapter cancellationAdapter;
    /**
     * Filled by the finishDialog input listener and passed to saveRating; it stays null if the
     * reporter never types into the dialog.
     */
    private String ratingComment;
    /**
     * All six dialogs are built in initDialogs and are null until onViewCreated has run.
     */
    private DialogBuilder finishDialog;
    private DialogBuilder commCenterDialog;
    private DialogBuilder cancelledByHelperDialog;
    private DialogBuilder noReasonDialog;
    private DialogBuilder reportErrorDialog;
    private DialogBuilder serverErrorDialog;
    // map
    private Bitmap siagaIcon;
    private Bitmap helperIcon;
    private Bitmap hospitalIcon;
    /**
     * Last responder position seen, written by both showResponder and drawRoute.
     */
    private GeoPoint helperLocation;
    /**
     * Handles returned by mapController.updateMarker and handed back on the next update of the
     * same kind; each stays null until its first update.
     */
    private Object helperMarker;
    private Object hospitalMarker;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_waiting_helper, container, false);
        // Binding comes first; every @BindView field used below and in onViewCreated is null until
        // this runs.
        ButterKnife.bind(this, view);

        SiagaApplication app = (SiagaApplication) getActivity().getApplication();
        // The activity's Application must be a SiagaApplication, or this cast throws
        // ClassCastException.
        app.getComponent().inject(this);

        // A new presenter is created each time the view is created, with this fragment as its
        // view.
        presenter = new ResponderPresenter(this);

        Bundle bundle = getArguments();
        // Without arguments no report is handed to the presenter; the report travels under the key
        // 'report_model', the same key showNoResponse uses.
        if (bundle != null) {
            presenter.setReport(bundle.getParcelable("report_model"));
        }

        logger.logEvent("onCreateView");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runtime location permission exists only from API 23; older versions grant it at install,
        // so the check is skipped there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (!PermissionHelper.checkLocationPermission(getActivity())) {
                // The answer arrives in onRequestPermissionsResult, which turns on location
                // tracking if permission is now held.
                PermissionHelper.requestLocationPermission(this);
            }
        }
        // Only when hosted by MainActivity: the side drawer is locked while waiting and the
        // toolbar is shown.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).showToolbar();
        }
        // initMap reads getView(), which is set only once onCreateView has returned, and
        // initDialogs must run before any presenter callback shows a dialog.
        initViews(view);
        initBitmaps();
        initMap(savedInstanceState);
        initDialogs();
        logger.logEvent("onViewCreated");
    }

    private void initMap(Bundle savedInstanceState) {
        // The fragment is passed as the MapCallback, so map readiness, location and camera events
        // come back to the methods below.
        mapController = new MapPresenter(
                getContext(),
                this,
                DESIRED_REQUEST_INTERVAL,
                FASTEST_REQUEST_INTERVAL);

        // savedInstanceState is forwarded so the map view can restore its own state.
        mapController.attachMapView(getView().findViewById(R.id.mapView), savedInstanceState);
    }

    public void initViews(View view) {
        notificationText.setVisibility(View.GONE);
        vwCancellation.setVisibility(View.GONE);
        vwCancellationOnProgress.setVisibility(View.GONE);

        // Clearing first matters because the list is static: without it each new view would append
        // another five reasons to the ones left by the last instance.
        cancellationReasons.clear();
        cancellationReasons.add(getString(R.string.cancellation_reason_1));
        cancellationReasons.add(getString(R.string.cancellation_reason_2));
        cancellationReasons.add(getString(R.string.cancellation_reason_3));
        cancellationReasons.add(getString(R.string.cancellation_reason_4));
        cancellationReasons.add(getString(R.string.cancellation_reason_others));
        // Five entries, four fixed reasons plus an 'others' choice; submitCancellation later reads
        // the chosen one back through getReason.
        cancellationAdapter = new CancellationQuestionAdapter(cancellationReasons, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCancellationQuestions.setLayoutManager(layoutManager);
        rvCancellationQuestions.setAdapter(cancellationAdapter);

        slideLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_animation);
        slideRightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_animation);
    }

    private void initBitmaps() {
        // Decoded from resources and scaled to pixel sizes: 100 by 100 for the report marker, 50
        // by 50 for the helper and hospital markers.
        siagaIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_siaga), 100, 100, true);
        helperIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.helper_icon), 50, 50, true);
        hospitalIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hospital), 50, 50, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.logEvent("onResume");
        // The map view's lifecycle is driven by hand, one forwarding call per fragment lifecycle
        // method.
        mapController.onResume(getContext());
        // The waiting state is recorded twice: in memory through AppUtils, and in SecureStorage
        // under 'users_is_waiting_helpers' as the string 'true'.
        AppUtils.setWaitingHelper(true);
        SecureStorage.getInstance().put("users_is_waiting_helpers", "true");
        // onSuccess here and onFailure in onStop bracket the time the fragment is visible; each
        // resume calls it again.
        presenter.onSuccess();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.logEvent("onStart");
        mapController.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.logEvent("onPause");
        mapController.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.logEvent("onStop");
        // Called before the map stops; showCancelSuccess makes the same presenter call before
        // leaving the screen.
        presenter.onFailure();
        mapController.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.logEvent("onDestroyView");
        // The map is destroyed with the view, not with the fragment, because the map view belongs
        // to the inflated layout.
        mapController.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logger.logEvent("onLowMemory");
        mapController.onLowMemory();
    }

    /**
     * Responders are listened for only once the map style has loaded, so their markers have a map
     * to be drawn on; onPrimaryResponderChanged calls listenResponders again later.
     */
    @Override
    public void onStyleLoaded() {
        // Map is ready.
        logger.logEvent("map ready brooo ");
        presenter.listenResponders();
        // The camera starts on the user's own saved location when one exists; each responder
        // update in showResponder moves it again.
        if (UserLocal.getUserModel().getLocation() != null)
            mapController.moveCamera(LocationConverter.toGeoPoint(UserLocal.getUserModel().getLocation()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guards against a result that arrives while detached or before initMap has created the
        // map controller; tracking starts only if permission is now granted.
        if (getContext() != null && mapController != null && PermissionHelper.checkLocationPermission(this)) {
            mapController.enableLocationTracking(getContext());
        }
    }

    /**
     * A null or empty reason shows noReasonDialog and sends nothing. Otherwise the overlay appears
     * and the presenter cancels. The reason checked comes from the adapter, not from the
     * ratingComment field.
     */
    public void submitCancellation() {
        // An empty string counts as no reason, the same as null.
        if (cancellationAdapter.getReason() != null && !cancellationAdapter.getReason().equals("")) {
            setLoading(true);
            // The overlay stays up until showCancelError, the error dialog's OK button, or a new
            // screen replaces this one.
            presenter.cancelAsReporter();
        } else {
            noReasonDialog.show();
        }
    }

    @Override
    public void onLocationUpdate(double[] location) {
        AppUtils.log("Reporter: Update location");
        // The location argument is ignored: only the status text changes, and only for two states.
        // String.matches reads the resource text as a regular expression that must match the whole
        // state string.
        if (AppUtils.getCurrentState() != null) {
            if (AppUtils.getCurrentState().matches(getString(R.string.state_arrived_on_tkp))) {
                helperState.setText(getString(R.string.state_arrived_on_tkp));
                // Hides the timer view that drawRoute hands to the map presenter.
                timeDirection.setVisibility(View.GONE);
            } else if (AppUtils.getCurrentState().matches(getString(R.string.state_otw_hospital))) {
                // Every occurrence of 'Ambulans d' becomes 'D', which drops the leading word and
                // capitalises the next one.
                String switchHospital = getString(R.string.state_otw_hospital).replace("Ambulans d", "D");
                helperState.setText(switchHospital);
                timeDirection.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCameraChanged(double[] location) {

    }

    @Override
    public boolean onMapLongClick(double[] location) {
        return false;
    }

    /**
     * Toggles only the progress overlay over the cancellation panel, not the panel itself.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            vwCancellationOnProgress.setVisibility(View.VISIBLE);
        } else {
            vwCancellationOnProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Every dialog is non-cancelable, so it closes only through its own buttons. finishDialog uses
     * type 0 with empty button texts and icon glyphs in their place, plus a text input whose
     * content goes into ratingComment.
     */
    public void initDialogs() {

        // Has no OK listener here; showCancelled adds one bound to the cancelled report each time.
        cancelledByHelperDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.report_cancelled_by_helper))
                .setTitle(getString(R.string.information))
                .build();

        noReasonDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.no_cancellation_reason))
                .build();

        // Its OK button closes the dialog and also clears the loading overlay left on by
        // submitCancellation.
        reportErrorDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.reporter_cancel_report_error))
                .setTitle(getString(R.string.information))
                .setOkListener(v -> onErrorDismissed(v))
                .build();

        // Shown by showCancelError after the overlay has been cleared.
        serverErrorDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server))
                .build();

        finishDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setButtonLayout(0)
                .setYesText("")
                .setNoText("")
                .setYesIcon("\uf087")
                .setNoIcon("\uf165")
                .setInputEnabled(true)
                .setInputHint(getString(R.string.criticism_and_suggestion))
                .setListener(text -> setRatingComment(text))
                .build();

        // Its description and OK listener are added later, in showCommCenterCompleted.
        commCenterDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setButtonLayout(1)
                .build();
    }

    private void onErrorDismissed(View v) {
        reportErrorDialog.dismiss();
        setLoading(false);
    }

    /**
     * Called by the dialog's input listener with the typed text; the latest call wins.
     */
    private void setRatingComment(String text) {
        this.ratingComment = text;
    }

    @Override
    public void showHelperCompleted(ReportModel reportModel) {
        // Every 'penolong' in the resource text is replaced, so an ambulance named A1 turns each
        // one into '<b>A1</b>'; without an ambulance the text is shown unchanged.
        String response = getString(R.string.report_finish_information_for_reporter);
        // Show the ambulance name in bold in place of the word "penolong"
        if (reportModel.getAmbulance() != null)
            response = response.replace("penolong", "<b>" + reportModel.getAmbulance().getName() + "</b>");
        // Listeners are rebound to this report only while the dialog is hidden; a second call
        // while it is showing keeps the first report's listeners and does not show it again.
        if (finishDialog != null && !finishDialog.isShowing()) {
            finishDialog.setDescription(response)
                    .setYesListener(v -> onFinishConfirmed(reportModel, v))
                    .setNoListener(v -> onFinishDeclined(reportModel, v))
                    .build();
        }
        if (!finishDialog.isShowing())
            finishDialog.show();
    }

    /**
     * A yes answer saves rating 1 and a no answer saves -1, each with whatever comment was typed,
     * possibly null.
     */
    private void onFinishConfirmed(ReportModel report, View v) {
        finishDialog.complete();
        presenter.saveRating(1L, report, ratingComment);
    }

    private void onFinishDeclined(ReportModel report, View v) {
        finishDialog.complete();
        presenter.saveRating(-1L, report, ratingComment);
    }

    @Override
    public void showCommCenterCompleted(ReportModel reportModel) {
        // Returns early when the fragment is no longer attached, since getString needs a context.
        if (getContext() == null)
            return;
        // The waiting flag is cleared in AppUtils only; the SecureStorage entry written in
        // onResume is left as it is.
        AppUtils.setWaitingHelper(false);
        String response = getString(R.string.report_finish_by_comm_center_information_for_reporter);
        if (commCenterDialog != null && !commCenterDialog.isShowing()) {
            commCenterDialog.setDescription(response)
                    .setOkListener(v -> onCommCenterConfirm(reportModel, v))
                    .build();
        }
        if (!commCenterDialog.isShowing()) {
            commCenterDialog.show();
        }
    }

    /**
     * Confirming the comm-center notice goes to presenter.cancelReport, the same path as a
     * cancellation by the helper.
     */
    private void onCommCenterConfirm(ReportModel reportModel, View v) {
        commCenterDialog.dismiss();
        presenter.cancelReport(reportModel);
    }

    @Override
    public void showCancelled(ReportModel reportModel) {
        // The OK listener is replaced and the dialog rebuilt on every call, then shown, with no
        // check for whether it is already showing.
        cancelledByHelperDialog.setOkListener(v -> onCancelConfirm(reportModel, v))
                .build();
        cancelledByHelperDialog.show();
    }

    private void onCancelConfirm(ReportModel reportModel, View v) {
        cancelledByHelperDialog.dismiss();
        presenter.cancelReport(reportModel);
    }

    @Override
    public void showNoResponse() {
        // The report is marked inactive, then the presenter's current report goes to
        // WaitingAcceptFragment, with MODE_CLEAR_STACK passed so this screen is not kept behind
        // it.
        AppUtils.setReportActive(false);

        Bundle arguments = new Bundle();
        arguments.putParcelable("report_model", presenter.getReport());
        FragmentHelper.showFragment(getActivity(), new WaitingAcceptFragment(), arguments, FragmentHelper.MODE_CLEAR_STACK);
    }

    @Override
    public void showHelper(UserModel userModel) {
        // Returns early when detached, because getString needs a context.
        if (getContext() == null)
            return;
        // The banner reads the responder's name, a space, then the resource text.
        String secondResponder = String.format("%s %s", userModel.getName(), getString(R.string.second_responder_on_the_way));
        // Returns early if the banner is already visible with this exact text, so repeated updates
        // don't restart the slide animation.
        if (notificationText.getTextViewObject().getText().equals(secondResponder) &&
                notificationText.getVisibility() == View.VISIBLE) return;

        notificationText.getTextViewObject().setText(secondResponder);
        notificationText.setVisibility(View.VISIBLE);
        notificationText.clearAnimation();
        notificationText.setAnimation(slideLeftAnimation);
    }

    @Override
    public void showResponderSwitched(UserModel previousHelper, UserModel currentHelper) {
        // The format string gets the current helper's name first and the previous helper's second.
        String secondResponder = String.format(getString(R.string.second_responder_on_the_way_switch), currentHelper.getName(), previousHelper.getName());
        if (notificationText.getTextViewObject().getText().equals(secondResponder) &&
                notificationText.getVisibility() == View.VISIBLE) return;

        notificationText.getTextViewObject().setText(secondResponder);
        notificationText.setVisibility(View.VISIBLE);
        notificationText.clearAnimation();
        notificationText.setAnimation(slideLeftAnimation);
    }

    @Override
    public void showCancellationReason(String reason) {
        // Html.fromHtml renders markup in the resource text and in the appended reason; unlike
        // showHelper there is no repeat check, so each call replays the animation.
        notificationText.getTextViewObject().setText(Html.fromHtml(getString(R.string.ambulance_cancel_report_text) + " " + reason));
        notificationText.setVisibility(View.VISIBLE);
        notificationText.clearAnimation();
        notificationText.setAnimation(slideLeftAnimation);
    }

    @Override
    public void showFinished() {
        // Only hides the banner; the responder info and the markers stay.
        notificationText.setVisibility(View.GONE);
    }

    @Override
    public void showRequestError() {
        reportErrorDialog.show();
    }

    @Override
    public void showCancelSuccess() {
        // The presenter is stopped before the back stack is cleared and ReporterHomeFragment takes
        // over.
        presenter.onFailure();
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    @Override
    public void showReportSent() {
        // Goes to ReporterHomeFragment with the back stack cleared, without the
        // presenter.onFailure call that showCancelSuccess makes.
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    @Override
    public void showResponderInfo(String name, String phone, String pictUrl) {
        // The initials are always set; they stay visible only when no photo URL is given.
        helperName.setText(name);
        helperPhone = phone;
        tvProfile.setText(AppUtils.getInitials(name));
        // nonNullOr maps a null URL to '', so both null and empty keep the initials; otherwise the
        // photo is cropped to a circle and loaded into pictHelper.
        if (!AppUtils.nonNullOr(pictUrl, "").isEmpty()) {
            tvProfile.setVisibility(View.GONE);
            picasso.load(pictUrl).fit().transform(new CircleTransform()).into(pictHelper);
        }
    }

    @Override
    public void updateReport(ReportModel report) {
        // The report marker is keyed by the reporter's uid and placed at the report's location
        // with the larger icon.
        mapController.addMarker(
                report.getReporter().getUid(),
                LocationConverter.toGeoPoint(report.getLocation()),
                siagaIcon
        );
    }

    @Override
    public void showResponder(User user) {
        helperLocation = user.getLocation();
        // Mode 'HELPER' updates the helper marker; any other mode is drawn as a hospital. The
        // camera then follows every update.
        if (user.getMode().equals("HELPER")) {
            helperMarker = mapController.updateMarker(user.getUid(), LocationConverter.toGeoPoint(helperLocation), helperIcon, helperMarker);
        } else {
            hospitalMarker = mapController.updateMarker(user.getUid(), LocationConverter.toGeoPoint(helperLocation), hospitalIcon, hospitalMarker);
        }
        mapController.moveCamera(LocationConverter.toGeoPoint(helperLocation));
    }

    @Override
    public void showCancelError() {
        // The overlay from submitCancellation is cleared before the server error dialog appears.
        setLoading(false);
        serverErrorDialog.show();
    }

    @Override
    public void drawRoute(GeoPoint helperLocation, GeoPoint reporterLocation) {
        // The helper position is stored, then both points are converted and handed, with the timer
        // text view, to the map presenter.
        this.helperLocation = helperLocation;
        mapController.drawRoute(LocationConverter.toGeoPoint(this.helperLocation), LocationConverter.toGeoPoint(reporterLocation), timeDirection);
    }

    @Override
    public void onCameraMoveStarted() {

    }

    @Override
    public void onCameraMoveEnded() {

    }


    @OnClick(R.id.btn_call)
    public void onClickBtnCall() {
        // helperPhone is '' until showResponderInfo has run, so a tap before then passes an empty
        // number.
        AnalyticsHelper.getInstance().logUserCallHelper();
        AppUtils.callPhone(getContext(), helperPhone);
    }

    @OnClick(R.id.btn_comment)
    public void onClickBtnComment() {
        AnalyticsHelper.getInstance().logUserSmsHelper();
        AppUtils.sendSms(getActivity(), helperPhone);
    }

    @OnClick(R.id.btn_cancel)
    public void onClickBtnCancel() {
        // Opening the panel also clears any leftover loading overlay; onClickBack hides the panel
        // without sending anything.
        setLoading(false);
        vwCancellation.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_cancellation_send)
    public void onClickBtnCancellationSend() {
        submitCancellation();
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        vwCancellation.setVisibility(View.GONE);
    }

    @Override
    public void onPrimaryResponderChanged() {
        // Restarts responder listening through the presenter, as onStyleLoaded does.
        presenter.listenResponders();
    }

    @OnClick(R.id.iv_current_location)
    public void onClickIvCurrentLocation() {
        // Recentres the map on the user's location through the map presenter.
        mapController.resumeLocation(getContext());
    }
}
