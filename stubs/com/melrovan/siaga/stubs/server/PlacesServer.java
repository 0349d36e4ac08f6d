// Stand-in for the Google Places web service (PlacesApi, https://maps.googleapis.com/): place autocomplete and
// place details, answered from a small place list shipped here.
package com.melrovan.siaga.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Autocomplete answers the places whose names hold the input (any case); details answers the location of the
 * place with that id; both take GET only, as Google's endpoints do. Ids, names and coordinates come from
 * {@link #PLACES}.
 */
final class PlacesServer implements HttpHandler {

    /** The places known here: id, name, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"stand-in-place-01", "RSUPN Dr. Cipto Mangunkusumo, Jakarta Pusat", -6.1963, 106.8474},
            {"stand-in-place-02", "Monumen Nasional, Jakarta Pusat", -6.1754, 106.8272},
            {"stand-in-place-03", "Stasiun Gambir, Jakarta Pusat", -6.1767, 106.8306},
            {"stand-in-place-04", "Bandara Internasional Soekarno-Hatta, Tangerang", -6.1256, 106.6559},
            {"stand-in-place-05", "RSUP Dr. Hasan Sadikin, Bandung", -6.8966, 107.5985},
            {"stand-in-place-06", "Gedung Sate, Bandung", -6.9025, 107.6188},
            {"stand-in-place-07", "RSUD Dr. Soetomo, Surabaya", -7.2680, 112.7580},
            {"stand-in-place-08", "Tugu Pahlawan, Surabaya", -7.2458, 112.7378},
            {"stand-in-place-09", "Candi Borobudur, Magelang", -7.6079, 110.2038},
            {"stand-in-place-10", "RSUP Dr. Sardjito, Yogyakarta", -7.7683, 110.3736},
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StandInServers.query(exchange);
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        // No key parameter is checked here, unlike Google Places, which answers REQUEST_DENIED
        // when the key is missing or invalid.
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServers.reply(exchange, 405, answer);
            return;
        }
        if (path.equals("/maps/api/place/autocomplete/json")) {
            String input = String.valueOf(q.get("input")).toLowerCase(Locale.ROOT);
            JsonArray predictions = new JsonArray();
            for (Object[] place : PLACES) {
                // A missing input turns into the string "null", which no place name holds, and an
                // empty one is skipped, so both give ZERO_RESULTS here, while Google answers
                // INVALID_REQUEST when input is missing.
                if (!input.isEmpty() && place[1].toString().toLowerCase(Locale.ROOT).contains(input)) {
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("description", (String) place[1]);
                    prediction.addProperty("place_id", (String) place[0]);
                    predictions.add(prediction);
                }
            }
            answer.add("predictions", predictions);
            answer.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        } else if (path.equals("/maps/api/place/details/json")) {
            answer.addProperty("status", "NOT_FOUND");
            for (Object[] place : PLACES) {
                if (place[0].equals(q.get("placeid"))) {
                    JsonObject location = new JsonObject();
                    location.addProperty("lat", (Double) place[2]);
                    location.addProperty("lng", (Double) place[3]);
                    JsonObject geometry = new JsonObject();
                    geometry.add("location", location);
                    JsonObject result = new JsonObject();
                    result.addProperty("place_id", (String) place[0]);
                    result.addProperty("name", (String) place[1]);
                    result.add("geometry", geometry);
                    answer.add("result", result);
                    answer.addProperty("status", "OK");
                }
            }
        } else {
            StandInServers.reply(exchange, 404, answer);
            return;
        }
        StandInServers.reply(exchange, 200, answer);
    }
}
