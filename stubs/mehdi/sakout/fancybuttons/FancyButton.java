/*
 * Stand-in for the FancyButton library (mehdi.sakout.fancybuttons), which no registry serves.
 * A small working replacement with the members that the project calls: a row with an icon glyph
 * and a label, a background colour and a pressed ("focus") background colour.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable row of an icon glyph and a text; the label comes from android:text in layouts.
 */
public class FancyButton extends LinearLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final TextView iconView;
    private final TextView textView;
    private int backgroundColor = Color.parseColor("#1565C0");
    private int focusBackgroundColor = Color.parseColor("#0D47A1");

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        iconView = new TextView(context);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(iconView);
        addView(textView);
        String text = attrs == null ? null : attrs.getAttributeValue(ANDROID, "text");
        if (text != null && !text.startsWith("@")) {
            textView.setText(text);
        }
        applyBackground();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public TextView getTextViewObject() {
        return textView;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyBackground();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        applyBackground();
    }

    /** Shows a font-icon glyph before the text. */
    public void setIconResource(String icon) {
        // The glyph is set as plain text in the default typeface, whereas the library draws it
        // with an icon font.
        iconView.setText(icon);
        iconView.setVisibility(VISIBLE);
    }

    public void setIconColor(int color) {
        iconView.setTextColor(color);
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(focusBackgroundColor));
        states.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.GRAY));
        states.addState(new int[]{}, new ColorDrawable(backgroundColor));
        setBackground(states);
    }
}
