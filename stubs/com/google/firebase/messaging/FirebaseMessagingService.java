// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging), only the called members.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives FCM messages: a start intent with the action {@link #ACTION_MESSAGING_EVENT} and the
 * message in its extras (see {@link RemoteMessage}) is handed to {@link #onMessageReceived}.
 */
public class FirebaseMessagingService extends Service {

    /** The action that the manifest's intent filter of the service names. */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
