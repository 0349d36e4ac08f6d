package com.melrovan.siaga.services.android;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.firestore.UserRepository;
import com.melrovan.storage.SecureStorage;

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

    /**
     * Writes the token to the signed-in user's document as firebase_instance_id, the address that
     * the notification senders read; without a stored uid there is no user to write it to.
     */
    private void storeToken(String token) {
        String uid = SecureStorage.getInstance().get("uid", "");
        if (token == null || uid == null || uid.isEmpty()) return;
        User user = new User();
        user.setUid(uid);
        user.setFirebase_instance_id(token);
        new UserRepository().setUser(user, null, "firebase_instance_id");
    }

}
