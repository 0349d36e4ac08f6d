// Stand-in for the app's Cloud Functions backend (BackendApi, https://functions.example/): its eight POST
// endpoints, doing their work on the Firestore stand-in of the app's process.
package com.melrovan.siaga.stubs.server;

import android.util.Log;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend's endpoints: each reads its query parameters, works on the database that the request's
 * Database and Environment headers name (laid out as the app's repositories lay it out) and answers JSON.
 * Where an endpoint names no user, the caller is the user of the Bearer token (the Auth stand-in's
 * unsigned JWT). OTP codes are kept in memory; the SMS that carries one is kept for the run to read.
 */
public final class BackendServer implements HttpHandler {

    /** The fields of a user that a report keeps of its responder (the app's UserModel). */
    private static final String[] RESPONDER_FIELDS = {"uid", "name", "phone", "photo", "location", "os", "mode",
            "firebase_instance_id", "firebase_token", "community_private"};
    private static final List<String[]> SENT_SMS = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The SMS sent so far, each {phone number, text}; the code sits at characters 7-10. */
    public static List<String[]> sentSms() {
        return new ArrayList<>(SENT_SMS);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StandInServers.query(exchange);
        String db = exchange.getRequestHeaders().getFirst("Database");
        String env = exchange.getRequestHeaders().getFirst("Environment");
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || db == null || env == null) {
                throw new Refusal(400, "POST with Database and Environment headers expected");
            }
            DocumentReference root = FirebaseFirestore.getInstance().collection(db).document(env);
            JsonElement answer;
            switch (exchange.getRequestURI().getPath().substring(1)) {
                case "helperAcceptReportFirestore":
                    answer = acceptReport(root, q.get("report_id"), q.get("helper_id"));
                    break;
                case "helperCancelReport":
                    answer = helperCancel(root, q.get("report_id"), q.get("cancellation_reason"), caller(exchange));
                    break;
                case "reporterCancelReport":
                    answer = reporterCancel(root, q.get("report_id"), q.get("cancellation_reason"));
                    break;
                case "userGenerateAndSendOTP":
                    answer = sendOtp(root, q.get("uid"));
                    break;
                case "userCheckOTPValid":
                    answer = checkOtp(q.get("user_uid"), q.get("otp_code"));
                    break;
                case "joinCommunity":
                    answer = joinCommunity(root, q.get("community_name"), caller(exchange));
                    break;
                case "searchCommunity":
                    answer = searchCommunity(root, String.valueOf(q.get("search")));
                    break;
                case "migrateUserToPhone":
                    answer = migrateUserToPhone(root, q.get("phone"), q.get("new_uid"));
                    break;
                default:
                    throw new Refusal(404, "No such function");
            }
            StandInServers.reply(exchange, 200, answer);
        } catch (Refusal r) {
            JsonObject error = new JsonObject();
            error.addProperty("error", r.getMessage());
            StandInServers.reply(exchange, r.status, error);
        }
    }

    /** The report gets the user as helper or ambulance (by the user's mode), unless that place is taken. */
    private JsonElement acceptReport(DocumentReference root, String reportId, String helperId) {
        DocumentReference ref = root.collection("reports").document(String.valueOf(reportId));
        Map<String, Object> report = load(ref, "report");
        Map<String, Object> user = load(root.collection("users").document(String.valueOf(helperId)), "user");
        String slot = "AMBULANCE".equals(user.get("mode")) ? "ambulance" : "helper";
        if (report.get(slot) != null) {
            throw new Refusal(409, "The report already has its " + slot);
        }
        Map<String, Object> responder = new HashMap<>();
        for (String field : RESPONDER_FIELDS) {
            if (user.containsKey(field)) responder.put(field, user.get(field));
        }
        responder.put("uid", helperId);
        Map<String, Object> changes = new HashMap<>();
        changes.put(slot, responder);
        changes.put(slot + "_state", "Accepted");
        if (report.get("primary_responder_uid") == null) changes.put("primary_responder_uid", helperId);
        changes.put("report_accepted_date", Timestamp.now());
        changes.put("status", slot.equals("helper") ? "Helper accept" : "Ambulance accept");
        ref.update(changes);
        return result(load(ref, "report"));
    }

    /** The calling responder leaves the report; with no responder left it is broadcast again. */
    private JsonElement helperCancel(DocumentReference root, String reportId, String reason, String uid) {
        DocumentReference ref = root.collection("reports").document(String.valueOf(reportId));
        Map<String, Object> report = load(ref, "report");
        String slot = uid.equals(uidOf(report.get("helper"))) ? "helper"
                : uid.equals(uidOf(report.get("ambulance"))) ? "ambulance" : null;
        if (slot == null) {
            throw new Refusal(403, "The caller is no responder of this report");
        }
        Object other = uidOf(report.get(slot.equals("helper") ? "ambulance" : "helper"));
        Map<String, Object> changes = new HashMap<>();
        changes.put(slot, FieldValue.delete());
        changes.put(slot + "_state", "Cancelled");
        changes.put("cancellation_reason", reason);
        changes.put("report_cancelled_date", Timestamp.now());
        changes.put("primary_responder_uid", other != null ? other : FieldValue.delete());
        changes.put("status", other == null ? "Rebroadcast" : slot.equals("helper") ? "Helper cancelled"
                : "Ambulance cancelled");
        ref.update(changes);
        return result(load(ref, "report"));
    }

    private JsonElement reporterCancel(DocumentReference root, String reportId, String reason) {
        DocumentReference ref = root.collection("reports").document(String.valueOf(reportId));
        load(ref, "report");
        Map<String, Object> changes = new HashMap<>();
        changes.put("status", "Reporter cancelled");
        changes.put("cancellation_reason", reason);
        changes.put("report_cancelled_date", Timestamp.now());
        ref.update(changes);
        return result(load(ref, "report"));
    }

    /** Keeps a new four-digit code (the app's code screens take four) for the user and sends it by SMS to the user's phone. */
    private JsonElement sendOtp(DocumentReference root, String uid) {
        Object phone = load(root.collection("users").document(String.valueOf(uid)), "user").get("phone");
        if (phone == null || phone.toString().isEmpty()) {
            throw new Refusal(404, "The user has no phone number");
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        synchronized (codes) {
            codes.put(uid, code);
        }
        String text = "SIAGA: " + code + " is your OTP code. SIGAPP by SIAGA";
        SENT_SMS.add(new String[]{phone.toString(), text});
        Log.i("StandInSms", "to " + phone + ": " + text);
        return result("OTP sent to " + phone);
    }

    /** Succeeds only for the code kept for the user, once. */
    private JsonElement checkOtp(String uid, String code) {
        synchronized (codes) {
            if (code == null || !code.equals(codes.get(uid))) {
                throw new Refusal(400, "Invalid OTP code");
            }
            codes.remove(uid);
        }
        return result(true);
    }

    /** Adds the caller to the community's members and the community to the caller's list; answers the user. */
    private JsonElement joinCommunity(DocumentReference root, String communityId, String uid) {
        DocumentReference communityRef = root.collection("communities").document(String.valueOf(communityId));
        Map<String, Object> community = load(communityRef, "community");
        DocumentReference userRef = root.collection("users").document(uid);
        Map<String, Object> user = load(userRef, "user");
        Timestamp now = Timestamp.now();

        Map<String, Object> member = pick(user, "email", "name", "phone", "photo", "dob", "mode");
        member.put("uid", uid);
        member.put("membership_status", "APPROVED");
        member.put("join_date", now);
        communityRef.collection("members").document(uid).set(member);
        long members = communityRef.collection("members").get().getResult().size();
        communityRef.update("members", members);

        Map<String, Object> entry = pick(community, "anchor_point", "expiration_date", "profile_picture",
                "account_type", "coverage_distance", "name", "incident_type", "comm_center_coverage_distance");
        entry.put("uid", communityId);
        entry.put("members", members);
        entry.put("comm_join_date", community.get("join_date"));
        entry.put("join_date", now);
        entry.put("membership_status", "APPROVED");
        String list = "public".equals(community.get("account_type")) ? "community_public" : "community_private";
        List<Object> entries = new ArrayList<>();
        if (user.get(list) instanceof List) {
            for (Object e : (List<?>) user.get(list)) {
                if (!communityId.equals(uidOf(e))) entries.add(e);
            }
        }
        entries.add(entry);
        userRef.update(list, entries);
        return StandInServers.json(load(userRef, "user"));
    }

    /** The communities whose names hold the text (any case). */
    private JsonElement searchCommunity(DocumentReference root, String text) {
        JsonArray found = new JsonArray();
        for (DocumentSnapshot doc : root.collection("communities").get().getResult()) {
            Map<String, Object> data = doc.getData();
            Object name = data.get("name");
            if (name != null && name.toString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                data.putIfAbsent("uid", doc.getId());
                found.add(StandInServers.json(data));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", found);
        return answer;
    }

    /**
     * The user with that phone number moves to the new uid; answers the moved user, or null (success, no
     * user) for a number that no user has yet.
     */
    private JsonElement migrateUserToPhone(DocumentReference root, String phone, String newUid) {
        if (newUid == null) {
            throw new Refusal(400, "new_uid is required");
        }
        List<DocumentSnapshot> users = root.collection("users").whereEqualTo("phone", phone).get().getResult()
                .getDocuments();
        if (users.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        DocumentSnapshot old = users.get(0);
        Map<String, Object> data = old.getData();
        data.put("uid", newUid);
        DocumentReference moved = root.collection("users").document(newUid);
        moved.set(data);
        if (!old.getId().equals(newUid)) old.getReference().delete();
        return StandInServers.json(load(moved, "user"));
    }

    /** The uid claim (user_id, else sub) of the request's Bearer token. */
    private static String caller(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] parts = auth == null || !auth.startsWith("Bearer ") ? new String[0] : auth.substring(7).split("\\.");
        try {
            JsonObject claims = new JsonParser().parse(new String(java.util.Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement uid = claims.has("user_id") ? claims.get("user_id") : claims.get("sub");
            return uid.getAsString();
        } catch (RuntimeException e) {
            throw new Refusal(401, "A valid Bearer token is required");
        }
    }

    private static Map<String, Object> load(DocumentReference ref, String what) {
        Map<String, Object> data = ref.get().getResult().getData();
        if (data == null) {
            throw new Refusal(404, "No " + what + " " + ref.getId());
        }
        return data;
    }

    private static Map<String, Object> pick(Map<String, Object> data, String... fields) {
        Map<String, Object> picked = new HashMap<>();
        for (String field : fields) {
            if (data.get(field) != null) picked.put(field, data.get(field));
        }
        return picked;
    }

    private static Object uidOf(Object map) {
        return map instanceof Map ? ((Map<?, ?>) map).get("uid") : null;
    }

    private static JsonObject result(Object value) {
        JsonObject answer = new JsonObject();
        answer.add("result", StandInServers.json(value));
        return answer;
    }

    /** An answer other than 200, with its message. */
    private static final class Refusal extends RuntimeException {

        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
