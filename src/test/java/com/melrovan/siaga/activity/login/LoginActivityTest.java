/*
 * Covers each way the login screen signs a user in, always starting from the launcher through
 * StartApp. The ways are email and password, Google and Facebook accounts preset on their library
 * classes, a phone number checked with an SMS code, and a user already signed in by phone. Each
 * outcome is read from the next started intent and its extras, a toast, a dialog, FirebaseAuth's
 * current user or a stored user document. setUp clears the shared UserLocal cache before every
 * test. member builds a user with both emergency contacts, and the cases that reach the main
 * screen rely on that.
 */
package com.melrovan.siaga.activity.login;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.activity.signup.SignupActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.User;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melrovan.siaga.util.TimeUtilities;
import com.melrovan.siaga.util.UserLocal;
import com.melrovan.storage.SecureStorage;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login screen's sign-in paths, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // A cached model from an earlier test could otherwise decide where sign-in leads.
        UserLocal.clearUserModel();
    }

    /**
     * Both emergency contacts are filled, which the tests expecting MainActivity after sign-in
     * rely on.
     */
    public static User member() {
        User user = new User();
        user.setName("Budi");
        user.setPhone("+6281234567890");
        user.setRole("USER");
        user.setMode("REPORTER");
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace("Ani", "+6281111111111"));
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace("Ari", "+6282222222222"));
        return user;
    }

    /**
     * Taps btn_login on the launcher and returns that same activity, so the form's fields and
     * buttons are looked up on it.
     */
    private static Activity openForm() throws Exception {
        Activity activity = StartApp.startLauncher();
        click(activity, R.id.btn_login);
        return activity;
    }

    @Test
    public void emailLoginOfARegisteredUserOpensMain() throws Exception {
        User user = AppFixture.registerUser("budi@example.com", "rahasia1", member());
        Intent next = Steps.next(Steps.logIn(StartApp.startLauncher(), "budi@example.com", "rahasia1"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen receives the signed-in user's uid as the user_uid extra.
        assertEquals(user.getUid(), next.getStringExtra("user_uid"));
    }

    @Test
    public void emailLoginRefusesABadAddressAndAWrongPassword() throws Exception {
        AppFixture.registerUser("budi@example.com", "rahasia1", member());
        // An address with no dot after the @ is refused with the invalid-email toast.
        Activity activity = Steps.logIn(StartApp.startLauncher(), "budi@example", "rahasia1");
        assertEquals(activity.getString(R.string.error_email_notvalid), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_alamat_surel_siaga, "budi@example.com");
        type(activity, R.id.et_kata_sandi_siaga, "salah123");
        click(activity, R.id.btn_login_siaga);
        // A wrong password shows the auth error message unchanged in a dialog, and no activity is
        // started.
        assertEquals("The password is invalid or the user does not have a password.", Steps.dialogText());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleLoginOfANewAccountGoesToSignupWithItsDetails() throws Exception {
        // The account is preset before the button is tapped; answering the started sign-in intent
        // with RESULT_OK then completes sign-in with that account.
        GoogleSignInAccount.setSignInAccount("sari@gmail.com", "Sari");
        Activity activity = openForm();
        click(activity, R.id.fc_google);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        // A Google account with no registered user goes to signup, carrying the provider id, email
        // and name as extras.
        Intent next = Steps.next(activity);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("google.com", next.getStringExtra("signup_type"));
        assertEquals("sari@gmail.com", next.getStringExtra("email"));
        assertEquals("Sari", next.getStringExtra("name"));
    }

    @Test
    public void facebookLoginOfARegisteredAddressOpensMain() throws Exception {
        User user = AppFixture.registerUser("budi@example.com", "rahasia1", member());
        // The Facebook account's address matches the registered email user, so sign-in lands on
        // main with that user's uid.
        LoginManager.setLoginAccount("budi@example.com", "Budi");
        Activity activity = openForm();
        click(activity, R.id.fc_facebook);

        Intent next = Steps.next(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUid(), next.getStringExtra("user_uid"));
    }

    @Test
    public void changeLanguageSetsTheLocaleTheCodeNamesAndRestartsTheApp() throws Exception {
        Activity activity = StartApp.startLauncher();
        click(activity, R.id.btn_change_language);

        // The language button changes the default locale, restarts LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TASK and finishes the current screen.
        assertEquals(new Locale(""), Locale.getDefault());
        Intent next = Steps.next(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInPhoneUserGoesStraightOnAtStart() throws Exception {
        // A user already signed in by phone never sees the form: the launcher itself starts main
        // with their uid.
        User user = AppFixture.signInByPhone(member());

        Intent next = Steps.next(StartApp.startLauncher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUid(), next.getStringExtra("user_uid"));
    }

    @Test
    public void aBannedUserIsSignedOutWithTheNoticeAndAnExpiredBanIsLifted() throws Exception {
        User banned = member();
        // Both users have ban_counter 3; one has ban_until an hour (3600000 ms) ahead and the
        // other an hour past. The first is signed out and shown the banned dialog. The second gets
        // in, and its counter is reset to 0.
        banned.setBan_counter(3);
        banned.setBan_until(new Timestamp(new Date(System.currentTimeMillis() + 3600000)));
        AppFixture.registerUser("budi@example.com", "rahasia1", banned);
        User served = member();
        served.setBan_counter(3);
        served.setBan_until(new Timestamp(new Date(System.currentTimeMillis() - 3600000)));
        AppFixture.registerUser("sari@example.com", "rahasia1", served);

        Activity activity = Steps.logIn(StartApp.startLauncher(), "budi@example.com", "rahasia1");
        assertEquals(activity.getString(R.string.reporter_banned), Steps.dialogText());
        // The current user is already null while the banned dialog is still open.
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        Steps.dialogOk();
        assertTrue(activity.isFinishing());

        activity = Steps.logIn(StartApp.startLauncher(), "sari@example.com", "rahasia1");
        assertEquals(MainActivity.class.getName(), Steps.next(activity).getComponent().getClassName());
        // The counter reset lands asynchronously, so the test polls the stored document until it
        // reads 0 before asserting.
        AppFixture.until(() -> Steps.user(served.getUid()).getLong("ban_counter") == 0);
        assertEquals(Long.valueOf(0), Steps.user(served.getUid()).getLong("ban_counter"));
    }

    private static void typeCode(Activity activity, String code) {
        // Types one character per box, so the code must be at least six characters long; a shorter
        // one makes substring throw.
        int[] boxes = {R.id.otp_0, R.id.otp_1, R.id.otp_2, R.id.otp_3, R.id.otp_4, R.id.otp_5};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
        }
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void phoneLoginTakesTheCodeMovesTheUserToThePhoneAccountAndOpensMain() throws Exception {
        User user = AppFixture.registerUser("budi@example.com", "rahasia1", member());
        Activity activity = openForm();
        type(activity, R.id.et_phone_siaga, "+6281234567890");
        click(activity, R.id.btn_login_phone_siaga);
        assertTrue(shown(activity, R.id.verify_otp));
        // Two seconds into the countdown, the resend button is still hidden.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shown(activity, R.id.btn_resend_otp));
        // A minute passes (the countdown reads the wall clock against the stored send time).
        SecureStorage.getInstance().put("otp_send_time",
                TimeUtilities.dateTimeFormat.format(new Date(System.currentTimeMillis() - 61000)));
        // The stored send time was moved 61 s into the past in TimeUtilities.dateTimeFormat so the
        // screen can parse it. One more idle second is then enough for the countdown to see over a
        // minute elapsed and show resend.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown(activity, R.id.btn_resend_otp));
        // Resending hides the button again and sends a new code, which getLastSmsCode then
        // returns.
        click(activity, R.id.btn_resend_otp);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shown(activity, R.id.btn_resend_otp));
        typeCode(activity, PhoneAuthProvider.getLastSmsCode());
        click(activity, R.id.btn_otp_verification);

        Intent next = Steps.next(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Phone sign-in moves the email account's data to the phone account's uid. The name is
        // found under the new uid, and the old document no longer exists.
        String phoneUid = FirebaseAuth.getInstance().getUid();
        assertEquals(phoneUid, next.getStringExtra("user_uid"));
        assertEquals("Budi", Steps.user(phoneUid).getString("name"));
        assertFalse(Steps.user(user.getUid()).exists());
    }

    @Test
    public void phoneLoginOfANewNumberGoesToSignupWithTheNumberLocked() throws Exception {
        Activity activity = openForm();
        type(activity, R.id.et_phone_siaga, "+6281299990000");
        click(activity, R.id.btn_login_phone_siaga);
        // A number with no registered user leads to signup with signup_type "phone", and the
        // number is filled in and disabled there.
        typeCode(activity, PhoneAuthProvider.getLastSmsCode());
        click(activity, R.id.btn_otp_verification);

        Intent next = Steps.next(activity);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("phone", next.getStringExtra("signup_type"));
        Activity signup = Robolectric.buildActivity(SignupActivity.class, next).setup().get();
        TextView phone = signup.findViewById(R.id.signup_phone);
        assertEquals("+6281299990000", phone.getText().toString());
        assertFalse(phone.isEnabled());
    }

    @Test
    public void phoneLoginRefusesABadNumberAndAWrongCodeAndCancelClosesThePanel() throws Exception {
        AppFixture.registerUser("budi@example.com", "rahasia1", member());
        Activity activity = openForm();
        type(activity, R.id.et_phone_siaga, "+62812");
        click(activity, R.id.btn_login_phone_siaga);
        assertEquals(activity.getString(R.string.phone_number_not_valid), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_phone_siaga, "+6281234567890");
        click(activity, R.id.btn_login_phone_siaga);
        String code = PhoneAuthProvider.getLastSmsCode();
        // Picks a six-digit code that is sure to differ from the one sent.
        typeCode(activity, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_otp_verification);
        // Only the opening sentence of the dialog text is checked.
        assertTrue(Steps.dialogText().startsWith("The sms verification code used to create the phone auth credential is invalid."));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Steps.dialogOk();
        // Cancel hides the code panel, clears the phone field and leaves nobody signed in.
        click(activity, R.id.btn_otp_cancel);
        assertFalse(shown(activity, R.id.verify_otp));
        assertEquals("", ((TextView) activity.findViewById(R.id.et_phone_siaga)).getText().toString());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }
}
