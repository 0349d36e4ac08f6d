/*
 * Runs the registration screen. It reads the sign-up type and any prefilled social or phone data
 * from the launch intent and adjusts the form to that provider. On submit it validates the inputs
 * into static fields, turns them into a User with buildUser, and hands that to the presenter with
 * an optional profile picture. The presenter answers through onSignupSuccess or onSignupError; on
 * success, the dialog's OK button opens the emergency contact screen and finishes this one. A date
 * picker overlay fills the birth date, and the image picker result supplies the picture.
 */
package com.melrovan.siaga.activity.signup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.ImageUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.TimeUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mehdi.sakout.fancybuttons.FancyButton;

public class SignupActivity extends AppCompatActivity implements SignupContract.SignupView {
    /**
     * Static, so these values outlive any one instance. validateInput writes them and buildUser
     * reads them, which only fits together right after validateInput returns true, because
     * dateOfBirth, city, address and gender are assigned only once every check passes.
     */
    private static String name, email, phone, password, confirmPassword, gender, dateOfBirth, address, city;

    private SignupContract.SignupPresenter presenter;
    private Activity activity;
    private String imagePath;
    private Bitmap profileBitmap;
    private DialogBuilder failDialog;
    /**
     * Request code handed to the image picker and matched again in onActivityResult.
     */
    private final int imagePickRequest = 99;
    private String socialEmail, socialPhone, socialName, photoUrl;
    private String uid;
    /**
     * Set on every onResume; the submit handler logs the milliseconds since then as time spent on
     * the form.
     */
    private long resumeTime;
    private DialogBuilder successDialog;
    private Logger logger;
    /**
     * Package-private so SignupPresenterSetter can assign it; initViews loads images through it at
     * once, so it must be non-null before onCreate gets there.
     */
    Picasso picasso;

    @BindView(R.id.bg_sign_up)
    ImageView ivBg;

    @BindView(R.id.signup_email)
    EditText etEmail;

    @BindView(R.id.signup_first_name)
    EditText etFirstName;

    @BindView(R.id.signup_phone) EditText etPhone;

    @BindView(R.id.signup_password) EditText etPassword;

    @BindView(R.id.signup_password_confirm)
    EditText etConfirmPassword;

    @BindView(R.id.signup_dobs)
    EditText etDoB;

    @BindView(R.id.signup_address)
    EditText etAddress;

    @BindView(R.id.rg_gender)
    RadioGroup rgGender;

    @BindView(R.id.rb_male)
    AppCompatRadioButton rbMale;

    @BindView(R.id.rb_female)
    AppCompatRadioButton rbFemale;

    @BindView(R.id.signup_city)
    EditText etCity;

    @BindView(R.id.dp_view)
    RelativeLayout dpView;

    @BindView(R.id.date_picker_layout)
    DatePicker datePicker;

    @BindView(R.id.bt_set_date_picker)
    FancyButton btSetDOB;

    @BindView(R.id.bt_cancel_date_picker)
    FancyButton btCancelDOB;

    @BindView(R.id.phone_view)
    RelativeLayout phoneView;

    @BindView(R.id.password_view)
    RelativeLayout passwordView;

    @BindView(R.id.confirm_password_view)
    RelativeLayout confirmPasswordView;

    @BindView(R.id.btn_sign_up)
    FancyButton btSignUp;

    @BindView(R.id.signup_loading)
    View vwLoading;

    @BindView(R.id.signup_profile_picture)
    ImageView ivProfilePicture;

    @BindView(R.id.debug_view)
    RelativeLayout debugView;

    @BindView(R.id.term_condition)
    CheckBox termCondition;

