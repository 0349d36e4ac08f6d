/*
 * Top-level push request that pairs a PushData payload and a PushNotification with a recipient
 * string. Gson serializes them under the keys "data", "notification" and "to".
 */
package com.melrovan.siaga.services.push.model;

import com.google.gson.annotations.SerializedName;

public class PushRequest {

    @SerializedName("data")
    private PushData data;


    @SerializedName("notification")
    private PushNotification notification;

    @SerializedName("to")
    private String to;

    /**
     * Fields start null and are set through setters, since there are no getters.
     */
    public PushRequest() {
    }

    public void setData(PushData data) {
        this.data = data;
    }

    public void setNotification(PushNotification notification) {
        this.notification = notification;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, giving one combined line.
        return "RequestPushNotification{" +
                "data=" + data +
                ", notification=" + notification +
                ", to='" + to + '\'' +
                '}';
    }
}
