/*
 * Drives the emergency-contact screen, which signing in as a user with no contacts leads to.
 * openContacts signs the user in, then creates the PhoneBook provider under the phonebook
 * authority and grants READ_CONTACTS. It does both before building the screen from login's next
 * intent, so the import buttons can start a contact pick and read the chosen row. pickAri plays
 * the contacts app by returning PhoneBook.ARI as the pick result. The tests check toasts, dialogs,
 * the stored user document and that saving or skipping starts the OTP check.
 */
package com.melrovan.siaga.activity.emergencycontact;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.otpverification.OTPVerificationActivity;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.UserLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Emergency contacts, reached by signing in as a user who has none yet. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactActivityTest {

    /** The phone's address book: one contact, Ari, 0812-2222-3333. */
    public static class PhoneBook extends ContentProvider {
        /**
         * The data URI the fake pick returns; its authority matches the name the provider is
         * created under in openContacts, so the screen's query reaches this provider.
         */
        static final Uri ARI = Uri.parse("content://phonebook/data/1");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same single row, number first and then name, whatever the URI
            // or selection. The projection the screen passes must therefore have exactly two
            // columns in that order; MatrixCursor.addRow throws if the column count differs.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"0812-2222-3333", "Ari"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The tests only exercise query, so the remaining operations return no type, no URI
            // and zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Activity openContacts() throws Exception {
        User user = new User();
        user.setName("Budi");
        user.setPhone("+6281234567890");
        user.setRole("USER");
        AppFixture.registerUser("budi@example.com", "rahasia1", user);
        UserLocal.clearUserModel();
        Activity login = Steps.logIn(StartApp.startLauncher(), "budi@example.com", "rahasia1");
        // The provider and the contacts permission must both be in place before the screen is set
        // up, since the pick result is read through them.
        Robolectric.buildContentProvider(PhoneBook.class).create("phonebook");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return Robolectric.buildActivity(EmergencyContactActivity.class, Steps.next(login)).setup().get();
    }

    /** Taps a row's import button and picks Ari in the contacts app. */
    private static void pickAri(Activity activity, int button) {
        click(activity, button);
        // The next started activity is the pick intent. Handing it back with RESULT_OK and ARI as
        // data is what the contacts app would return.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PhoneBook.ARI));
    }

    @Test
    public void twoContactsAreSavedToTheUserThenTheCodeCheckOpens() throws Exception {
        Activity activity = openContacts();
        type(activity, R.id.emergency_same_place_name, "Ani");
        type(activity, R.id.emergency_same_place_phone, "081211112222");
        pickAri(activity, R.id.bt_contact_em2);
        click(activity, R.id.emergency_btn_save);

        assertEquals(OTPVerificationActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
        DocumentSnapshot doc = Steps.user(UserLocal.getUserModel().getUid());
        // The typed number is stored exactly as typed, while the picked "0812-2222-3333" is stored
        // with its dashes removed, as 081222223333.
        assertEquals("081211112222", doc.getString("emergency_contact_same_place.phone"));
        assertEquals("Ari", doc.getString("emergency_contact_difference_place.name"));
        assertEquals("081222223333", doc.getString("emergency_contact_difference_place.phone"));
    }

    @Test
    public void aMissingPairOrADuplicateNumberIsRefusedAndSkipGoesOn() throws Exception {
        Activity activity = openContacts();
        type(activity, R.id.emergency_same_place_name, "Ani");
        // This number equals the contact's number once its dashes are removed, which sets up the
        // duplicate refusal below.
        type(activity, R.id.emergency_same_place_phone, "081222223333");
        // Only the same-place pair is filled, so saving is refused with the toast about the other
        // contact.
        click(activity, R.id.emergency_btn_save);
        assertEquals(activity.getString(R.string.error_emergency_contact_diff_invalid), ShadowToast.getTextOfLatestToast());

        pickAri(activity, R.id.bt_contact_em2);
        assertEquals(activity.getString(R.string.phone_number_cant_be_same), Steps.dialogText());
        // The refused pick leaves the different-place phone field empty rather than holding the
        // duplicate.
        assertEquals("", ((TextView) activity.findViewById(R.id.emergency_diff_place_phone)).getText().toString());

        // Skip goes on to the OTP check even though the form is still incomplete.
        click(activity, R.id.emergency_btn_skip);
        assertEquals(OTPVerificationActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
    }
}
