/*
 * Checks the launch path end to end: the manifest's application class, the login splash shown
 * first, and the login button swapping the splash for the e-mail form.
 */
package com.melrovan.siaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melrovan.siaga.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsToTheLoginSplashAndItsLoginButtonOpensTheForm() throws Exception {
        // Robolectric creates the application the manifest names before the test body runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SiagaApplication);
        Activity activity = StartApp.startLauncher();
        assertTrue(activity instanceof LoginActivity);
        // splash_screen and second_login alternate: one is VISIBLE while the other is GONE, before
        // the tap and after it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.second_login).getVisibility());

        activity.findViewById(R.id.btn_login).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        AppFixture.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_login).getVisibility());
        // ButterKnife takes clicks again only once the looper runs after one.
        AppFixture.idle();
    }
}
