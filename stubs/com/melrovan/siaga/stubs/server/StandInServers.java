// Stand-in starter for the four servers the app calls (its Cloud Functions backend, FCM, Google Places and
// Mapbox Directions): starts their small replacements on 127.0.0.1 and points the app's settings at them.
package com.melrovan.siaga.stubs.server;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.GeoPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the server replacements once per run, each on a free port of 127.0.0.1 in the app's process, and
 * sets the settings that the app reads for their base URLs (siaga.backend_url, siaga.fcm_url,
 * siaga.places_url, siaga.directions_url) and the Mapbox token (siaga.mapbox_token). The run (StartApp)
 * and the tests call {@link #start()} before the app builds its clients.
 */
public final class StandInServers {

    private static HttpServer[] servers;

    private StandInServers() {
    }

    /** Starts the servers (the first time) and points the settings at them. */
    public static synchronized void start() throws IOException {
        if (servers == null) {
            servers = new HttpServer[]{serve(new BackendServer()), serve(new FcmServer()),
                    serve(new PlacesServer()), serve(new DirectionsServer())};
        }
        String[] settings = {"siaga.backend_url", "siaga.fcm_url", "siaga.places_url", "siaga.directions_url"};
        for (int i = 0; i < settings.length; i++) {
            System.setProperty(settings[i], "http://127.0.0.1:" + servers[i].getAddress().getPort() + "/");
        }
        // Mapbox's client takes only a token shaped like a public one; the Directions stand-in needs one.
        System.setProperty("siaga.mapbox_token", "pk.stand-in");
    }

    private static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("error", String.valueOf(e));
                reply(exchange, 500, error);
            }
        });
        server.start();
        return server;
    }

    /** The decoded query parameters of a request. */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Sends a JSON answer with the given status and closes the exchange. */
    static void reply(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A Firestore value as JSON, as the Admin SDK writes it: Timestamps as {_seconds, _nanoseconds} (what
     * the app's TimestampAdapter reads), GeoPoints with the fields of the app's GeoPoint, references as paths.
     */
    static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Timestamp) {
            JsonObject o = new JsonObject();
            o.addProperty("_seconds", ((Timestamp) value).getSeconds());
            o.addProperty("_nanoseconds", ((Timestamp) value).getNanoseconds());
            return o;
        }
        if (value instanceof GeoPoint) {
            JsonObject o = new JsonObject();
            o.addProperty("latitude", ((GeoPoint) value).getLatitude());
            o.addProperty("longitude", ((GeoPoint) value).getLongitude());
            return o;
        }
        if (value instanceof DocumentReference) return new JsonPrimitive(((DocumentReference) value).getId());
        if (value instanceof List) {
            JsonArray a = new JsonArray();
            for (Object item : (List<?>) value) a.add(json(item));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) o.add((String) e.getKey(), json(e.getValue()));
        return o;
    }
}
