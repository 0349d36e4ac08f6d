/*
 * Drives the edit-profile screen end to end under Robolectric. openProfile signs a fully filled
 * user in from the launcher, then builds the main screen from the intent that login starts. It
 * taps the drawer's settings item and builds the edit screen from the intent that tap starts. Each
 * test then fills the form and reads the outcome from the stored user document, the latest dialog
 * or the next started intent. AppFixture's store and the static UserLocal model are shared across
 * tests, so the cached model is cleared before every sign-in.
 */
package com.melrovan.siaga.activity.editprofile;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.otpverification.OTPVerificationActivity;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.UserLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

/** Edit profile, opened from the main screen's drawer (settings) after signing in. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Each activity is built from the intent the previous one started, through Steps.next, so
     * these steps must run in this order. The gender value makes the male radio button start
     * checked. The single public community gives the edit screen one chip to tap.
     */
    private static Activity openProfile() throws Exception {
        User user = new User();
        user.setName("Budi");
        user.setPhone("+6281234567890");
        user.setRole("USER");
        user.setMode("REPORTER");
        user.setIs_verified(true);
        user.setGender("Laki-Laki");
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace("Ani", "+6281111111111"));
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace("Ari", "+6282222222222"));
        UserCommunity community = new UserCommunity();
        community.setUid("c1");
        community.setName("Warga RT 5");
        community.setAccount_type("public");
        user.setCommunity_public(Collections.singletonList(community));
        AppFixture.registerUser("budi@example.com", "rahasia1", user);
        // Clearing the cached model makes sign-in load the user registered just above rather than
        // one left over from an earlier test.
        UserLocal.clearUserModel();

        Activity login = Steps.logIn(StartApp.startLauncher(), "budi@example.com", "rahasia1");
        Activity main = Robolectric.buildActivity(MainActivity.class, Steps.next(login)).setup().get();
        // Lets the main screen's pending background work finish before the drawer is used, so the
        // settings tap acts on a fully loaded screen.
        AppFixture.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        return Robolectric.buildActivity(EditProfileActivity.class, Steps.next(main)).setup().get();
    }

    @Test
    public void changesAreSavedAndANewPhoneMakesTheUserUnverified() throws Exception {
        Activity activity = openProfile();
        assertEquals("Budi", ((TextView) activity.findViewById(R.id.edit_name)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_male)).isChecked());
        Steps.pickPhoto(activity, R.id.edit_prof_pict);
        type(activity, R.id.edit_name, "Budi Santoso");
        type(activity, R.id.edit_phone, "081298765432");
        type(activity, R.id.edit_contact_emergency2, "081233334444");
        click(activity, R.id.btn_send);

        // The phone confirmation dialog is showing, yet the document is already written. The name
        // is changed, and the typed local number 081298765432 is stored in +62 form as
        // +6281298765432, as is the second contact's number. Verification is cleared, the gender
        // is kept and the photo field is filled from the picked image.
        assertEquals(activity.getString(R.string.phone_confirm_question), Steps.dialogText());
        DocumentSnapshot doc = Steps.user(UserLocal.getUserModel().getUid());
        assertEquals("Budi Santoso", doc.getString("name"));
        assertEquals("+6281298765432", doc.getString("phone"));
        assertEquals("+6281233334444", doc.getString("emergency_contact_difference_place.phone"));
        assertFalse(doc.getBoolean("is_verified"));
        assertEquals("Laki-Laki", doc.getString("gender"));
        assertTrue(doc.getString("photo").length() > 0);
        // Only after yes is tapped on the confirmation does the screen start the OTP check.
        ShadowDialog.getLatestDialog().findViewById(com.melrovan.popup.R.id.bt_popup_yes).performClick();
        assertEquals(OTPVerificationActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
    }

    @Test
    public void aFailedPhotoUploadShowsTheErrorAndLeavesTheFormUsable() throws Exception {
        Activity activity = openProfile();
        Steps.pickPhoto(activity, R.id.edit_prof_pict);
        // the storage refuses the write: a folder stands where the photo goes
        File photo = new File(System.getProperty("java.io.tmpdir"),
                "firebase-storage/production/profile_pictures/" + UserLocal.getUserModel().getUid() + ".jpg");
        // mkdirs returns false if the folder already exists or cannot be made; in that case the
        // write would not be blocked and the failure path would go untested, so the setup is
        // asserted.
        assertTrue(photo.mkdirs());
        try {
            click(activity, R.id.btn_send);
            assertEquals(activity.getString(R.string.cannot_connect_to_server), Steps.dialogText());
            // The loading overlay must be hidden again after the error, or the form would stay
            // covered.
            assertEquals(View.GONE, activity.findViewById(R.id.edit_loading).getVisibility());
        } finally {
            // Removing the folder in finally keeps it from blocking photo writes in later tests
            // that use the same temporary directory.
            photo.delete();
        }
    }

    @Test
    public void aContactWithTheUsersOwnNumberIsRefusedAndACommunityChipOpensItsDetail() throws Exception {
        Activity activity = openProfile();
        // 081234567890 is the user's own number in local form (+6281234567890), so saving is
        // refused with the same-number message.
        type(activity, R.id.edit_contact_emergency1, "081234567890");
        click(activity, R.id.btn_send);
        assertEquals(activity.getString(R.string.phone_number_cant_be_same), Steps.dialogText());

        ((ViewGroup) activity.findViewById(R.id.layout_community_public)).getChildAt(0).performClick();
        Intent detail = Steps.next(activity);
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", ((UserCommunity) detail.getParcelableExtra("user_community")).getUid());
    }
}
