// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), only the called members.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A received FCM message, read from the extras of a MESSAGING_EVENT intent as FCM lays them out:
 * "from", the notification under "gcm.n.title" / "gcm.n.body", and every other key that is not
 * reserved ("google.*", "gcm.*", "from", "message_type", "collapse_key") as data.
 */
public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body") ? new Notification(bundle) : null;
    }

    /** The notification part of a message. */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(Bundle bundle) {
            title = bundle.getString("gcm.n.title");
            body = bundle.getString("gcm.n.body");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