    public SignupActivity(){
        logger  = new Logger(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Views are bound before the presenter is created and before initViews touches any of
        // them.
        ButterKnife.bind(this);
        ((SiagaApplication)getApplication()).getComponent().inject(this);
        presenter = new SignupPresenterImpl(this);
        activity = this;

        // Extras, when present, carry the sign-up type and the social or phone account data used
        // to prefill the form; without extras the screen is plain email sign-up.
        if (getIntent().getExtras() != null){
            presenter.setSignupType(getIntent().getExtras().getString("signup_type"));
            uid = getIntent().getExtras().getString("uid");
            socialEmail = getIntent().getExtras().getString("email");
            socialName = getIntent().getExtras().getString("name");
            photoUrl = getIntent().getExtras().getString("photo");
            socialPhone = getIntent().getExtras().getString("phone");

        } else {
            presenter.setSignupType("email");
        }
        // Must follow setSignupType, since initViews branches on presenter.getProvider().
        initViews();
        createFailDialog();
        initEmpty();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    public void initViews(){
        debugView.setVisibility(View.GONE);
        picasso.load(R.drawable.add_photo_avatar).fit().into(ivProfilePicture);
        picasso.load(R.drawable.bg_signup).fit().into(ivBg);
        termCondition.setMovementMethod(LinkMovementMethod.getInstance());

        if (AppUtils.isUnitTesting()){
            termCondition.setText("unit testing");
        }

        // Social providers prefill name and email, lock the email field and hide both password
        // rows, since no password is collected. The account photo replaces the placeholder only
        // when a non-empty URL was passed.
        if (presenter.getProvider().equals("facebook.com") || presenter.getProvider().equals("google.com")){
            etFirstName.setText(socialName);
            etEmail.setText(socialEmail);
            etEmail.setEnabled(false);
            passwordView.setVisibility(View.GONE);
            confirmPasswordView.setVisibility(View.GONE);

            if (!AppUtils.valueOrDefault(photoUrl, "").isEmpty()){
                picasso.load(photoUrl).fit().transform(new CircleTransform()).into(ivProfilePicture);
            }
        }

        // Phone sign-up prefills and locks the phone field and hides the password rows the same
        // way.
        if (presenter.getProvider().equals("phone")){
            etPhone.setText(socialPhone);
            etPhone.setEnabled(false);
            passwordView.setVisibility(View.GONE);
            confirmPasswordView.setVisibility(View.GONE);

        }

        vwLoading.setVisibility(View.GONE);

        // latest selectable birth date: today minus 13 years
        Calendar maxDate = new GregorianCalendar();
        // Zeroing the time fields puts the limit at midnight. Run on 10 March of year Y, the
        // latest pickable date becomes 10 March of Y-13.
        maxDate.set(Calendar.HOUR_OF_DAY, 0);
        maxDate.set(Calendar.MINUTE, 0);
        maxDate.set(Calendar.SECOND, 0);
        maxDate.set(Calendar.MILLISECOND, 0);
        maxDate.add(Calendar.YEAR, -13);
        // Months are zero-based, so month 0 opens the picker on January; no change listener is
        // given, because the field is filled only through the set button.
        datePicker.init(1999, 0, 1, null);
        datePicker.setMaxDate(maxDate.getTimeInMillis());

    }

    /**
     * Starts from the validated static fields with fixed role and mode values and unverified
     * status. A social provider then overrides name and email with the intent values, replacing
     * any edit to the prefilled name. Phone sign-up is marked verified.
     */
    public User buildUser(){
        User user = new User();
        user.setName(name);
        user.setEmail(email);
        user.setPhone(phone);
        user.setGender(gender);
        user.setCity(city);
        user.setAddress(address);
        user.setRole("USER");
        user.setMode("REPORTER");
        user.setPassword(password);
        user.setIs_verified(false);
        user.setBasic_mode("REPORTER");

        // An empty birth date leaves dob unset; otherwise the text is parsed with the
        // day-month-year pattern.
        if (!dateOfBirth.isEmpty()){
            user.setDob(TimeUtilities.parseDate(dateOfBirth, "dd-MM-yyyy"));
        }

        if (presenter.getProvider().equals("facebook.com") || presenter.getProvider().equals("google.com")){
            user.setName(socialName);
            user.setEmail(socialEmail);
            if (!AppUtils.valueOrDefault(photoUrl, "").isEmpty()){
                user.setPhoto(photoUrl);
            }
        }

        if (presenter.getProvider().equals("phone")){
            user.setIs_verified(true);
        }

        return user;
    }

    @OnClick(R.id.btn_sign_up)
    public void onClickBtnSignUp(){

        // Nothing is sent unless every check passes. The loading view then stays up until
        // onSignupSuccess or onSignupError hides it. profileBitmap and imagePath are still null if
        // no picture was picked.
        if (validateInput()) {
            AnalyticsHelper.getInstance().logSignupScreen(System.currentTimeMillis()-resumeTime);
            vwLoading.setVisibility(View.VISIBLE);
            presenter.submitSignup(buildUser(), profileBitmap, imagePath);
        }
    }

    @OnClick(R.id.bt_cancel_date_picker)
    public void onClickCancelDatePicker(){
        dpView.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_set_date_picker)
    public void onClickSetDatePicker(){
        updateDobFromPicker();
        dpView.setVisibility(View.GONE);
    }

    @OnClick(R.id.signup_profile_picture)
    public void onClickSignUpProfilePic(){
        // The picked image comes back to onActivityResult under imagePickRequest.
        ImagePicker.create(activity)
                .folderMode(false)
                .imageTitle(getString(R.string.prompt_choose_image))
                .single()
                .limit(1)
                .showCamera(false)
                .start(imagePickRequest);
    }

    @OnClick(R.id.rb_female)
    public void onClickRBFemale(){
        // Each handler sets both buttons explicitly, so exactly one is checked after a click.
        rbFemale.setChecked(true);
        rbMale.setChecked(false);
    }

    @OnClick(R.id.rb_male)
    public void onClickRBMale(){
        rbFemale.setChecked(false);
        rbMale.setChecked(true);
    }

    @OnClick(R.id.signup_dobs)
    public void onClickDOB(){
        dpView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message and
     * returns false; fields read before that point have already been written to the static fields.
     */
    public boolean validateInput(){
        name = etFirstName.getText().toString().trim();

        // The name is rejected when blank or when it equals the name prompt text, ignoring case.
        if (name.equals("") || name.equalsIgnoreCase(getString(R.string.prompt_first_name))){
            AppUtils.showMessage(getString(R.string.error_name_notvalid), this);
            return false;
        }

        // Email is lowercased and trimmed before the format check and stored in that form.
        email = etEmail.getText().toString().toLowerCase().trim();
        if (!AppUtils.isValidEmail(email)){
            AppUtils.showMessage(getString(R.string.error_email_notvalid), this);
            return false;
        }

        phone = etPhone.getText().toString().toLowerCase().trim();

        //helper untuk format phone number xD
        if (phone.startsWith("0")){
            // A leading zero becomes the +62 prefix before validation, so "08123456789" becomes
            // "+628123456789"; other input passes unchanged.
            phone = "+62"+phone.substring(1);
        }

        if (!AppUtils.isValidPhone(phone)){
            AppUtils.showMessage(getString(R.string.error_phone_invalid), this);
            return false;
        }

        // Only email sign-up checks a password: both fields need at least 6 characters, then must
        // match, so a short pair reports the length error rather than a mismatch.
        if (presenter.getProvider().equals("email")) {

            password = etPassword.getText().toString();
            confirmPassword = etConfirmPassword.getText().toString();
            if (password.length() < 6 || confirmPassword.length() < 6) {
                AppUtils.showMessage(getString(R.string.error_password_too_short), this);
                return false;
            }

            if (!password.equals(confirmPassword)) {

                AppUtils.showMessage(getString(R.string.error_password_not_match), this);
                return false;
            }

        }

        // The terms box must be ticked for every provider.
        if (!termCondition.isChecked()){
            AppUtils.showMessage(getString(R.string.error_tnc_not_valid), this);
            return false;
        }

        dateOfBirth = etDoB.getText().toString().trim();
        city = etCity.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        // If neither button is checked, gender keeps whatever value it already held.
        if (rbMale.isChecked()){
            gender = "Laki-Laki";
        } else if (rbFemale.isChecked()){
            gender = "Perempuan";
        }

        return true;
    }

    /**
     * Rebuilding after setDescription makes the fail dialog show this exception's message.
     */
    @Override
    public void onSignupError(Throwable e) {
        vwLoading.setVisibility(View.GONE);
        AppUtils.setProcessing(false);
        failDialog.setDescription(e.getMessage());
        failDialog.build();
        failDialog.show();
    }

    private void createFailDialog(){
        failDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.signup_failed))
                .setOkText("OK")
                .setButtonLayout(1)
                .setImageType(1)
                .build();
    }

    @Override
    public void onSignupSuccess(String signupType) {
        Resources resources = getResources();
        // Android N and later expose a locale list, of which the first entry is used; older
        // versions read the single locale field. Only the language code reaches the presenter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            presenter.setLanguage(resources.getConfiguration().getLocales().get(0).getLanguage());
        } else {
            presenter.setLanguage(resources.getConfiguration().locale.getLanguage());
        }

        vwLoading.setVisibility(View.GONE);

        // Built anew on each success so the OK listener carries this call's signupType.
        successDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.email_verif_was_sent))
                .setTitle(getString(R.string.signup_success))
                .setOkListener(v -> onVerificationDismissed(signupType, v))
                .build();

        successDialog.show();
    }

    private void onVerificationDismissed(String signupType, View v){
        successDialog.complete();
        openEmergencyContact(signupType);
        activity.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful, non-null result for the picker's request code is handled. The first
        // selected image supplies the stored path, the bitmap sent on submit and the circular
        // preview.
        if(requestCode == imagePickRequest){
            if(resultCode == RESULT_OK && data != null){

                ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
                Uri uri = Uri.fromFile(new File(images.get(0).getPath()));
                imagePath = images.get(0).getPath();
                profileBitmap = ImageUtilities.decodeSampledBitmap(new File(images.get(0).getPath()));

                picasso.load(uri).fit().centerCrop().transform(new CircleTransform()).into(ivProfilePicture);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        profileBitmap = null;
        presenter.onFailure();
    }

    /**
     * DatePicker months are zero-based, so one is added, and nothing is zero-padded: day 5, month
     * index 2, year 2000 give "5-3-2000".
     */
    public void updateDobFromPicker(){
        int year = datePicker.getYear() ;
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        String datePicked = String.valueOf(day+"-"+(month+1)+"-"+year);
        logger.logEvent("fixed DOB : "+datePicked);
        etDoB.setText(datePicked);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open date picker. Non-email sign-ups cannot leave by back and get a
        // message instead; only email sign-up gets the default behaviour.
        if (dpView.getVisibility() == View.VISIBLE){
            dpView.setVisibility(View.GONE);

        } else if (!presenter.getProvider().equals("email")){
            AppUtils.showMessage(getString(R.string.cannot_go_back), this);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Passes the sign-up type on under the same "signup_type" key that onCreate reads.
     */
    private void openEmergencyContact(String signupType){
        vwLoading.setVisibility(View.GONE);
        Intent intent = new Intent(activity, EmergencyContactActivity.class);
        intent.putExtra("signup_type", signupType);
        activity.startActivity(intent);
        activity.finish();
    }

    private void initEmpty() {
    }
}
