/*
 * Wraps a titleless, non-cancelable dialog that offers to open the system location settings. Yes
 * starts the settings screen from the given activity and closes the dialog; no just closes it.
 */
package com.melrovan.siaga.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melrovan.siaga.R;

public class GpsPopup {
    private Activity activity;
    private Dialog dialog;

    public GpsPopup(final Activity activity) {
        this.activity = activity;
        // The activity serves both as the dialog's context and as the launcher of the settings
        // intent.
        this.dialog = new Dialog(this.activity);

        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.popup_gps);

        Button btn_yes = this.dialog.findViewById(R.id.popup_gps_btn_yes);
        Button btn_no = this.dialog.findViewById(R.id.popup_gps_btn_no);

        btn_yes.setOnClickListener((v) -> openLocationSettings(v));
        btn_no.setOnClickListener((v) -> onCancelClicked(v));

        // Back presses and outside taps are ignored, so the dialog closes only through one of its
        // buttons or dismiss().
        this.dialog.setCancelable(false);
    }

    private void openLocationSettings(View v) {
        this.activity.startActivity(new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
        ));

        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void show() {
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }
}
