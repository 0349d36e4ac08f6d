/*
 * Signs a registered member in through the launcher and waits until the sign-in has written this
 * device's messaging token into the user's document. It then sends a push to that stored value
 * through NotificationService and checks what the notification manager shows. The push is
 * addressed to the stored token rather than the local one, so it exercises what the sign-in saved.
 */
package com.melrovan.siaga.services.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.StartApp;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.login.LoginActivityTest;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push sent through the app's NotificationService to the token that sign-in stores reaches this device's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void pushToTheTokenStoredAtSignInIsShownByTheMessagingService() throws Exception {
        User user = AppFixture.registerUser("budi@example.com", "rahasia1", LoginActivityTest.member());
        Steps.next(Steps.logIn(StartApp.startLauncher(), "budi@example.com", "rahasia1"));
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token can be written after the login steps return, so the test waits for the users
        // document to hold it before reading it.
        AppFixture.until(() -> token.equals(Steps.user(user.getUid()).getString("firebase_instance_id")));
        String stored = Steps.user(user.getUid()).getString("firebase_instance_id");
        assertEquals(token, stored);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        ServerCalls.Answer<EmptyPushStub> answer = new ServerCalls.Answer<>();
        // The title and text given here are what the shown notification must carry.
        ServerCalls.notifications().sendOpenActivityNotification(stored,
                "Siaga", "A helper accepted your report", false, false, "info", answer);
        // The notifications are read only after the send has answered.
        answer.await();

        // Exactly one notification must exist, so the push is shown once.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Siaga", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("A helper accepted your report", shadowOf(shown.get(0)).getContentText());
    }
}
