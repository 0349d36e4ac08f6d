/*
 * Collects two emergency contacts, one in the same place and one in a different place, either
 * typed in or picked from the phone's contacts. Save validates both name and phone pairs and hands
 * them to the presenter, which answers through navigateNext or showServerError. Skip goes straight
 * to navigateNext, and both buttons log how long the screen was open. The presenter's onSuccess
 * runs in onCreate and its onFailure runs in onDestroy, bracketing its subscriptions. Back presses
 * are refused while the back-press flag that loadBackground sets is on.
 */
package com.melrovan.siaga.activity.emergencycontact;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.otpverification.OTPVerificationActivity;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.UserLocal;

import mehdi.sakout.fancybuttons.FancyButton;

public class EmergencyContactActivity extends AppCompatActivity implements EmergencyContactContract.EmergencyContactView {

    @BindView(R.id.emergency_same_place_name)
    public AutoCompleteTextView emergencySamePlaceName;

    @BindView(R.id.emergency_same_place_phone)
    public AutoCompleteTextView emergencySamePlacePhone;

    @BindView(R.id.emergency_diff_place_name)
    public AutoCompleteTextView emergencyDifferencePlaceName;

    @BindView(R.id.emergency_diff_place_phone)
    public AutoCompleteTextView emergencyDifferencePlacePhone;

    @BindView(R.id.emergency_btn_skip)
    public FancyButton btSkip;

    @BindView(R.id.emergency_btn_save)
    public FancyButton btSave;

    @BindView(R.id.bg_emergency_contact)
    public ImageView ivBG;

    @BindView(R.id.debug_view)
    public RelativeLayout debugView;

    @BindView(R.id.emergency_loading)
    public View vwLoading;

    @BindView(R.id.bt_contact_em1)
    public FancyButton btImportContact1;

    @BindView(R.id.bt_contact_em2)
    public FancyButton btImportContact2;

    /**
     * Package-private so EmergencyContactFieldInjector can assign it. It must be set before
     * loadBackground uses it.
     */
    Picasso picasso;

    /**
     * Each request code serves both the permission request and the contact picker for one field
     * pair: 1000 fills the same-place fields and 1001 fills the different-place fields. Because
     * these are compile-time constants, they can be used as switch labels.
     */
    private final int contactRequestCode1 = 1000;
    private final int contactRequestCode2 = 1001;

    private DialogBuilder cannotConnectDialog;
    /**
     * Built once in setupDialogs with only its dismiss listener. Its retry listener is attached
     * per request code when permission is denied.
     */
    private DialogBuilder permissionDialog;
    private DialogBuilder duplicatePhoneDialog;

    /**
     * Epoch milliseconds at creation. The skip and save handlers subtract it from the current time
     * to log time spent on the screen.
     */
    private long startTime;

    EmergencyContactContract.EmergencyContactPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        // Views are bound first and dependencies injected next, because loadBackground uses both
        // the image view and picasso.
        ButterKnife.bind(this);
        ((SiagaApplication) getApplication()).getComponent().inject(this);

        startTime = System.currentTimeMillis();

