package com.melrovan.siaga.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.melrovan.siaga.AppFixture;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

/**
 * What a user does on the account screens (tap, type) and waiting for the answers, which come
 * through Rx io threads and the main looper.
 */
public final class Steps {

    private Steps() {
    }

    /** Lets the main looper run until the condition holds (at most 5 s). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(2)) {
            AppFixture.idle();
        }
        AppFixture.idle();
    }

    /**
     * A tap, then the main looper runs. ButterKnife takes one click a frame through a static flag that
     * stays off when an earlier test ended before its frame ran (the looper is reset), so a tap clears it.
     */
    public static void click(Activity activity, int id) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        AppFixture.idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next activity that the activity starts, waiting for it. */
    public static Intent next(Activity activity) throws InterruptedException {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Waits for a dialog and returns its message (the popup DialogBuilder's layout). */
    public static String dialogText() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(com.melrovan.popup.R.id.popup_desc)).getText().toString();
    }

    /** Taps the OK button of the dialog shown last. */
    public static void dialogOk() {
        ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_ok).performClick();
        AppFixture.idle();
    }

    /** The stored user document. */
    public static DocumentSnapshot user(String uid) throws InterruptedException {
        Task<DocumentSnapshot> read = AppFixture.collection("users").document(uid).get();
        until(read::isComplete);
        return read.getResult();
    }

    /** Picks a picture through the ImagePicker (the system picker answers with a file). */
    public static void pickPhoto(Activity screen, int id) throws Exception {
        File file = new File(screen.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(screen, id);
        Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
