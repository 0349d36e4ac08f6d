/*
 * Builds, shows and closes a themed popup dialog on a fixed layout. The constructor creates the
 * Dialog and looks up its views. The setters only store values in fields, and build() copies them
 * into the views using the ThemeBuilder's colours and images, so setters called after build() take
 * effect only on the next build(). show() displays the dialog and, when the counter is enabled,
 * starts a one-second countdown timer. complete() stops that timer, reports an outcome to the
 * ActionListener and dismisses, while dismiss() and a back-key cancel close without reporting.
 */
package com.melrovan.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

@SuppressWarnings("ALL")
public class DialogBuilder {

    private Context context;
    private Dialog dialog;
    private ThemeBuilder style;
    private FancyButton closeButton, yesButton, noButton, okButton;
    private TextView titleView, descriptionView, counterView, progressView;
    private AppCompatEditText inputView;
    private ImageView imageView;
    private ProgressBar counterBar, progressBar;
    private RelativeLayout counterSection, progressSection, buttonArea, containerLayout;
    private LinearLayout textSection;
    private ActionListener listener;
    /**
     * timesUp is set only by the countdown when it reaches zero and is cleared by show(); it
     * decides whether complete() reports "times_up".
     */
    private boolean logEnabled = true, timesUp = false, cancelable = true, counterEnabled = false, passwordInput, inputEnabled = false;
    private String logTag = "[BIGAPopUp]", title, description, yesIcon = null, noIcon = null, okIcon = null, okText = "OK", yesText = "Yes", noText = "No", inputHint = "hint";
    /**
     * buttonLayout 1 shows only OK, 2 is the loading layout with no buttons or text, and any other
     * value shows Yes and No. imageType is -1 none, 0 ok, 1 error, 2 warning, 3 timer. counterMax
     * is counted in one-second ticks.
     */
    private int counterMax = 10, counterProgress = 0, imageType = -1, buttonLayout = 1;
    private Timer timer;
    private TextInputLayout inputLayout;
    /**
     * Each default listener calls complete(), so every button reports to the ActionListener and
     * closes the dialog unless a custom listener replaces it. A custom listener has to call
     * complete() or dismiss() itself to close the dialog.
     */
    private View.OnClickListener okListener = createDefaultListener(), yesListener = createDefaultListener(), noListener = createDefaultListener();
    /**
     * A Handler made with no Looper binds to the constructing thread's Looper, so the builder has
     * to be created on a thread that has one. The countdown's timer thread posts here, so the
     * counter text is set on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Reads the bar when the message is handled, so the text shows the seconds remaining
            // at that moment.
            counterView.setText("" + counterBar.getProgress());
        }
    };

    /**
     * Prepare a Dialog by using a context and a ThemeBuilder objects
     */
    public DialogBuilder(Context context, ThemeBuilder style) {
        this.context = context;
        this.style = style;
        // The order matters: bindViews looks views up inside the content view that createDialog
        // installs.
        createDialog();
        bindViews();
    }

    /**
     * Generate New Dialog in indicated context
     */
    private void createDialog() {
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, which Android otherwise
        // rejects with an exception. The transparent window background leaves only the layout's
        // own drawing visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.biga_popup_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Bind all views of the dialog layout
     */
    private void bindViews() {
        yesButton = dialog.findViewById(R.id.bt_popup_yes);
        yesButton.setFocusable(false);
        noButton = dialog.findViewById(R.id.bt_popup_no);
        noButton.setFocusable(false);
        okButton = dialog.findViewById(R.id.bt_popup_ok);
        okButton.setFocusable(false);
        closeButton = dialog.findViewById(R.id.popup_close);
        titleView = dialog.findViewById(R.id.popup_title);
        descriptionView = dialog.findViewById(R.id.popup_desc);
        counterView = dialog.findViewById(R.id.loading_counter_text);
        progressView = dialog.findViewById(R.id.loading_progress_text);
        inputLayout = dialog.findViewById(R.id.popup_input_text_section);
        // Hidden by default; applyInputLayout shows it when input is enabled.
        inputLayout.setVisibility(View.GONE);
        inputView = dialog.findViewById(R.id.popup_input_text);
        imageView = dialog.findViewById(R.id.popup_image);
        counterBar = dialog.findViewById(R.id.loading_counter_progress_bar);
        progressBar = dialog.findViewById(R.id.loading_progress);
        containerLayout = dialog.findViewById(R.id.popup_container);
        counterSection = dialog.findViewById(R.id.loading_counter_section);
        progressSection = dialog.findViewById(R.id.loading_progress_section);
        textSection = dialog.findViewById(R.id.text_section);
        buttonArea = dialog.findViewById(R.id.popup_btn_area);
    }

    /**
     * Consume all of values and Prepare to show in Dialog
     */
    public DialogBuilder build() {
        if (style == null) {
            logMessage("Properties in null please define popup properties first");
            // Returns null rather than this, so a call chained onto build() fails when no theme
            // was given.
            return null;
        }
        // applyImage must run before applyButtonLayout, which reads the drawable it sets.
        // applyButtonLayout runs last so its visibility choices win over earlier ones; for
        // example, it hides in layout 2 the close button that applyCloseButton made visible.
        applyImage();
        applyCloseButton();
        applyCounter();
        applyTitle();
        applyDescription();
        applyCloseIcon();
        applyYesButton();
        applyNoButton();
        applyOkButton();
        applyInputLayout();
        applyButtonLayout();
        return this;
    }


    private void applyButtonLayout() {
        // 1: single OK button, 2: loading layout, otherwise yes/no buttons
        if (buttonLayout == 1) {
            yesButton.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            progressSection.setVisibility(View.GONE);
            buttonArea.setVisibility(View.VISIBLE);
            textSection.setVisibility(View.VISIBLE);
        } else if (buttonLayout == 2) {
            yesButton.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            textSection.setVisibility(View.GONE);
            progressSection.setVisibility(View.VISIBLE);
            buttonArea.setVisibility(View.GONE);

        } else {
            yesButton.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);

            progressSection.setVisibility(View.GONE);
            buttonArea.setVisibility(View.VISIBLE);
            textSection.setVisibility(View.VISIBLE);
        }

        // This runs after applyImage and depends only on whether a drawable is present, so it sets
        // the image's final visibility for every layout.
        if (imageView.getDrawable() != null)
            imageView.setVisibility(View.VISIBLE);
        else imageView.setVisibility(View.GONE);

    }

