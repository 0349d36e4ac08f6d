/*
 * Binds RecordSoundFragment's fourteen view fields and its click handlers to an inflated layout.
 * The constructor looks up each id in the source view. For seven of the buttons it also installs a
 * DebouncingOnClickListener that forwards the click to one of the fragment's @OnClick methods, and
 * keeps that view in a field of its own. unbind clears the fragment's fields first. It then uses
 * those stored views to detach their listeners, which capture the target fragment.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * <p>
 * Binds views to the @Link{RecordSoundFragment}
 * </p>
 */
public class RecordSoundFragment_ViewBinding implements Unbinder {
    private RecordSoundFragment target;

    /**
     * These references are set once in the constructor and exist only so that unbind can remove
     * each click listener. They are never read anywhere else.
     */
    private View submitRecorderView;
    private View closeRecorderView;
    private View skipView;
    private View playView;
    private View backwardView;
    private View backView;
    private View reRecordingView;

    public RecordSoundFragment_ViewBinding(final RecordSoundFragment target, View source) {
        this.target = target;

        // No click listener is bound to the record button here. The fragment drives it through a
        // touch listener set in initViews, which starts recording on press and finishes it on
        // release.
        target.btnTakeRecorder = Utils.findRequiredViewAsType(source, R.id.btn_take_recorder, "field 'btnTakeRecorder'", FancyButton.class);
        View view;
        // The view is found first and cast afterwards, because the same view needs both the typed
        // field and the listener. The description names the field and the method, so a missing id
        // reports both.
        view = Utils.findRequiredView(source, R.id.btn_submit_recorder, "field 'btnSubmitRecorder' and method 'onClickSubmit'");
        target.btnSubmitRecorder = Utils.castView(view, R.id.btn_submit_recorder, "field 'btnSubmitRecorder'", FancyButton.class);
        submitRecorderView = view;
        // The debouncing listener drops a click that arrives while an earlier click from any
        // debouncing listener is still being handled in the same frame. This keeps a double tap
        // from submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_recorder, "field 'btnCloseRecorder' and method 'onClickCancel'");
        target.btnCloseRecorder = Utils.castView(view, R.id.btn_close_recorder, "field 'btnCloseRecorder'", FancyButton.class);
        closeRecorderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickCancel();
            }
        });
        // Clicks on this button can be suppressed by the fragment. startRecording gives btnSkip a
        // touch listener that returns true, which consumes touches so this click never fires
        // during recording. onClickBtnReRecording replaces it with one that returns false, which
        // lets clicks through again.
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onClickSkip'");
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", FancyButton.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // onClickSkip clears the stored sound file name unless in edit mode, then follows
                // the same path as submit.
                target.onClickSkip();
            }
        });
        target.progressRecord = Utils.findRequiredViewAsType(source, R.id.progress_record, "field 'progressRecord'", ProgressBar.class);
        target.progressRecordSection = Utils.findRequiredViewAsType(source, R.id.progress_record_section, "field 'progressRecordSection'", RelativeLayout.class);
        // The fragment gives the seek bar a touch listener that consumes every event, so it only
        // shows playback position and cannot be dragged.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'playButton' and method 'onClickBtnPlay'");
        target.playButton = Utils.castView(view, R.id.btn_play, "field 'playButton'", FancyButton.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBtnPlay();
            }
        });
        // btn_backward is bound to pauseButton and calls onClickBtnPause, which pauses
        // playback.
        view = Utils.findRequiredView(source, R.id.btn_backward, "field 'pauseButton' and method 'onClickBtnPause'");
        target.pauseButton = Utils.castView(view, R.id.btn_backward, "field 'pauseButton'", FancyButton.class);
        backwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBtnPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", FancyButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBack();
            }
        });
        // The re-recording button starts out hidden. finishRecording shows it, and clicking it
        // restores the record, skip and submit controls.
        view = Utils.findRequiredView(source, R.id.btn_re_recording, "field 'btReRecording' and method 'onClickBtnReRecording'");
        target.btReRecording = Utils.castView(view, R.id.btn_re_recording, "field 'btReRecording'", FancyButton.class);
        reRecordingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBtnReRecording();
            }
        });
        target.capturedImageHolder = Utils.findRequiredViewAsType(source, R.id.camerapreview, "field 'capturedImageHolder'", ImageView.class);
        target.vwSound = Utils.findRequiredViewAsType(source, R.id.view_sound_area, "field 'vwSound'", RelativeLayout.class);
        target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tv_text_tap, "field 'tvCounter'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordSoundFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The view fields are cleared before the listeners are removed. Neither step depends on
        // the other's result.
        target.btnTakeRecorder = null;
        target.btnSubmitRecorder = null;
        target.btnCloseRecorder = null;
        target.btnSkip = null;
        target.progressRecord = null;
        target.progressRecordSection = null;
        target.seekBar = null;
        target.playButton = null;
        target.pauseButton = null;
        target.btnBack = null;
        target.btReRecording = null;
        target.capturedImageHolder = null;
        target.vwSound = null;
        target.tvCounter = null;

        // Setting each listener to null breaks the reference from the view to the anonymous
        // listener, and through it to the target fragment. Each stored view field is nulled right
        // after.
        submitRecorderView.setOnClickListener(null);
        submitRecorderView = null;
        closeRecorderView.setOnClickListener(null);
        closeRecorderView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        playView.setOnClickListener(null);
        playView = null;
        backwardView.setOnClickListener(null);
        backwardView = null;
        backView.setOnClickListener(null);
        backView = null;
        reRecordingView.setOnClickListener(null);
        reRecordingView = null;
    }
}
