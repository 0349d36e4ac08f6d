package com.melrovan.siaga.services.api;

import com.melrovan.siaga.services.push.model.PushRequest;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;

import d.b.o;

import io.d.r;

/**
 * One endpoint, fcm/send, which takes the whole PushRequest built by NotificationService.
 */
public interface FcmApi {
    @o(a = "fcm/send")
    r<EmptyPushStub> sendNotification(@d.b.a_2 PushRequest request);
}
