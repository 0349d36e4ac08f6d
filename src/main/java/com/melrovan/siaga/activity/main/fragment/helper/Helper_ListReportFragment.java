/*
 * Shows incoming reports to a helper user next to a map, with a notice for certificates that are
 * near expiry and a button for a Bluetooth IoT device. Lifecycle callbacks drive the shared state:
 * onCreateView makes the presenter, onViewCreated builds views, dialogs and map, onStart starts a
 * reconnect timer, onResume rebuilds the list and calls presenter.onSuccess, and onStop stops
 * polling, the presenter, the map and the timer. Through showLoading and hideLoading the presenter
 * switches between the active layout, which polls fetchReports every 3 s on the main handler, and
 * the inactive layout. A successful Bluetooth connection saves the device address, which the timer
 * then uses to reconnect, and wires a reader thread to readHandler.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.bigaiot.ConnectionHelper;
import com.melrovan.bigaiot.bluetooth.BTConnectTask;
import com.melrovan.bigaiot.bluetooth.BTConnectedThread;
import com.melrovan.bigaiot.bluetooth.BTDevice;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.CommunityIconAdapter;
import com.melrovan.siaga.adapter.ReportAdapter;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.map.MapCallback;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.model.Certificate;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.LocationConverter;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserActionListener;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.Timestamp;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Serves as the presenter's view, as MapPresenter's callback and as the helper listener that
 * onResume registers with MainActivity.
 */
