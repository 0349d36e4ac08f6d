/*
 * Holds process-wide static state and the small helpers that screens and services call without an
 * instance. Helpers that receive a context record its application context through keep. Later
 * context-less calls (showToast, isScreenLocked, clearCache, isHelperActive) fall back to that
 * context, and only if none was ever seen do they ask the framework by reflection. Toasts go
 * through onMain so they are always built on the main thread. The reporter's draft lives in
 * MainActivity's fields when the caller is one, or in static copies otherwise. The helper flow
 * keeps a set of accepted report ids. Many public methods are aliases of one core method, so
 * changing that method changes all of them.
 */
package com.melrovan.siaga.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melrovan.bigaiot.bluetooth.BTConnectedThread;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * App-wide static state (session, report flow and helper flags, the reporter's draft report, the
 * responder buckets, the Bluetooth link) and the small helpers every screen shares: messages,
 * notifications, calls and SMS, service and app checks, login navigation and logging.
 */
public class AppUtils {

    /**
     * Values for setLoginType; 0 is the state before any sign-in.
     */
    public static final int LOGIN_TYPE_NONE = 0;
    public static final int LOGIN_TYPE_EMAIL = 1;
    public static final int LOGIN_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_GOOGLE = 3;
    public static final int LOGIN_TYPE_FACEBOOK = 4;

    /** Build flavor, as LoginActivity's inlined "production".equals("development") check shows. */
    private static final String BUILD_FLAVOR = "production";
    /**
     * sendNotification compares the caller's channel id with CHANNEL_SIREN by value. Any other id
     * gets the default notification sound.
     */
    private static final String CHANNEL_DEFAULT = "notification_channel_id";
    private static final String CHANNEL_SIREN = "notification_channel_id_siren";

    // Feature switches: nothing in the app changes them.
    private static boolean iotEnabled = true, listeningEnabled = true, broadcastDisabled = false, hideSearch = false;

    /**
     * Always an application context, because keep stores getApplicationContext. Holding it
     * statically therefore does not keep an activity alive.
     */
    private static Context appContext;
    /**
     * Only ever incremented, so every notification in this process gets a fresh id starting at 1.
     */
    private static int notificationId;

    // Session and screen flags
    private static int loginType = LOGIN_TYPE_NONE;
    private static boolean loggedIn, migratingAccount, processing, loading, profileEdited, userModeChanged;
    private static boolean backPressBlocked, otpVerificationPending, otpVerifying;

    // Reporter flow
    private static boolean editingReport, waitingAccept, waitingHelpers, accepted, reportActive, imageSaved;
    private static String currentState;
    /**
     * report, reportImage and reportAudioName are the copies used when the caller is not a
     * MainActivity. Setters write both places; getters read MainActivity's field whenever one is
     * given.
     */
    private static ReportModel report;
    private static Bitmap reportImage;
    private static String reportAudioName = "";
    /**
     * Held weakly so this static field does not keep the view, and through it its activity, from
     * being collected.
     */
    private static WeakReference<View> mapView;
    /**
     * Final lists handed out by reference; callers add and clear them directly, with no locking
     * here.
     */
    private static final List<User> distance1Helpers = new ArrayList<>();
    private static final List<User> distance2Helpers = new ArrayList<>();
    private static final List<User> distance3Helpers = new ArrayList<>();

    // Helper flow
    private static String reporterUid = "", acceptedReportId = "", reportState = "";
    private static boolean accepting, handlingReport;
    private static int reportCount;
    /**
     * A set, so accepting the same report twice stores its id once, and iteration follows
     * acceptance order.
     */
    private static final Set<String> activeReports = new LinkedHashSet<>();

    // Bluetooth IoT link
    private static volatile BluetoothSocket bluetoothSocket;
    /**
     * Both link fields are volatile so a write from one thread is seen by readers on other
     * threads. isDeviceConnected reads each field more than once.
     */
    private static volatile BTConnectedThread connectedThread;

    /**
     * Private so the class is used only through its static members.
     */
    private AppUtils() {
    }

    // ---- Context ----

    private static Context keep(Context context) {
        // Returns the caller's own context unchanged so calls can chain, as in
        // keep(context).getSystemService(...). A null context leaves the stored one as it was.
        if (context != null) appContext = context.getApplicationContext();
        return context;
    }

