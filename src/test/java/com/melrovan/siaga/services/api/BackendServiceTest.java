/*
 * Drives the app's BackendService against the backend server that ServerCalls starts, and checks
 * each call's effect by reading the database through AppFixture. Each test seeds documents
 * directly and signs in through signIn when the call must come from a user. It then waits on a
 * ServerCalls.Answer for the reply before reading the stored document back. signIn must come
 * before any call made for the signed-in user, because it writes the id token those calls send; a
 * later signIn replaces both the current user and that token. Reports are keyed by the reporter's
 * uid, and each test uses its own reporter id.
 */
package com.melrovan.siaga.services.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonObject;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.di.NetworkModule;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.CommunityResult;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.stubs.server.BackendServer;
import com.melrovan.storage.SecureStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/** The backend's endpoints, called through the app's BackendService, do their work on the app's database. */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {

    /**
     * Rebuilt before every test, so each test gets a fresh client made from the same NetworkModule
     * settings.
     */
    private BackendService backend;

    @Before
    public void setUp() throws Exception {
        backend = ServerCalls.backend();
    }

    /** Registers a user of the given mode, signs in and stores the id token as the app does before its calls. */
    private static String signIn(String email, String mode) {
        User user = new User();
        user.setName(email.substring(0, email.indexOf('@')));
        user.setMode(mode);
        // A per-address phone number: the hash's remainder by 10000 lies in -9999..9999 and
        // Math.abs makes it 0..9999, unpadded; a hash of -123456 leaves -3456, giving
        // +62812003456. Two addresses can still end up sharing a number.
        user.setPhone("+6281200" + Math.abs(email.hashCode() % 10000));
        AppFixture.registerUser(email, "secret123", user);
        // The sign-in runs as a task, and idle lets it finish before the current user is read on
        // the next line.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123");
        AppFixture.idle();
        // getIdToken(true) asks for a fresh token, read here without waiting because the sign-in
        // has already been run to completion.
        GetTokenResult token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult();
        // This overwrites any token an earlier signIn stored, so later calls go out as this user.
        SecureStorage.getInstance().put("pref_firebase_auth_token", token.getToken());
        return user.getUid();
    }

    /**
     * The document id and reporter.uid both hold the given uid, so the report id passed to the
     * backend calls is the reporter's uid.
     */
    private static void putReport(String reporterUid) {
        Map<String, Object> reporter = new HashMap<>();
        reporter.put("uid", reporterUid);
        Map<String, Object> report = new HashMap<>();
        report.put("reporter", reporter);
        report.put("status", "Waiting");
        report.put("report_date", Timestamp.now());
        AppFixture.collection("reports").document(reporterUid).set(report);
    }

    /**
     * Reads the report straight from the database as the app's model, so the asserts see what the
     * backend wrote rather than what the call answered.
     */
    private static ReportModel report(String id) {
        return AppFixture.collection("reports").document(id).get().getResult().toObject(ReportModel.class);
    }

    @Test
    public void acceptReportGivesItTheHelperAndRefusesASecondOne() throws Exception {
        putReport("reporter1");
        String helper = signIn("helper@siaga.test", "HELPER");

        ServerCalls.Answer<Response<JsonObject>> first = new ServerCalls.Answer<>();
        // The report id is the reporter's uid, as putReport stored it, and the helper's uid is
        // passed explicitly.
        backend.acceptReport("reporter1", helper, first);
        assertTrue(first.await().isSuccessful());
        ReportModel report = report("reporter1");
        assertEquals(helper, report.getHelper().getUid());
        assertEquals("Accepted", report.getHelper_state());
        assertEquals("Helper accept", report.getStatus());
        assertEquals(helper, report.getPrimary_responder_uid());
        assertNotNull(report.getReport_accepted_date());

        ServerCalls.Answer<Response<JsonObject>> second = new ServerCalls.Answer<>();
        // Signing in a second helper switches the stored token to theirs, so this accept comes
        // from another user; it must get 409 and leave the first helper on the report.
        backend.acceptReport("reporter1", signIn("other@siaga.test", "HELPER"), second);
        assertEquals(409, second.await().code());
        assertEquals(helper, report("reporter1").getHelper().getUid());
    }

    @Test
    public void helperCancelRebroadcastsTheReport() throws Exception {
        putReport("reporter2");
        String helper = signIn("helper2@siaga.test", "HELPER");
        ServerCalls.Answer<Response<JsonObject>> accepted = new ServerCalls.Answer<>();
        // The accept is awaited before the cancel, so the cancel acts on a report that already has
        // a helper.
        backend.acceptReport("reporter2", helper, accepted);
        accepted.await();

        ServerCalls.Answer<Response<JsonObject>> cancelled = new ServerCalls.Answer<>();
        // No helper uid is passed; the only signed-in user here is the helper from above.
        backend.cancelHelperReport("reporter2", "Flat tyre", cancelled);
        assertTrue(cancelled.await().isSuccessful());
        ReportModel report = report("reporter2");
        // After a helper's cancel, the report goes back out with the helper cleared, while the
        // helper state and the reason record the cancel.
        assertEquals("Rebroadcast", report.getStatus());
        assertNull(report.getHelper());
        assertEquals("Cancelled", report.getHelper_state());
        assertEquals("Flat tyre", report.getCancellation_reason());
    }

    @Test
    public void reporterCancelAnswersAResult() throws Exception {
        putReport("reporter3");
        ServerCalls.Answer<Response<JsonObject>> answer = new ServerCalls.Answer<>();
        // No user signs in for this call, and the reason string passed becomes the report's
        // status, as the last assert checks.
        backend.cancelReporterReport("reporter3", "Reporter cancelled", answer);
        Response<JsonObject> response = answer.await();
        assertTrue(response.isSuccessful());
        assertTrue(response.body().has("result"));
        assertEquals("Reporter cancelled", report("reporter3").getStatus());
    }

    @Test
    public void otpChecksOnlyTheSentCode() throws Exception {
        String uid = signIn("otp@siaga.test", "REPORTER");
        ServerCalls.Answer<Response<JsonObject>> sent = new ServerCalls.Answer<>();
        // The SMS must go to the phone stored in the users document that signIn created, which the
        // assert on the last sent message checks.
        backend.sendOtp(uid, sent);
        assertEquals(200, sent.await().code());
        List<String[]> sms = BackendServer.sentSms();
        String[] last = sms.get(sms.size() - 1);
        assertEquals(AppFixture.collection("users").document(uid).get().getResult().getString("phone"), last[0]);
        // The code is the four characters at positions 7 to 10 of the message text.
        String code = last[1].substring(7, 11);

        ServerCalls.Answer<Response<JsonObject>> wrong = new ServerCalls.Answer<>();
        // Picks a guess that is sure to differ from the sent code: "1111" when the code is "0000",
        // "0000" otherwise.
        backend.checkOtp(uid, code.equals("0000") ? "1111" : "0000", wrong);
        assertFalse(wrong.await().isSuccessful());
        ServerCalls.Answer<Response<JsonObject>> right = new ServerCalls.Answer<>();
        backend.checkOtp(uid, code, right);
        // The right code still passes after a wrong try, so one wrong attempt does not end the
        // check.
        assertTrue(right.await().isSuccessful());
    }

    @Test
    public void searchFindsACommunityAndJoiningAddsTheUser() throws Exception {
        Map<String, Object> community = new HashMap<>();
        community.put("uid", "relawan-bdg");
        community.put("name", "Relawan Bandung");
        community.put("account_type", "public");
        community.put("join_date", new Timestamp(1500000000L, 0));
        // 4100000000 seconds is above Integer.MAX_VALUE (2147483647), so the seconds must stay a
        // long through the server's JSON and the app's Gson; the assert after the search checks
        // this.
        community.put("expiration_date", new Timestamp(4100000000L, 0));
        AppFixture.collection("communities").document("relawan-bdg").set(community);
        String uid = signIn("member@siaga.test", "HELPER");

        ServerCalls.Answer<Response<CommunityResult>> search = new ServerCalls.Answer<>();
        // The term is lower case and the stored name is capitalised, and the one community must
        // still be found.
        backend.searchCommunities("bandung", search);
        List<CommunityModel> found = search.await().body().getResult();
        assertEquals(1, found.size());
        assertEquals(4100000000L, found.get(0).getExpiration_date().getSeconds());

        ServerCalls.Answer<Response<User>> joined = new ServerCalls.Answer<>();
        // No user id is passed; the answer's uid must be that of the user signed in above, with
        // the membership shown both in the returned User and as a members document.
        backend.joinCommunity("relawan-bdg", joined);
        User user = joined.await().body();
        assertEquals(uid, user.getUid());
        assertEquals("relawan-bdg", user.getCommunity_public().get(0).getUid());
        assertEquals(1, user.getCommunity_public().get(0).getMembers());
        assertTrue(AppFixture.collection("communities").document("relawan-bdg").collection("members")
                .document(uid).get().getResult().exists());
    }

    @Test
    public void aTimestampAnsweredWithAnotherFieldKeepsItsSecondsAndNanoseconds() {
        // The JSON puts _type between _seconds and _nanoseconds, and the seconds overflow an int,
        // so the Gson from NetworkModule must keep both parts whatever field sits between them.
        Timestamp read = new NetworkModule().createGson().fromJson(
                "{\"_seconds\":4100000000,\"_type\":\"timestamp\",\"_nanoseconds\":5}", Timestamp.class);
        assertEquals(new Timestamp(4100000000L, 5), read);
    }

    @Test
    public void migrateMovesTheUserWithThatPhoneToTheNewUid() throws Exception {
        String old = signIn("phone@siaga.test", "REPORTER");
        // The phone that signIn derived from the address is the key the migration looks up.
        String phone = AppFixture.collection("users").document(old).get().getResult().getString("phone");

        ServerCalls.Answer<Response<User>> answer = new ServerCalls.Answer<>();
        // The answer must carry the new uid and the name signIn set ("phone", from the address),
        // and the document under the old uid must be gone.
        backend.migrateUserToPhone(phone, "phone-uid", answer);
        User moved = answer.await().body();
        assertEquals("phone-uid", moved.getUid());
        assertEquals("phone", moved.getName());
        assertTrue(AppFixture.collection("users").document("phone-uid").get().getResult().exists());
        assertFalse(AppFixture.collection("users").document(old).get().getResult().exists());
    }
}
