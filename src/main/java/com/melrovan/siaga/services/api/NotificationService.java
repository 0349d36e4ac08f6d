/*
 * Builds a push request for one target and posts it through FcmApi, reporting the result to a
 * callback on the main thread.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.services.push.model.PushData;
import com.melrovan.siaga.services.push.model.PushNotification;
import com.melrovan.siaga.services.push.model.PushRequest;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NotificationService {

    private FcmApi api;

    public NotificationService(FcmApi api) {
        this.api = api;
    }

    public DisposableSingleObserver sendOpenActivityNotification(String to, String title, String body, boolean sound, boolean customSound, String notificationType, final ResultCallback<EmptyPushStub, Throwable> callback) {
        PushData data = new PushData();
        // The sender's uid travels as the message field, read from the locally stored user model
        // at call time.
        data.setMessage(UserLocal.getUserModel().getUid());
        data.setClickAction("OPEN_ACTIVITY_1");
        data.setTitle(title);
        data.setBody(body);
        data.setNotificationType(notificationType);
        PushRequest request = new PushRequest();
        request.setData(data);
        request.setTo(to);
        // Only with sound is a notification block attached; otherwise the request carries the data
        // payload alone. Example: sound true and customSound false gives the sound name "default",
        // while customSound true gives "siaga_notif_sound.m4r".
        if (sound) {
            request.setNotification(new PushNotification(body, customSound ? "siaga_notif_sound.m4r" :"default", title, "ic_transparent"));
        }

        // Errors here include HTTP failures, because EmptyPushStub is not wrapped in Response;
        // callback must be non-null.
        return api.sendNotification(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<EmptyPushStub>() {
                    @Override
                    public void onSuccess(EmptyPushStub response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

}
