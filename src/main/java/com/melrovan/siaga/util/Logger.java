/*
 * Sends log lines to Crashlytics, each prefixed with the app package in brackets. logMessage and
 * logEvent produce identical output, and logTagged puts the given tag in a second bracket.
 */
package com.melrovan.siaga.util;

import com.crashlytics.android.Crashlytics;

public class Logger {
    public String tag = "";

    public Logger(Object owner) {
        tag = owner.getClass().getSimpleName();
    }

    public Logger(String tagName) {
        tag = tagName;
    }

    public void logMessage(String message) {
        Crashlytics.log("[com.melrovan.siaga] " + message);
    }

    public void logEvent(String event) {
        Crashlytics.log("[com.melrovan.siaga] " + event);
    }

    public void logTagged(String tagName, String message) {
        Crashlytics.log("[com.melrovan.siaga][" + tagName + "] " + message);
    }
}
