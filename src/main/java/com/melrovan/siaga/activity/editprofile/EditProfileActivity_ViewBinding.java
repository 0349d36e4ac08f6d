/*
 * Fills the activity's @BindView fields from a view tree and clears them again. The constructor
 * looks up each id under source, casts the view to the field's type and assigns it directly, which
 * is why those fields are public. Utils.findRequiredViewAsType throws an exception naming the
 * field when the id is missing or the view has another type, so the layout must contain every one
 * of these ids. unbind nulls the same fields and drops the target, so a second call throws.
 */
package com.melrovan.siaga.activity.editprofile;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Performs all lookups at once in the constructor; the order of the assignments carries no
   * meaning, but the first failed lookup stops the remaining ones.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backButton'", FancyButton.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'submitButton'", FancyButton.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'etPhone'", EditText.class);
    target.etDOB = Utils.findRequiredViewAsType(source, R.id.edit_dob, "field 'etDOB'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'etCity'", EditText.class);
    target.etAddress =
        Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'etAddress'", EditText.class);
    target.etEmName1 =
        Utils.findRequiredViewAsType(source, R.id.edit_name_emergency1, "field 'etEmName1'", EditText.class);
    target.etEmContact1 =
        Utils.findRequiredViewAsType(source, R.id.edit_contact_emergency1, "field 'etEmContact1'",
            EditText.class);
    target.etEmName2 =
        Utils.findRequiredViewAsType(source, R.id.edit_name_emergency2, "field 'etEmName2'", EditText.class);
    target.etEmContact2 =
        Utils.findRequiredViewAsType(source, R.id.edit_contact_emergency2, "field 'etEmContact2'",
            EditText.class);
    target.imgProfile =
        Utils.findRequiredViewAsType(source, R.id.edit_prof_pict, "field 'imgProfile'", ImageView.class);
    target.loadingView =
        Utils.findRequiredViewAsType(source, R.id.edit_loading, "field 'loadingView'", RelativeLayout.class);
    target.rbMale =
        Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", AppCompatRadioButton.class);
    target.rbFemale =
        Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", AppCompatRadioButton.class);
    target.debugView =
        Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    target.layoutCommunityPrivate =
        Utils.findRequiredViewAsType(source, R.id.layout_community_private,
            "field 'layoutCommunityPrivate'", LinearLayout.class);
    target.layoutCommunityPublic =
        Utils.findRequiredViewAsType(source, R.id.layout_community_public,
            "field 'layoutCommunityPublic'", LinearLayout.class);
    target.btImportContact1 =
        Utils.findRequiredViewAsType(source, R.id.bt_contact_em1, "field 'btImportContact1'",
            FancyButton.class);
    target.btImportContact2 =
        Utils.findRequiredViewAsType(source, R.id.bt_contact_em2, "field 'btImportContact2'",
            FancyButton.class);
  }

  /**
   * Copies target into a local and nulls this.target first, so a repeated unbind sees null and
   * throws; only the activity's references are dropped, and the views themselves are untouched.
   */
  @Override public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is reset here, so a field added to one list must also be
    // added to the other.
    target.backButton = null;
    target.submitButton = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etDOB = null;
    target.etCity = null;
    target.etAddress = null;
    target.etEmName1 = null;
    target.etEmContact1 = null;
    target.etEmName2 = null;
    target.etEmContact2 = null;
    target.imgProfile = null;
    target.loadingView = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.debugView = null;
    target.layoutCommunityPrivate = null;
    target.layoutCommunityPublic = null;
    target.btImportContact1 = null;
    target.btImportContact2 = null;
  }
}
