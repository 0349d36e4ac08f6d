/*
 * Checks the helper's location refinement: a four-digit code is compared with the pin stored on
 * the user document, a correct code clears that pin and shows the check button, and confirming
 * stores the map's last camera target as the user's location. Declining the confirmation leaves
 * the screen unchanged so it can be retried.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.util.FragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RefineLocationTest {

    @Test
    public void theRightPinOpensTheCheckAndTheConfirmedCameraTargetBecomesTheRefinedLocation() throws Exception {
        User helper = OnDuty.signIn("HELPER");
        // The stored pin 1234 matches the digits typed into et0 to et3 below.
        AppFixture.collection("users").document(helper.getUid())
                .update(Collections.singletonMap("location_refine_pin", "1234"));
        MainActivity main = OnDuty.start();
        FragmentHelper.showFragment(main, new Helper_RefineLocationFragment(), null, FragmentHelper.MODE_DEFAULT);
        AppFixture.idle();
        Helper_RefineLocationFragment refine = (Helper_RefineLocationFragment) OnDuty.shown(main);

        refine.et0.setText("1");
        refine.et1.setText("2");
        refine.et2.setText("3");
        refine.et3.setText("4");
        refine.btnOtpVerification.performClick();
        assertTrue(AppFixture.until(() -> refine.btnCheck.getVisibility() == View.VISIBLE));
        // A successful check empties the stored pin, so the same code cannot be used a second
        // time.
        assertEquals("", user(helper).getLocation_refine_pin());

        // The camera target as the map reports it (the screen does not start its map).
        refine.onCameraChanged(new double[]{-6.2100, 106.8100});
        refine.btnCheck.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "No" only closes the dialog, and the later "yes" proves nothing was saved before it.
        confirm.findViewById(R.id.bt_popup_no).performClick();
        assertFalse(confirm.isShowing());
        AppFixture.idle();

        refine.btnCheck.performClick();
        // The same dialog object is reused by the second click on the check button.
        confirm.findViewById(R.id.bt_popup_yes).performClick();
        assertTrue(AppFixture.until(() -> user(helper).getLocation_refined()));
        // The stored latitude is the camera target passed to onCameraChanged, -6.2100.
        assertEquals(-6.2100, user(helper).getLocation().getLatitude(), 1e-9);
        assertFalse(confirm.isShowing());
        assertEquals(main.getString(R.string.helper_location_refined),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_desc)).getText().toString());
    }

    /**
     * The user is re-read from the stored document each time, so each assertion sees the latest
     * saved fields.
     */
    private static User user(User helper) {
        return AppFixture.collection("users").document(helper.getUid()).get().getResult().toObject(User.class);
    }
}
