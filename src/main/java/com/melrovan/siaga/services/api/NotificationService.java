package com.melrovan.siaga.services.api;

import com.melrovan.siaga.services.push.model.PushData;
import com.melrovan.siaga.services.push.model.PushNotification;
import com.melrovan.siaga.services.push.model.PushRequest;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;

/**
 * Builds push requests that carry the sender's uid in the data payload and hands them to FcmApi.
 */
public class NotificationService {

    private FcmApi api;

    public NotificationService(FcmApi api) {
        this.api = api;
    }

    /**
     * Reads the current user from UserLocal before building anything, so a signed-in user model
     * must exist or this throws before any request is made.
     */
    public io.d.f.c_2 sendOpenActivityNotification(String to, String title, String body, boolean sound, boolean customSound, String notificationType, final ResultCallback<EmptyPushStub, Throwable> callback) {
        PushData data = new PushData();
        data.setMessage(UserLocal.getUserModel().getUid());
        data.setClickAction("OPEN_ACTIVITY_1");
        data.setTitle(title);
        data.setBody(body);
        data.setNotificationType(notificationType);
        PushRequest request = new PushRequest();
        request.setData(data);
        request.setTo(to);
        // When sound is false, no notification block is attached and the request carries only the
        // data part.
        if (sound) {
            // customSound chooses the bundled sound file name; otherwise the "default" sound name
            // is sent.
            request.setNotification(new PushNotification(body, customSound ? "siaga_notif_sound.m4r" :"default", title, "ic_transparent"));
        }

        return api.sendNotification(request)
                .a(io.d.a.b.a_2.a())
                .b(io.d.h.a_2.b())
                .c(new io.d.f.c_2<EmptyPushStub>() {
                    @Override
                    public void b_(EmptyPushStub response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void a(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

}
