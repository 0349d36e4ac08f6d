/*
 * Tests the password-reset screen reached from the login form. openReset starts the launcher,
 * opens the form, follows the forgot-password link and builds the reset activity from the intent
 * that link started. One test registers an address and expects FirebaseAuth to record a reset mail
 * and a success dialog that closes the screen. The other types an address with no @ and expects a
 * toast and no mail.
 */
package com.melrovan.siaga.activity.resetpassword;

import static com.melrovan.siaga.activity.Steps.click;
import static com.melrovan.siaga.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password reset, opened from the login form's forgot-password link. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /**
     * The login button opens the form on the launcher activity itself, and the link then starts
     * the reset screen.
     */
    private static Activity openReset() throws Exception {
        Activity login = StartApp.startLauncher();
        click(login, R.id.btn_login);
        click(login, R.id.tv_lupa_kata_sandi_siaga);
        return Robolectric.buildActivity(ResetPasswordActivity.class, Steps.next(login)).setup().get();
    }

    @Test
    public void aRegisteredAddressGetsTheResetMailAndTheSuccessDialog() throws Exception {
        AppFixture.registerUser("budi@example.com", "rahasia1", new User());
        Activity activity = openReset();
        type(activity, R.id.et_reset_email, "budi@example.com");
        click(activity, R.id.btn_reset_confirm);

        assertEquals(activity.getString(R.string.reset_desc), Steps.dialogText());
        // The list's toString shows exactly one recorded mail, sent to the typed address.
        assertEquals("[budi@example.com]", FirebaseAuth.getInstance().getSentPasswordResetEmails().toString());
        Steps.dialogOk();
        // Confirming the success dialog finishes the reset screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvalidAddressIsRefused() throws Exception {
        Activity activity = openReset();
        type(activity, R.id.et_reset_email, "budi.example.com");
        click(activity, R.id.btn_reset_confirm);
        assertEquals(activity.getString(R.string.error_email_notvalid), ShadowToast.getTextOfLatestToast());
        // Validation stops the request before it reaches FirebaseAuth, so the recorded list stays
        // empty.
        assertTrue(FirebaseAuth.getInstance().getSentPasswordResetEmails().isEmpty());
    }
}
