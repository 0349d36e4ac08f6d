/*
 * Feeds SiagaFirebaseMessagingService messages the way FCM would, then inspects the notifications
 * it posts through the NotificationManager shadow. receive adds the messaging action and a
 * REPORTER topic sender to each intent and runs one service start; shown lists every notification
 * posted so far, which builds up across calls. appImportance sets how the system reports the app's
 * process. The tests cover a message with a notification part, a data message whose tap passes
 * through LoginActivity into MainActivity with the message's extras, and a report message that is
 * posted only while the app is not in front.
 */
package com.melrovan.siaga.services.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.EmergencyContactDifferencePlace;
import com.melrovan.siaga.model.EmergencyContactSamePlace;
import com.melrovan.siaga.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiagaFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMessageWithANotificationPartIsShown() {
        // Extras prefixed gcm.n. form the message's notification part.
        receive(new Intent().putExtra("gcm.n.title", "Siaga").putExtra("gcm.n.body", "Stay safe"));

        Notification shown = shown().get(0);
        assertEquals("Stay safe", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping this notification opens LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tappingADataMessageOpensTheAppOnTheMessage() throws Exception {
        User user = new User();
        user.setPhone("+6281100000001");
        user.setMode("REPORTER");
        user.setRole("USER");
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace());
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace());
        // A phone sign-in with both emergency contact records set, so LoginActivity goes on to
        // MainActivity; the message extra carries this uid.
        String uid = AppFixture.signInByPhone(user).getUid();
        receive(new Intent().putExtra("title", "Helper on the way").putExtra("body", "Budi accepted")
                .putExtra("message", uid).putExtra("click_action", "OPEN_ACTIVITY_1")
                .putExtra("notification_type", "info_popup"));

        // Builds LoginActivity from the tap's saved intent, as tapping the notification would.
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, tap).setup();
        Intent next = Steps.next(login.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // LoginActivity passes the type, title and message on to MainActivity.
        assertEquals("info_popup", next.getStringExtra("notification_type"));
        assertEquals("Helper on the way", next.getStringExtra("title"));
        assertEquals(uid, next.getStringExtra("message"));
    }

    @Test
    public void aReportMessageIsShownOnTheSirenChannelOnlyWhileTheAppIsNotInFront() {
        Intent report = new Intent().putExtra("title", "Emergency").putExtra("notification_type", "report");
        // A cached process counts as not in front, so the report is posted on the siren channel.
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        receive(report);
        assertEquals("notification_channel_id_siren", shown().get(0).getChannelId());

        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        receive(report);
        // Still one notification: while the app is in the foreground, the second report posts
        // nothing.
        assertEquals(1, shown().size());
    }

    private void appImportance(int importance) {
        // Replaces the process list with a single entry for this app at the given importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** As FCM hands a message to the manifest's MESSAGING_EVENT service. */
    private void receive(Intent message) {
        // Each call builds a new service instance, but all notifications go to the one shared
        // manager.
        message.setAction("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/REPORTER");
        Robolectric.buildService(SiagaFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
