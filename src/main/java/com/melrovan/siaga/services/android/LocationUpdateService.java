/*
 * Keeps a foreground service running that follows the device's location and writes it, with a
 * last-active time, to the signed-in user's record. onCreate configures Firestore and starts
 * location tracking through a MapPresenter, which calls back into onLocationUpdate, and
 * updateUserLocation then limits writes by elapsed time and distance. onStartCommand decides
 * whether to start or stop from the stored "pref_user_active" preference and intent extra. While
 * active, it re-arms a five-minute alarm that delivers the same start intent again. The stored
 * preference, restartIntent and the last-write baseline are state shared across these calls.
 */
package com.melrovan.siaga.services.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.geo.GeoUtils;
import com.melrovan.siaga.map.MapCallback;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.LocationConverter;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PreferencesHelper;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.storage.SecureStorage;
import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.GeoPoint;

public class LocationUpdateService extends Service implements MapCallback {

    private Logger logger = new Logger(this);
    /**
     * Server time of the last write, or of the first fix; with lastLocation it forms the baseline
     * that updateUserLocation measures against. Both belong to this instance and start empty
     * whenever the service is recreated.
     */
    private Timestamp lastUpdateTime;
    private GeoPoint lastLocation;
    public UserRepository repository;
    /**
     * Alarm target created by scheduleRestart; cancelRestart can cancel it only when this same
     * instance created it, since the field starts null.
     */
    private PendingIntent restartIntent;
    private MapPresenter mapPresenter;

