// Stand-in for Firebase Cloud Messaging's legacy send endpoint (FcmApi, https://fcm.googleapis.com/fcm/send).
package com.melrovan.siaga.stubs.server;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Takes a message {to, data, notification} and, when "to" is this device's registration token (or a topic
 * it subscribed to), hands it to the app's messaging service as Android does: a MESSAGING_EVENT start
 * intent that carries the message in FCM's extras layout. Messages for other devices are recorded.
 */
public final class FcmServer implements HttpHandler {

    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    /** The messages sent to other devices, as JSON. */
    public static List<String> recorded() {
        return new ArrayList<>(RECORDED);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // No Authorization server key is checked here, unlike FCM, which answers 401 to a send
        // without a valid key.
        if (!"POST".equals(exchange.getRequestMethod()) || !"/fcm/send".equals(exchange.getRequestURI().getPath())) {
            StandInServers.reply(exchange, 404, new JsonObject());
            return;
        }
        JsonObject message = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String to = message.has("to") ? message.get("to").getAsString() : "";
        String id = "0:" + ids.incrementAndGet();
        if (to.equals(FirebaseInstanceId.getInstance().getToken()) || to.startsWith("/topics/")
                && FirebaseMessaging.getInstance().getSubscribedTopics().contains(to.substring(8))) {
            deliver(to, id, message);
        } else {
            RECORDED.add(message.toString());
            Log.i("StandInFcm", "for another device: " + message);
        }
        JsonObject result = new JsonObject();
        result.addProperty("message_id", id);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.addProperty("multicast_id", ids.get());
        // Every send counts as a success here, even one for a token that no device holds, unlike
        // FCM, which reports that token as a failure with an error such as NotRegistered.
        answer.addProperty("success", 1);
        answer.addProperty("failure", 0);
        answer.addProperty("canonical_ids", 0);
        answer.add("results", results);
        StandInServers.reply(exchange, 200, answer);
    }

    /** Starts the app's MESSAGING_EVENT service with the message on the main looper. */
    private static void deliver(String to, String id, JsonObject message) {
        Bundle extras = new Bundle();
        if (message.has("data")) {
            for (Map.Entry<String, JsonElement> e : message.getAsJsonObject("data").entrySet()) {
                extras.putString(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
                        : e.getValue().toString());
            }
        }
        if (message.has("notification")) {
            JsonObject notification = message.getAsJsonObject("notification");
            for (String field : new String[]{"title", "body"}) {
                if (notification.has(field)) extras.putString("gcm.n." + field, notification.get(field).getAsString());
            }
        }
        if (to.startsWith("/topics/")) extras.putString("from", to);
        extras.putString("google.message_id", id);
        Context app = FirebaseApp.getInstance().getApplicationContext();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName())
                .putExtras(extras);
        // Notification messages reach the service here even while the app is in the background,
        // unlike Android, where the SDK shows those in the system tray without calling
        // onMessageReceived.
        new Handler(Looper.getMainLooper()).post(() -> {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                Log.w("StandInFcm", "no service of the app takes " + intent);
                return;
            }
            try {
                Service service = (Service) Class.forName(info.serviceInfo.name).newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(service, app);
                service.onCreate();
                service.onStartCommand(intent, 0, 1);
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start " + info.serviceInfo.name, e);
            }
        });
    }
}
