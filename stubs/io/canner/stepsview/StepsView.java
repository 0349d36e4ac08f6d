// Stand-in for the StepsView library (io.canner.stepsview.StepsView).
package io.canner.stepsview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of step labels; drawView shows every step up to the completed position in bold and the
 * rest faded.
 */
public class StepsView extends LinearLayout {

    private String[] labels = {};
    private int completedPosition;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        return this;
    }

    public int getCompletedPosition() {
        return completedPosition;
    }

    public void drawView() {
        if (labels == null || labels.length == 0) {
            throw new IllegalArgumentException("labels must not be empty.");
        }
        if (completedPosition < 0 || completedPosition > labels.length - 1) {
            throw new IndexOutOfBoundsException(String.format("Index : %s, Size : %s", completedPosition, labels.length));
        }
        removeAllViews();
        // Only text labels are laid out here, faded after the completed step, while the library
        // draws a bar with a circle for each step above its labels.
        for (int i = 0; i < labels.length; i++) {
            TextView step = new TextView(getContext());
            step.setText(labels[i]);
            step.setGravity(Gravity.CENTER);
            step.setTypeface(null, i <= completedPosition ? Typeface.BOLD : Typeface.NORMAL);
            step.setAlpha(i <= completedPosition ? 1f : 0.5f);
            step.setSelected(i <= completedPosition);
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
