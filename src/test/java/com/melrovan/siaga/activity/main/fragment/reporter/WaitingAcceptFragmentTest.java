/*
 * Follows a sent report while the reporter waits for an accept. It covers the push to the helper
 * and the coverage, the accept through the backend, the timeout to "No response" and the
 * reporter's cancel. storedReport writes the report as the app stores it. resumeWaiting passes it
 * to Reporter.signIn, so the main screen finds a broadcast report at start and offers to continue
 * it. The tests then read the report back through CallHelperFlowTest.report and drive the backend
 * with ServerCalls.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;
import com.google.gson.JsonObject;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.Steps;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.services.api.ServerCalls;
import com.melrovan.siaga.stubs.server.FcmServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import retrofit2.Response;

/** Waiting for a responder to accept the sent report. */
@RunWith(RobolectricTestRunner.class)
public class WaitingAcceptFragmentTest {

    @After
    public void tearDown() {
        Reporter.close();
    }

    /** A report of the reporter still broadcast, sent the given seconds ago, as the app stored it. */
    static void storedReport(User reporter, int secondsAgo) {
        ReportModel report = new ReportModel();
        report.setReporter(reporter.getShortModel());
        // The document id is the reporter's uid, so each reporter holds at most one stored report.
        report.setStatus("Broadcast");
        report.setLocation(new GeoPoint(-6.2, 106.8));
        report.setIndications(Collections.singletonList("TERSEDAK"));
        report.setBroadcast_coverage(1000);
        // report_date is set the given seconds before now. This age is what lets the 67-second
        // report time out within the test.
        report.setReport_date(new Timestamp(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
        AppFixture.collection("reports").document(reporter.getUid()).set(report);
    }

    /**
     * Signs in with a report of the reporter still broadcast, sent the given seconds before the main screen
     * opens; the main screen offers to go on waiting, which the reporter takes.
     */
    static WaitingAcceptFragment resumeWaiting(User me, int secondsAgo) throws Exception {
        // The report is written during sign-in, before the main screen is built, so the main
        // screen's first read finds it.
        Activity activity = Reporter.signIn(() -> storedReport(me, secondsAgo));
        Reporter.await("ongoing report offered",
                () -> Reporter.dialogShows(activity.getString(R.string.continue_ongoing_report)));
        // Answering yes continues the ongoing report on the waiting screen.
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_yes);
        return Reporter.screen(activity, WaitingAcceptFragment.class);
    }

    @Test
    public void theBroadcastReachesTheHelperInRangeAndHisAcceptMovesTheScreenOn() throws Exception {
        User me = Reporter.register(true);
        IndicationFragment indications = CallHelperFlowTest.callHelper();
        Activity activity = indications.getActivity();
        // Picks the first indication, then skips photo and sound before sending from the summary.
        CallHelperFlowTest.pick(indications, 0);
        Steps.click(activity, R.id.btn_done_indikasi);
        Steps.click(activity, R.id.btn_skip);
        Steps.click(activity, R.id.btn_skip);
        Steps.click(activity, R.id.btn_call_laporan);
        Reporter.await("waiting", () -> Reporter.current(activity) instanceof WaitingAcceptFragment);

        // The recorded push must be addressed to helper1's token and must name the reporter, Rina.
        Reporter.await("helper notified", () -> FcmServer.recorded().stream()
                .anyMatch(m -> m.contains("\"to\":\"token-helper1\"") && m.contains("Rina")));
        // Coverage 1000 must be written on the report document.
        Reporter.await("coverage written", () -> Long.valueOf(1000).equals(
                CallHelperFlowTest.report(me).getLong("broadcast_coverage")));

        ServerCalls.Answer<Response<JsonObject>> accepted = new ServerCalls.Answer<>();
        // The accept goes to the backend for helper1 and must succeed, and the screen must then
        // switch to WaitingHelperFragment.
        ServerCalls.backend().acceptReport(me.getUid(), "helper1", accepted);
        assertTrue(accepted.await().isSuccessful());
        Reporter.await("responder screen", () -> Reporter.current(activity) instanceof WaitingHelperFragment);
    }

    @Test
    public void withoutAnAnswerTheReportEndsAsNoResponseAndTheEmergencyNumberIsCalledOnConfirm() throws Exception {
        User me = Reporter.register(true);
        // The report is already 67 seconds old when the waiting screen opens.
        WaitingAcceptFragment screen = resumeWaiting(me, 67);
        Activity activity = screen.getActivity();
        // The main thread is busy for nine seconds: the countdown's ticks of those seconds run late, one after another.
        Thread.sleep(9000);
        // When time runs out, both the no-response layout and the emergency-call dialog must be
        // showing.
        Reporter.await("no response", () -> screen.vwNoResponseLayout.getVisibility() == View.VISIBLE
                && Reporter.dialogShows(activity.getString(R.string.call_emergency_number_time_up)));
        Reporter.await("stored as no response", () -> "No response".equals(CallHelperFlowTest.report(me).getString("status"))
                && AppFixture.collection("no_response_reports").get().getResult().size() == 1);
        // A no-response report ends with broadcast_coverage -1 and exactly one no_response_reports
        // document, even though the late ticks arrive together.
        assertEquals(-1L, (long) CallHelperFlowTest.report(me).getLong("broadcast_coverage"));
        assertEquals(1, AppFixture.collection("no_response_reports").get().getResult().size());

        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_yes);
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Confirming places the call directly, with ACTION_CALL to the emergency number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.emergency_number_phone), call.getDataString());
    }

    @Test
    public void cancelAsksTheBackendAndGoesHome() throws Exception {
        User me = Reporter.register(true);
        // The report is fresh, 0 seconds old, so no timeout gets in the way of the cancel.
        WaitingAcceptFragment screen = resumeWaiting(me, 0);
        Activity activity = screen.getActivity();
        Steps.click(activity, R.id.btn_close);
        Reporter.dialogClick(com.melrovan.popup.R.id.bt_popup_yes);
        Reporter.await("home", () -> Reporter.current(activity) instanceof ReporterHomeFragment);
        // The cancel must leave the status "Reporter cancelled" on the report document.
        assertEquals("Reporter cancelled", CallHelperFlowTest.report(me).getString("status"));
    }
}
