/*
 * Tests sign-up, opened from the login form's register link. The first test fills every field,
 * picks a photo and a birth date, and checks the account, the stored user document, the dialog and
 * the move to emergency contacts. The second submits step by step: each submit fixes the field the
 * last toast named, which shows the order of the checks (name, phone, password match, terms), and
 * no account exists afterwards.
 */
package com.melrovan.siaga.activity.signup;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.emergencycontact.EmergencyContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Sign-up, opened from the login form's register link. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    private static Activity openSignup() throws Exception {
        Activity login = StartApp.startLauncher();
        click(login, R.id.btn_login);
        click(login, R.id.tv_daftar_disini);
        return Robolectric.buildActivity(SignupActivity.class, Steps.next(login)).setup().get();
    }

    @Test
    public void signupCreatesTheAccountAndUserDocumentThenGoesToEmergencyContacts() throws Exception {
        Activity activity = openSignup();
        Steps.pickPhoto(activity, R.id.signup_profile_picture);
        type(activity, R.id.signup_first_name, "Sari Dewi");
        type(activity, R.id.signup_email, "Sari@Example.com");
        type(activity, R.id.signup_phone, "081234567890");
        type(activity, R.id.signup_password, "rahasia1");
        type(activity, R.id.signup_password_confirm, "rahasia1");
        // The date button shows a picker. DatePicker months count from zero, so updateDate(2001,
        // 2, 5) is 5 March 2001, and the set button copies that date into the form.
        click(activity, R.id.signup_dobs);
        ((DatePicker) activity.findViewById(R.id.date_picker_layout)).updateDate(2001, 2, 5);
        click(activity, R.id.bt_set_date_picker);
        click(activity, R.id.rb_female);
        click(activity, R.id.term_condition);
        click(activity, R.id.btn_sign_up);

        assertEquals(activity.getString(R.string.email_verif_was_sent), Steps.dialogText());
        DocumentSnapshot doc = Steps.user(FirebaseAuth.getInstance().getUid());
        assertEquals("Sari Dewi", doc.getString("name"));
        assertEquals("sari@example.com", doc.getString("email"));
        // The leading 0 is replaced with +62: "081234567890" becomes "+6281234567890".
        assertEquals("+6281234567890", doc.getString("phone"));
        // The female radio button is stored as "Perempuan".
        assertEquals("Perempuan", doc.getString("gender"));
        // Date.getDate returns the day of the month, so this checks that the picked day, 5,
        // reached the stored timestamp.
        assertEquals(5, doc.getTimestamp("dob").toDate().getDate());
        // The picked photo leaves a non-empty photo field.
        assertTrue(doc.getString("photo").length() > 0);
        // The password goes to the account only and is not a field of the document.
        assertEquals(null, doc.get("password"));

        Steps.dialogOk();
        assertEquals(EmergencyContactActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
    }

    @Test
    public void signupNamesTheFirstEmptyOrWrongField() throws Exception {
        Activity activity = openSignup();
        // With every field empty, the name is checked first.
        click(activity, R.id.btn_sign_up);
        assertEquals(activity.getString(R.string.error_name_notvalid), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.signup_first_name, "Sari");
        type(activity, R.id.signup_email, "sari@example.com");
        // "0812" gets past the name and email checks and fails the phone check.
        type(activity, R.id.signup_phone, "0812");
        click(activity, R.id.btn_sign_up);
        assertEquals(activity.getString(R.string.error_phone_invalid), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.signup_phone, "081234567890");
        type(activity, R.id.signup_password, "rahasia1");
        // A valid phone and two different passwords fail the match check.
        type(activity, R.id.signup_password_confirm, "rahasia2");
        click(activity, R.id.btn_sign_up);
        assertEquals(activity.getString(R.string.error_password_not_match), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.signup_password_confirm, "rahasia1");
        // Everything is valid but the terms box is not ticked, so the terms check is the last one
        // reached.
        click(activity, R.id.btn_sign_up);
        assertEquals(activity.getString(R.string.error_tnc_not_valid), ShadowToast.getTextOfLatestToast());
        // None of the refused submits created an account.
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());

        // The picker's latest date is at least 13 years back, so no birth date can make the user
        // younger than 13.
        Calendar thirteenYearsAgo = Calendar.getInstance();
        thirteenYearsAgo.add(Calendar.YEAR, -13);
        assertTrue(((DatePicker) activity.findViewById(R.id.date_picker_layout)).getMaxDate()
                <= thirteenYearsAgo.getTimeInMillis());
    }
}
