/*
 * Keeps a clock corrected towards the server's, and formats and parses Firebase Timestamps. Every
 * read of the current time goes through getServerTime, which first calls syncServerTime. That
 * starts one request per signed-in uid, and its callback sets the shared offsetMillis, so reads
 * made before the answer arrives still use the device clock as it is. The elapsed-time helpers
 * subtract a given Timestamp from that corrected now; the formatters turn null into an empty
 * string and the parser returns null on failure.
 */
package com.melrovan.siaga.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.firebase.Timestamp;
import com.melrovan.siaga.model.ServerTimeModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Server-corrected clock and date formatting. The server time is the device clock plus an offset
 * learnt once per signed-in user from the server_time that UserRepository.getUserModel stamps on
 * the user document; until then the offset is zero.
 */
public class TimeUtilities {

    /** Date and time as stored for the OTP send time and used in media file names. */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Written by the server-time callback and read on any caller's thread; volatile so a new
     * offset is seen without taking the class lock.
     */
    private static volatile long offsetMillis;
    /**
     * The uid whose offset has already been requested; syncServerTime compares against it so each
     * uid starts at most one request until another user signs in.
     */
    private static String syncedUid;

    private TimeUtilities() {
    }

    public static Timestamp getServerTime() {
        syncServerTime();
        return new Timestamp(new Date(System.currentTimeMillis() + offsetMillis));
    }

    public static String getServerTimeString() {
        // SimpleDateFormat keeps mutable state while it works, so the shared instance is used
        // under its own lock; any other code using dateTimeFormat needs the same lock.
        synchronized (dateTimeFormat) {
            return dateTimeFormat.format(getServerTime().toDate());
        }
    }

    /** Milliseconds from the given time to the server time now. */
    public static long elapsedMillis(Timestamp time) {
        return getServerTime().toDate().getTime() - time.toDate().getTime();
    }

    public static long getMinutesSince(Timestamp time) {
        // Integer division truncates toward zero: 90000 ms gives 1, and -90000 ms gives -1.
        return elapsedMillis(time) / DateUtils.MINUTE_IN_MILLIS;
    }

    /** Whole hours from the given time to the server time now. */
    public static long getElapsedTime(Timestamp time) {
        return elapsedMillis(time) / DateUtils.HOUR_IN_MILLIS;
    }

    /** A relative label such as "5 minutes ago"; empty for null. */
    public static String formatElapsed(Timestamp time, Context context) {
        if (time == null) return "";
        // Measured against the corrected clock rather than the device's, so a stamp written by the
        // server doesn't read as in the future on a slow device; minute resolution keeps the label
        // from counting seconds.
        return DateUtils.getRelativeTimeSpanString(time.toDate().getTime(), getServerTime().toDate().getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Day-month-year ("dd-MM-yyyy", the pattern that the profile forms parse back); empty for null. */
    public static String formatDate(Timestamp time) {
        return time == null ? "" : new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(time.toDate());
    }

    /** The date in the device's medium date style; empty for null. */
    public static String formatDate(Timestamp time, Context context) {
        return time == null ? "" : android.text.format.DateFormat.getMediumDateFormat(context).format(time.toDate());
    }

    /** Same as {@link #formatDate(Timestamp, Context)}. */
    public static String parseDate(Timestamp time, Context context) {
        return formatDate(time, context);
    }

    /** Parses text with the given pattern; null when it does not match. */
    public static Timestamp parseDate(String text, String pattern) {
        try {
            // The formatter is lenient by default, so a day past the month's end rolls into the
            // next month and text after a matched date is ignored; the NullPointerException covers
            // a null text or pattern.
            return new Timestamp(new SimpleDateFormat(pattern, Locale.US).parse(text));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Calendar toCalendar(Timestamp time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time.toDate());
        return calendar;
    }

    /**
     * Starts learning the offset for the signed-in user, once per user; nothing happens without
     * one or without Firestore.
     */
    private static synchronized void syncServerTime() {
        User user = UserLocal.getUserModel();
        if (user == null || user.getUid() == null || user.getUid().equals(syncedUid)) return;
        // Recorded before the request goes out, so a second call for the same uid, from any
        // thread, returns at the check above instead of starting another.
        syncedUid = user.getUid();
        final long requested = System.currentTimeMillis();
        try {
            new UserRepository().getServerTime(user.getUid(), new ResultCallback<ServerTimeModel, Throwable>() {
                @Override
                public void onSuccess(ServerTimeModel model) {
                    if (model != null && model.getServer_time() != null) {
                        long now = System.currentTimeMillis();
                        // The server's stamp is taken to fall midway through the round trip: with
                        // requested 1000, now 1200 and a server time of 5000, the midpoint is 1100
                        // and the offset 3900 ms.
                        offsetMillis = model.getServer_time().toDate().getTime() - (requested + now) / 2;
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Timber.w(throwable, "Server time not available");
                }
            });
        } catch (RuntimeException e) {
            Timber.w(e, "Server time not available");
        }
    }
}
