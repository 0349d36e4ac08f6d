/*
 * Lets the user edit the profile kept in UserLocal's shared user model. onCreate binds the views,
 * creates the presenter, fills the form from that model, builds the dialogs and lays out the
 * community labels. This order matters because fillForm already queries the presenter and uses
 * picasso. submitProfile writes edited values straight back into the same model and passes it,
 * with any picked image, to presenter.saveProfile; the outcome returns through onComplete,
 * showError or showSaveError. Contact and image picks come back through onActivityResult and
 * permission answers through onRequestPermissionsResult, both keyed by the same request-code
 * fields, while phoneChanged carries state from submitProfile to onComplete.
 */
package com.melrovan.siaga.activity.editprofile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.otpverification.OTPVerificationActivity;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.ImageUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Acts both as the click listener for its own views and as the view side of the presenter
 * contract, which receives the save outcome.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, ProfileContract.EditProfileView {

  @BindView(R.id.btn_back) public FancyButton backButton;
  @BindView(R.id.btn_send) public FancyButton submitButton;
  @BindView(R.id.edit_name) public EditText etName;
  @BindView(R.id.edit_email) public EditText etEmail;
  @BindView(R.id.edit_phone) public EditText etPhone;
  @BindView(R.id.edit_dob) public EditText etDOB;
  @BindView(R.id.edit_city) public EditText etCity;
  @BindView(R.id.edit_address) public EditText etAddress;
  @BindView(R.id.edit_name_emergency1) public EditText etEmName1;
  @BindView(R.id.edit_contact_emergency1) public EditText etEmContact1;
  @BindView(R.id.bt_contact_em1) public FancyButton btImportContact1;
  @BindView(R.id.edit_name_emergency2) public EditText etEmName2;
  @BindView(R.id.edit_contact_emergency2) public EditText etEmContact2;
  @BindView(R.id.bt_contact_em2) public FancyButton btImportContact2;
  @BindView(R.id.edit_prof_pict) public ImageView imgProfile;
  @BindView(R.id.edit_loading) public RelativeLayout loadingView;
  @BindView(R.id.rb_male) public AppCompatRadioButton rbMale;
  @BindView(R.id.rb_female) public AppCompatRadioButton rbFemale;
  @BindView(R.id.debug_view) public RelativeLayout debugView;
  @BindView(R.id.layout_community_public) public LinearLayout layoutCommunityPublic;
  @BindView(R.id.layout_community_private) public LinearLayout layoutCommunityPrivate;
  /**
   * Holds this same activity; the lambdas and dialog handlers use it as their context and to start
   * or finish activities.
   */
  private Activity activity;
  /**
   * These codes serve both as permission request codes and as activity-result request codes, and
   * they must stay compile-time constants because onActivityResult and onRequestPermissionsResult
   * use them as case labels.
   */
  private final int contactRequestOne = 1000;
  private final int contactRequestTwo = 1001;
  private final int imagePickRequest = 99;
  /**
   * Nothing in this class assigns it; EditProfilePicassoInjector sets it, and fillForm and the
   * image-pick result dereference it, so it must be set before fillForm runs in onCreate.
   */
  Picasso picasso;
  /**
   * imagePath and profileBitmap stay null until an image is picked and are passed as they are to
   * saveProfile on every submit.
   */
  String imagePath;
  private Bitmap profileBitmap;
  ExifInterface exif;
  private ProfileContract.EditProfilePresenter presenter;
  Logger logger = new Logger(this);

  private DialogBuilder invalidPhoneDialog;
  private DialogBuilder phoneMissingDialog;
  private DialogBuilder samePhoneDialog;
  private DialogBuilder serverErrorDialog;
  private DialogBuilder connectionErrorDialog;
  private DialogBuilder permissionDialog;
  private DialogBuilder verificationDialog;

  /**
   * Reset at the start of each submit and set only when a new, valid and different phone number
   * was stored; onComplete uses it to choose between the verification prompt and simply finishing.
   */
  private boolean phoneChanged;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);
    ButterKnife.bind(this);
    ((SiagaApplication) getApplication()).getComponent().inject(this);

    activity = this;

    // Created before fillForm because lockPhoneField and lockEmailField ask it about sign-in
    // providers.
    presenter = new EditProfilePresenterImpl(this);

    presenter.onSuccess();

    fillForm();
    initDialogs();
    populateCommunities();
  }

  /**
   * Adds one clickable, rounded label per community. All public labels go to the first column,
   * then private ones fill that column up to half of the total, rounded up, and the rest go to the
   * second column. At density 2.0, padding is 10 px and margin 2 px. The font_normal dimension
   * comes back in pixels and is divided by density before setTextSize, which reads the value as
   * sp.
   */
  private void populateCommunities() {
    float scale = getResources().getDisplayMetrics().density;
    int padding = (int) (scale * 5.0F);
    int margin = (int) (scale * 1.0F);
    // Counts the labels already in the first column; it stays 0 when there is no public list.
    int count = 0;
    if (UserLocal.getUserModel().getCommunity_public() != null) {
      count = UserLocal.getUserModel().getCommunity_public().size();
      for (UserCommunity community : UserLocal.getUserModel().getCommunity_public()) {
        TextView tv = new TextView(this);
        tv.setText(community.getName());
        tv.setBackground(
            ContextCompat.getDrawable(this, R.drawable.rounded_corners));
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextSize(getResources().getDimension(R.dimen.font_normal) / scale);
        tv.setAllCaps(true);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setOnClickListener(view -> openPublicCommunity(community, view));
        LinearLayout.LayoutParams param =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin, margin, margin, margin);
        tv.setLayoutParams(param);
        layoutCommunityPublic.addView(tv);
      }
    }

    if (UserLocal.getUserModel().getCommunity_private() != null) {
      // Example: 1 public and 4 private gives total 5 and a target of 3, so two private labels
      // join the first column and two go to the second; with 4 public and 1 private, the first
      // column already holds more than 3, so the private label goes to the second.
      int total = UserLocal.getUserModel().getCommunity_private().size() + count;
      for (UserCommunity community : UserLocal.getUserModel().getCommunity_private()) {
        TextView tv = new TextView(this);
        tv.setText(community.getName());
        tv.setBackground(
            ContextCompat.getDrawable(this, R.drawable.rounded_corners));
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextSize(getResources().getDimension(R.dimen.font_normal) / scale);
        tv.setAllCaps(true);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setOnClickListener(view -> openPrivateCommunity(community, view));
        LinearLayout.LayoutParams param =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin, margin, margin, margin);
        tv.setLayoutParams(param);
        // Fill the first column up to half of all communities, the rest go to the second
        if (count < Math.ceil(total / 2.0)) {
          count++;
          layoutCommunityPublic.addView(tv);
        } else {
          layoutCommunityPrivate.addView(tv);
        }
      }
    }
  }

  /**
   * Both open handlers start the same detail screen with the community under the "user_community"
   * key; the clicked view is not used.
   */
  private void openPublicCommunity(UserCommunity community, View view) {
    Intent intent = new Intent(activity, CommunityDetailActivity.class);
    intent.putExtra("user_community", community);
    activity.startActivity(intent);
  }

  private void openPrivateCommunity(UserCommunity community, View view) {
    Intent intent = new Intent(activity, CommunityDetailActivity.class);
    intent.putExtra("user_community", community);
    activity.startActivity(intent);
  }

  /**
   * Hooks up the listeners, locks fields, then copies each non-null value from the stored model
   * into the form; null values leave the layout's text as it is. The date field is made
   * non-focusable but clickable, so a tap opens the picker instead of the keyboard. Emergency
   * contacts 1 and 2 come from the same-place and different-place contacts.
   */
  public void fillForm() {
    loadingView.setVisibility(View.GONE);
    backButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    etDOB.setFocusable(false);
    etDOB.setClickable(true);
    etDOB.setOnClickListener(this);
    imgProfile.setOnClickListener(this);
    lockPhoneField(etPhone);
    lockEmailField(etEmail);

    if (UserLocal.getUserModel().getName() != null) {
      etName.setText(UserLocal.getUserModel().getName());
    }

    if (UserLocal.getUserModel().getEmail() != null) {
      etEmail.setText(UserLocal.getUserModel().getEmail());
    }

    if (UserLocal.getUserModel().getPhone() != null) {
      etPhone.setText(UserLocal.getUserModel().getPhone());
    }

    if (UserLocal.getUserModel().getDob() != null) {
      etDOB.setText(TimeUtilities.formatDate(UserLocal.getUserModel().getDob()));
    }

    if (UserLocal.getUserModel().getCity() != null) {
      etCity.setText(UserLocal.getUserModel().getCity());
    }

    if (UserLocal.getUserModel().getAddress() != null) {
      etAddress.setText(UserLocal.getUserModel().getAddress());
    }

    // The photo is loaded and cropped to a circle only when its URL is non-null and non-empty;
    // otherwise the layout's image stays.
    if (UserLocal.getUserModel().getPhoto() != null && !UserLocal.getUserModel()
        .getPhoto()
        .isEmpty() && !AppUtils.defaultIfNull(UserLocal.getUserModel()
        .getPhoto(), "").isEmpty()) {
      picasso.load(UserLocal.getUserModel().getPhoto())
          .fit()
          .transform(new CircleTransform())
          .into(this.imgProfile);
    }

    if (UserLocal.getUserModel().getGender() != null) {
      // matches requires the whole string to equal "Laki-Laki"; any other non-null value checks
      // the female button, and a null gender leaves both buttons as the layout set them.
      if (UserLocal.getUserModel().getGender().matches("Laki-Laki")) {
        rbMale.setChecked(true);
        rbFemale.setChecked(false);
      } else {
        rbMale.setChecked(false);
        rbFemale.setChecked(true);
      }
    }

    if (UserLocal.getUserModel().getEmergency_contact_same_place() != null) {
      etEmName1.setText(UserLocal.getUserModel()
          .getEmergency_contact_same_place()
          .getName());
      etEmContact1.setText(UserLocal.getUserModel()
          .getEmergency_contact_same_place()
          .getPhone());
    }

    if (UserLocal.getUserModel().getEmergency_contact_difference_place() != null) {
      etEmName2.setText(UserLocal.getUserModel()
          .getEmergency_contact_difference_place()
          .getName());
      etEmContact2.setText(UserLocal.getUserModel()
          .getEmergency_contact_difference_place()
          .getPhone());
    }

    btImportContact1.setOnClickListener(this);
    btImportContact2.setOnClickListener(this);

    debugView.setVisibility(View.GONE);
  }

  /**
   * Disables the field when the presenter reports this sign-in provider; the stored text is still
   * shown, and submitProfile still reads it.
   */
  private void lockEmailField(EditText etEmail) {
    if (presenter.hasSignInProvider("email")) {
      etEmail.setEnabled(false);
    }
  }

  private void lockPhoneField(EditText etPhone) {
    if (presenter.hasSignInProvider("phone")) {
      etPhone.setEnabled(false);
    }
  }

  /**
   * Dispatches clicks by view id; the back, send, date, photo and both import buttons are
   * registered in fillForm.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_send:
        submitProfile();
        break;
      case R.id.edit_dob:
        // Holds day, zero-based month and year in that order, matching Calendar.MONTH; with no
        // stored date of birth, the picker opens on day 1 of month index 1 (February) of 1990.
        int[] date = { 1, 1, 1990 };
        if (UserLocal.getUserModel().getDob() != null) {
          date[2] = TimeUtilities.toCalendar(UserLocal.getUserModel().getDob()).get(Calendar.YEAR);
          date[1] =
              TimeUtilities.toCalendar(UserLocal.getUserModel().getDob()).get(Calendar.MONTH);
          date[0] = TimeUtilities.toCalendar(UserLocal.getUserModel()
              .getDob())
              .get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog =
            new DatePickerDialog(activity, dateSetListener, date[2], date[1], date[0]);
        // The maximum is today's midnight moved back 13 years, so a later birth date cannot be
        // chosen in the picker.
        Calendar maxDate = new GregorianCalendar();
        maxDate.set(Calendar.HOUR_OF_DAY, 0); // set the hour to 0
        maxDate.set(Calendar.MINUTE, 0); // set minutes to zero
        maxDate.set(Calendar.SECOND, 0); // set seconds to zero
        maxDate.set(Calendar.MILLISECOND, 0);

        maxDate.add(Calendar.YEAR, -13); // subtract 13 years (minimum age)
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        datePickerDialog.show();
        break;
      case R.id.bt_contact_em1:

        // From API 23 the contact permission is granted at run time; below that the pick starts at
        // once. The same request code is reused, so onRequestPermissionsResult can start this pick
        // once access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

          // Without the contact permission, request it and stop here
          if (!PermissionHelper.checkContactPermission(activity)) {
            PermissionHelper.requestContactPermission(activity, contactRequestOne);
            break;
          }

          // The phone content type makes the picker return a phone-data row, which is the row
          // onActivityResult reads NUMBER and DISPLAY_NAME from.
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          this.activity.startActivityForResult(intent, contactRequestOne);
        } else {
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          this.activity.startActivityForResult(intent, contactRequestOne);
        }

        break;
      case R.id.bt_contact_em2:

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

          // Without the contact permission, request it and stop here
          if (!PermissionHelper.checkContactPermission(activity)) {
            PermissionHelper.requestContactPermission(activity, contactRequestTwo);
            break;
          }

          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          this.activity.startActivityForResult(intent, contactRequestTwo);
        } else {
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          this.activity.startActivityForResult(intent, contactRequestTwo);
        }

        break;
      case R.id.edit_prof_pict:
        // Opens a single-image gallery picker with no camera; the chosen file returns through
        // onActivityResult under imagePickRequest.
        ImagePicker.create(activity)
            .folderMode(false)
            .imageTitle(getString(R.string.prompt_choose_image))
            .single()
            .limit(1)
            .showCamera(false)
            .start(imagePickRequest);
        break;
      // Keeps exactly one gender button checked when clicks on them are routed here.
      case R.id.rb_male:
        rbFemale.setChecked(false);
        rbMale.setChecked(true);
        break;
      case R.id.rb_female:
        rbFemale.setChecked(true);
        rbMale.setChecked(false);
        break;
      default:
        break;
    }
  }

  /**
   * Writes each acceptable field straight into the shared user model as it goes, so values copied
   * before an early return stay in the model even though nothing is sent. The name is kept only
   * when it is non-empty and the email only when AppUtils accepts it; otherwise the old values
   * remain. A phone number is required, and an empty field shows phoneMissingDialog and stops.
   */
  public void submitProfile() {
    phoneChanged = false;

    if (!etName.getText().toString().isEmpty()) {
      UserLocal.getUserModel().setName(etName.getText().toString());
    }

    if (AppUtils.isValidEmail(etEmail.getText().toString())) {
      UserLocal.getUserModel().setEmail(etEmail.getText().toString());
    }

    if (!etPhone.getText().toString().isEmpty()) {
      // Only a valid normalized number that differs from the stored phone replaces it, marks the
      // user unverified and sets phoneChanged; an invalid number is ignored and the old phone is
      // kept.
      String phone = AppUtils.normalizePhone(etPhone.getText().toString());

      if (!phone.equals(UserLocal.getUserModel().getPhone()) && AppUtils.isValidPhone(phone)) {
        phoneChanged = true;
        UserLocal.getUserModel().setIs_verified(false);
        UserLocal.getUserModel().setPhone(phone);
      }

      // Date, city and address are written only when non-empty, so clearing one of these fields
      // keeps its stored value; the date text is parsed with the dd-MM-yyyy pattern.
      if (!etDOB.getText().toString().isEmpty()) {
        UserLocal.getUserModel()
            .setDob(TimeUtilities.parseDate(etDOB.getText().toString(), "dd-MM-yyyy"));
      }

      if (!etCity.getText().toString().isEmpty()) {
        UserLocal.getUserModel().setCity(etCity.getText().toString());
      }

      if (!etAddress.getText().toString().isEmpty()) {
        UserLocal.getUserModel().setAddress(etAddress.getText().toString());
      }

      // With neither button checked, the stored gender is left unchanged.
      if (rbMale.isChecked()) {
        UserLocal.getUserModel().setGender(getString(R.string.prompt_gender_male));
      } else if (rbFemale.isChecked()) {
        UserLocal.getUserModel().setGender(getString(R.string.prompt_gender_female));
      }

      // Both emergency numbers are compared with the normalized phone field, not with the stored
      // phone, and any match aborts the whole save with samePhoneDialog. A contact is replaced
      // only when both its name and its number are filled; a half-filled pair keeps the old
      // contact.
      if (!etEmContact1.getText().toString().isEmpty() || !etEmContact2.getText()
          .toString()
          .isEmpty()) {
        String emPhone1 = AppUtils.normalizePhone(etEmContact1.getText().toString());
        String emPhone2 = AppUtils.normalizePhone(etEmContact2.getText().toString());
        String phoneUser = AppUtils.normalizePhone(etPhone.getText().toString());
        if (emPhone1.equals(phoneUser) || emPhone2.equals(phoneUser)) {
          samePhoneDialog.show();
          return;
        } else {
          if (!etEmName1.getText().toString().isEmpty() && !etEmContact1.getText()
              .toString()
              .isEmpty()) {
            EmergencyContactSamePlace contact1 =
                new EmergencyContactSamePlace(etEmName1.getText().toString(), emPhone1);
            UserLocal.getUserModel().setEmergency_contact_same_place(contact1);
          }

          if (!etEmName2.getText().toString().isEmpty() && !etEmContact2.getText()
              .toString()
              .isEmpty()) {
            EmergencyContactDifferencePlace contact2 =
                new EmergencyContactDifferencePlace(etEmName2.getText().toString(), emPhone2);
            UserLocal.getUserModel().setEmergency_contact_difference_place(contact2);
          }
        }
      }
    } else {
      loadingView.setVisibility(View.GONE);
      phoneMissingDialog.show();
      return;
    }

    // The loading view stays up until showError or showSaveError hides it, or until onComplete
    // leaves the screen or shows the prompt. The profile-edited flag is set as soon as the request
    // is handed over, before any result.
    loadingView.setVisibility(View.VISIBLE);
    // Update user
    presenter.saveProfile(profileBitmap, imagePath,
        UserLocal.getUserModel());
    AppUtils.setProfileEdited(true);
  }

  /**
   * Writes the picked date as day-month-year without zero padding; for example, arguments year
   * 2000, monthOfYear 2 and dayOfMonth 5 give "5-3-2000", because monthOfYear is zero-based, hence
   * the +1. Focus then moves on to the city field.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener =
      new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
          String dateString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
          etDOB.setText(dateString);
          etCity.requestFocus();
        }
      };

  /**
   * Each branch acts only on RESULT_OK, so a cancelled pick leaves the form unchanged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case contactRequestOne:
        if (resultCode == RESULT_OK) {
          try {
            logger.logEvent("data URI : " + data.getData());

            // Reads the number and display name of the picked row. The number loses parentheses,
            // hyphens and spaces, so "(021) 555-12 34" becomes "0215551234", while other
            // characters such as a leading + stay.
            String[] projection = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            };

            // Any failure here, such as null data, a null cursor or a missing column, is caught
            // and reported with the contact-permission toast.
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            cursor.moveToFirst();
            String number = cursor.getString(cursor.getColumnIndex(projection[0]))
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "");
            etEmContact1.setText(number);

            String name = cursor.getString(cursor.getColumnIndex(projection[1]));
            etEmName1.setText(name);
          } catch (Exception e) {
            AppUtils.showToast(getString(R.string.error_permission_contact_not_granted), this);
          }
        }
        break;
      case contactRequestTwo:
        if (resultCode == RESULT_OK) {
          try {

            // Same steps as the first contact, but the result fills the second pair of fields.
            String[] projection = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            };

            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            cursor.moveToFirst();
            String number = cursor.getString(cursor.getColumnIndex(projection[0]))
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "");

            etEmContact2.setText(number);

            String name = cursor.getString(cursor.getColumnIndex(projection[1]));
            etEmName2.setText(name);
          } catch (Exception e) {
            AppUtils.showToast(getString(R.string.error_permission_contact_not_granted), this);
          }
        }
        break;
      case imagePickRequest:
        if (resultCode == Activity.RESULT_OK) {

          // Only the first selected image is used; its path goes to imagePath and its decoded
          // bitmap to profileBitmap, and submitProfile later reads both.
          ArrayList<Image> images =
              data.getParcelableArrayListExtra("selectedImages");
          logger.logEvent("Picked image: " + images.get(0).getPath());

          Uri picUri = Uri.fromFile(new File(images.get(0).getPath()));
          imagePath = images.get(0).getPath();
          // An IOException from decoding or from reading EXIF is only printed; if decoding throws,
          // exif is not updated, and the preview below still loads from the file.
          try {
            profileBitmap = ImageUtilities.decodeBitmap(new File(images.get(0).getPath()));
            this.exif = new ExifInterface(picUri.toString());
          } catch (IOException e) {
            e.printStackTrace();
          }

          picasso.load(picUri).fit().transform(new CircleTransform()).into(imgProfile);
        }
        break;
    }
  }

  /**
   * Treats the request as granted only when every result is granted and the array is non-empty, so
   * an empty array counts as denied. On grant the same pick as in onClick starts; on denial
   * permissionDialog offers to ask again.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    boolean permissionGranted = true;
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        permissionGranted = false;
      }
    }
    permissionGranted = permissionGranted && grantResults.length != 0;

    switch (requestCode) {
      case contactRequestOne: {
        if (permissionGranted) {
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          this.activity.startActivityForResult(intent, contactRequestOne);
        } else {
          // The yes listener on the shared dialog is set on each denial, so the retry asks again
          // under the code of the contact slot that was just refused.
          permissionDialog.setYesListener(view ->
              requestContactPermissionOne(view)
          ).build().show();
        }
        break;
      }
      case contactRequestTwo: {
        if (permissionGranted) {
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
          this.activity.startActivityForResult(intent, contactRequestTwo);
        } else {
          permissionDialog.setYesListener(view ->
              requestContactPermissionTwo(view)
          ).build().show();
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Closes the permission dialog, then asks again under the first contact's code;
   * requestContactPermissionTwo does the same for the second contact.
   */
  private void requestContactPermissionOne(View view) {

    permissionDialog.complete();

    PermissionHelper.requestContactPermission(activity, contactRequestOne);
  }

  private void requestContactPermissionTwo(View view) {

    permissionDialog.complete();

    PermissionHelper.requestContactPermission(activity, contactRequestTwo);
  }

  /**
   * Builds each dialog once, before any of them can be shown. All of them except permissionDialog
   * are non-cancelable, so the user must answer with a button. serverErrorDialog and
   * connectionErrorDialog carry the same message.
   */
  public void initDialogs() {
    invalidPhoneDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
        .setTitle(getString(R.string.information))
        .setDescription(getString(R.string.phone_number_not_valid))
        .build();

    phoneMissingDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
        .setTitle(getString(R.string.information))
        .setDescription(getString(R.string.phone_number_not_provided))
        .build();

    samePhoneDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
        .setTitle(getString(R.string.information))
        .setDescription(getString(R.string.phone_number_cant_be_same))
        .build();

    serverErrorDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
        .setTitle(getString(R.string.information))
        .setDescription(getString(R.string.cannot_connect_to_server))
        .build();

    connectionErrorDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
        .setTitle(getString(R.string.information))
        .setDescription(getString(R.string.cannot_connect_to_server))
        .build();

    permissionDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(true)
        .setDescription(getString(R.string.error_permission_contact_not_granted))
        .setTitle(getString(R.string.information))
        .setButtonLayout(0)
        .setImageType(2)
        .setNoListener(view -> dismissPermissionDialog(view))
        .build();

    // Shown by onComplete after a phone change: yes opens OTP verification, and no returns to the
    // main screen.
    verificationDialog = new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
        .setDescription(getString(R.string.phone_confirm_question))
        .setTitle(getString(R.string.verification))
        .setButtonLayout(0)
        .setYesListener(view -> openOtpVerification(view))
        .setNoListener(view -> goToMain(view))
        .build();
  }

  private void dismissPermissionDialog(View view) {
    permissionDialog.complete();
  }

  /**
   * Starts OTP verification with source 0 and does not finish this screen, so it stays on the back
   * stack.
   */
  private void openOtpVerification(View view) {

    verificationDialog.complete();

    Intent intent = new Intent(activity, OTPVerificationActivity.class);
    intent.putExtra("source", 0);
    activity.startActivity(intent);
  }

  /**
   * Clears the activities above an existing MainActivity, passes the user's uid and finishes this
   * screen.
   */
  private void goToMain(View view) {

    verificationDialog.complete();

    Intent intent = new Intent(activity, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("user_uid", UserLocal.getUserModel().getUid());
    activity.startActivity(intent);
    activity.finish();
  }

  /**
   * Called after a successful save; the loading view is not hidden because the screen either
   * finishes or shows the verification dialog over it.
   */
  @Override public void onComplete() {
    logger.logEvent("Update user success");
    if (phoneChanged) {
      verificationDialog.show();
    } else {
      activity.finish();
    }
  }

  /**
   * showError and showSaveError both log the message, hide the loading view and show a dialog with
   * the same text; only which dialog object is used differs.
   */
  @Override public void showError(Throwable e) {
    logger.logEvent(e.getMessage());
    loadingView.setVisibility(View.GONE);
    connectionErrorDialog.show();
  }

  @Override public void showSaveError(Throwable e) {
    logger.logEvent(e.getMessage());
    loadingView.setVisibility(View.GONE);
    serverErrorDialog.show();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Paired with presenter.onSuccess() in onCreate.
    presenter.onFailure();
  }
}
