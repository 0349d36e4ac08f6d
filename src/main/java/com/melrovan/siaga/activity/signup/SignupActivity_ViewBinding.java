/*
 * Wires SignupActivity's bound fields and click handlers to the inflated layout, and removes them
 * again in unbind. The constructor looks up every view by id in one pass, writing each into the
 * activity's package-private fields. The seven clickable views are also kept here so unbind can
 * detach their listeners. After unbind the target reference is cleared, so the binding cannot be
 * undone twice.
 */
package com.melrovan.siaga.activity.signup;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class SignupActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which also uses it to tell whether unbinding already happened.
     */
    private SignupActivity target;

    /**
     * One reference per clickable view, kept only so unbind can remove the listener set on it.
     */
    private View dobView;
    private View maleView;
    private View femaleView;
    private View setDobView;
    private View cancelDobView;
    private View signUpView;
    private View profilePictureView;

    /**
     * findRequiredView throws when an id is missing from the layout, and castView throws when the
     * view has another type; the quoted description names the field and method in that error.
     */
    public SignupActivity_ViewBinding(SignupActivity target, View source) {
        this.target = target;

        target.ivBg = Utils.findRequiredViewAsType(source, R.id.bg_sign_up, "field 'ivBg'", ImageView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.signup_email, "field 'etEmail'", EditText.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.signup_first_name, "field 'etFirstName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.signup_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.signup_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.signup_password_confirm, "field 'etConfirmPassword'", EditText.class);
        View view;

        // Clickable views are looked up as plain View, cast for the field, then given a listener
        // that calls the matching activity method.
        view = Utils.findRequiredView(source, R.id.signup_dobs, "field 'etDoB' and method 'onClickDOB'");
        target.etDoB = Utils.castView(view, R.id.signup_dobs, "field 'etDoB'", EditText.class);
        dobView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread runs, so a quick double tap calls onClickDOB once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDOB();
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.signup_address, "field 'etAddress'", EditText.class);
        // The group gets no listener; gender selection goes through the two radio-button handlers
        // below.
        target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);

        // Each radio button calls its own handler, which checks it and unchecks the other.
        view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'onClickRBMale'");
        target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", AppCompatRadioButton.class);
        maleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRBMale();
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'onClickRBFemale'");
        target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", AppCompatRadioButton.class);
        femaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRBFemale();
            }
        });
        target.etCity = Utils.findRequiredViewAsType(source, R.id.signup_city, "field 'etCity'", EditText.class);
        target.dpView = Utils.findRequiredViewAsType(source, R.id.dp_view, "field 'dpView'", RelativeLayout.class);
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_layout, "field 'datePicker'", DatePicker.class);

        // The set and cancel buttons belong to the date picker overlay; set writes the picked date
        // into etDoB before hiding the overlay.
        view = Utils.findRequiredView(source, R.id.bt_set_date_picker, "field 'btSetDOB' and method 'onClickSetDatePicker'");
        target.btSetDOB = Utils.castView(view, R.id.bt_set_date_picker, "field 'btSetDOB'", FancyButton.class);
        setDobView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetDatePicker();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_cancel_date_picker, "field 'btCancelDOB' and method 'onClickCancelDatePicker'");
        target.btCancelDOB = Utils.castView(view, R.id.bt_cancel_date_picker, "field 'btCancelDOB'", FancyButton.class);
        cancelDobView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancelDatePicker();
            }
        });
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'phoneView'", RelativeLayout.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", RelativeLayout.class);
        target.confirmPasswordView = Utils.findRequiredViewAsType(source, R.id.confirm_password_view, "field 'confirmPasswordView'", RelativeLayout.class);

        // The handler validates and submits; two taps before the debounce re-enable runs submit
        // only once.
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btSignUp' and method 'onClickBtnSignUp'");
        target.btSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btSignUp'", FancyButton.class);
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSignUp();
            }
        });
        // Bound as a plain View, so no cast or type check applies.
        target.vwLoading = Utils.findRequiredView(source, R.id.signup_loading, "field 'vwLoading'");

        view = Utils.findRequiredView(source, R.id.signup_profile_picture, "field 'ivProfilePicture' and method 'onClickSignUpProfilePic'");
        target.ivProfilePicture = Utils.castView(view, R.id.signup_profile_picture, "field 'ivProfilePicture'", ImageView.class);
        profilePictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSignUpProfilePic();
            }
        });

        target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
        target.termCondition = Utils.findRequiredViewAsType(source, R.id.term_condition, "field 'termCondition'", CheckBox.class);

    }

    /**
     * Clears all 24 bound fields on the activity, then detaches and forgets the seven click
     * listeners.
     */
    @Override
    public void unbind() {
        SignupActivity target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.etEmail = null;
        target.etFirstName = null;
        target.etPhone = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.etDoB = null;
        target.etAddress = null;
        target.rgGender = null;
        target.rbMale = null;
        target.rbFemale = null;
        target.etCity = null;
        target.dpView = null;
        target.datePicker = null;
        target.btSetDOB = null;
        target.btCancelDOB = null;
        target.phoneView = null;
        target.passwordView = null;
        target.confirmPasswordView = null;
        target.btSignUp = null;
        target.vwLoading = null;
        target.ivProfilePicture = null;
        target.debugView = null;
        target.termCondition = null;

        // The anonymous listeners captured the constructor's target, so removing them stops clicks
        // from reaching the activity after unbinding.
        dobView.setOnClickListener(null);
        dobView = null;
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
        setDobView.setOnClickListener(null);
        setDobView = null;
        cancelDobView.setOnClickListener(null);
        cancelDobView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        profilePictureView.setOnClickListener(null);
        profilePictureView = null;
    }
}