    private void applyDescription() {
        if (description != null) {
            // The description is parsed as HTML. From Android N the overload that takes a mode is
            // used; earlier versions only have the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                descriptionView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
            } else
                descriptionView.setText(Html.fromHtml(description));
            descriptionView.setTextColor(style.getDescriptionColor());
            descriptionView.setVisibility(View.VISIBLE);
        } else
            descriptionView.setVisibility(View.GONE);
    }

    private void applyCloseIcon() {
        closeButton.setIconColor(style.getCloseIconColor());
    }

    private void applyInputLayout() {
        if (inputEnabled) {
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.setHint(inputHint);
        } else
            inputLayout.setVisibility(View.GONE);

    }

    private void applyOkButton() {
        okButton.setBackgroundColor(style.getOkBackgroundColor());
        okButton.setFocusBackgroundColor(style.getOkFocusBackgroundColor());
        okButton.setTextColor(style.getOkTextColor());
        // The listener is attached here, so a setOkListener call after build() changes nothing
        // until build() runs again.
        okButton.setOnClickListener(okListener);

        okButton.setText(okText);

        // Without an icon name the button keeps whatever icon it already had, and the icon colour
        // is applied only together with an icon.
        if (okIcon != null) {
            okButton.setIconResource(okIcon);
            okButton.setIconColor(style.getOkIconColor());
        }
    }

    private void applyNoButton() {

        noButton.setBackgroundColor(style.getNoBackgroundColor());
        noButton.setFocusBackgroundColor(style.getNoFocusBackgroundColor());
        noButton.setTextColor(style.getNoTextColor());
        noButton.setOnClickListener(noListener);

        noButton.setText(noText);

        if (noIcon != null) {
            noButton.setIconResource(noIcon);
            noButton.setIconColor(style.getNoIconColor());
        }
    }

    private void applyYesButton() {
        yesButton.setBackgroundColor(style.getYesBackgroundColor());
        yesButton.setFocusBackgroundColor(style.getYesFocusBackgroundColor());
        yesButton.setTextColor(style.getYesTextColor());
        yesButton.setOnClickListener(yesListener);

        yesButton.setText(yesText);

        if (yesIcon != null) {
            yesButton.setIconResource(yesIcon);
            yesButton.setIconColor(style.getYesIconColor());
        }
    }

    private void applyImage() {
        switch (imageType) {
            // For each image type, a theme value of -1 falls back to the bundled drawable; any
            // unlisted type leaves the image untouched.
            case 0: // ok image
                if (style.getOkImage() != -1)
                    imageView.setImageResource(style.getOkImage());
                else
                    imageView.setImageResource(R.drawable.bigapopup_ok);
                break;
            case 2: // warning image
                if (style.getWarningImage() != -1)
                    imageView.setImageResource(style.getWarningImage());
                else
                    imageView.setImageResource(R.drawable.bigapopup_warning);
                break;
            case 1: // error image
                if (style.getErrorImage() != -1)
                    imageView.setImageResource(style.getErrorImage());
                else
                    imageView.setImageResource(R.drawable.bigapopup_error);
                break;
            case 3: // timer image
                if (style.getTimerImage() != -1)
                    imageView.setImageResource(style.getTimerImage());
                else
                    imageView.setImageResource(R.drawable.bigapopup_timer);
                break;

            case -1: // no image
                imageView.setVisibility(View.GONE);
                break;
        }
        if(buttonLayout == 2)
            imageView.setVisibility(View.GONE);

    }


    private void applyTitle() {
        if (title != null) {
            titleView.setText(title);
            titleView.setTextColor(style.getTitleColor());
            titleView.setVisibility(View.VISIBLE);
        } else
            titleView.setVisibility(View.GONE);
    }

    private void applyCounter() {

        if (!counterEnabled)
            counterSection.setVisibility(View.GONE);
        else {
            counterSection.setVisibility(View.VISIBLE);
            // show() resets the bar to counterMax when the countdown starts, so counterProgress is
            // visible only between build() and show().
            counterBar.setMax(counterMax);
            counterBar.setProgress(counterProgress);
            // SRC_IN recolours the bar's progress drawable with the theme's progress colour while
            // keeping its shape.
            counterBar.getProgressDrawable().setColorFilter(style.getProgressColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    private void applyCloseButton() {
        if (cancelable) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through the close button goes through complete(), so the listener
                    // hears "success", the input text or "times_up".
                    complete();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // Back-key cancellation is allowed only when cancelable is set. It just stops the
        // countdown and, unlike the close button, never calls the listener.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (timer != null)
                    timer.cancel();
            }
        });
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public DialogBuilder setCounterEnabled(boolean counterEnabled) {
        this.counterEnabled = counterEnabled;
        return this;
    }

    public DialogBuilder setImageType(int imageType) {
        this.imageType = imageType;
        return this;
    }

    public DialogBuilder setCounterMax(int counterMax) {
        // One tick per second in show(): with the default of 10, the dialog completes with
        // "times_up" about ten seconds after showing.
        this.counterMax = counterMax;
        return this;
    }

    public DialogBuilder setCounterProgress(int counterProgress) {
        this.counterProgress = counterProgress;
        return this;
    }

    public DialogBuilder setListener(ActionListener listener) {
        // Optional; complete() skips the callback when this is null.
        this.listener = listener;
        return this;
    }

    public DialogBuilder setButtonLayout(int buttonLayout) {
        this.buttonLayout = buttonLayout;
        return this;
    }

    public DialogBuilder setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public DialogBuilder setYesListener(View.OnClickListener yesListener) {
        this.yesListener = yesListener;
        return this;
    }

    public DialogBuilder setNoListener(View.OnClickListener noListener) {
        this.noListener = noListener;
        return this;
    }

    public DialogBuilder setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public DialogBuilder setYesText(String yesText) {
        this.yesText = yesText;
        return this;
    }

    public DialogBuilder setNoText(String noText) {
        this.noText = noText;
        return this;
    }

    public DialogBuilder setYesIcon(String yesIcon) {
        this.yesIcon = yesIcon;
        return this;
    }

    public DialogBuilder setNoIcon(String noIcon) {
        this.noIcon = noIcon;
        return this;
    }

    public DialogBuilder setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        return this;
    }

    public DialogBuilder setInputHint(String inputHint) {
        this.inputHint = inputHint;
        return this;
    }

    private void logMessage(String message) {
        // Logged at error level; logEnabled starts true.
        if (logEnabled)
            Log.e(logTag, message);
    }

    public void show() {
        if (style == null) {
            logMessage("Properties in null please define popup properties first");
            return;
        }

        // context must be an Activity or the cast throws ClassCastException. A second show() while
        // the dialog is visible, or one on a finishing Activity, only logs.
        if (!isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
            // Cleared on every show so that a re-shown dialog does not still report "times_up"
            // from an earlier run.
            timesUp = false;
            if (inputEnabled) {
                // The input starts empty and unfocused on each show.
                inputView.setText("");
                inputView.clearFocus();
                if (passwordInput)
                    inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            if (counterEnabled) {
                counterBar.setMax(counterMax);
                counterBar.setProgress(counterMax);
                timer = new Timer();
                // The task runs on the Timer's own thread, first at once and then every 1000 ms.
                // With counterMax 3 it sets the bar to 2, 1 and 0 at 0, 1 and 2 seconds; the run
                // at 3 seconds sees 0, sets timesUp and completes.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (counterBar.getProgress() > 0) {
                            counterBar.setProgress(counterBar.getProgress() - 1);
                            // The bar value is changed here, but the text is updated through the
                            // handler.
                            handler.obtainMessage().sendToTarget();
                        } else {
                            timesUp = true;
                            complete();
                        }
                    }
                }, 0, 1000);
            }
        } else {
            logMessage("Other PopUp is Appeared, close previous before.");
        }
    }

    public void complete() {
        // Cancelling first stops further ticks, which matters when complete() is itself called
        // from the timer task.
        if (timer != null)
            timer.cancel();
        if (listener != null) {

            // An expired countdown takes precedence over input, and input over plain success; the
            // input text is trimmed.
            if (timesUp)
                listener.OnPopUpCompleted("times_up");
            else if (inputEnabled)
                listener.OnPopUpCompleted(inputView.getText().toString().trim());
            else
                listener.OnPopUpCompleted("success");
        }
        // Dismisses whether or not a listener is set.
        dialog.dismiss();
    }

    /**
     * Close the dialog and stop its counter without notifying the ActionListener
     */
    public void dismiss() {
        if (timer != null)
            timer.cancel();
        dialog.dismiss();
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Each call returns a new listener that completes this dialog.
     */
    public View.OnClickListener createDefaultListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        };
    }
}
