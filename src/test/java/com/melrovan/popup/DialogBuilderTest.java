/*
 * Exercises the popup module's DialogBuilder inside a bare Activity. Each test builds a dialog
 * with the app's default theme, shows it, acts on its views and reads what the listener was
 * handed; results collects these in order. Button layout 0 gives yes and no buttons, layout 1 a
 * single OK button, and the counter closes the dialog itself when it runs out.
 */
package com.melrovan.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovan.siaga.AppFixture;
import com.melrovan.siaga.config.ThemeProvider;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A library module's test: it runs in a plain Application, as the library does outside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {

    /**
     * Filled by the listener set in newDialog, one entry per close that reports a result.
     */
    private final List<String> results = new ArrayList<>();

    private DialogBuilder newDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return new DialogBuilder(activity, ThemeProvider.getInstance().getDefaultTheme()).setListener(results::add);
    }

    private DialogBuilder showDialog(int buttonLayout, boolean input) {
        DialogBuilder builder = newDialog()
                .setTitle("Report sent")
                .setDescription("Help is <b>on the way</b>")
                .setImageType(0)
                .setButtonLayout(buttonLayout)
                .setInputEnabled(input)
                .setYesText("Sure")
                .build();
        builder.show();
        return builder;
    }

    @Test
    public void showsTitleMessageAndYesNoButtonsAndReportsTheClick() {
        DialogBuilder builder = showDialog(0, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(builder.isShowing());
        assertEquals("Report sent", ((TextView) dialog.findViewById(R.id.popup_title)).getText().toString());
        // The description is rendered as HTML, so the bold tags change the styling and don't show
        // up in the text.
        assertEquals("Help is on the way", ((TextView) dialog.findViewById(R.id.popup_desc)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_popup_ok).getVisibility());
        FancyButton yes = dialog.findViewById(R.id.bt_popup_yes);
        assertEquals("Sure", yes.getText().toString());
        assertLabelReadable(yes);
        assertLabelReadable(dialog.findViewById(R.id.bt_popup_no));

        yes.performClick();
        // A yes tap reports "success" and also dismisses the dialog.
        assertEquals("success", results.get(0));
        assertFalse(builder.isShowing());
    }

    @Test
    public void okLayoutWithInputHandsOnTheTrimmedText() {
        DialogBuilder builder = showDialog(1, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_popup_yes).getVisibility());
        assertLabelReadable(dialog.findViewById(R.id.bt_popup_ok));
        ((TextView) dialog.findViewById(R.id.popup_input_text)).setText("  1234 ");
        dialog.findViewById(R.id.bt_popup_ok).performClick();
        assertEquals("1234", results.get(0));
    }

    @Test
    public void counterCountsDownFromItsMaxAndEachCloseReportsItsOwnResult() throws Exception {
        DialogBuilder builder = newDialog().setCounterEnabled(true).build();
        builder.show();
        ProgressBar counter = ShadowDialog.getLatestDialog().findViewById(R.id.loading_counter_progress_bar);
        // Waiting for the bar to drop below its maximum shows that it counts down; stopping as
        // soon as a result arrives keeps an early time-out from stalling the wait.
        AppFixture.until(() -> counter.getProgress() < 10 || !results.isEmpty());
        assertEquals(10, counter.getMax());
        assertTrue(results.isEmpty());
        // complete closes the running countdown with "success", the first result.
        builder.complete();

        // With a maximum of 1 the countdown runs out on its own, reporting "times_up" and
        // dismissing the dialog.
        builder.setCounterMax(1).build().show();
        AppFixture.until(() -> results.size() == 2 && !builder.isShowing());
        assertEquals(Arrays.asList("success", "times_up"), results);
        // The same builder can be shown again, and the fresh showing takes the OK tap as
        // "success".
        builder.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_popup_ok).performClick();
        assertEquals("success", results.get(2));

        builder.show();
        ShadowDialog.getLatestDialog().onBackPressed();
        AppFixture.idle();
        // The wait, with the looper idled on both sides, gives a countdown still running time to
        // report; a count of 3 shows that the back press added no result and left none pending.
        Thread.sleep(1500);
        AppFixture.idle();
        assertEquals(3, results.size());
    }

    /** The app's default theme draws each button's label in a colour other than the button's own. */
    private static void assertLabelReadable(FancyButton button) {
        // getCurrent takes the drawable for the button's present state when the background is a
        // state list.
        int background = ((ColorDrawable) button.getBackground().getCurrent()).getColor();
        assertNotEquals(background, button.getTextViewObject().getCurrentTextColor());
    }
}
