/*
 * Sets up process-wide services once, when the app process starts and before any screen runs. It
 * points the system typeface slots at one bundled font and builds the dependency graph that
 * adapters reach through getComponent. It then starts crash reporting, secure storage, logging,
 * analytics and device ids, and configures Firebase and the map library. The graph is only
 * assigned in onCreate, so getComponent returns null if called earlier. attachBaseContext installs
 * MultiDex ahead of onCreate, and onTerminate pushes a status value and clears a cache.
 */
package com.melrovan.siaga;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.di.ApplicationContextHolder;
import com.melrovan.siaga.di.ComponentInjector;
import com.melrovan.siaga.di.DaggerAppComponent;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.util.AppConstants;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.DeviceIdHelper;
import com.melrovan.siaga.util.SelectionRegistry;
import com.melrovan.storage.SecureStorage;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class SiagaApplication extends Application {

    private ComponentInjector component;

    public ComponentInjector getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // All four default typeface names point at the same asset, so text drawn with any of these
        // families uses it.
        FontConfig.overrideFont(this, "DEFAULT", "fonts/roboto.ttf");
        FontConfig.overrideFont(this, "MONOSPACE", "fonts/roboto.ttf");
        FontConfig.overrideFont(this, "SERIF", "fonts/roboto.ttf");
        FontConfig.overrideFont(this, "SANS_SERIF", "fonts/roboto.ttf");

        // The graph is built before the other init calls. Adapter constructors cast their
        // application context to this class and call inject on it, so they depend on this field
        // already being set.
        component = DaggerAppComponent.newBuilder().applicationContextHolder(new ApplicationContextHolder(getApplicationContext())).build();

        Fabric.with(this, new Crashlytics());
        SecureStorage.init(this);
        Timber.plant(new Timber.DebugTree());
        AnalyticsHelper.init(this);
        DeviceIdHelper.init(this);

        SelectionRegistry.getInstance().setSelection(51464);

        // Firebase must be initialised before configureFirestore asks for the Firestore instance.
        FirebaseApp.initializeApp(this);
        configureFirestore();
        configureDatabase();

        MapPresenter.initMapbox(getApplicationContext());
    }

    private void configureDatabase() {
        // In a test environment, the database name and environment tag are overwritten. The tag
        // ends in the current time in milliseconds, so each launch gets a distinct value.
        if (AppUtils.isTestEnvironment()) {
            AppConstants.DB_NAME = "siagaTestDB";
            AppConstants.ENVIRONMENT = "test-development-" + System.currentTimeMillis();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load once onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices.
        super.onTerminate();
        AppUtils.updateStatus("2");
        AppUtils.clearCache();
    }

    private void configureFirestore() {
        // Firestore settings must be applied before the instance is used for anything else. With
        // persistence off, no local document cache is kept. With timestamps on, snapshot date
        // fields come back as Timestamp objects.
        FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .setTimestampsInSnapshotsEnabled(true)
                .build();
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);
    }
}
