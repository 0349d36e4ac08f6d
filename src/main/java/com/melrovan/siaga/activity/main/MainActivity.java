/*
 * Runs the app's main screen. It restores the signed-in user, opens the start fragment for that
 * user's mode (reporter, helper or ambulance), and builds the drawer menu to match that mode. The
 * presenter created in onCreate receives this activity, and the overridden contract methods are
 * how popups, fragment swaps, logout and restart are carried out. In return, the activity calls
 * the presenter for device id sync, helper activation, mode switching, report cancelling and
 * logout. Permissions are requested one at a time in a fixed chain that onRequestPermissionsResult
 * moves forward.
 */
package com.melrovan.siaga.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.communitysearch.CommunitySearchActivity;
import com.melrovan.siaga.activity.editprofile.EditProfileActivity;
import com.melrovan.siaga.activity.main.fragment.AboutFragment;
import com.melrovan.siaga.activity.main.fragment.ListPartnerFragment;
import com.melrovan.siaga.activity.main.fragment.NewsFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_FinishReportFormFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ListReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReceivingReportFragment;
import com.melrovan.siaga.activity.main.fragment.helper.Helper_ReportDetailFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.ReporterHomeFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.SchedulePickUpFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingAcceptFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.WaitingHelperFragment;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.popups.DeactivateHelperPopup;
import com.melrovan.siaga.popups.GpsPopup;
import com.melrovan.siaga.popups.NotificationPopup;
import com.melrovan.siaga.services.android.LocationUpdateService;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.DeviceIdHelper;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.ImageUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.NetworkUtilities;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.PreferencesHelper;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.StorageUploader;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserActionListener;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Hosts the drawer navigation and the fragments for each user mode, and carries out the
 * MainContract.Presenter callbacks by showing popups or swapping fragments. Fragments read and
 * write the public report fields below.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainContract.Presenter {
    @BindView(R.id.nav_bar_back)
    public FancyButton btnBack;
    @BindView(R.id.nav_view)
    public android.support.design.widget.NavigationView navigationView;
    @BindView(R.id.tv_release_version)
    public TextView tvReleaseVersion;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.debug_view)
    public RelativeLayout debugView;
    @BindView(R.id.drawer_layout)
    public android.support.v4.widget.DrawerLayout drawer;
    @BindView(R.id.shadow)
    public View shadow;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Shown at startup for an already active helper and after a successful activation. Hidden
     * after a successful deactivation.
     */
    @BindView(R.id.btn_disable_helper)
    public ImageView btnDisableHelper;

    private Logger logger = new Logger(this);
    /**
     * Created in onCreate only after the user check passes, so it stays null when onCreate
     * redirects to login.
     */
    private MainContract.MainView mainPresenter;
    /**
     * Set only in handleIntentExtras. When both an intent extra and a saved-state copy exist, the
     * intent's model wins.
     */
    private User userModel;
    private NotificationPopup notificationPopup;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Optional. It is told to showLoading after activation succeeds and to hideLoading after
     * deactivation succeeds, and a null value skips both calls.
     */
    private UserActionListener helperStatusListener;
    /**
     * Message of the double login popup.
     */
    @BindString(R.string.double_login_popup)
    public String strDoubleLogin;
    /**
     * Message of the out of date popup.
     */
    @BindString(R.string.out_of_date_notice)
    public String strOutOfDate;
    @BindString(R.string.information)
    public String strInfo;
    /**
     * Every DialogBuilder field is built once in createPopups and only shown or dismissed
     * afterwards, so none may be used before createPopups runs in onCreate.
     */
    private DialogBuilder locationPermissionPopup;
    private DialogBuilder networkPopup;
    private DialogBuilder networkPermissionPopup;
    private DialogBuilder wakeLockPermissionPopup;
    private DialogBuilder phonePermissionPopup;
    private DialogBuilder doubleLoginPopup;
    private DialogBuilder outOfDatePopup;
    private DialogBuilder bannedPopup;
    private DialogBuilder logoutPopup;
    private DialogBuilder closeAppPopup;
    private DialogBuilder ongoingReportPopup;
    /**
     * Read from the just_signed_in extra and consumed once by syncImei, which resets it after
     * sending the device id.
     */
    private boolean justSignedIn;
    private GpsPopup gpsPopup;
    /**
     * These notification fields default to empty strings, so showNotificationPopup can compare
     * them without null checks.
     */
    private String notificationType;
    private String notificationMessage;
    private String notificationTitle;
    /**
     * Rebuilt and connected on every onStart. In this class it is used only by signOutOfGoogle.
     */
    private GoogleApiClient googleApiClient;
    /**
     * The three injected fields are filled by the application component in onCreate and are null
     * before that call.
     */
    @Inject
    ReportService reportRepository;
    @Inject
    FirebaseAuth firebaseAuth;
    @Inject
    Picasso imageLoader;

    /**
     * uploadReportMedia writes uploaded media URLs into this report, and it drops an upload result
     * when the report is null.
     */
    public ReportModel currentReport;
    /**
     * Recycled in onDestroy, so it must not be drawn or uploaded after the activity is destroyed.
     */
    public Bitmap reportImage;
    /**
     * uploadReportMedia calls isEmpty on this name, so it must be non-null there. An empty name
     * skips the audio upload.
     */
    public String reportAudioName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Binding comes first because createPopups reads the bound strings and setupNavigation and
        // initUserInfo use the bound views.
        ButterKnife.bind(this);
        ((SiagaApplication)getApplication()).getComponent().inject(this);
        // Runs before the user check because it may copy a user model from the intent or saved
        // state into UserLocal.
        handleIntentExtras(savedInstanceState);
        // With no user the activity goes to login, and the rest of setup, including creating the
        // presenter, is skipped.
        if (redirectIfNoUser()) return;
        // Also creates gpsPopup, which the GPS check at the end of onCreate needs.
        initUserInfo();
        createPopups();
        setupNavigation();
        // Paired with removeIdTokenListener in onDestroy.
        firebaseAuth.addIdTokenListener(idTokenListener);
        // Built after createPopups, so the contract callbacks that show those popups find them
        // ready.
        mainPresenter = new MainPresenter(this);
        mainPresenter.checkOngoingReport(this);
        // The pending mark set here is cleared in syncImei when no device id has to be sent.
        mainPresenter.markDeviceIdPending();
        AppUtils.setWaitingHelpers(false);
        // The GPS prompt is shown only once location permission is held. Without it, the
        // permission chain started in onStart asks for it first.
        if (PermissionHelper.checkLocationPermission(this)) {
            LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!enabled){
                gpsPopup.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the permission chain. Each result in onRequestPermissionsResult calls
        // checkPermissions again to ask for the next missing permission.
        checkPermissions();
        // Uses the default sign-in options with the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.logEvent("onResume called");
        // Repeats the user check so mainPresenter is never used when onCreate skipped creating it,
        // or when the cached model has been cleared.
        if (redirectIfNoUser()) return;
        mainPresenter.onSuccess();
        attachSavedFragment();
        // The network popup appears only while the network permission is held. A missing
        // permission is left to the permission chain instead.
        if (!NetworkUtilities.isNetworkAvailable(this) && PermissionHelper.checkNetworkPermission(this))
            networkPopup.show();
        // Re-init navigation when the user mode has changed.
        if (AppUtils.isUserModeChanged()) {
            // The flag is reset before rebuilding, so the menu is rebuilt once per mode change.
            AppUtils.setUserModeChanged(false);
            setupNavigation();
        }
        // Without phone state permission, the device id sync waits until
        // onRequestPermissionsResult handles code 105 and calls syncImei.
        if (PermissionHelper.checkPhoneStatePermission(this))
            syncImei();

        showNotificationPopup();
        // Refresh and store the Firebase ID token
        if (firebaseAuth.getCurrentUser() != null)
            firebaseAuth.getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> saveAuthToken(tokenResult));
    }

    /**
     * Shared by onResume, which forces a token refresh, and idTokenListener. Each successful fetch
     * overwrites the previous token stored under the same key.
     */
    private static void saveAuthToken(GetTokenResult tokenResult) {
        SecureStorage.getInstance().put("pref_firebase_auth_token", tokenResult.getToken());
    }

    /**
     * The popup depends on notification_type. The exact value update_location_popup uses fixed
     * string resources, any other value containing popup uses the intent's title and message, and
     * anything else, including the empty default, shows nothing.
     */
    private void showNotificationPopup() {
        if (notificationType.equals("update_location_popup")) {
            notificationPopup = new NotificationPopup(this, getString(R.string.update_location_notification_title), getString(R.string.update_location_notification_desc));
            notificationPopup.show();
        } else if (notificationType.contains("popup")) {
            notificationPopup = new NotificationPopup(this, notificationTitle, notificationMessage);
            notificationPopup.show();
        }
    }

    private void attachSavedFragment() {
        String currentFragment = PreferencesHelper.getStringPref(this, "app_current_fragment", "");

        if (!currentFragment.isEmpty()) {
            logger.logEvent("attach fragment using preference helper");
        }
    }

    /**
     * Asks for at most one permission per call, in the order network, wake lock, phone state,
     * location. Once all four are held it does nothing.
     */
    public void checkPermissions() {
        if (!PermissionHelper.checkNetworkPermission(this))
            PermissionHelper.requestNetworkPermission(this);
        else if (!PermissionHelper.checkWakeLockPermission(this))
            PermissionHelper.requestWakeLockPermission(this);
        else if (!PermissionHelper.checkPhoneStatePermission(this))
            PermissionHelper.requestPhoneStatePermission(this);
        else if (!PermissionHelper.checkLocationPermission(this))
            PermissionHelper.requestLocationPermission(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainPresenter.onFailure();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("user_model", UserLocal.getUserModel());
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On M and above the result is also forwarded to the fragment in the frame container, so a
        // fragment that made its own request still gets its callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // granted stays true only if every entry is PERMISSION_GRANTED. For the results {GRANTED,
        // DENIED}, the second entry sets it false.
        boolean granted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        // An empty result array, which arrives when the request is interrupted, counts as denied.
        granted = grantResults.length != 0 && granted;
        // Each code is paired with a popup: 100 network, 106 wake lock, 105 phone state, 102
        // location. A denial shows the matching popup and returns, pausing the chain until that
        // popup's OK button asks again.
        if (requestCode == 100) {
            if (!granted) {
                networkPermissionPopup.show();
                return;
            }
        } else if (requestCode == 106) {
            if (!granted) {
                wakeLockPermissionPopup.show();
                return;
            }
        } else if (requestCode == 105) {
            // Checks the live permission as well as the result array before syncing the device id.
            if (!granted || !PermissionHelper.checkPhoneStatePermission(this)) {
                phonePermissionPopup.show();
                return;
            }
            // Phone state was just granted, so the device id sync that onResume skipped runs now.
            syncImei();
        } else if (requestCode == 102 && !granted) {
            locationPermissionPopup.show();
            return;
        }
        // Reached after a grant or an unrecognised code, and moves on to the next missing
        // permission.
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.logEvent("onDestroy");
        // Frees the bitmap's pixels once, only if it has not already been recycled.
        if (reportImage != null && !reportImage.isRecycled())
            reportImage.recycle();
        // Guest sessions keep their local model. For a signed-in user whose Firebase session has
        // ended, the cached model is cleared, so the next start goes to login.
        if (!AppUtils.isGuest()) {
            if (firebaseAuth.getCurrentUser() == null) {
                logger.logEvent("do UserLocal.resetUser()");
                UserLocal.clearUserModel();
            }
        }
        firebaseAuth.removeIdTokenListener(idTokenListener);
    }

    /**
     * Returns true after starting login when UserLocal holds no model. Callers must stop their own
     * setup when it returns true.
     */
    private boolean redirectIfNoUser() {
        if (UserLocal.getUserModel() == null) {
            logger.logEvent("user model is null, go to login activity ");
            AppUtils.goToLogin(this);
            return true;
        }
        return false;
    }

    private void handleIntentExtras(Bundle savedInstanceState) {
        justSignedIn = getIntent().getBooleanExtra("just_signed_in", false);
        notificationType = AppUtils.valueOrDefault(getIntent().getStringExtra("notification_type"), "");
        notificationTitle = AppUtils.valueOrDefault(getIntent().getStringExtra("title"), "");
        notificationMessage = AppUtils.valueOrDefault(getIntent().getStringExtra("message"), "");

        // Determine user model origin & retrieve user data
        User fromSavedInstance = null;
        User fromIntent = getIntent().getParcelableExtra("user_model");
        if (savedInstanceState != null) {
            fromSavedInstance = savedInstanceState.getParcelable("user_model");
        }
        logger.logEvent("Get user model from " + (fromSavedInstance != null ? "savedInstanceState" : (fromIntent != null ? "bundle" : "none")));
        // When both sources are present the intent's model is assigned last, so it is the one
        // used.
        if (fromSavedInstance != null || fromIntent != null) {
            if (fromSavedInstance != null) userModel = fromSavedInstance;
            if (fromIntent != null) userModel = fromIntent;
            // Stored in UserLocal so that redirectIfNoUser passes and every later UserLocal read
            // sees this model.
            UserLocal.updateUserModel(userModel);

            Bundle userModelBundle = new Bundle();
            userModelBundle.putParcelable("user_model", userModel);

            String mode = userModel.getMode();
            // AMBULANCE opens the same list fragment as HELPER. Any other mode value opens no
            // fragment here.
            switch (mode) {
                case "REPORTER":
                    FragmentHelper.showFragment(this, new ReporterHomeFragment(), userModelBundle, FragmentHelper.MODE_CLEAR_STACK);
                    break;
                case "HELPER":
                    FragmentHelper.showFragment(this, new Helper_ListReportFragment(), userModelBundle, FragmentHelper.MODE_CLEAR_STACK);
                    break;
                case "AMBULANCE":
                    FragmentHelper.showFragment(this, new Helper_ListReportFragment(), userModelBundle, FragmentHelper.MODE_CLEAR_STACK);
                    break;
            }
        }
    }

    /**
     * Sends the device id only on a fresh sign-in or when the cached model has no imei, then
     * resets justSignedIn so later resumes do not send it again. Otherwise it clears the pending
     * mark set in onCreate.
     */
    public void syncImei() {

        logger.logEvent("device IMEI : " + DeviceIdHelper.getInstance().getDeviceId());
        logger.logEvent("saved IMEI : " + UserLocal.getUserModel().getImei());
        logger.logEvent("update IMEI : " + justSignedIn);

        if (justSignedIn || UserLocal.getUserModel().getImei() == null) {
            logger.logEvent("!!!! [IMEI] Users just logged in new devices");
            mainPresenter.saveDeviceId(DeviceIdHelper.getInstance().getDeviceId());
            justSignedIn = false;
        } else
            mainPresenter.clearDeviceIdPending();

    }

    /**
     * Stores the device's current language code on the cached user model. On N and above it reads
     * the first configured locale, and below that the single legacy locale.
     */
    private void initUserInfo() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserLocal.getUserModel().setLanguage(getResources().getConfiguration().getLocales().get(0).getLanguage());
        } else {
            UserLocal.getUserModel().setLanguage(getResources().getConfiguration().locale.getLanguage());
        }
        debugView.setVisibility(View.GONE);
        gpsPopup = new GpsPopup(this);
        // The disable button starts hidden in the layout unless the user is a helper who is
        // already active.
        if (AppUtils.isHelper() && AppUtils.isHelperActive())
            btnDisableHelper.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the toolbar, menu and drawer header from the current mode and the cached user.
     * onResume calls it again after a mode change.
     */
    private void setupNavigation() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // One home item is shown: reporter home for reporters, and helper home for every other
        // mode.
        if (AppUtils.isReporter()) {
            menu.findItem(R.id.nav_helper_home).setVisible(false);
            menu.findItem(R.id.nav_reporter_home).setVisible(true);
        } else {
            menu.findItem(R.id.nav_reporter_home).setVisible(false);
            menu.findItem(R.id.nav_helper_home).setVisible(true);
        }
        // The switch item appears only when switching is allowed. For reporters it is relabelled
        // to helper mode with the ambulance icon.
        if (AppUtils.canSwitchMode()) {
            menu.findItem(R.id.nav_switch_mode).setVisible(true);
            if (AppUtils.isReporter()) {
                menu.findItem(R.id.nav_switch_mode).setTitle(getString(R.string.nav_helper_mode));
                menu.findItem(R.id.nav_switch_mode).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_ambulance));
            }
        }
        // Helper and ambulance modes both use the nav_helper_home item and differ only in its
        // title.
        if (AppUtils.isHelper()) {
            toolbarTitle.setText(R.string.first_responder);
            menu.findItem(R.id.nav_helper_home).setTitle(getString(R.string.nav_helper_mode));
        }
        if (AppUtils.isAmbulance()) {
            menu.findItem(R.id.nav_helper_home).setTitle(getString(R.string.nav_ambulance_mode));
        }
        View headerView = navigationView.getHeaderView(0);
        ImageView image = headerView.findViewById(R.id.img_profile);
        TextView tvProfile = headerView.findViewById(R.id.tv_profile);
        TextView name = headerView.findViewById(R.id.name);
        TextView phone = headerView.findViewById(R.id.phone);
        LinearLayout ll_profile = headerView.findViewById(R.id.tv_profile_container);

        name.setText(UserLocal.getUserModel().getName());
        phone.setText(UserLocal.getUserModel().getPhone());

        tvReleaseVersion.setText(String.format("Version %s", "1.1.07"));
        // A photo value that is null, empty or the literal text null counts as no photo, and the
        // header shows initials. Otherwise the photo loads as a circle and the initials container
        // is hidden.
        if (UserLocal.getUserModel().getPhoto() != null && !UserLocal.getUserModel().getPhoto().equals("") && !UserLocal.getUserModel().getPhoto().equals("null")) {
            String profileImageUrl = AppUtils.valueOrDefault(UserLocal.getUserModel().getPhoto(), "");
            if (!profileImageUrl.isEmpty())
                imageLoader.load(UserLocal.getUserModel().getPhoto()).fit().transform(new CircleTransform()).into(image);
            ll_profile.setVisibility(View.GONE);
        } else {
            tvProfile.setText(AppUtils.getInitials(UserLocal.getUserModel().getName()));
        }
        android.support.v4.widget.DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar button, and syncState sets the icon to the
        // drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Each call builds a fresh bundle from UserLocal, so a caller can add keys without affecting
     * other callers.
     */
    private Bundle buildUserBundle() {
        Bundle userModelBundle = new Bundle();
        userModelBundle.putParcelable("user_model", UserLocal.getUserModel());
        return userModelBundle;
    }

    @Override
    public void showAcceptedReport(ReportModel reportModel) {
        // Reporters get a one-button popup unless WaitingHelperFragment is already visible.
        // Helpers and ambulances go straight to Helper_ReceivingReportFragment unless it or the
        // finish form is already showing, so a repeated call does not stack a second copy.
        Bundle userModelBundle = buildUserBundle();
        userModelBundle.putParcelable("report_model", reportModel);
        if (AppUtils.isReporter()) {
            Fragment waitingHelperFragment = getSupportFragmentManager().findFragmentByTag(WaitingHelperFragment.class.getSimpleName());
            if (waitingHelperFragment == null || !waitingHelperFragment.isVisible()) {
                // ongoingReportPopup is shared with showWaitingReport. Each caller sets its own
                // button mode and listeners before build().
                ongoingReportPopup.setButtonLayout(1).setOkListener(view -> {
                    ongoingReportPopup.dismiss();
                    // The skip_auto_call byte is added only when OK is pressed, just before
                    // WaitingHelperFragment opens.
                    userModelBundle.putByte("skip_auto_call", (byte) 1);
                    FragmentHelper.showFragment(this, new WaitingHelperFragment(), userModelBundle, FragmentHelper.MODE_DEFAULT);
                }).build().show();
            }
        } else if (AppUtils.isHelper() || AppUtils.isAmbulance()) {
            Fragment receivingReportFragment = getSupportFragmentManager().findFragmentByTag(Helper_ReceivingReportFragment.class.getSimpleName());
            Fragment finishTaskFragment = getSupportFragmentManager().findFragmentByTag(Helper_FinishReportFormFragment.class.getSimpleName());
            if ((receivingReportFragment == null || !receivingReportFragment.isVisible()) && (finishTaskFragment == null || !finishTaskFragment.isVisible())) {
                FragmentHelper.showFragment(this, new Helper_ReceivingReportFragment(), userModelBundle, FragmentHelper.MODE_DEFAULT);
            }
        }
    }

    @Override
    public void showHome() {
        Bundle userModelBundle = buildUserBundle();
        // Reporters are sent home only from a visible WaitingHelperFragment, and any other
        // reporter screen is left as it is. Helpers and ambulances get the report list unless the
        // list or a report detail is already visible.
        if (AppUtils.isReporter()) {
            Fragment waitingHelperFragment = getSupportFragmentManager().findFragmentByTag(WaitingHelperFragment.class.getSimpleName());
            if (waitingHelperFragment != null && waitingHelperFragment.isVisible()) {
                userModelBundle.putByte("skip_auto_call", (byte) 1);
                FragmentHelper.showFragment(this, new ReporterHomeFragment(), userModelBundle, FragmentHelper.MODE_DEFAULT);
            }
        } else if (AppUtils.isHelper() || AppUtils.isAmbulance()) {
            Fragment listReportFragment = getSupportFragmentManager().findFragmentByTag(Helper_ListReportFragment.class.getSimpleName());
            Fragment reportDetailFragment = getSupportFragmentManager().findFragmentByTag(Helper_ReportDetailFragment.class.getSimpleName());
            if ((listReportFragment == null || !listReportFragment.isVisible()) && (reportDetailFragment == null || !reportDetailFragment.isVisible()))
                FragmentHelper.showFragment(this, new Helper_ListReportFragment(), userModelBundle, FragmentHelper.MODE_DEFAULT);
        }
    }

    @Override
    public void showWaitingReport(ReportModel reportModel) {
        Bundle userModelBundle = buildUserBundle();
        userModelBundle.putParcelable("report_model", reportModel);
        // Only reporters get this popup. In helper and ambulance modes the call does nothing.
        if (AppUtils.isReporter()) {
            // Show alert popup
            Fragment waitingAcceptFragment = getSupportFragmentManager().findFragmentByTag(WaitingAcceptFragment.class.getSimpleName());
            // Negative hands the report back to the presenter through cancelReport. Positive opens
            // WaitingAcceptFragment, unless it is already visible.
            if (waitingAcceptFragment == null || !waitingAcceptFragment.isVisible()) {
                ongoingReportPopup.setButtonLayout(0).setYesListener(view -> {
                    ongoingReportPopup.dismiss();
                    FragmentHelper.showFragment(this, new WaitingAcceptFragment(), userModelBundle, FragmentHelper.MODE_DEFAULT);
                }).setNoListener(view -> {
                    ongoingReportPopup.dismiss();
                    mainPresenter.cancelReport(reportModel);
                }).build().show();
            }
        }
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise a disabled back shows a message, a back stack
        // of at most one entry shows the close-app confirmation instead of leaving the last
        // screen, and deeper stacks pop normally.
        android.support.v4.widget.DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (!AppUtils.isBackDisabled()) {
                if (getSupportFragmentManager() != null) {
                    if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                        closeAppPopup.show();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                AppUtils.showMessage(getString(R.string.cannot_go_back), this);
            }
        }
    }


    /**
     * Disabling locks the drawer closed and hides the toggle icon, so neither a swipe nor the
     * toolbar button opens it. It relies on drawerToggle, which setupNavigation creates.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void showDoubleLogin() {
        doubleLoginPopup.show();
    }

    @Override
    public void showOutOfDate() {
        outOfDatePopup.show();
    }

    @Override
    public void showBanned() {
        bannedPopup.show();
    }

    /**
     * Permission and network popups can be cancelled. The double login, out of date and banned
     * popups cannot, and each ends in logout, except the update button of the out of date popup.
     */
    public void createPopups() {
        locationPermissionPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.permission_location_denied_popup))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(view -> onLocationPermissionOk(view))
                .build();

        networkPopup = new DialogBuilder(this, ThemeProvider.getInstance().getAlertTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.network_weak_or_lost))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(view -> onNetworkRetry(view))
                .build();

        wakeLockPermissionPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.permission_denied_popup))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(view -> onWakeLockPermissionRetry(view))
                .build();
        phonePermissionPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.permission_denied_popup))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(view -> onPhonePermissionRetry(view))
                .build();
        networkPermissionPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.permission_denied_popup))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(view -> onNetworkPermissionRetry(view))
                .build();

        doubleLoginPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(strDoubleLogin)
                .setTitle(strInfo)
                .setImageType(2)
                .setOkListener(view -> onDoubleLoginOk(view))
                .build();

        // Two-button layout: yes opens the store page and no logs out.
        outOfDatePopup = new DialogBuilder(this, ThemeProvider.getInstance().getLightTheme())
                .setCancelable(false)
                .setDescription(strOutOfDate)
                .setTitle(strInfo)
                .setImageType(2)
                .setButtonLayout(0)
                .setYesListener(view -> onOutOfDateUpdate(view))
                .setNoListener(view -> onOutOfDateCancel(view))
                .build();

        bannedPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.reporter_banned))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(view -> onBannedOk(view))
                .build();

        logoutPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.logout_app))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(view -> onLogoutCancel(view))
                .setYesListener(view -> onLogoutConfirm(view))
                .build();

        closeAppPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.close_app))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(view -> onCloseAppCancel(view))
                .setYesListener(view -> onCloseAppConfirm(view))
                .build();
        // No listeners are set here. showAcceptedReport and showWaitingReport attach them before
        // each show.
        ongoingReportPopup = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.confirm))
                .setDescription(getString(R.string.continue_ongoing_report))
                .setButtonLayout(0)
                .build();
    }

    /**
     * OK asks for location again. A second denial comes back here through
     * onRequestPermissionsResult and code 102.
     */
    private void onLocationPermissionOk(View view) {
        locationPermissionPopup.dismiss();
        PermissionHelper.requestLocationPermission(this);
    }

    /**
     * Only dismisses. The network check runs again on the next onResume.
     */
    private void onNetworkRetry(View view) {
        networkPopup.dismiss();
    }

    private void onWakeLockPermissionRetry(View view) {
        wakeLockPermissionPopup.dismiss();
        PermissionHelper.requestWakeLockPermission(this);
    }

    private void onPhonePermissionRetry(View view) {
        phonePermissionPopup.dismiss();
        PermissionHelper.requestPhoneStatePermission(this);
    }

    private void onNetworkPermissionRetry(View view) {
        networkPermissionPopup.dismiss();
        PermissionHelper.requestNetworkPermission(this);
    }

    private void onDoubleLoginOk(View view) {
        doubleLoginPopup.dismiss();
        mainPresenter.logout();
    }

    private void onOutOfDateUpdate(View view) {
        outOfDatePopup.dismiss();
        // If no app can open the store page, the exception is caught, and the popup stays
        // dismissed without a logout.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melrovan.siaga")));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private void onOutOfDateCancel(View view) {
        outOfDatePopup.dismiss();
        mainPresenter.logout();
    }

    private void onBannedOk(View view) {
        bannedPopup.dismiss();
        mainPresenter.logout();
    }

    private void onLogoutCancel(View view) {
        logoutPopup.dismiss();
    }

    private void onLogoutConfirm(View view) {
        logoutPopup.dismiss();

        mainPresenter.logout();
    }

    private void onCloseAppCancel(View view) {
        closeAppPopup.dismiss();
    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task.
     */
    private void onCloseAppConfirm(View view) {
        closeAppPopup.dismiss();
        finishAffinity();
    }

    /**
     * Initialised at construction, before onCreate registers it. getIdToken(false) returns the
     * cached token while it is still valid instead of forcing a refresh.
     */
    private FirebaseAuth.IdTokenListener idTokenListener = new FirebaseAuth.IdTokenListener() {
        @Override
        public void onIdTokenChanged(FirebaseAuth firebaseAuth) {
            logger.logMessage("onIdTokenChanged");
            if (firebaseAuth.getCurrentUser() != null)
                firebaseAuth.getCurrentUser().getIdToken(false).addOnSuccessListener(tokenResult -> saveAuthToken(tokenResult));
        }
    };

    @Override
    public void signOutOfGoogle(com.google.android.gms.common.api.ResultCallback<Status> listener) {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(listener);
    }

    @Override
    public void openLogin() {
        // Stops location updates and clears the waiting-helpers flag both in memory and in
        // SecureStorage before finishing, so neither outlives the session.
        stopLocationService();
        AppUtils.setWaitingHelpers(false);
        SecureStorage.getInstance().remove("users_is_waiting_helpers");
        AppUtils.startLoginActivity(this);
        finish();
    }

    /**
     * On success it shows the disable button, starts location updates and notifies the listener. A
     * failure is only logged and the UI stays unchanged.
     */
    public void setHelperActive() {
        mainPresenter.activateHelper(new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void data) {
                logger.logEvent("Success updating user status to active");
                btnDisableHelper.setVisibility(View.VISIBLE);
                startLocationService();
                if (helperStatusListener != null)
                    helperStatusListener.showLoading();
            }

            @Override
            public void onError(Throwable error) {
                logger.logEvent("Error on updateUser at setHelperActive");
                error.printStackTrace();
            }
        });
    }

    /**
     * Mirrors setHelperActive: success hides the button and stops location updates, and a failure
     * is only logged.
     */
    public void setHelperInactive() {
        mainPresenter.deactivateHelper(new ResultCallback<Void, Throwable>() {
            @Override
            public void onSuccess(Void data) {
                logger.logEvent("Success updating user status to inactive");
                btnDisableHelper.setVisibility(View.GONE);
                stopLocationService();
                if (helperStatusListener != null)
                    helperStatusListener.hideLoading();
            }

            @Override
            public void onError(Throwable error) {
                logger.logEvent("Error on updateUser at setHelperInActive");
                error.printStackTrace();
            }
        });
    }

    public void setHelperListener(UserActionListener listener) {
        helperStatusListener = listener;
    }

    /**
     * Hides the back button before delegating, so it stays hidden even when onBackPressed only
     * closes the drawer or shows a popup.
     */
    @OnClick(R.id.nav_bar_back)
    public void onClickNavBarBack() {
        btnBack.setVisibility(View.GONE);
        onBackPressed();
    }

    @OnClick(R.id.btn_disable_helper)
    public void onClickBtnDisableHelper() {

        // The popup receives the user's private communities filtered to unexpired ones. Only its
        // success path deactivates the helper.
        new DeactivateHelperPopup(this,
                CommunityUtilities.getUnexpired(UserLocal.getUserModel().getCommunity_private()),
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void data) {
                        setHelperInactive();
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                }).show();
    }

    @Override
    public void restartApp() {
        // Restart from the launcher activity
        stopLocationService();
        // Location updates stop first, then the package's launch activity starts with the
        // task-clearing flag.
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void startLocationService() {
        // show ongoing service
        if (!AppUtils.isServiceRunning(LocationUpdateService.class.getName(), this) && !AppUtils.isGuest()) {
            if (AppUtils.isAmbulance() || AppUtils.isHelper()) {
                Intent startIntent = new Intent(this, LocationUpdateService.class);
                startIntent.setAction("action_start_foreground_service");
                startIntent.putExtra("user_uid", UserLocal.getUserModel().getUid());
                startIntent.putExtra("pref_user_active", 1);
                // On O and above a service started from here must be a foreground-service start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(startIntent);
                } else {
                    startService(startIntent);
                }
            }
        } else {
            logger.logEvent("service already running");
        }
    }

    public void stopLocationService() {
        // Sends the stop action with pref_user_active 0 every time, whether or not the service is
        // running.
        Intent stopIntent = new Intent(this, LocationUpdateService.class);
        stopIntent.setAction("action_stop_foreground_service");
        stopIntent.putExtra("pref_user_active", 0);
        startService(stopIntent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Fragments opened from the menu get no bundle. The two home items clear the back stack
        // and the others push onto it.
        int id = item.getItemId();

        if (id == R.id.nav_reporter_home) {
            FragmentHelper.showFragment(this, new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
            drawer.closeDrawers();
        } else if (id == R.id.nav_helper_home) {
            FragmentHelper.showFragment(this, new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
            drawer.closeDrawers();
        } else if (id == R.id.nav_switch_mode) {
            // The presenter is asked to switch first, and location updates stop after that.
            mainPresenter.switchMode();
            stopLocationService();
            drawer.closeDrawers();
        } else if (id == R.id.nav_news) {
            FragmentHelper.showFragment(this, new NewsFragment(), null, FragmentHelper.MODE_DEFAULT);
            drawer.closeDrawers();
        } else if (id == R.id.nav_community) {
            startActivity(new Intent(this, CommunitySearchActivity.class));
            drawer.closeDrawers();
        } else if (id == R.id.nav_partner_profile) {
            FragmentHelper.showFragment(this, new ListPartnerFragment(), null, FragmentHelper.MODE_DEFAULT);
            drawer.closeDrawers();
        } else if (id == R.id.nav_about) {
            FragmentHelper.showFragment(this, new AboutFragment(), null, FragmentHelper.MODE_DEFAULT);
            drawer.closeDrawers();
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, EditProfileActivity.class));
            drawer.closeDrawers();
        } else if (id == R.id.nav_logout) {
            logoutPopup.show();
            drawer.closeDrawers();
        } else if (id == R.id.nav_schedule_pickup) {
            FragmentHelper.showFragment(this, new SchedulePickUpFragment(), null, FragmentHelper.MODE_DEFAULT);
            drawer.closeDrawers();
        } else if (id == R.id.nav_register_helper) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/FORM_ID/")));
            drawer.closeDrawers();
        }

        // The drawer is closed here for every item, including ids that match no branch. Returning
        // true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void setToolbarTitle(int id) {
        toolbarTitle.setText(id);
    }

    /**
     * Image and audio upload independently. Each success writes its URL into currentReport and
     * saves the report passing the field name image or audio, so neither waits on the other.
     */
    public void uploadReportMedia() {
        if (reportImage != null) {
            // The server time has its colons and hyphens removed, so a time part of 12:34:56
            // becomes 123456 in the file name.
            String imageName = "IMG_" + TimeUtilities.getServerTimeString().replaceAll("\\:|\\-", "") + ".jpg";
            // A copy is saved to the device pictures before the JPEG bytes are uploaded to the
            // report_pictures folder.
            ImageUtilities.saveToPictures(reportImage, imageName);
            StorageUploader.uploadBytes(imageName, "production/report_pictures/" + imageName, ImageUtilities.toJpegBytes(reportImage), new ResultCallback<String, Throwable>() {
                @Override
                public void onSuccess(String data) {
                    // The report may have been cleared while the upload ran, in which case the URL
                    // is dropped.
                    if (currentReport == null) return;
                    currentReport.setImage(data);
                    reportRepository.saveReportFields(currentReport.getReporter().getUid(), currentReport, new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void data) {
                            logger.logEvent("Success uploading report image");
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    }, "image");
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        }
        // An empty name means no recording and skips the audio upload.
        if (!reportAudioName.isEmpty()) {
            // The source is the recorder folder on external storage plus the name, and the target
            // is the report_sounds folder.
            StorageUploader.uploadAudioFile(Environment.getExternalStorageDirectory().getPath() + "/SiagaRecorder/" + reportAudioName, "production/report_sounds/", new ResultCallback<String, Throwable>() {
                @Override
                public void onSuccess(String data) {
                    if (currentReport == null)
                        return;
                    currentReport.setAudio(data);
                    reportRepository.saveReportFields(currentReport.getReporter().getUid(), currentReport, new ResultCallback<Void, Throwable>() {
                        @Override
                        public void onSuccess(Void data) {
                            logger.logEvent("Success uploading report Utilities.getReportAudio(getActivity())");
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    }, "audio");
                }

                @Override
                public void onError(Throwable error) {
                }
            });
        }
    }

    @OnClick(R.id.btn_check_update_api)
    public void onClickCheckFunctionAPI() {
    }
}
