/*
 * Handles incoming Firebase Cloud Messaging messages. A notification payload is shown as-is. A
 * data payload becomes a PushData, is stored as the current state, and is shown as a notification
 * that opens LoginActivity with the payload fields as extras. Report-type data is not shown while
 * the app is running, and a shown data message vibrates the device when a local user exists and
 * the screen is unlocked.
 */
package com.melrovan.siaga.services.android;

import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.melrovan.siaga.activity.login.LoginActivity;
import com.melrovan.siaga.services.push.model.PushData;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

public class SiagaFirebaseMessagingService extends FirebaseMessagingService {

    final Logger logger = new Logger(this);

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e("SiagaFCMServices","From: " + message.getFrom());

        // Both handlers run for every message and each returns early when its part is absent, so a
        // message carrying both parts can produce two notifications.
        showNotification(message.getNotification());
        handleDataMessage(message.getData());

    }

    private void showNotification(RemoteMessage.Notification notification) {
        if (notification == null) return;
        logger.logEvent("notification exists");
        Intent intent = new Intent(this, LoginActivity.class);
        // These flags start LoginActivity in a fresh task, clearing any task already open for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppUtils.sendNotification(this, intent,
                notification.getTitle(),
                notification.getBody(),
                "notification_channel_id");
    }

    private void handleDataMessage(Map<String, String> data) {
        if (data == null || data.isEmpty()) return;
        logger.logEvent("data exists : "+data);
        Gson gson = new Gson();
        // The string map is serialized to JSON and parsed back so Gson can fill PushData's fields
        // by matching names.
        PushData pushData = gson.fromJson(gson.toJson(data), PushData.class);
        // The body carries the responder's state text, which the reporter's waiting screen shows
        // at its next location update.
        AppUtils.setCurrentState(pushData.getBody());

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only non-empty values become extras, so LoginActivity sees a missing key rather than an
        // empty string.
        if (!AppUtils.valueOrDefault(pushData.getNotificationType(),"").isEmpty()) {
            intent.putExtra("notification_type", pushData.getNotificationType());
        }
        if (!AppUtils.valueOrDefault(pushData.getTitle(),"").isEmpty()) {
            intent.putExtra("title", pushData.getTitle());
        }
        if (!AppUtils.valueOrDefault(pushData.getMessage(),"").isEmpty()) {
            intent.putExtra("message", pushData.getMessage());
        }
        if (!AppUtils.valueOrDefault(pushData.getClickAction(),"").isEmpty()) {
            intent.putExtra("click_action", pushData.getClickAction());
        }


        // While the app is running, a report stops here: the state was already stored above, but
        // no notification or vibration follows.
        if (AppUtils.isAppRunning(this,this.getPackageName())) {
            if (AppUtils.valueOrDefault(pushData.getNotificationType(),"").equals("report")) return;
        }

        // Report messages go to the siren channel; every other type, including none, uses the
        // default channel.
        AppUtils.sendNotification(this, intent,
                pushData.getTitle(),
                pushData.getBody(),
                AppUtils.valueOrDefault(pushData.getNotificationType(),"").equals("report") ? "notification_channel_id_siren" : "notification_channel_id");

        if (UserLocal.getUserModel() != null && !AppUtils.isScreenLocked()) {
            vibrateDevice();
        }

    }

    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrate for 10 seconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 255 is the strongest amplitude VibrationEffect accepts; before Android O the
            // amplitude cannot be set, so only the duration is passed.
            vibrator.vibrate(VibrationEffect.createOneShot(10000, 255));
        } else {
            vibrator.vibrate(10000);
        }
    }
}
