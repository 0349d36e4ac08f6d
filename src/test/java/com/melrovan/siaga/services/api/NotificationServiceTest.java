package com.melrovan.siaga.services.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;
import com.melrovan.siaga.util.UserLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push sent through the app's NotificationService to this device's token reaches its messaging service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void pushToThisDeviceIsShownByTheMessagingService() throws Exception {
        User sender = new User();
        sender.setUid("helper-uid");
        UserLocal.setUserModel(sender);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        ServerCalls.Answer<EmptyPushStub> answer = new ServerCalls.Answer<>();
        ServerCalls.notifications().sendOpenActivityNotification(FirebaseInstanceId.getInstance().getToken(),
                "Siaga", "A helper accepted your report", false, false, "info", answer);
        answer.await();

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Siaga", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("A helper accepted your report", shadowOf(shown.get(0)).getContentText());
    }
}
