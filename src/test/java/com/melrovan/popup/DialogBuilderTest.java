package com.melrovan.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A library module's test: it runs in a plain Application, as the library does outside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {

    private final List<String> results = new ArrayList<>();

    private DialogBuilder showDialog(int buttonLayout, boolean input) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        DialogBuilder builder = new DialogBuilder(activity, new ThemeBuilder())
                .setTitle("Report sent")
                .setDescription("Help is <b>on the way</b>")
                .setImageType(0)
                .setButtonLayout(buttonLayout)
                .setInputEnabled(input)
                .setYesText("Sure")
                .setListener(results::add)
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
        assertEquals("Help is on the way", ((TextView) dialog.findViewById(R.id.popup_desc)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_popup_ok).getVisibility());
        mehdi.sakout.fancybuttons.FancyButton yes = dialog.findViewById(R.id.bt_popup_yes);
        assertEquals("Sure", yes.getText().toString());

        yes.performClick();
        assertEquals("success", results.get(0));
        assertFalse(builder.isShowing());
    }

    @Test
    public void okLayoutWithInputHandsOnTheTrimmedText() {
        DialogBuilder builder = showDialog(1, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_popup_yes).getVisibility());
        ((TextView) dialog.findViewById(R.id.popup_input_text)).setText("  1234 ");
        dialog.findViewById(R.id.bt_popup_ok).performClick();
        assertEquals("1234", results.get(0));
    }
}
