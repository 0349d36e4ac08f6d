/*
 * Starts the app as a launcher would and prints its first screen. startLauncher brings up
 * StandInServers, resolves the manifest's launcher activity through the package manager, builds it
 * with that intent and runs the main looper. screen then walks the view tree depth-first, one line
 * per visible text. StartTest reuses startLauncher.
 */
package com.melrovan.siaga;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.siaga.stubs.server.StandInServers;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric creates the application that the manifest names, then this
 * starts the server stand-ins (stubs/), opens the manifest's launcher activity, lets the main looper run and
 * prints what the screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the server stand-ins and points the app's settings at them, then starts the launcher activity
     * as Android does and returns it with its first screen drawn.
     */
    public static Activity startLauncher() throws Exception {
        StandInServers.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Naming the class in the intent hands the activity the same intent a launch would carry;
        // setup takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(type, main.setClassName(launcher.activityInfo.packageName,
                launcher.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The visible texts and buttons of an activity, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        print(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        // isShown also checks the ancestors, so a hidden view cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof FancyButton) {
            out.append("[button] ").append(((FancyButton) view).getText()).append('\n');
            // A FancyButton holds its own label view; returning here keeps that label from being
            // printed a second time as plain text.
            return;
        }
        // Empty texts are skipped, and a Button, which is also a TextView, is tagged as a button.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view instanceof android.widget.Button ? "[button] " : "")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println(RuntimeEnvironment.getApplication().getClass().getName());
        System.out.print(screen(startLauncher()));
    }
}
