/*
 * Push notification display fields (body, sound, title, icon). They are set only through the
 * constructor and written to JSON under the annotated keys.
 */
package com.melrovan.siaga.services.push.model;

import com.google.gson.annotations.SerializedName;

public class PushNotification {



    @SerializedName("body")
    private String body;

    @SerializedName("sound")
    private String sound;

    @SerializedName("title")
    private String title;

    @SerializedName("icon")
    private String icon;

    /**
     * Arguments are taken in the order body, sound, title, icon, which is not the order the fields
     * are declared in.
     */
    public PushNotification(String body, String sound, String title, String icon) {
        this.body = body;
        this.sound = sound;
        this.title = title;
        this.icon = icon;
    }



    @Override
    public String toString() {
        return "Notification{" +
                "body='" + body + '\'' +
                ", sound='" + sound + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
