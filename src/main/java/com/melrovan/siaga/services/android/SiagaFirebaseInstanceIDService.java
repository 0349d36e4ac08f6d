package com.melrovan.siaga.services.android;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class SiagaFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        // Runs on every token refresh.
        String tokenRefreshed = FirebaseInstanceId.getInstance().getToken();

        Log.e("FCMDevices","Refreshed token");

        storeToken(tokenRefreshed);
        // Subscribing again ties the new token to the REPORTER topic.
        FirebaseMessaging.getInstance().subscribeToTopic("REPORTER");
    }

    private void storeToken(String token) {
    }

}
