// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), only the called members.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Set;
import java.util.TreeSet;

/** Topic subscriptions of this device, kept in memory. */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    /** The app whose process the instance belongs to: a new app (process) starts with a new instance. */
    private static FirebaseApp app;

    private final Set<String> topics = new TreeSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        // Takes any string and is done at once; the SDK checks the topic name and completes after
        // the server replies.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** Stand-in only: the topics this device is subscribed to, for a message sender to match "/topics/NAME". */
    public synchronized Set<String> getSubscribedTopics() {
        return new TreeSet<>(topics);
    }
}
