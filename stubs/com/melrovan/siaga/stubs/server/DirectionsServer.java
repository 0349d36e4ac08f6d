// Stand-in for the Mapbox Directions API (MapboxDirections, https://api.mapbox.com/directions/v5/...).
package com.melrovan.siaga.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Answers /directions/v5/{user}/{profile}/{lng,lat;lng,lat...} with one route: the straight line through the
 * coordinates as a polyline6 geometry, its length in metres (great circle) and a duration from it at an
 * average town driving speed.
 */
final class DirectionsServer implements HttpHandler {

    private static final double EARTH_RADIUS = 6371008.8;
    /** 40 km/h in metres per second. */
    private static final double SPEED = 40 / 3.6;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject answer = new JsonObject();
        if (path.length != 6 || !path[1].equals("directions")) {
            answer.addProperty("message", "Not Found");
            StandInServers.reply(exchange, 404, answer);
            return;
        }
        if (String.valueOf(StandInServers.query(exchange).get("access_token")).length() < 4) {
            answer.addProperty("message", "Not Authorized - No Token");
            StandInServers.reply(exchange, 401, answer);
            return;
        }
        List<Point> points = new ArrayList<>();
        JsonArray waypoints = new JsonArray();
        double distance = 0;
        // The profile segment path[4] plays no part here, so every profile gets the same 40 km/h
        // duration, unlike Mapbox, whose durations follow each profile's own roads and speeds.
        for (String pair : path[5].split(";")) {
            String[] lngLat = pair.split(",");
            Point point = Point.fromLngLat(Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1]));
            if (!points.isEmpty()) distance += metres(points.get(points.size() - 1), point);
            points.add(point);
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("name", "");
            JsonArray location = new JsonArray();
            location.add(point.longitude());
            location.add(point.latitude());
            waypoint.add("location", location);
            waypoints.add(waypoint);
        }
        double duration = Math.round(distance / SPEED * 10) / 10.0;
        distance = Math.round(distance * 10) / 10.0;
        JsonObject route = new JsonObject();
        // The geometry here is always polyline6, whatever the geometries parameter says, while
        // Mapbox encodes polyline with precision 5 unless the request asks for polyline6.
        route.addProperty("geometry", PolylineUtils.encode(points, 6));
        route.addProperty("distance", distance);
        route.addProperty("duration", duration);
        route.addProperty("weight", duration);
        route.addProperty("weight_name", "duration");
        JsonArray routes = new JsonArray();
        routes.add(route);
        answer.addProperty("code", "Ok");
        answer.add("routes", routes);
        answer.add("waypoints", waypoints);
        answer.addProperty("uuid", UUID.randomUUID().toString());
        StandInServers.reply(exchange, 200, answer);
    }

    /** The great-circle distance between two points, in metres. */
    private static double metres(Point a, Point b) {
        double dLat = Math.toRadians(b.latitude() - a.latitude());
        double dLng = Math.toRadians(b.longitude() - a.longitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude()))
                * Math.cos(Math.toRadians(b.latitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