        loadBackground();
        setupDialogs();
        presenter = new EmergencyContactPresenterImpl(this);
        // Gives the presenter a fresh disposable holder. The onFailure call in onDestroy disposes
        // it.
        presenter.onSuccess();

    }

    /**
     * Besides loading the background image, this hides the loading and debug views and turns on
     * the back-press block that onBackPressed checks.
     */
    public void loadBackground() {
        //load picture
        picasso.load(R.drawable.bg_emergency_contact)
                .fit()
                .into(ivBG);

        vwLoading.setVisibility(View.GONE);
        debugView.setVisibility(View.GONE);
        AppUtils.setBackPressBlocked(true);
    }

    public void setupDialogs() {
        this.permissionDialog = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.error_permission_contact_not_granted))
                .setTitle(getString(R.string.information))
                .setButtonLayout(0)
                .setImageType(2)
                .setNoListener(v -> dismissPermissionDialog(v))
                .build();

        // Not cancelable, so it closes only through its OK listener. It is shown when a picked
        // phone number equals the number already in the other pair.
        this.duplicatePhoneDialog = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.phone_number_cant_be_same))
                .setImageType(2)
                .setOkListener(v -> dismissDuplicateDialog(v))
                .build();
    }

    private void dismissPermissionDialog(View v) {
        permissionDialog.dismiss();
    }

    private void dismissDuplicateDialog(View v) {
        duplicatePhoneDialog.dismiss();
    }

    /**
     * Logs the time on screen and skipped=true, then moves on without saving anything.
     */
    @OnClick(R.id.emergency_btn_skip)
    public void onClickEmergencyBtnSkip(){
        AppUtils.logMessage("Button Skip Pressed");
        AnalyticsHelper.getInstance().logEmergencyContactScreen(System.currentTimeMillis() - startTime);
        AnalyticsHelper.getInstance().logEmergencyContactSkipped(true);
        navigateNext();
    }

    /**
     * Inputs are trimmed, and the same-place pair is checked before the different-place pair, so
     * only the first failing pair is reported. For example, a same-place name of only spaces trims
     * to empty and shows the same-place error even when the other pair is blank too.
     */
    @OnClick(R.id.emergency_btn_save)
    public void onClickEmergencyBtnSave() {
        AppUtils.logMessage("Button Save Pressed");
        String sameName = emergencySamePlaceName.getText().toString().trim();
        String samePhone = emergencySamePlacePhone.getText().toString().trim();
        String differentName = emergencyDifferencePlaceName.getText().toString().trim();
        String differentPhone = emergencyDifferencePlacePhone.getText().toString().trim();

        if(sameName.isEmpty() || samePhone.isEmpty()) {
            AppUtils.showMessage(getString(R.string.error_emergency_contact_same_invalid), this);
        } else if(differentName.isEmpty() || differentPhone.isEmpty()) {
            AppUtils.showMessage(getString(R.string.error_emergency_contact_diff_invalid), this);
        } else {
            // The spinner stays up until the presenter's error path calls showServerError or its
            // success path navigates away.
            vwLoading.setVisibility(View.VISIBLE);
            presenter.saveContacts(sameName, samePhone, differentName, differentPhone);
            // Analytics are logged right after saveContacts is called, before its outcome is
            // known.
            AnalyticsHelper.getInstance().logEmergencyContactScreen(System.currentTimeMillis() - startTime);
            AnalyticsHelper.getInstance().logEmergencyContactSkipped(false);
        }
    }

    @OnClick(R.id.bt_contact_em1)
    public void onClickBtContactEm1() {
        // From Android M onward, contacts access is a runtime permission. When it is missing, the
        // request reuses this pair's code so that onRequestPermissionsResult opens the picker once
        // it is granted. Below M, the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!PermissionHelper.checkContactPermission(this)) {
                PermissionHelper.requestContactPermission(this, contactRequestCode1);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Limiting the pick to phone entries makes the returned URI point at a phone row,
                // which onActivityResult queries for its number and display name.
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, contactRequestCode1);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, contactRequestCode1);
        }
    }

    @OnClick(R.id.bt_contact_em2)
    public void onClickBtContactEm2() {
        // Same flow as the first button, but with the second code, so the result fills the
        // different-place fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!PermissionHelper.checkContactPermission(this)) {
                PermissionHelper.requestContactPermission(this, contactRequestCode2);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, contactRequestCode2);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, contactRequestCode2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loading flag, and onFailure disposes any save subscriptions the presenter
        // still holds.
        AppUtils.setLoading(false);
        presenter.onFailure();
    }

    @Override
    public void navigateNext() {
        // A verified user goes to the main screen with CLEAR_TOP and the uid, model and
        // just-signed-in extras. Otherwise the OTP screen opens with source 0. In both cases this
        // activity finishes.
        if (UserLocal.getUserModel().getIs_verified()) {
            Intent mainActivity = new Intent(this, MainActivity.class);
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.putExtra("user_uid", UserLocal.getUserModel().getUid());
            mainActivity.putExtra("user_model", UserLocal.getUserModel());
            mainActivity.putExtra("just_signed_in", true);
            startActivity(mainActivity);
            finish();
        } else {
            Intent otpActivity = new Intent(this, OTPVerificationActivity.class);
            otpActivity.putExtra("source", 0);
            startActivity(otpActivity);
            finish();
        }

    }

    @Override
    public void showServerError() {
        vwLoading.setVisibility(View.GONE);
        this.cannotConnectDialog = new DialogBuilder(this, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server))
                .setOkText("OK")
                .setButtonLayout(1)
                .setImageType(2)
                .build();

        cannotConnectDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission counts as granted only if every result is granted. For example, [GRANTED,
        // DENIED] gives false.
        boolean isPermissionGranted = true;
        for (int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
            }
        }

        // An empty result array, as when the request is interrupted, would leave the flag true
        // because the loop never runs, so it is treated as a denial here.
        if(grantResults.length == 0) {
            isPermissionGranted = false;
        }

        switch (requestCode) {
            case contactRequestCode1: {
                if(isPermissionGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, contactRequestCode1);
                } else {
                    // On denial, the shared dialog gets a retry listener for this code and is
                    // rebuilt before it is shown. Retry dismisses the dialog and asks again with
                    // the same code.
                    this.permissionDialog
                            .setYesListener(v -> retryPermissionContact1(v))
                            .build()
                            .show();
                }
                break;
            }
            case contactRequestCode2: {
                if(isPermissionGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, contactRequestCode2);
                } else {
                    this.permissionDialog
                            .setYesListener(v -> retryPermissionContact2(v))
                            .build()
                            .show();
                }
                break;
            }
        }
    }

    private void retryPermissionContact1(View v) {
        this.permissionDialog.dismiss();
        PermissionHelper.requestContactPermission(this, contactRequestCode1);
    }

    private void retryPermissionContact2(View v) {
        this.permissionDialog.dismiss();
        PermissionHelper.requestContactPermission(this, contactRequestCode2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case contactRequestCode1:
                if(resultCode == RESULT_OK) {
                    // Reads the picked row's number and display name. A cancelled pick returns a
                    // result other than RESULT_OK and changes nothing.
                    String[] projection = new String[] {
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    Cursor cursor = getContentResolver().query(
                            data.getData(), projection, null, null, null);

                    cursor.moveToFirst();
                    if(cursor.getColumnCount() > 0) {
                        String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Removes parentheses, hyphens and spaces, so "(12) 345-678" becomes
                        // "12345678" before it is compared and shown.
                        phone = phone.replace("(", "").replace(")", "").replace("-","").replace(" ","");
                        // The cleaned number is compared exactly with the different-place phone
                        // text. On a match, the break exits the switch, so neither the phone nor
                        // the name is filled.
                        if(emergencyDifferencePlacePhone.getText() != null && emergencyDifferencePlacePhone.getText().toString().equals(phone)){
                            this.duplicatePhoneDialog
                                    .show();
                            break;
                        } else {
                            emergencySamePlacePhone.setText(phone);
                        }

                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        emergencySamePlaceName.setText(name);
                    }

                }
                break;
            case contactRequestCode2:
                if(resultCode == RESULT_OK) {
                    String[] projection = new String[] {
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    Cursor cursor = getContentResolver().query(
                            data.getData(), projection, null, null, null);

                    cursor.moveToFirst();
                    if(cursor.getColumnCount() > 0) {
                        String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Same cleanup as for the first contact. Here the number is checked
                        // against the same-place phone before the different-place pair is filled.
                        phone = phone.replace("(", "").replace(")", "").replace("-","").replace(" ","");
                        if(emergencySamePlacePhone.getText() != null && emergencySamePlacePhone.getText().toString().equals(phone)){
                            this.duplicatePhoneDialog
                                    .show();
                            break;
                        } else {
                            emergencyDifferencePlacePhone.setText(phone);
                        }

                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        emergencyDifferencePlaceName.setText(name);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Once loadBackground has set the block, back presses only show a message, so leaving this
        // screen requires skip or a successful save.
        if (AppUtils.isBackPressBlocked()) {
            AppUtils.showMessage(getString(R.string.cannot_go_back), this);
        } else {
            super.onBackPressed();
        }
    }
}