    /** The application context seen last, or the running Application for callers without one. */
    private static Context context() {
        if (appContext == null) {
            try {
                // Asks the framework's ActivityThread for the running Application by reflection
                // and caches it. Any failure is logged and null is returned, which every caller
                // here checks before use.
                appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                logError("No application context: " + e);
            }
        }
        return appContext;
    }

    private static void onMain(Runnable runnable) {
        // Runs at once on the main thread; from any other thread it posts, so the work happens
        // after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- Environment ----

    /** True in the development flavor. */
    public static boolean isTestEnvironment() {
        // With BUILD_FLAVOR fixed at "production", this returns false.
        return "development".equals(BUILD_FLAVOR);
    }

    /** True when running on the Robolectric unit-test host. */
    public static boolean isUnitTesting() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    public static boolean isIotEnabled() {
        return iotEnabled;
    }

    public static boolean isListeningEnabled() {
        return listeningEnabled;
    }

    public static boolean isBroadcastDisabled() {
        return broadcastDisabled;
    }

    public static boolean shouldHideSearch() {
        return hideSearch;
    }

    // ---- Values and validation ----

    public static <T> T valueOrDefault(T value, T defaultValue) {
        // Core of the four null-default helpers. The default may itself be null; for example,
        // (null, "x") gives "x" and ("a", "x") gives "a".
        return value != null ? value : defaultValue;
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        // defaultIfNull, orDefault and nonNullOr all delegate here, so they behave identically.
        return valueOrDefault(value, defaultValue);
    }

    public static <T> T orDefault(T value, T defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static <T> T nonNullOr(T value, T defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isStateEqual(String state, String expected) {
        // Same null-safe comparison as isEqual; for example, two null states count as equal.
        return isEqual(state, expected);
    }

    public static boolean matchesOs(String os, String expected) {
        // A null os never matches, and case is ignored, so "Android" matches "android".
        return os != null && os.equalsIgnoreCase(expected);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** 8 to 15 digits, optionally after a "+". */
    public static boolean isValidPhone(String phone) {
        // Checks only; it does not normalize. "+628123456789" passes with 12 digits, while
        // "0812-3456" fails because the dash is not allowed.
        return phone != null && phone.trim().matches("\\+?[0-9]{8,15}");
    }

    /** Drops spaces, dashes and brackets, and turns a leading "0" into "+62" as sign-up does. */
    public static String normalizePhone(String phone) {
        // Null becomes "". For example, "0812 345-678" loses its space and dash to give
        // "0812345678", and the leading 0 is replaced to give "+62812345678".
        String p = valueOrDefault(phone, "").replaceAll("[\\s\\-()]", "");
        return p.startsWith("0") ? "+62" + p.substring(1) : p;
    }

    public static boolean isSamePhone(String phone, String otherPhone) {
        // Compares normalized forms, so "0812345678" and "+62812345678" are the same phone, and
        // two nulls are equal because both become "".
        return normalizePhone(phone).equals(normalizePhone(otherPhone));
    }

    public static boolean isPhoneNumberChanged(String currentPhone, String savedPhone) {
        return !isSamePhone(currentPhone, savedPhone);
    }

    /** Up to two upper-case initials, e.g. "budi santoso" gives "BS". */
    public static String getInitials(String name) {
        StringBuilder initials = new StringBuilder();
        // An empty or blank name splits to one empty word, which is skipped, so the result is "".
        // A name of three words such as "x y z" stops at "XY".
        for (String word : valueOrDefault(name, "").trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) initials.append(Character.toUpperCase(word.charAt(0)));
        }
        return initials.toString();
    }

    // ---- Logging ----

    public static void log(String message) {
        // log and logDebug both log at debug level, logMessage at info and logError at error. What
        // is printed depends on the Timber trees the app plants.
        Timber.d(message);
    }

    public static void logDebug(String message) {
        Timber.d(message);
    }

    public static void logMessage(String message) {
        Timber.i(message);
    }

    public static void logError(String message) {
        Timber.e(message);
    }

    // ---- Messages and keyboard ----

    public static void showMessage(String message, Context context) {
        keep(context);
        // The toast uses the caller's context, not the stored application context; keep only
        // records it for later context-less calls.
        onMain(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    public static void showToast(String message, Context context) {
        keep(context);
        onMain(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(String message) {
        Context context = context();
        // With no context available at all, the text is only logged.
        if (context != null) showToast(message, context);
        else log(message);
    }

    /** Explains an indication icon by its label. */
    public static void showIndicationHint(String label, Context context) {
        // showIndicationHint and selectIndication both show the label as a short toast and do
        // nothing else.
        showToast(label, context);
    }

    public static void selectIndication(String label, Context context) {
        showToast(label, context);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        // Falls back to the decor view when nothing has focus, so a window token is still found to
        // close the keyboard.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void handleNotificationMessage(String message) {
        // Only logs the message; no screen is opened.
        logMessage("Notification opened: " + message);
    }

    // ---- Notifications ----

    /**
     * Posts a notification that opens the intent. Both app channels are created first (Android O
     * and later); the siren channel plays R.raw.siaga_notif_sound.
     */
    public static void sendNotification(Context context, Intent intent, String title, String body, String channelId) {
        keep(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing is posted, and the id counter is not advanced.
        if (manager == null) return;
        boolean siren = CHANNEL_SIREN.equals(channelId);
        // The siren id picks the bundled sound; every other id gets the system's default
        // notification tone. From Android O the channel's own sound is the one that plays.
        Uri sound = siren ? Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.siaga_notif_sound)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel whose id already exists does not change its sound or
            // importance. These settings therefore only take effect the first time each id is
            // created on the device.
            String name = context.getString(R.string.app_name);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_DEFAULT, name, NotificationManager.IMPORTANCE_HIGH));
            NotificationChannel sirenChannel = new NotificationChannel(CHANNEL_SIREN, name + " (siren)", NotificationManager.IMPORTANCE_HIGH);
            sirenChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.siaga_notif_sound),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            sirenChannel.enableVibration(true);
            manager.createNotificationChannel(sirenChannel);
        }
        // Used both as the notification id and as the PendingIntent request code. Each
        // notification keeps its own intent, and FLAG_UPDATE_CURRENT never overwrites an earlier
        // notification's extras.
        int id = ++notificationId;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_transparent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(siren ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_HIGH)
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        manager.notify(id, builder.build());
    }

    // ---- Phone calls and SMS ----

    /** Calls straight away when CALL_PHONE is granted, otherwise opens the dialer. */
    public static void callPhone(Context context, String phone) {
        // ACTION_CALL needs the CALL_PHONE runtime permission, while ACTION_DIAL needs none.
        // Without the grant, the user sees the dialer instead of an immediate call.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        startPhoneIntent(context, canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, "tel:", phone);
    }

    public static void callPhoneNumber(Context context, String phone) {
        // Alias of callPhone; sendMessage below is likewise an alias of sendSms.
        callPhone(context, phone);
    }

    /** Opens the dialer with the number filled in. */
    public static void dialPhone(Context context, String phone) {
        startPhoneIntent(context, Intent.ACTION_DIAL, "tel:", phone);
    }

    /** Opens the SMS app addressed to the number. */
    public static void sendSms(Activity activity, String phone) {
        startPhoneIntent(activity, Intent.ACTION_SENDTO, "smsto:", phone);
    }

    public static void sendMessage(Activity activity, String phone) {
        sendSms(activity, phone);
    }

    private static void startPhoneIntent(Context context, String action, String scheme, String phone) {
        // A null context or a blank number does nothing. The number is trimmed, so " 0812 "
        // becomes "tel:0812".
        if (context == null || phone == null || phone.trim().isEmpty()) return;
        Intent intent = new Intent(action, Uri.parse(scheme + phone.trim()));
        // Starting an activity from a non-activity context requires NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logError("No app for " + action);
        }
    }

    // ---- Services, app and device state ----

    /** True when the named service runs as a foreground service (so a service can ask it of itself). */
    public static boolean isServiceRunning(String className, Context context) {
        // Needs a non-null context. A service that runs but not in the foreground returns false,
        // just like one that is not running.
        ActivityManager manager = (ActivityManager) keep(context).getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className) && info.foreground) return true;
        }
        return false;
    }

    /** True when the package's process is in the foreground. */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) keep(context).getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which is treated as "not running".
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches the process name exactly, so a process named with a suffix such as ":remote"
            // never counts as the package.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return true;
        }
        return false;
    }

    public static boolean isScreenLocked() {
        Context context = context();
        // With no context or no keyguard service, the screen is reported as unlocked.
        KeyguardManager keyguard = context != null ? (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** On API 19-22 the overlay permission is an app op that only the app's settings screen grants. */
    public static boolean needsAppOpsPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static Intent getPermissionSettingsIntent(Context context) {
        // Opens this app's own details page in system settings.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /** Empties the app's cache directory. */
    public static void clearCache() {
        Context context = context();
        // Deletes everything inside the cache directory but keeps the directory itself.
        if (context != null) deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            // Children go first because File.delete fails on a directory that is not empty. Files
            // that still cannot be deleted are only logged.
            if (file.isDirectory()) deleteContents(file);
            if (!file.delete()) log("Cannot delete " + file);
        }
    }

    // ---- Login and session ----

    public static void setLoginType(int type) {
        loginType = type;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static void setMigratingAccount(boolean value) {
        migratingAccount = value;
    }

    /** A session is not resumed while an account is being moved to phone sign-in. */
    public static boolean shouldSkipAutoLogin() {
        return migratingAccount;
    }

    public static void setProcessing(boolean value) {
        processing = value;
    }

    public static void setLoading(boolean value) {
        loading = value;
    }

    public static void setProfileEdited(boolean value) {
        profileEdited = value;
    }

    public static void setBackPressBlocked(boolean value) {
        backPressBlocked = value;
    }

    public static boolean isBackPressBlocked() {
        return backPressBlocked;
    }

    public static void setOtpVerificationPending(boolean value) {
        otpVerificationPending = value;
    }

    public static boolean isOtpVerificationPending() {
        return otpVerificationPending;
    }

    public static void setOtpVerifying(boolean value) {
        otpVerifying = value;
    }

    /** True when the signed-in user still lacks one of the two emergency contacts. */
    public static boolean isEmergencyContactRequired() {
        // With no signed-in user this is false. Both contacts must be set for the requirement to
        // lapse.
        User user = UserLocal.getUserModel();
        return user != null && (user.getEmergency_contact_same_place() == null || user.getEmergency_contact_difference_place() == null);
    }

    /** Opens login on a new task and closes the activity. */
    public static void goToLogin(Activity activity) {
        openLogin(activity, false);
    }

    /** Opens login after a sign-out, straight to the login form (no splash). */
    public static void startLoginActivity(Activity activity) {
        openLogin(activity, true);
    }

    /** Starts the app again from its launcher screen. */
    public static void restartApp(Activity activity) {
        openLogin(activity, false);
    }

    private static void openLogin(Activity activity, boolean loggedOut) {
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return past
        // login. goToLogin and restartApp pass false; startLoginActivity passes true.
        Intent intent = new Intent(activity, LoginActivity.class).putExtra("is_logged_out", loggedOut)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Also finishes the caller explicitly, in case it lives outside the cleared task.
        activity.finish();
    }

    /** Writes the status (e.g. "2" offline) to the signed-in user's document. */
    public static void updateStatus(String status) {
        User user = UserLocal.getUserModel();
        // Guests and users without a uid write nothing.
        if (user == null || user.getUid() == null) return;
        // The status must be numeric text; anything else makes Long.parseLong throw
        // NumberFormatException. The local user object is changed before the write is sent.
        user.setStatus(Long.parseLong(status));
        new UserRepository().setUser(user, null, "status");
    }

    // ---- User mode ----

    private static boolean hasMode(String... modes) {
        User user = UserLocal.getUserModel();
        // Compares the user's current mode exactly and case-sensitively. No signed-in user, or a
        // null mode, never matches.
        if (user == null) return false;
        for (String mode : modes) {
            if (mode.equals(user.getMode())) return true;
        }
        return false;
    }

    public static boolean isReporter() {
        return hasMode("REPORTER");
    }

    public static boolean isHelper() {
        return hasMode("HELPER");
    }

    public static boolean isHelperUser() {
        return isHelper();
    }

    public static boolean isAmbulance() {
        return hasMode("AMBULANCE");
    }

    public static boolean isAmbulanceUser() {
        return isAmbulance();
    }

    /** Ambulance and comm-center users answer for a hospital (the map's hospital marker). */
    public static boolean isHospital() {
        // True for either of the two modes.
        return hasMode("AMBULANCE", "COMM_CENTER");
    }

    /** A session without an account (no user or no uid). */
    public static boolean isGuest() {
        User user = UserLocal.getUserModel();
        // True also when the stored user exists but has no uid yet.
        return user == null || user.getUid() == null;
    }

    /** Users whose basic mode is a responder mode may switch to reporting and back. */
    public static boolean canSwitchMode() {
        User user = UserLocal.getUserModel();
        // A missing basic mode or a basic mode of "REPORTER" rules out switching.
        return user != null && user.getBasic_mode() != null && !"REPORTER".equals(user.getBasic_mode());
    }

    public static void setUserModeChanged(boolean value) {
        userModeChanged = value;
    }

    public static boolean isUserModeChanged() {
        return userModeChanged;
    }

    /** The helper's on-duty state, kept by LocationUpdateService in the "pref_user_active" preference. */
    public static boolean isHelperActive() {
        Context context = context();
        // An unset preference reads as -1, and 0 also counts as off. Only a positive value means
        // on duty; without any context this is false.
        return context != null && PreferencesHelper.getIntPref(context, "pref_user_active", -1) > 0;
    }

    // ---- Reporter flow: the draft report and its media ----
    // Kept in MainActivity's public fields (uploadReportMedia reads them), or here for other hosts.

    private static MainActivity main(Activity activity) {
        // Null for any other activity, or for null.
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    /** A new draft report also ends any edit of the previous one. */
    public static void setCurrentReport(Activity activity, ReportModel value) {
        // Writes both the static copy and MainActivity's field, so either getter path sees the new
        // draft.
        report = value;
        editingReport = false;
        if (main(activity) != null) main(activity).currentReport = value;
    }

    public static ReportModel getCurrentReport(Activity activity) {
        // When a MainActivity is given, only its field is read, even if it is null; the static
        // copy is then ignored.
        return main(activity) != null ? main(activity).currentReport : report;
    }

    public static ReportModel getReport(Activity activity) {
        return getCurrentReport(activity);
    }

    public static void setReportBitmap(Activity activity, Bitmap bitmap) {
        reportImage = bitmap;
        // Same double write as setCurrentReport; getReportBitmap, getCapturedImage and
        // getPreviewImage all read the result.
        if (main(activity) != null) main(activity).reportImage = bitmap;
    }

    public static void setReportImage(Activity activity, Bitmap bitmap) {
        setReportBitmap(activity, bitmap);
    }

    public static Bitmap getReportBitmap(Activity activity) {
        return main(activity) != null ? main(activity).reportImage : reportImage;
    }

    public static Bitmap getCapturedImage(Activity activity) {
        return getReportBitmap(activity);
    }

    public static Bitmap getPreviewImage(Activity activity) {
        return getReportBitmap(activity);
    }

    public static void setSoundFileName(Activity activity, String name) {
        // Null becomes "", and that same value is copied into MainActivity's field.
        reportAudioName = valueOrDefault(name, "");
        if (main(activity) != null) main(activity).reportAudioName = reportAudioName;
    }

    public static void setReportAudioName(Activity activity, String name) {
        setSoundFileName(activity, name);
    }

    /** The recording's file name, "" when there is none. */
    public static String getSoundFileName(Activity activity) {
        // A null field in MainActivity also reads as "".
        return valueOrDefault(main(activity) != null ? main(activity).reportAudioName : reportAudioName, "");
    }

    public static String getRecordingName(Activity activity) {
        return getSoundFileName(activity);
    }

    /** Long-pressed map of the reporter home, held weakly. */
    public static void setMapView(Activity activity, View view) {
        // The stored view can disappear once it is collected, so anything that reads mapView must
        // handle a cleared reference.
        mapView = new WeakReference<>(view);
    }

    // ---- Reporter flow: flags ----

    /** Set when the summary's edit popup reopens a step, so that step returns to the summary. */
    public static void setReporting(boolean value) {
        editingReport = value;
    }

    /** The summary calls this on resume: any edit of a step is over. */
    public static void setRecordingActive(boolean value) {
        editingReport = value;
    }

    /**
     * setReporting and setRecordingActive write the one flag that isEditingSummary,
     * isEditingReport and isEditMode all read.
     */
    public static boolean isEditingSummary() {
        return editingReport;
    }

    public static boolean isEditingReport() {
        return editingReport;
    }

    public static boolean isEditMode() {
        return editingReport;
    }

    /** Waiting for a responder to accept; waiting for acceptance and for the helper exclude each other. */
    public static void setWaitingAccept(boolean value) {
        waitingAccept = value;
        // Only setting true clears the other flag; setting false leaves it. For example,
        // setWaitingAccept(true) then setWaitingHelper(true) leaves only waitingHelpers set.
        if (value) waitingHelpers = false;
    }

    public static void setWaitingHelper(boolean value) {
        waitingHelpers = value;
        if (value) waitingAccept = false;
    }

    public static void setWaitingHelpers(boolean value) {
        // setWaitingHelpers and setWaitingForHelpers are aliases of setWaitingHelper.
        setWaitingHelper(value);
    }

    public static void setWaitingForHelpers(boolean value) {
        setWaitingHelper(value);
    }

    /** Back is refused while the reporter waits for acceptance or for the helper. */
    public static boolean isBackDisabled() {
        return waitingAccept || waitingHelpers;
    }

    public static void setAccepted(boolean value) {
        accepted = value;
    }

    public static void setReportActive(boolean value) {
        reportActive = value;
    }

    public static void setImageSaved(boolean value) {
        imageSaved = value;
    }

    public static void setCurrentState(String state) {
        currentState = state;
    }

    public static String getCurrentState() {
        return currentState;
    }

    // ---- Responders around the reporter, by distance bucket (shared, mutable) ----

    public static List<User> getDistance1Helpers() {
        // Returns the live shared list, not a copy; additions and clears are seen by every caller.
        // The RangeResponders getters return these same three lists.
        return distance1Helpers;
    }

    public static List<User> getDistance2Helpers() {
        return distance2Helpers;
    }

    public static List<User> getDistance3Helpers() {
        return distance3Helpers;
    }

    public static List<User> getFirstRangeResponders() {
        return distance1Helpers;
    }

    public static List<User> getSecondRangeResponders() {
        return distance2Helpers;
    }

    public static List<User> getThirdRangeResponders() {
        return distance3Helpers;
    }

    // ---- Helper flow ----

    /** The opened report's reporter uid, which is also the report's document id. */
    public static void setReporterUid(String uid) {
        // Null becomes "", so setAccepting's isEmpty check never sees null. The same value is
        // returned as the report id.
        reporterUid = valueOrDefault(uid, "");
    }

    public static String getReportId() {
        return reporterUid;
    }

    /** Set true once the backend accepted the opened report, which then counts as active. */
    public static void setAccepting(boolean value) {
        accepting = value;
        // Setting true records the current report id only if one is set; setting false removes
        // nothing. For example, accepting report "u1" twice still leaves one entry.
        if (value && !reporterUid.isEmpty()) activeReports.add(reporterUid);
    }

    /** Ids of the reports this helper accepted and still handles. */
    public static Collection<String> getActiveReports() {
        // The live set: later acceptances and removals show through it, and changes made through
        // it alter this state.
        return activeReports;
    }

    public static void removeAcceptedReport(String reportId) {
        // An id that is not in the set has no effect.
        activeReports.remove(reportId);
    }

    public static void setHasAcceptedReport(boolean value) {
        // Passing true does nothing; false forgets every accepted report at once.
        if (!value) activeReports.clear();
    }

    /** An accepted report to reopen when the report list starts, "" for none. */
    public static void setAcceptedReportId(String reportId) {
        // Null becomes "", the value that means "none".
        acceptedReportId = valueOrDefault(reportId, "");
    }

    public static String getAcceptedReportId() {
        return acceptedReportId;
    }

    public static void setHandlingReport(boolean value) {
        handlingReport = value;
    }

    /** Set false once the helper finishes the report in hand: it no longer counts as active. */
    public static void setActiveFlag(boolean value) {
        // Same effect as setHasAcceptedReport(false): every id is cleared, not just the one in
        // hand.
        if (!value) activeReports.clear();
    }

    /** "3" when more reports came in, "4" when none are left. */
    public static void setReportState(String state) {
        reportState = state;
    }

    public static void setReportCount(int count) {
        reportCount = count;
    }

    public static int getLastReportCount() {
        return reportCount;
    }

    // ---- Bluetooth IoT device ----

    public static void setBluetoothSocket(BluetoothSocket socket) {
        bluetoothSocket = socket;
    }

    public static void setConnectedThread(BTConnectedThread thread) {
        connectedThread = thread;
    }

    public static BTConnectedThread getConnectedThread() {
        return connectedThread;
    }

    /** Connected while the socket is open and its reading thread still runs. */
    public static boolean isDeviceConnected() {
        // All four conditions must hold. An open socket whose reading thread has ended counts as
        // disconnected.
        return bluetoothSocket != null && bluetoothSocket.isConnected() && connectedThread != null && connectedThread.isAlive();
    }

    /** Writes the text to the device through the connected thread; the result is only logged. */
    public static void sendToDevice(String data) {
        // Without a connected thread, the data is dropped silently.
        if (connectedThread == null) return;
        // The text is encoded with the platform default charset before writing. The callback only
        // logs the outcome, so the caller never learns whether the write succeeded.
        connectedThread.write(data.getBytes(), result -> log("sendToDevice " + data + ": " + result));
    }
}