    @Override
    public void onCreate() {
        logger.logEvent("onCreate");

        //Firebase setter
        FirebaseApp.initializeApp(this);
        // Settings are applied before the repository is created, so its Firestore use sees local
        // persistence off and snapshot timestamps enabled; Firestore accepts settings only before
        // the instance is first used.
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .setTimestampsInSnapshotsEnabled(true)
                .build();
        firestore.setFirestoreSettings(settings);
        repository = new UserRepository();

        // The presenter gets this service as its MapCallback, so fixes arrive in onLocationUpdate;
        // tracking starts here, before any start command is handled, and ends in onDestroy.
        mapPresenter = new MapPresenter(this.getApplicationContext(),this, 20*60*1000, 10*60*1000);
        mapPresenter.onCreateMap(this.getApplicationContext());
        mapPresenter.enableLocationTracking(this.getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.logEvent("onStartCommand");
        if (intent != null){
            // A stored value of zero or less, including the -1 default when the preference was
            // never set, turns the command into a stop, whatever action the intent carried.
            if (PreferencesHelper.getIntPref(this,"pref_user_active",-1) <= 0){
                intent.setAction("action_stop_foreground_service");
            }

            // Checked after the preference, a positive extra overrides it, so a caller can
            // activate the service even while the stored value still reads 0.
            if (intent.getIntExtra("pref_user_active",-1) > 0){
                intent.setAction("action_start_foreground_service");
            }
            // The extra is removed before scheduleRestart reuses this intent, so when the alarm
            // delivers it again only the stored preference decides; at 1 the start action stands
            // and the alarm is re-armed each time.
            intent.removeExtra("pref_user_active");
            assert intent.getAction() != null;
            // An action matching neither case does nothing but still returns START_STICKY; a
            // sticky restart delivers a null intent and skips this block entirely.
            switch (intent.getAction()) {
                case "action_start_foreground_service":
                    // startForeground is called only when AppUtils.isServiceRunning reports this
                    // class as not running; the alarm and the preference are updated either way.
                    if (!AppUtils.isServiceRunning(LocationUpdateService.class.getName(),getApplicationContext()))
                        startForegroundService();
                    scheduleRestart(intent);
                    PreferencesHelper.setIntPref(getApplicationContext(),"pref_user_active",1);
                    break;
                case "action_stop_foreground_service":
                    // Stopping removes the notification and ends the service, cancels this
                    // instance's pending alarm, then stores 0 so later commands without a positive
                    // extra also stop.
                    stopForegroundService();
                    cancelRestart();
                    PreferencesHelper.setIntPref(getApplicationContext(),"pref_user_active",0);
                    break;
            }
        }
        return START_STICKY; // return this, if system kills service it will keep retrying to run
    }


    private void startForegroundService() {
        logger.logEvent("startForegroundService");
        Notification notification = buildNotification("Connected",this);
        // The id 1234 matches the request code of the notification and restart PendingIntents;
        // stopForeground(true) in stopForegroundService removes this notification.
        this.startForeground(1234, notification);
    }

    private void stopForegroundService() {
        logger.logEvent( "stopForgroundService");
        stopForeground(true);
        this.stopSelf();
    }


    public Notification buildNotification(String text, Context context) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // Tapping the notification brings MainActivity forward; CLEAR_TOP with SINGLE_TOP reuses
        // an existing instance at the top of the stack instead of stacking a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1234,
                notificationIntent, 0);
        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; creating a channel whose id already exists
            // keeps the existing channel, so repeating this on every build does not duplicate it.
            NotificationChannel channel = new NotificationChannel("location_update_channel_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.TRANSPARENT);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, "location_update_channel_id")
                    .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher),128,128,true))
                    .setSmallIcon(R.mipmap.ic_transparent)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setSound(null)
                    .setAutoCancel(true)
                    .build();

        } else{
            // Below Android O, NotificationCompat ignores the channel id, so "System" has no
            // effect there, and the priority alone sets how prominently the notification shows.
            notification = new NotificationCompat.Builder(context,"System")
                    .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher),128,128,true))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_transparent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setAutoCancel(true)
                    .setSound(null)
                    .build();
        }
        return(notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.logEvent("onBind");
        return null;
    }

    @Override
    public void onStyleLoaded() {

    }

    @Override
    public void onLocationUpdate(double[] latLng) {
        logger.logEvent("onLocationChanged : "+latLng);
        // The raw latitude/longitude pair becomes a GeoPoint before the throttling in
        // updateUserLocation.
        GeoPoint location = LocationConverter.toGeoPoint(latLng);
        updateUserLocation(location);
    }

    @Override
    public void onCameraChanged(double[] latLng) {

    }

    @Override
    public boolean onMapLongClick(double[] latLng) {
        return false;
    }

    @Override
    public void onCameraMoveStarted() {

    }

    @Override
    public void onCameraMoveEnded() {

    }

    private void updateUserLocation(GeoPoint location){
        // Without a stored uid there is no user record to update, so fixes are dropped until one
        // is present.
        if (SecureStorage.getInstance().contains("uid")){
            //Updating if more than 1 hour since last update or distance is more than 1500
            if (lastUpdateTime == null || lastLocation == null) {
                // The first fix only seeds the baseline: distance and elapsed time then come out
                // near zero, so nothing is written until an hour passes or the device moves far
                // enough from this point.
                lastLocation = location;
                lastUpdateTime = TimeUtilities.getServerTime();
            }
            final double distance = GeoUtils.distanceMeters(location, lastLocation);
            final long elapsed = TimeUtilities.getServerTime().toDate().getTime() - lastUpdateTime.toDate().getTime();
            // 3,600,000 ms is one hour. 1500 is in the units returned by GeoUtils.distanceMeters.
            if (elapsed > 3600000L || distance > 1500.0) {
                lastLocation = location;
                lastUpdateTime = TimeUtilities.getServerTime();
                String uid = SecureStorage.getInstance().get("uid", "");
                if (uid != null && !uid.isEmpty()) {
                    // The user is read first and then written back naming only "location" and
                    // "last_active", carrying the new point and the baseline time just set.
                    repository.getUser(uid, new ResultCallback<User, Throwable>() {
                        @Override
                        public void onSuccess(User user) {
                            logger.logEvent("do update location : distance "+distance+", elapse from last update "+elapsed);
                            user.setLocation(new GeoPoint(location.getLatitude(), location.getLongitude()));
                            user.setLast_active(lastUpdateTime);
                            repository.setUser(user, new ResultCallback<Void, Throwable>() {
                                @Override
                                public void onSuccess(Void result) {
                                    logger.logEvent("success updating user location and last active");
                                }
                                @Override
                                public void onError(Throwable e) {
                                    logger.logEvent("error updating user location : "+e.getMessage());
                                }
                            },"location", "last_active");
                        }
                        @Override
                        public void onError(Throwable e) {
                            logger.logEvent("error getting user location : "+e.getMessage());
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        logger.logEvent("onDestroy");
        // Tracking started in onCreate ends with the service.
        mapPresenter.onPause();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.logEvent("onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    public void scheduleRestart(Intent intent){
        // FLAG_ONE_SHOT makes the PendingIntent usable once; each call replaces the field with the
        // newest one, built from the start intent and request code 1234.
        restartIntent = PendingIntent.getService(this, 1234, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null){
            logger.logEvent("scheduleToRestartService");
            // RTC_WAKEUP fires at wall-clock now plus 300,000 ms, waking the device;
            // onStartCommand then runs again and, while the preference is 1, schedules the next
            // alarm, forming a repeating chain.
            alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+1000*60*5,restartIntent);
        }
    }

    public void cancelRestart(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null){
            logger.logEvent("cancelScheduleToRestartService");
            if (restartIntent != null) alarmManager.cancel(restartIntent);
        }
    }

}
