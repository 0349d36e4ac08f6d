/*
 * Covers the helper's detail screen for one report, opened from the list with
 * OnDuty.openFirstReport. The first test fills the report with indications, a sound and a photo,
 * then checks the displayed fields, that an update redraws the screen and releases the old player,
 * play and rewind, and that accepting stores the helper and pushes the accepted state to the
 * reporter. The second test uses an old report whose sound fails to load: going offline shows a
 * retryable error, a later accept is refused with the report unchanged, and closing returns to the
 * list. The players list must be taken before any player is created.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.stubs.server.FcmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailTest {

    @Test
    public void theHelperSeesTheReportPlaysItsSoundAndAcceptsIt() throws Exception {
        List<MediaPlayer> players = OnDuty.players();
        User me = OnDuty.signIn("HELPER");
        // The helper shares the reporter's private community, which the screen displays as the
        // community name.
        me.setCommunity_private(new ArrayList<>(Collections.singletonList(OnDuty.community())));
        AppFixture.collection("users").document(me.getUid()).set(me);
        ReportModel report = OnDuty.report("rep1", OnDuty.HERE, 5, "Broadcast");
        report.getReporter().setCommunity_private(Collections.singletonList(OnDuty.community()));
        // This device id is the one the accepted push is matched against at the end.
        report.getReporter().setFirebase_instance_id("reporter-device");
        // Two indications give the horizontal list two items.
        report.setIndications(Arrays.asList("PATAH TULANG", "LUKA BAKAR"));
        report.setAudio("https://storage.example/production/report_sounds/rep1.m4a");
        report.setImage(photo());
        // The report is written only after all its fields are set, so the screen reads one
        // complete document.
        AppFixture.collection("reports").document("rep1").set(report);
        MainActivity main = OnDuty.openFirstReport();

        assertTrue(OnDuty.shown(main) instanceof Helper_ReportDetailFragment);
        assertTrue(AppFixture.until(() -> main.findViewById(R.id.rel_detail_report).getVisibility() == View.VISIBLE));
        assertEquals("Budi Santoso", text(main, R.id.tv_reporter_name));
        assertEquals("Jl. Melati 5", text(main, R.id.tv_textHeaderLokasi));
        assertEquals("Jakarta", text(main, R.id.tv_detilLokasi));
        assertEquals("Palang Merah", text(main, R.id.tv_community_name));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.horizontal_recycler_view)).getAdapter().getItemCount());
        ImageView photo = main.findViewById(R.id.img_preview);
        assertTrue(AppFixture.until(() -> { // frames: Picasso's fit() waits for the layout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photo.getDrawable() != null;
        }));
        // The newest player is the one created for this sound when the detail was first drawn.
        MediaPlayer first = players.get(players.size() - 1);
        AppFixture.collection("reports").document("rep1").update(Collections.singletonMap("address2", "Jakarta Pusat"));
        assertTrue(AppFixture.until(() -> "Jakarta Pusat".equals(text(main, R.id.tv_detilLokasi)))); // shown anew
        // Redrawing after the address change must have released the earlier player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        main.findViewById(R.id.btn_play).performClick();
        // Pressing play creates a fresh player, which is taken as the newest in the list.
        MediaPlayer sound = players.get(players.size() - 1);
        assertTrue(sound.isPlaying());
        AppFixture.idle();
        main.findViewById(R.id.btn_backward).performClick();
        assertFalse(sound.isPlaying());
        AppFixture.idle();

        main.findViewById(R.id.btn_accept).performClick();
        assertTrue(AppFixture.until(() -> OnDuty.shown(main) instanceof Helper_ReceivingReportFragment));
        // The document is read back to prove that acceptance wrote this helper into it.
        ReportModel stored = AppFixture.collection("reports").document("rep1").get().getResult().toObject(ReportModel.class);
        assertEquals(me.getUid(), stored.getHelper().getUid());
        // Leaving for the receiving screen must release the playing sound.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertTrue(AppFixture.until(() -> FcmServer.recorded().stream().anyMatch(m -> m.contains("reporter-device")
                && m.contains(main.getString(R.string.state_accepted)))));
    }

    @Test
    public void aReportPastTheHourCannotBeAcceptedAndCloseReturnsToTheList() throws Exception {
        OnDuty.signIn("HELPER");
        // This report's age, 65, is the case the test's name calls past the hour, so acceptance is
        // expected to be refused.
        ReportModel report = OnDuty.report("rep1", OnDuty.HERE, 65, "Broadcast");
        report.setAudio("https://storage.example/production/report_sounds/gone.m4a");
        // Setting this source on any ShadowMediaPlayer throws the IOException, so the player never
        // reaches the playing state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(report.getAudio()), new IOException("not found"));
        AppFixture.collection("reports").document("rep1").set(report);
        MainActivity main = OnDuty.openFirstReport();
        assertTrue(AppFixture.until(() -> main.findViewById(R.id.rel_detail_report).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.btn_play).performClick(); // a sound that cannot be loaded does not play
        // The play button is still offered because playback never started.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_play).getVisibility());
        AppFixture.idle();

        FirebaseAuth.getInstance().setOffline(true); // no connection: the accept can be tried again
        main.findViewById(R.id.btn_accept).performClick();
        assertTrue(AppFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(main.getString(R.string.cannot_connect_to_server),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_desc)).getText().toString());
        // After the failure the loading overlay is hidden again and accept is re-enabled, so the
        // attempt can be repeated.
        assertEquals(View.GONE, main.findViewById(R.id.rel_loading_progress).getVisibility());
        assertTrue(main.findViewById(R.id.btn_accept).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        FirebaseAuth.getInstance().setOffline(false);

        main.findViewById(R.id.btn_accept).performClick();
        assertTrue(AppFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(main.getString(R.string.helper_report_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_desc)).getText().toString());
        assertTrue(OnDuty.shown(main) instanceof Helper_ReportDetailFragment);
        // The refused accept leaves the report without a helper field.
        assertEquals(null, AppFixture.collection("reports").document("rep1").get().getResult().get("helper"));
        ShadowDialog.getLatestDialog().dismiss();
        AppFixture.idle();

        main.findViewById(R.id.btn_close).performClick();
        // Close asks for confirmation and only "yes" returns to the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_yes).performClick();
        AppFixture.idle();
        assertTrue(OnDuty.shown(main) instanceof Helper_ListReportFragment);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A small picture file, as the report's photo URL. */
    private static String photo() throws Exception {
        // A 4×4 ARGB bitmap is written as PNG into the app's cache directory, and its file: URI
        // serves as the image address the screen loads.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }
}
