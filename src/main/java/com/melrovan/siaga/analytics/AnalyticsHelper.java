/*
 * Keeps one lazily created instance and turns each usage event into one log line. Each public
 * method picks a fixed event name and appends any values through logDuration, logFlag or its own
 * concatenation. It then hands the text to log, which writes it at info level with an "analytics:
 * " prefix. For example, logPrescreen(1500) produces "analytics: prescreen duration_ms=1500".
 * Calling init is optional, since getInstance creates the instance on first use.
 */
package com.melrovan.siaga.analytics;

import android.content.Context;

import timber.log.Timber;

/**
 * Records the app's usage events (screen durations in milliseconds, cancels, retakes, helper
 * outcomes). No analytics service is called: each event is written to the Timber log.
 */
public class AnalyticsHelper {

    /**
     * Created by the first getInstance call and then kept, since nothing resets it.
     */
    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
    }

    /** Creates the shared instance at application start (the context is not needed here). */
    public static void init(Context context) {
        getInstance();
    }

    /**
     * Synchronized on the class, so two threads calling it first at the same time still share one
     * instance.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) instance = new AnalyticsHelper();
        return instance;
    }

    /**
     * Synchronized on the instance, so concurrent events are logged one at a time.
     */
    private synchronized void log(String event) {
        Timber.i("analytics: %s", event);
    }

    /**
     * Puts a millisecond value after the event name: logSignupScreen(2300) becomes "signup_screen
     * duration_ms=2300". There is no unit conversion or range check, so negative values pass
     * through unchanged.
     */
    private void logDuration(String event, long millis) {
        log(event + " duration_ms=" + millis);
    }

    /**
     * Writes one boolean as key=value: logEmergencyContactSkipped(true) becomes "emergency_contact
     * skipped=true".
     */
    private void logFlag(String event, String key, boolean value) {
        log(event + " " + key + "=" + value);
    }

    public void logPrescreen(long millis) { logDuration("prescreen", millis); }

    public void logLoginScreen(long millis) { logDuration("login_screen", millis); }

    public void logSignupScreen(long millis) { logDuration("signup_screen", millis); }

    public void logAccountMigration() { log("account_migration"); }

    public void logEmergencyContactScreen(long millis) { logDuration("emergency_contact_screen", millis); }

    public void logEmergencyContactSkipped(boolean skipped) { logFlag("emergency_contact", "skipped", skipped); }

    public void logOtpScreenVerified(long millis) { logDuration("otp_screen_verified", millis); }

    public void logOtpScreenSkipped() { log("otp_screen_skipped"); }

    public void logUserUnverified() { log("user_unverified"); }

    public void logUserOnMapScreen(long millis) { logDuration("user_on_map_screen", millis); }

    public void logUserOnIndicationScreen(long millis) { logDuration("user_on_indication_screen", millis); }

    public void logUserCancelAtIndication(boolean cancelled) { logFlag("user_cancel_at_indication", "cancelled", cancelled); }

    public void logUserEditIndication() { log("user_edit_indication"); }

    /**
     * Carries two values on one line, so it builds the text itself: (4000, false) gives
     * "user_on_take_photo_screen duration_ms=4000 taken=false".
     */
    public void logUserOnTakePhotoScreen(long millis, boolean taken) {
        log("user_on_take_photo_screen duration_ms=" + millis + " taken=" + taken);
    }

    public void logUserCancelAtPhoto(boolean cancelled) { logFlag("user_cancel_at_photo", "cancelled", cancelled); }

    public void logUserReTakePhoto(boolean retake) { logFlag("user_retake_photo", "retake", retake); }

    public void logUserEditPhoto() { log("user_edit_photo"); }

    public void logUserTimeRecordSound(long millis, boolean recorded) {
        log("user_time_record_sound duration_ms=" + millis + " recorded=" + recorded);
    }

    public void logUserCancelAtSound(boolean cancelled) { logFlag("user_cancel_at_sound", "cancelled", cancelled); }

    public void logUserReTakeSound(boolean retake) { logFlag("user_retake_sound", "retake", retake); }

    public void logUserEditSound() { log("user_edit_sound"); }

    public void logUserCancelAtSummary() { log("user_cancel_at_summary"); }

    /**
     * Events without values log just the name, e.g. "analytics: user_call_helper".
     */
    public void logUserCallHelper() { log("user_call_helper"); }

    public void logUserSmsHelper() { log("user_sms_helper"); }

    public void logHelperReportAccepted(long millis) { logDuration("helper_report_accepted", millis); }

    public void logHelperReportWaived() { log("helper_report_waived"); }

    public void logHelperUsingWaze() { log("helper_using_waze"); }

    public void logHelperContact() { log("helper_contact"); }

    /**
     * The event names here differ from the method names: arrival time is logged as helper_arrival
     * and the hospital trip as helper_hospital_trip.
     */
    public void logArrivalDuration(long millis) { logDuration("helper_arrival", millis); }

    public void logHospitalTripDuration(long millis) { logDuration("helper_hospital_trip", millis); }

    public void logHelperWithVictimAlive() { log("helper_with_victim_alive"); }

    public void logHelperWithVictimDead() { log("helper_with_victim_dead"); }

    public void logHelperWithVictimOthers() { log("helper_with_victim_others"); }

    public void logHelperCancelBpjs() { log("helper_cancel_bpjs"); }

    public void logHelperCancelHardContact() { log("helper_cancel_hard_contact"); }

    public void logHelperCancelSpammer() { log("helper_cancel_spammer"); }

    public void logHelperCancelOthers() { log("helper_cancel_others"); }
}
