/*
 * Lets a bound client place small icons of other installed apps on top of whatever is on screen,
 * each one reopening its app when tapped. A client binds, takes the service from LocalBinder, then
 * calls floatApp per package, or floatSavedApps to restore a saved set. The icons map links each
 * floating package to its view in insertion order, so saveIconsToPrefs stores packages in the
 * order they were floated and a restore gives them the same rows. removeIcons, also run when the
 * service is destroyed, takes every view off the window manager.
 */
package com.melrovan.siaga.services.android;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrovan.siaga.util.PreferencesHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bound service that floats app icons over other apps (while the helper navigates in Waze); a
 * tap on an icon brings that app back. The floating list can be kept in preferences.
 */
public class FloatService extends Service {

    /**
     * Preference key whose value is the comma-joined package list written by saveIconsToPrefs.
     */
    private static final String PREF_FLOAT_APPS = "pref_float_apps";

    private final IBinder binder = new LocalBinder();
    /**
     * Insertion-ordered so the saved list keeps row order. Its keys also stop one package from
     * being floated twice.
     */
    private final Map<String, View> icons = new LinkedHashMap<>();
    /**
     * Set in onCreate. floatApp and removeIcons depend on it, so they only work once the service
     * has been created.
     */
    private WindowManager windowManager;

    /**
     * Hands the bound client this service.
     */
    public class LocalBinder extends Binder {
        public FloatService getService() {
            return FloatService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        removeIcons();
        super.onDestroy();
    }

    /**
     * Floats the icon of packageName at the left edge, row index from the top. Nothing happens
     * without the overlay permission or when the app is already floating.
     */
    public void floatApp(String packageName, int index) {
        // Below API 23 there is no canDrawOverlays check, so only the duplicate test applies
        // there.
        if (icons.containsKey(packageName)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            return;
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launchable activity is skipped, since a tap would have nothing to
        // open.
        if (launch == null) return;
        ImageView icon = new ImageView(this);
        try {
            icon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package vanished between the two lookups, nothing is added and the map stays
            // unchanged.
            return;
        }
        // NEW_TASK is required when starting an activity from a Service context.
        // RESET_TASK_IF_NEEDED brings an existing task of that app forward.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        icon.setOnClickListener(view -> startActivity(launch));
        // 56 dp converted to pixels. For example, density 2.0 gives 112 px for both width and
        // height.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        // API 26 and later only accept TYPE_APPLICATION_OVERLAY for overlays. FLAG_NOT_FOCUSABLE
        // leaves key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Rows start two icon heights below the top. Index 0 sits at 2 × size; with size 112 px,
        // index 1 sits at 3 × 112 = 336 px.
        params.y = size * (index + 2);
        windowManager.addView(icon, params);
        icons.put(packageName, icon);
    }

    /** Removes every floating icon. */
    public void removeIcons() {
        for (View icon : icons.values()) {
            windowManager.removeView(icon);
        }
        // Cleared after removal so a later floatApp of the same package is not blocked by a stale
        // key.
        icons.clear();
    }

    /** Floats again the apps saved by saveIconsToPrefs. */
    public void floatSavedApps() {
        String saved = PreferencesHelper.getStringPref(this, PREF_FLOAT_APPS, "");
        int index = 0;
        // TextUtils.split returns an empty array for "", so nothing floats when the list was never
        // saved or was cleared.
        for (String packageName : TextUtils.split(saved, ",")) {
            // The index advances even when floatApp skips a package, so a skipped app leaves its
            // row empty.
            floatApp(packageName, index++);
        }
    }

    /** Saves the packages floating now. */
    public void saveIconsToPrefs() {
        // Joins the keys in map order, for example two floating packages give
        // "first.pkg,second.pkg".
        PreferencesHelper.setStringPref(this, PREF_FLOAT_APPS, TextUtils.join(",", icons.keySet()));
    }

    public void clearPrefList() {
        // Forgets the saved list only; icons floating now stay until removeIcons.
        PreferencesHelper.setStringPref(this, PREF_FLOAT_APPS, "");
    }
}
