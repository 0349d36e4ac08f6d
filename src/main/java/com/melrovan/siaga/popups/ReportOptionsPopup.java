package com.melrovan.siaga.popups;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.fragment.reporter.IndicationFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.RecordSoundFragment;
import com.melrovan.siaga.activity.main.fragment.reporter.TakePhotoFragment;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Shows a cancelable menu dialog for editing a report in progress. Each edit button logs an
 * analytics event, marks reporting as active, opens an indication, photo or recording fragment
 * that carries the report, bitmap and audio path, and then closes. Cancel only closes. The three
 * open methods differ only in the event logged and the fragment shown, and all three take their
 * arguments from buildArguments.
 */
public class ReportOptionsPopup {
    private Activity activity;
    private Dialog dialog;

    public static int FRAGMENT_INDICATION = -1;
    public static int FRAGMENT_PHOTO = -2;
    public static int FRAGMENT_RECORDING = -3;

    /**
     * activity must be a FragmentActivity, since each open method casts it; otherwise a tap throws
     * ClassCastException.
     */
    public ReportOptionsPopup(final Activity activity, ReportModel report, Bitmap bitmap, String audioPath) {
        // The activity is kept for the FragmentActivity casts and also serves as the dialog's
        // context.
        this.activity = activity;
        this.dialog = new Dialog(this.activity);

        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.popup_generic);

        FancyButton btnEditIndication = this.dialog.findViewById(R.id.btn_edit_indikasi);
        FancyButton btnEditPhoto = this.dialog.findViewById(R.id.btn_edit_foto);
        FancyButton btnEditRecording = this.dialog.findViewById(R.id.btn_edit_rekaman);
        FancyButton btnCancel = this.dialog.findViewById(R.id.btn_cancel);

        // The lambdas capture the constructor's report, bitmap and audioPath references, so every
        // tap passes those same references on.
        btnEditIndication.setOnClickListener((v) -> openIndication(report, bitmap, audioPath, v));
        btnEditPhoto.setOnClickListener((v) -> openTakePhoto(report, bitmap, audioPath, v));
        btnEditRecording.setOnClickListener((v) -> openRecordSound(report, bitmap, audioPath, v));
        btnCancel.setOnClickListener((v) -> onCancelClicked(v));

        this.dialog.setCancelable(true);
    }

    private void openIndication(ReportModel report, Bitmap bitmap, String audioPath, View view) {
        AnalyticsHelper.getInstance().logUserEditIndication();

        // Set before the fragment is shown, so the flag is already true when the fragment starts.
        AppUtils.setReporting(true);

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        IndicationFragment indicationFragment = new IndicationFragment();

        Bundle args = buildArguments(report, bitmap, audioPath);

        // A new fragment and a fresh Bundle are built on each tap, so repeated taps never share
        // arguments.
        FragmentHelper.showFragment(fragmentActivity, indicationFragment, args, FragmentHelper.MODE_DEFAULT);
        dismiss();
    }

    private void openTakePhoto(ReportModel report, Bitmap bitmap, String audioPath, View view) {
        AnalyticsHelper.getInstance().logUserEditPhoto();

        AppUtils.setReporting(true);

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        TakePhotoFragment photoFragment = new TakePhotoFragment();

        Bundle args = buildArguments(report, bitmap, audioPath);

        FragmentHelper.showFragment(fragmentActivity, photoFragment, args, FragmentHelper.MODE_DEFAULT);
        dismiss();
    }

    private void openRecordSound(ReportModel report, Bitmap bitmap, String audioPath, View view) {
        AnalyticsHelper.getInstance().logUserEditSound();

        AppUtils.setReporting(true);

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        RecordSoundFragment recordSoundFragment = new RecordSoundFragment();

        Bundle args = buildArguments(report, bitmap, audioPath);

        FragmentHelper.showFragment(fragmentActivity, recordSoundFragment, args, FragmentHelper.MODE_DEFAULT);
        dismiss();
    }

    /**
     * Cancel skips analytics and leaves the reporting flag untouched.
     */
    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * A fragment reading these arguments must use the keys "audio", "report_model" and "image"; a
     * null bitmap or audio path is stored as null.
     */
    private Bundle buildArguments(ReportModel report, Bitmap bitmap, String audioPath) {
        Bundle args = new Bundle();

        args.putString("audio", audioPath);
        args.putParcelable("report_model", report);
        args.putParcelable("image", bitmap);

        return args;
    }

    /**
     * The constructor does not show the dialog; callers must call show().
     */
    public void show() {
        this.dialog.show();
    }

    /**
     * Every button handler calls this, so the dialog closes after any button is tapped.
     */
    public void dismiss() {
        this.dialog.dismiss();
    }
}
