/*
 * Declares one Retrofit POST to the relative path fcm/send with a JSON body; without a Response
 * wrapper, non-2xx statuses arrive as errors.
 */
package com.melrovan.siaga.services.api;

import com.melrovan.siaga.services.push.model.PushRequest;
import com.melrovan.siaga.services.push.stub.EmptyPushStub;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Single;

public interface FcmApi {
    @POST("fcm/send")
    Single<EmptyPushStub> sendNotification(@Body PushRequest request);
}
