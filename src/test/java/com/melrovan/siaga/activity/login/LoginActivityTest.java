package com.melrovan.siaga.activity.login;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import com.melrovan.siaga.util.UserLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen's sign-in paths, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        UserLocal.clearUserModel();
    }

    static User member() {
        User user = new User();
        user.setName("Budi");
        user.setPhone("+6281234567890");
        user.setRole("USER");
        user.setMode("REPORTER");
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace("Ani", "+6281111111111"));
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace("Ari", "+6282222222222"));
        return user;
    }

    private static Activity openForm() throws Exception {
        Activity activity = StartApp.startLauncher();
        click(activity, R.id.btn_login);
        return activity;
    }

    @Test
    public void emailLoginOfARegisteredUserOpensMain() throws Exception {
        User user = AppFixture.registerUser("budi@example.com", "rahasia1", member());
        Activity activity = openForm();
        type(activity, R.id.et_alamat_surel_siaga, "budi@example.com");
        type(activity, R.id.et_kata_sandi_siaga, "rahasia1");
        click(activity, R.id.btn_login_siaga);

        Intent next = Steps.next(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUid(), next.getStringExtra("user_uid"));
    }

    @Test
    public void emailLoginRefusesABadAddressAndAWrongPassword() throws Exception {
        AppFixture.registerUser("budi@example.com", "rahasia1", member());
        Activity activity = openForm();
        type(activity, R.id.et_alamat_surel_siaga, "budi@example");
        type(activity, R.id.et_kata_sandi_siaga, "rahasia1");
        click(activity, R.id.btn_login_siaga);
        assertEquals(activity.getString(R.string.error_email_notvalid), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_alamat_surel_siaga, "budi@example.com");
        type(activity, R.id.et_kata_sandi_siaga, "salah123");
        click(activity, R.id.btn_login_siaga);
        assertEquals("The password is invalid or the user does not have a password.", Steps.dialogText());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleLoginOfANewAccountGoesToSignupWithItsDetails() throws Exception {
        GoogleSignInAccount.setSignInAccount("sari@gmail.com", "Sari");
        Activity activity = openForm();
        click(activity, R.id.fc_google);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        Intent next = Steps.next(activity);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("google.com", next.getStringExtra("signup_type"));
        assertEquals("sari@gmail.com", next.getStringExtra("email"));
        assertEquals("Sari", next.getStringExtra("name"));
    }

    @Test
    public void facebookLoginOfARegisteredAddressOpensMain() throws Exception {
        User user = AppFixture.registerUser("budi@example.com", "rahasia1", member());
        LoginManager.setLoginAccount("budi@example.com", "Budi");
        Activity activity = openForm();
        click(activity, R.id.fc_facebook);

        Intent next = Steps.next(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUid(), next.getStringExtra("user_uid"));
    }
}
