/*
 * Mutable payload bean that Gson maps to and from JSON. Each field is bound to the key named in
 * its SerializedName annotation. It holds the title, body, message, sound, click action and
 * notification type of a push message.
 */
package com.melrovan.siaga.services.push.model;

import com.google.gson.annotations.SerializedName;

public class PushData {

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("message")
    private String message;

    @SerializedName("sound")
    private String sound;

    /**
     * The JSON key is snake_case "click_action", while the Java field is camelCase.
     */
    @SerializedName("click_action")
    private String clickAction;

    @SerializedName("notification_type")
    private String notificationType;

    /**
     * Gson can build an instance through this no-argument constructor and then fill the fields by
     * reflection.
     */
    public PushData() {
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }


    @Override
    public String toString() {
        // The label reads "Data" rather than the class name, which matters when searching logs.
        return "Data{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", message='" + message + '\'' +
                ", sound='" + sound + '\'' +
                ", clickAction='" + clickAction + '\'' +
                ", notificationType='" + notificationType + '\'' +
                '}';
    }
}
