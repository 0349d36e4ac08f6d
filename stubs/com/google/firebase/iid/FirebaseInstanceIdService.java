// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase Instance ID), only the called members.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Told of a new token: a start intent with the action {@link #ACTION_INSTANCE_ID_EVENT} calls {@link #onTokenRefresh}. */
public class FirebaseInstanceIdService extends Service {

    /** The action that the manifest's intent filter of the service names. */
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
