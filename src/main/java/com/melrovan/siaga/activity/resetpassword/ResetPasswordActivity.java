/*
 * Lets a user ask for a password-reset email. The confirm handler checks the typed address, shows
 * the loading view and asks FirebaseAuth to send the email, and onResetResult picks one of three
 * prebuilt dialogs from the outcome. onCreate has to run first, because it binds the views, hides
 * the overlays and builds the dialogs the result handler shows. mFirebaseAuth must hold an
 * instance before any click reaches the send call.
 */
package com.melrovan.siaga.activity.resetpassword;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import mehdi.sakout.fancybuttons.FancyButton;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * Package-private so ResetPasswordAuthSetter can assign it; it must be non-null by the time
     * the confirm button is clicked.
     */
    FirebaseAuth mFirebaseAuth;

    @BindView(R.id.btn_reset_confirm)
    public FancyButton btReset;

    @BindView(R.id.et_reset_email)
    public EditText etEmail;

    @BindView(R.id.debug_view)
    public RelativeLayout debugView;

    @BindView(R.id.reset_loading)
    public View vwLoading;

    DialogBuilder successDialog;
    DialogBuilder failDialog;
    DialogBuilder networkErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SiagaApplication)getApplication()).getComponent().inject(this);

        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_reset_password);
        // Binding fills the @BindView fields; hideLoadingViews and createDialogs rely on that, so
        // they must come after it.
        ButterKnife.bind(this);
        hideLoadingViews();
        createDialogs();
    }

    public void hideLoadingViews(){
        vwLoading.setVisibility(View.GONE);
        debugView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_reset_confirm)
    public void onClickBtnResetConfirm(){
        String email = etEmail.getText().toString();

        // Blank input stops here with a message, before the format check or any network call.
        if (email.equals(R.string.reset_hint) || email.equals("")){
            AppUtils.showMessage("Please fill your email address.", ResetPasswordActivity.this);
        } else {
            if (AppUtils.isValidEmail(email)) {
                vwLoading.setVisibility(View.VISIBLE);
                // The loading view stays visible until the task completes, and Task runs this
                // listener on the main thread, so onResetResult can touch views directly.
                mFirebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener(this::onResetResult);
            } else {
                AppUtils.showMessage(getString(R.string.error_email_notvalid), ResetPasswordActivity.this);
            }
        }
    }

    /**
     * A success shows successDialog; a failure whose exception message contains "network error"
     * shows networkErrorDialog; any other failure shows failDialog.
     */
    private void onResetResult(Task<Void> task){
        if (task.isSuccessful()){
            successDialog.show();
        } else {
            if (task.getException().getMessage().contains("network error")) {
                networkErrorDialog.show();
            } else {
                failDialog.show();
            }
        }
        // Runs on every branch, so the loading view never outlives a result.
        vwLoading.setVisibility(View.GONE);
    }


    public void createDialogs(){
        successDialog = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.reset_desc))
                .setTitle(getString(R.string.information))
                .setButtonLayout(1)
                .setOkListener(this::onSuccessDismissed)
                .setImageType(0)
                .build();

        failDialog = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.reset_fail))
                .setOkText("OK")
                .setButtonLayout(1)
                .setImageType(2)
                .build();

        networkErrorDialog = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server))
                .setOkText("OK")
                .setButtonLayout(1)
                .setImageType(2)
                .build();

    }

    /**
     * The activity finishes only after the user acknowledges the success dialog.
     */
    private void onSuccessDismissed(View v){
        successDialog.complete();
        this.finish();
    }

}
