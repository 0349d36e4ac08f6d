/*
 * Reads and writes typed values in the app's default SharedPreferences, fetching the preferences
 * object on each call. Writes go through apply, which updates memory at once and saves to disk in
 * the background. Getters return defValue when the key is absent. Reading a key stored under a
 * different type throws ClassCastException.
 */
package com.melrovan.siaga.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    public static boolean getBooleanPref(Context context, String prefName, boolean defValue) {
        return getPreferences(context).getBoolean(prefName, defValue);
    }

    public static void setIntPref(Context context, String prefName, int value) {
        getEditor(context).putInt(prefName, value).apply();
    }

    public static int getIntPref(Context context, String prefName, int defValue) {
        return getPreferences(context).getInt(prefName, defValue);
    }

    public static void setStringPref(Context context, String prefName, String value) {
        getEditor(context).putString(prefName, value).apply();
    }

    public static String getStringPref(Context context, String prefName, String defValue) {
        return getPreferences(context).getString(prefName, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

}
