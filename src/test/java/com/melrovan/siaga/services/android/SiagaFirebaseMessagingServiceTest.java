package com.melrovan.siaga.services.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melrovan.siaga.AppFixture;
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
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SiagaFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMessageWithANotificationPartIsShown() {
        receive(new Intent().putExtra("gcm.n.title", "Siaga").putExtra("gcm.n.body", "Stay safe"));

        Notification shown = shown().get(0);
        assertEquals("Stay safe", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tappingADataMessageOpensTheAppOnTheMessage() throws Exception {
        String uid = signInPhoneUser();
        receive(new Intent().putExtra("title", "Helper on the way").putExtra("body", "Budi accepted")
                .putExtra("message", uid).putExtra("click_action", "OPEN_ACTIVITY_1")
                .putExtra("notification_type", "info_popup"));

        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, tap).setup();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            AppFixture.idle();
            next = shadowOf(login.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("info_popup", next.getStringExtra("notification_type"));
        assertEquals("Helper on the way", next.getStringExtra("title"));
        assertEquals(uid, next.getStringExtra("message"));
    }

    @Test
    public void aReportMessageIsShownOnTheSirenChannelOnlyWhileTheAppIsNotInFront() {
        Intent report = new Intent().putExtra("title", "Emergency").putExtra("notification_type", "report");
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        receive(report);
        assertEquals("notification_channel_id_siren", shown().get(0).getChannelId());

        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        receive(report);
        assertEquals(1, shown().size());
    }

    private void appImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** As FCM hands a message to the manifest's MESSAGING_EVENT service. */
    private void receive(Intent message) {
        message.setAction("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/REPORTER");
        Robolectric.buildService(SiagaFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A phone account with a complete profile, signed in as a previous run of the app left it. */
    private static String signInPhoneUser() {
        String[] verification = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+6281100000001", 60, TimeUnit.SECONDS, Runnable::run,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException exception) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verification[0] = id;
                    }
                });
        FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verification[0], PhoneAuthProvider.getLastSmsCode()));
        AppFixture.idle();
        User user = new User();
        user.setUid(FirebaseAuth.getInstance().getUid());
        user.setPhone("+6281100000001");
        user.setMode("REPORTER");
        user.setRole("USER");
        user.setEmergency_contact_same_place(new EmergencyContactSamePlace());
        user.setEmergency_contact_difference_place(new EmergencyContactDifferencePlace());
        AppFixture.collection("users").document(user.getUid()).set(user);
        AppFixture.idle();
        return user.getUid();
    }
}