public class Helper_ListReportFragment extends Fragment
        implements ReportListContract.ReportListView, MapCallback, UserActionListener {

    @BindView(R.id.no_report)
    public TextView tv_noReport;

    @BindView(R.id.expired_certificate)
    public TextView tvExpiredCertificate;

    @BindView(R.id.rv_report_list)
    public RecyclerView rvReportList;

    @BindView(R.id.rv_communities)
    public RecyclerView rvCommunities;
    @BindView(R.id.cl_inactive_helper)
    public ConstraintLayout clInactiveHelper;
    @BindView(R.id.btn_iot)
    public FancyButton btIOT;
    /**
     * Rebuilt on each onStart and used here only to open the Bluetooth picker; onActivityResult
     * takes request code 1001 with a "result" extra as a picked address.
     */
    private ConnectionHelper iotManager;
    private DialogBuilder infoDialog;
    private DialogBuilder cancelDialog;
    private MapPresenter mapHelper;
    /**
     * Set in initBluetooth, so the timer task and onBluetoothConnectResult rely on onStart having
     * run; holds the last connected address under lastConnectedDeviceKey.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private ReportListContract.ReportListPresenter presenter;


    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment; the
     * fetch loop posts to it and onDestroyView clears it.
     */
    private Handler handler = new Handler();
    /**
     * Period of the reconnect timer in milliseconds, so the connection is checked every 10 s from
     * the moment the screen starts.
     */
    private final int checkInterval = 10000; //10 sec
    /**
     * TimerTask.run executes on the timer's own thread, which is why UI changes inside it are
     * posted with runOnUiThread.
     */
    private Timer timer;

    private Logger logger = new Logger(this);

    // used to check connection
    private BluetoothSocket btSocket = null;
    /**
     * Replaced on each successful connection and passed into the next BTDevice.
     */
    private BTConnectedThread btConnection;
    /**
     * Receives messages from the connected thread: what 0 carries a String that gets logged, what
     * 1 carries a byte array.
     */
    private Handler readHandler;
    /**
     * Delay in milliseconds between presenter.fetchReports calls while the helper is active, so
     * they run every 3 s.
     */
    private final int updateInterval = 3000; // 3 seconds


    /**
     * Reposts itself after each fetch, so one post starts an endless chain that only
     * removeCallbacks ends.
     */
    private Runnable updateRunnable;
    private ReportAdapter reportAdapter;

    private final String lastConnectedDeviceKey = "last_connected_bt_device";

    /**
     * Null until the first sound and again after stopNotificationSound.
     */
    private MediaPlayer mediaPlayer;

    // set while the request to turn bluetooth on is pending
    boolean bluetoothRequested = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_helper_list_report, container, false);

        // Views must be bound here, before onViewCreated calls initViews, which uses them.
        ButterKnife.bind(this, view);

        // Inject component
        ((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);

        // The presenter must exist before onResume, which calls onSuccess() on it, and before
        // setupReportList, which reads getReports().
        presenter = new ReceivingReportPresenter(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize Views
        initViews(view);

        // Setup Dialogs
        setupDialogs();


        // Init map
        initMap(savedInstanceState);
    }

    private void initMap(@Nullable Bundle savedInstanceState) {
        mapHelper = new MapPresenter(getContext(), this, 60000L, 30000L);
        // getView() is non-null at this point because initMap runs from onViewCreated.
        mapHelper.attachMapView(getView().findViewById(R.id.mapView), savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapHelper.onStart();

        // The reconnect timer starts on every start, as onStop cancels it, with no initial delay,
        // so the first check runs straight away.
        initBluetooth();
    }

    @Override
    public void onResume() {
        super.onResume();

        mapHelper.onResume(getContext());

        // The drawer, toolbar and listener are set only when hosted by MainActivity; other hosts
        // skip them.
        if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).navigationView.setCheckedItem(R.id.nav_reporter_home);
            ((MainActivity)getActivity()).showToolbar();
            ((MainActivity)getActivity()).setDrawerEnabled(true);
            ((MainActivity)getActivity()).setHelperListener(this);
        }

        presenter.onSuccess();

        // Brings the activity's helper state in line with AppUtils.isHelperActive on each resume.
        if (getActivity() instanceof MainActivity) {
            if (AppUtils.isHelperActive()) {
                ((MainActivity) getActivity()).setHelperActive();
            } else {
                ((MainActivity) getActivity()).setHelperInactive();
            }
        }


        // Runs on every resume, building a new adapter over the current presenter.getReports()
        // list.
        setupReportList();
    }

    @Override
    public void onPause() {
        super.onPause();

        mapHelper.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Polling stops before the presenter is stopped, so fetchReports is not called on a
        // stopped presenter.
        stopReportUpdates();

        presenter.stopListening();
        presenter.onFailure();

        mapHelper.onStop();

        // A cancelled java.util.Timer cannot be scheduled again, so onStart builds a new one.
        if (timer!= null)
            timer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops Bluetooth messages still queued for this view, along with any pending fetch.
        readHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(updateRunnable);
        mapHelper.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapHelper.onLowMemory();
    }

    public void setupDialogs() {
        // Not cancelable, so only its OK button, via onCancelButtonClicked, closes it.
        cancelDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_report_cancelled))
                .setTitle(getString(R.string.information))
                .setOkListener(view -> onCancelButtonClicked(view))
                .build();

        infoDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server))
                .build();

    }

    private void onCancelButtonClicked(View v) {
        cancelDialog.dismiss();
    }


    private void initBluetooth(){

        // Initialize IoT Manager
        iotManager = new ConnectionHelper();
        iotManager.setLogEnabled(true);
        iotManager.setContext(getContext());

        // Set Connection Type
        iotManager.setConnectionType(0);

        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        timer = new Timer();
        // Ticks at 0, 10, 20 s and so on: if not connected, a saved address turns the icon red and
        // starts a connect attempt, and no saved address only turns it red; if connected, the icon
        // turns green and "0" is sent.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if(!AppUtils.isDeviceConnected()){

                    // The empty default means no device has been saved yet.
                    String lastAddress = prefs.getString(lastConnectedDeviceKey, "");

                    if(!lastAddress.equalsIgnoreCase(""))

                        getActivity().runOnUiThread(()->connectSavedDevice(lastAddress));

                    else

                        getActivity().runOnUiThread(() -> markDisconnected());

                }else{

                    if (getActivity()!= null)

                        getActivity().runOnUiThread(()->markConnected());

                    // Sent from the timer thread, not the UI thread.
                    AppUtils.sendToDevice("0");

                }
            }

            // Runs on the UI thread, so a new attempt starts on every tick for as long as the
            // device stays disconnected.
            private void connectSavedDevice(String lastAddress) {
                btIOT.setIconColor(Color.RED);
                connectBluetoothDevice(lastAddress);
            }

            private void markDisconnected() {
                btIOT.setIconColor(Color.RED);
            }

            private void markConnected() {
                // Any exception from the button is printed, so the timer thread keeps running.
                try {
                    btIOT.setIconColor(Color.GREEN);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, checkInterval);

    }


    public void initViews(View view) {
        // The visible label is what lets showReports play the sound on the first reports.
        tv_noReport.setVisibility(View.VISIBLE);
        btIOT.setOnClickListener(this::onBtIotClicked);

        readHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                    if(msg.what == 0){
                        String readMessage = (String) msg.obj;
                        AppUtils.log("readMessage : " + readMessage);
                    }
                    if(msg.what == 1){
                        byte[] readMessage = (byte[]) msg.obj;
                        try {
                            new String(readMessage);
                        } catch(Exception e){
                        }
                    }

            }
        };

        // Checked once for each new view, against server time.
        checkCertificateExpiry();
    }

    private void onBtIotClicked(View v) {

        iotManager.startBluetoothPicker(this);

    }


    /**
     * Only when the helper is active; the first fetch comes after 3 s, not at once. Each call
     * stores a new runnable and stopReportUpdates removes only the stored one, so calls must
     * alternate with stops.
     */
    private void startReportUpdates() {
        if(AppUtils.isHelperActive()) {
            logger.logEvent("startUpdateReportListOnInterval");
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    presenter.fetchReports();
                    handler.postDelayed(this, updateInterval);
                }
            };
            handler.postDelayed(updateRunnable, updateInterval);
        }
    }


    private void stopReportUpdates() {
        // Allows stopping before any start, as onStop can run while the helper is inactive.
        if(handler != null && updateRunnable != null) {
            logger.logEvent("stopUpdateReportListOnInterval");
            handler.removeCallbacks(updateRunnable);
        }
    }


    @Override
    public void showLoading() {
        startReportUpdates();
        presenter.loadReports();
        tv_noReport.setVisibility(View.VISIBLE);
        clInactiveHelper.setVisibility(View.GONE);
    }


    @Override
    public void hideLoading() {
        // Switches to the inactive layout, which shows a horizontal row of the user's private
        // communities that have not expired.
        stopReportUpdates();
        presenter.stopListening();
        tv_noReport.setVisibility(View.GONE);
        clInactiveHelper.setVisibility(View.VISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        CommunityIconAdapter mCommunityAdapter = new CommunityIconAdapter(CommunityUtilities.getUnexpired(
                UserLocal.getUserModel().getCommunity_private()), R.layout.item_list_mycommunity_icon_big, getActivity());

        rvCommunities.setLayoutManager(mLayoutManager);
        rvCommunities.setAdapter(mCommunityAdapter);
    }

    private void setupReportList() {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL);
        Drawable decorator = ContextCompat.getDrawable(getActivity(), R.drawable.recycler_gap);
        divider.setDrawable(decorator);
        // The adapter shares the presenter's list, which is why refreshReports only has to notify
        // it.
        reportAdapter = new ReportAdapter(this, presenter.getReports());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvReportList.setLayoutManager(mLayoutManager);
        // The view keeps its divider across resumes, so only a new view gets one.
        if (rvReportList.getItemDecorationCount() == 0)
            rvReportList.addItemDecoration(divider);
        rvReportList.setItemAnimator(new DefaultItemAnimator());
        rvReportList.setAdapter(reportAdapter);

        // Nothing here makes the button visible again once hidden.
        if (!AppUtils.isIotEnabled()) {
            btIOT.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission result, whatever its requestCode, re-checks location permission and
        // turns tracking on if granted.
        if (getContext() != null && mapHelper != null && PermissionHelper.checkLocationPermission(this)) {
            mapHelper.enableLocationTracking(getContext());
        }
    }

    @Override
    public void showNoReports() {
        tv_noReport.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshReports() {
        // Null until the first onResume has run setupReportList.
        if (reportAdapter != null)
            reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReportCancelled() {

        cancelDialog.show();

    }


    @Override
    public void showReport(ReportModel report) {

        // Any notification sound stops before the detail screen opens.
        stopNotificationSound();

        Bundle args = new Bundle();
        // The detail fragment reads the report as a Parcelable under "report_model".
        args.putParcelable("report_model", report);

        FragmentHelper.showFragment(
                getActivity(),
                new Helper_ReportDetailFragment(),
                args,
                FragmentHelper.MODE_DEFAULT);

    }


    /**
     * bluetoothRequested keeps a second enable prompt from opening while one is pending;
     * onActivityResult clears it for code 1002. The connect task runs in every case, even when the
     * adapter is null or off. Example: with Bluetooth off, the first tick prompts and sets the
     * flag, and a tick 10 s later still tries to connect without prompting again.
     */
    public void connectBluetoothDevice(String address) {

        AppUtils.log("Connecting to BT device with address : " + address);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // Device doesn't have bluetooth to communicate
            AppUtils.log("Phone doesn't have bluetooth to communicate");
        } else if (!bluetoothAdapter.isEnabled() && !bluetoothRequested) {
            //device bluetooth is turned off, active it
            bluetoothRequested = true;
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1002);
        }

        BTDevice btDevice = new BTDevice(address, bluetoothAdapter, btSocket, btConnection);

        // The task reports a string, and only "success" counts as connected.
        BTConnectTask connectTask = new BTConnectTask(getActivity(), btDevice, result -> onBluetoothConnectResult(btDevice, result));

        connectTask.execute();

    }
    private void onBluetoothConnectResult(BTDevice btDevice, String result) {

        if (result.equals("success")) {

            AppUtils.log("connection via BLUETOOTH was created successfully");
            AppUtils.showToast("IOT Devices was connected successfully", getContext());

            // Store socket to connection manager
            AppUtils.setBluetoothSocket(btDevice.getBluetoothSocket());

            // Saving the address is what lets later timer ticks reconnect to this device.
            prefsEditor = prefs.edit();
            prefsEditor.putString(lastConnectedDeviceKey, btDevice.getAddress());
            prefsEditor.apply();

            // The handler is set before start so the thread's first reads reach readHandler.
            btConnection = new BTConnectedThread(btDevice.getBluetoothSocket());
            AppUtils.setConnectedThread(btConnection);

            AppUtils.getConnectedThread().setHandler(readHandler);
            AppUtils.getConnectedThread().start();

            // Two commands, "1" and then "4", follow each new connection.
            AppUtils.sendToDevice("1");

            AppUtils.sendToDevice("4");

        } else {
            AppUtils.log("create connection via bluetooth is FAILED");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the picked address is read from the "result" extra and connected to at
        // once.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String address = data.getStringExtra("result");
                AppUtils.log("result : " + address);
                connectBluetoothDevice(address);
            }
        }

        // The loop runs at most once, so it acts as an if, clearing the flag whatever the result
        // so a later tick can prompt again.
        while (requestCode == 1002) {
            bluetoothRequested = false;
            break;
        }

    }

    @Override
    public void showReports(List<ReportModel> reports) {

        // The sound plays only if the no-report label is still showing and AppUtils has no active
        // reports; the label is hidden afterwards, so later calls stay silent until showNoReports
        // or showLoading shows it again.
        if(tv_noReport.getVisibility() == View.VISIBLE && getContext() != null) {
            
            if(AppUtils.getActiveReports().isEmpty())
                playNotificationSound();

        }

        tv_noReport.setVisibility(View.GONE);
    }


    @OnClick(R.id.iv_current_location)
    public void onClickIvCurrentLocation() {
        mapHelper.resumeLocation(getContext());
    }

    public void checkCertificateExpiry() {
        Timestamp serverTime = TimeUtilities.getServerTime();

        if (UserLocal.getUserModel().getCertificates() != null) {

            for (Certificate certificate : UserLocal.getUserModel().getCertificates()) {

                // Seconds until expiry are cut to whole days, truncated toward zero: 8 days and 1
                // hour gives 8, 6.9 days gives 6, and half a day past expiry gives 0.
                long daysCount = TimeUnit.SECONDS.toDays(certificate.getExpired_in().getSeconds() - serverTime.getSeconds());

                // One certificate under 7 days is enough to show the notice; nothing here hides it
                // again.
                if (daysCount < 7) {
                    tvExpiredCertificate.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void playNotificationSound() {
        // The player is created lazily and reused until stopNotificationSound releases it.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.siaga_notif_sound);
        }

        // Checking isPlaying avoids restarting a sound that is still playing.
        if(!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Whatever the state beforehand, mediaPlayer ends up null, so the next playNotificationSound
     * builds a fresh player.
     */
    public void stopNotificationSound() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.siaga_notif_sound);
        }

        mediaPlayer.stop();
        // A stopped player cannot start again without a new prepare, so the next sound gets a new one.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @OnClick(R.id.btn_activate_helper)
    public void onClickBtnActivatedHelper() {

        // The cast assumes a MainActivity host whenever there is an activity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setHelperActive();
        }
    }

    @Override
    public void onLocationUpdate(double[] location) {

        logger.logEvent("Location changed");

        // With no user model there is nothing to update, so the map stays where it is.
        if(UserLocal.getUserModel() == null) {

            return;

        }

        // Update user's location
        UserLocal.getUserModel().setLocation(LocationConverter.toGeoPoint(location));

        // Store the user's new location and last active time
        presenter.onLocationChanged(LocationConverter.toGeoPoint(location));

        mapHelper.moveCamera(location);
    }

    @Override
    public void onStyleLoaded() {
        // Centers on the stored location once the style is loaded, if one exists.
        if(UserLocal.getUserModel().getLocation() != null)
            mapHelper.moveCamera(LocationConverter.toCoordinates(UserLocal.getUserModel().getLocation()));
    }

    @Override
    public void onCameraChanged(double[] location) {

    }

    @Override
    public boolean onMapLongClick(double[] location) {
        // Returns false, leaving the long click unhandled.
        return false;
    }

    @Override
    public void onCameraMoveStarted() {

    }

    @Override
    public void onCameraMoveEnded() {

    }
}
