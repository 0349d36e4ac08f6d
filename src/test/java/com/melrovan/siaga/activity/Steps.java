/*
 * Turns a user's actions into calls. Each tap re-enables ButterKnife clicks, clicks the view and
 * runs the main looper, and the waits poll through AppFixture.until. The dialog helpers use the
 * popup module's layout ids, and pickPhoto plays both the ImagePicker and the system picker that
 * it starts.
 */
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
import com.melrovan.siaga.R;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What a user does on the account screens (tap, type) and waiting for the answers, which come
 * through Rx io threads and the main looper.
 */
public final class Steps {

    private Steps() {
    }

    /** A tap (with ButterKnife's clicks on), then the main looper runs. */
    public static void click(Activity activity, int id) {
        // Without this, a test that follows one that ended mid-frame would have its tap dropped by
        // ButterKnife.
        AppFixture.enableClicks();
        activity.findViewById(id).performClick();
        AppFixture.idle();
    }

    /**
     * setText only; no focus change, key events or keyboard actions take place.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the e-mail form of the login screen, types the account and taps sign in. */
    public static Activity logIn(Activity login, String email, String password) {
        // The first tap swaps the splash for the e-mail form that the typing then fills.
        click(login, R.id.btn_login);
        type(login, R.id.et_alamat_surel_siaga, email);
        type(login, R.id.et_kata_sandi_siaga, password);
        click(login, R.id.btn_login_siaga);
        // The outcome of signing in shows on this same activity, as a dialog or a started
        // activity, so it is handed back for next or dialogText.
        return login;
    }

    /** The next activity that the activity starts, waiting for it. */
    public static Intent next(Activity activity) {
        AppFixture.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks; get takes the intent off the queue, so a later call to next sees the
        // one after.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Waits for a dialog and returns its message (the popup DialogBuilder's layout). */
    public static String dialogText() {
        // Waits up to 15 s for the latest dialog to be showing, then fails at the assert if none
        // came.
        AppFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(com.melrovan.popup.R.id.popup_desc)).getText().toString();
    }

    /** Taps the OK button of the dialog shown last. */
    public static void dialogOk() {
        // Expects a dialog already on screen, as after dialogText; with none, this throws.
        ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_ok).performClick();
        AppFixture.idle();
    }

    /** The stored user document. */
    public static DocumentSnapshot user(String uid) {
        Task<DocumentSnapshot> read = AppFixture.collection("users").document(uid).get();
        // If the read hasn't completed within 15 s, getResult throws IllegalStateException.
        AppFixture.until(read::isComplete);
        return read.getResult();
    }

    /** Picks a picture through the ImagePicker (the system picker answers with a file). */
    public static void pickPhoto(Activity screen, int id) throws Exception {
        // The file is written before the tap so that it exists when the picker is handed its Uri.
        File file = new File(screen.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(screen, id);
        Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picker's own result code and data go back to the screen under the picker intent, as
        // if the picker had finished.
        shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
