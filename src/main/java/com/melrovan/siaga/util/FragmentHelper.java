/*
 * Swaps fragments into the R.id.frame container, tagging each transaction and back-stack entry
 * with the fragment's simple class name so later calls can find or pop it by that name. After each
 * change it stores that name in shared preferences under app_current_fragment. It also appends to
 * a static string that grows with every call and is sent to Crashlytics.
 */
package com.melrovan.siaga.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.melrovan.siaga.R;

public class FragmentHelper {

    private static Logger logger = new Logger("FragmentHelper");
    private static String currentFragments = "";

    /**
     * Modes are compared by value; MODE_DEFAULT and any unmatched number lead to a plain replace.
     */
    public static int MODE_DEFAULT = 0;

    public static int MODE_CLEAR_STACK = 1;

    public static int MODE_SHOW = 2;

    public static int MODE_REPLACE = 3;

    public static void showFragment(FragmentActivity activity, Fragment fragment, Bundle args, int mode) {


        if (activity == null || fragment == null) {
            return;
        }

        String fragmentName = fragment.getClass().getSimpleName();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Returns early when a fragment of the same class is already visible, so repeated calls do
        // not stack duplicates; args are not applied in that case.
        Fragment current = fragmentManager.findFragmentByTag(fragmentName);
        if (current != null && current.isVisible()) {
            logger.logEvent("Fragment is already added and visible");
            return;
        }

        if (args != null) {
            fragment.setArguments(args);
        }

        if (mode == MODE_CLEAR_STACK) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Pops back to and including this name's entry, then the else branch adds it fresh: with
        // back stack A, B, C and fragment B, the stack becomes A and then A, B.
        if (mode == MODE_REPLACE) {
            fragmentManager.popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // show only if show mode is specified and the fragment is already added
        if ((fragmentManager.findFragmentByTag(fragmentName) != null) && (mode == MODE_SHOW)) {
            // MODE_SHOW with an existing tag pops back to that entry without removing it, leaving
            // it on top instead of adding a new instance.
            logger.logEvent("Show fragment: " + fragmentName);
            fragmentManager.popBackStack(fragmentName, 0);
        }
        else {
            logger.logEvent("Add fragment: " + fragmentName);
            fragmentManager.beginTransaction().replace(R.id.frame, fragment, fragmentName).setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(fragmentName).commit();
        }

        PreferencesHelper.setStringPref(activity, "app_current_fragment", fragment.getClass().getSimpleName());

        // The first entry stores the full class name; later entries append the fragment's
        // toString.
        if (currentFragments.isEmpty()) {
            currentFragments = fragment.getClass().getName();
        }
        else {
            currentFragments = currentFragments + ", " + fragment;
        }
        Crashlytics.setString("set_fragment", currentFragments );
    }
}
