/*
 * Tests the helper's report list and the inactive panel shown before activation. Reports are
 * seeded through OnDuty.report with an id, a place, an age and a status, and only open, recent,
 * nearby reports without a helper are expected after the activate button is pressed. The tests
 * also cover the sound playing again on return from a detail screen, the list decoration surviving
 * the app being left, an ambulance seeing its own community's report counted once, and the
 * inactive panel listing communities and warning about a certificate that expires soon. AppUtils
 * keeps its accepted-report flag across tests, so each test clears it first.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.Certificate;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    @Test
    public void anActivatedHelperGetsTheRecentOpenReportsInRangeWithTheSound() throws Exception {
        List<MediaPlayer> players = OnDuty.players();
        AppUtils.setHasAcceptedReport(false); // no report accepted by an earlier test of this JVM
        OnDuty.signIn("HELPER");
        // Of the five reports only "recent" should be listed: "old" is too old, "closed" has a
        // finished status, "far" lies at -6.3 instead of HERE, and "taken" already has a helper.
        OnDuty.report("recent", OnDuty.HERE, 5, "Broadcast");
        OnDuty.report("old", OnDuty.HERE, 90, "Broadcast");
        OnDuty.report("closed", OnDuty.HERE, 5, "Completed");
        OnDuty.report("far", new GeoPoint(-6.3, 106.8), 5, "Broadcast");
        ReportModel taken = OnDuty.report("taken", OnDuty.HERE, 5, "Accepted");
        taken.setHelper(new User().getShortModel());
        // The helper is added after OnDuty.report has written the document, so the document is
        // written again to store it.
        AppFixture.collection("reports").document("taken").set(taken);
        MainActivity main = OnDuty.start();
        // Until activation only the inactive panel is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_inactive_helper).getVisibility());

        main.findViewById(R.id.btn_activate_helper).performClick();
        RecyclerView list = main.findViewById(R.id.rv_report_list);
        // The list fills asynchronously, so the exact count of one is checked only after it
        // becomes non-empty.
        assertTrue(AppFixture.until(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.cl_inactive_helper).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_report).getVisibility());
        // The newest player created is the list's alert sound, and it must be playing.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void theListSoundsAgainAfterAnOpenedReportAndItsMapRestsWhileTheAppIsLeft() throws Exception {
        List<MediaPlayer> players = OnDuty.players();
        AppUtils.setHasAcceptedReport(false);
        OnDuty.signIn("HELPER");
        OnDuty.report("rep1", OnDuty.HERE, 5, "Broadcast");
        MainActivity main = OnDuty.openFirstReport();
        assertTrue(OnDuty.shown(main) instanceof Helper_ReportDetailFragment);
        // as on a phone, the stopped sound fails when it is started again without a new prepare
        shadowOf(players.get(players.size() - 1)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // Back leaves the detail screen for the list, which then has to be activated again.
        main.onBackPressed();
        AppFixture.idle();
        main.findViewById(R.id.btn_activate_helper).performClick();
        RecyclerView list = main.findViewById(R.id.rv_report_list);
        assertTrue(AppFixture.until(() -> list.getAdapter().getItemCount() > 0));
        // The newest player must be playing, which passes only if the list prepared a new player
        // instead of restarting the stopped one.
        assertTrue(players.get(players.size() - 1).isPlaying());

        assertTrue(OnDuty.leftWithoutTracking(main)); // the helper switches to another app and back
        AppFixture.idle();
        // Leaving and returning must not add a second item decoration to the list.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void anAmbulanceListsAReportOfItsOwnCommunityOnce() throws Exception {
        AppUtils.setHasAcceptedReport(false);
        User me = OnDuty.signIn("AMBULANCE");
        me.setCommunity_private(new ArrayList<>(Collections.singletonList(OnDuty.community())));
        AppFixture.collection("users").document(me.getUid()).set(me);
        ReportModel report = OnDuty.report("rep1", OnDuty.NEAR, 5, "Broadcast");
        // The reporter shares the ambulance's private community, which makes the report visible to
        // this role.
        report.getReporter().setCommunity_private(Collections.singletonList(OnDuty.community()));
        AppFixture.collection("reports").document("rep1").set(report);
        MainActivity main = OnDuty.start();

        main.findViewById(R.id.btn_activate_helper).performClick();
        RecyclerView list = main.findViewById(R.id.rv_report_list);
        assertTrue(AppFixture.until(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(1, list.getAdapter().getItemCount());
        // The stored last report count matches the single listed item, so the report is not
        // counted twice.
        assertEquals(1, AppUtils.getLastReportCount());
    }

    @Test
    public void anInactiveHelperSeesItsCommunitiesAndAnExpiringCertificateWarns() throws Exception {
        User user = OnDuty.signIn("HELPER");
        UserCommunity community = new UserCommunity();
        community.setName("Palang Merah");
        community.setMembership_status("approved");
        // 86400000 ms is one day, so the membership expires 300 days ahead and the certificate
        // below in 3 days.
        community.setExpiration_date(new Timestamp(new Date(System.currentTimeMillis() + 86400000L * 300)));
        Certificate certificate = new Certificate();
        certificate.setExpired_in(new Timestamp(new Date(System.currentTimeMillis() + 86400000L * 3)));
        user.setCommunity_private(new ArrayList<>(Collections.singletonList(community)));
        user.setCertificates(Collections.singletonList(certificate));
        AppFixture.collection("users").document(user.getUid()).set(user);
        MainActivity main = OnDuty.start();

        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_inactive_helper).getVisibility());
        // The inactive panel lists the one approved community.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_communities)).getAdapter().getItemCount());
        // The certificate expiring in 3 days makes the warning visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.expired_certificate).getVisibility());
    }
}
