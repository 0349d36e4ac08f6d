/*
 * Checks that SiagaFirebaseInstanceIDService, started with the instance-id event intent, writes
 * the current token to the signed-in user's document and subscribes to the REPORTER topic. The
 * signed-in user is the uid placed in SecureStorage, and the test waits for the document field
 * because the write completes later.
 */
package com.melrovan.siaga.services.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.User;
import com.melrovan.storage.SecureStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiagaFirebaseInstanceIDServiceTest {

    @Test
    public void aNewTokenReachesTheSignedInUsersDocumentAndTheReporterTopic() throws Exception {
        String uid = AppFixture.registerUser("reporter@example.com", "secret12", new User()).getUid();
        // The service looks up the user under this uid; the new user has no firebase_instance_id
        // yet.
        SecureStorage.getInstance().put("uid", uid);

        Robolectric.buildService(SiagaFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        // The token is read after the service ran, and it must be the same value the service
        // stored.
        String token = FirebaseInstanceId.getInstance().getToken();
        AppFixture.until(() -> Steps.user(uid).getString("firebase_instance_id") != null);
        assertEquals(token, Steps.user(uid).getString("firebase_instance_id"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("REPORTER"));
    }
}
