package com.melrovan.siaga.activity.main.fragment.reporter;

import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.TimeUtilities;

import java.io.File;
import java.io.IOException;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Class of fragment to capture voice of the reporter
 */
public class RecordSoundFragment extends Fragment {

    /**
     * Maximum record sound duration allowed in millis.
     */
    private static final int RECORD_MAX_DURATION = 11000;

    /**
     * Minimum record sound duration allowed in millis.
     */
    private static final int RECORD_MIN_DURATION = 3000;

    /**
     * Extra time added to the minimum duration before an early released recording is stopped.
     */
    private static final int COUNTER_TIME_INTERVAL = 500;

    /**
     * Possible extensions for recorded output files.
     */
    private static final String EXT_3GP = ".3gp";
    /**
     * formats and extensions are parallel arrays: entry i of one belongs with entry i of the
     * other.
     */
    private static final String EXT_MP4 = ".mp4";

    /**
     * The media recorder.
     */
    private MediaRecorder mediaRecorder = null;

    /**
     * The media player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The handler used to update the playback seek bar.
     */
    private Handler handler = new Handler();

    /**
     * Boolean indicating if the audio is paused.
     */
    private Boolean paused = false;

    /**
     * Index into the available output formats and extensions.
     */
    private int formatIndex = 0;

    /**
     * Available output formats and their matching file extensions.
     */
    private int[] formats = {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP};
    /**
     * formatIndex picks from both arrays and is never changed here, so recordings are MPEG_4 files
     * ending in .mp4.
     */
    private String[] extensions = {EXT_MP4, EXT_3GP};

    /**
     * Timer driving the recording progress bar and stopping the recording at the maximum duration.
     */
    private CountDownTimer counterTimer;
    /**
     * Elapsed recording time in millis, derived from the countdown timer; reset to 0 by
     * finishRecording and onClickBtnReRecording.
     */
    private int mProgressStatus = 0;

    /**
     * Set when the record button is released before the minimum duration;
     * the recording is then stopped once that duration has passed.
     */
    private boolean releasedEarly = false;

    /** Views **/

    @BindView(R.id.camerapreview)
    public ImageView capturedImageHolder;

    @BindView(R.id.tv_text_tap)
    public TextView tvCounter;

    @BindView(R.id.progress_record)
    public ProgressBar progressRecord;

    @BindView(R.id.progress_record_section)
    public RelativeLayout progressRecordSection;

    @BindView(R.id.btn_back)
    public FancyButton btnBack;

    @BindView(R.id.btn_re_recording)
    public FancyButton btReRecording;

    @BindView(R.id.btn_take_recorder)
    public FancyButton btnTakeRecorder;

    @BindView(R.id.btn_submit_recorder)
    public FancyButton btnSubmitRecorder;

    @BindView(R.id.btn_skip)
    public FancyButton btnSkip;

    @BindView(R.id.btn_close_recorder)
    public FancyButton btnCloseRecorder;

    private DialogBuilder cancelDialog;
    private DialogBuilder permissionDialog;

    @BindView(R.id.seek_bar)
    public SeekBar seekBar;

    @BindView(R.id.view_sound_area)
    public RelativeLayout vwSound;

    @BindView(R.id.btn_play)
    public FancyButton playButton;

    @BindView(R.id.btn_backward)
    public FancyButton pauseButton;

    /**
     * Lifecycle logger for debugging purposes.
     */
    private Logger lifecycleLogger = new Logger(this);
    /**
     * Set on every resume; onClickSubmit reports the time since then.
     */
    private long recordStartTime;

    /**
     * Error listener for the media recorder
     */
    private MediaRecorder.OnErrorListener errorListener = (recorder, what, extra) -> {
        // Recorder errors and info events are only logged; the recording is not stopped or reset
        // here.
        AppUtils.log("Error: " + what + ", " + extra);
    };

    /**
     * Information listener for the media recorder
     */
    private MediaRecorder.OnInfoListener infoListener = (recorder, what, extra) -> {
        AppUtils.log("Warning: " + what + ", " + extra);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_sound, container, false);
        ButterKnife.bind(this, rootView);

        initViews(rootView);
        initDialogs();
        // Gives updateProgress a player to poll before any recording exists.
        mediaPlayer = new MediaPlayer();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).hideToolbar();
        }

        // Asks for audio permission as soon as the view exists; the answer arrives in
        // onRequestPermissionsResult.
        PermissionHelper.requestAudioPermission(this);

        // Starts the seek bar polling loop, which reschedules itself every second.
        updateProgress();
        // Consuming every touch makes the seek bar display-only, so the user cannot drag the
        // playback position.
        seekBar.setOnTouchListener((v, event) -> true);
    }

    /**
     * Creates a path to store the audio record and saves the file name.
     *
     * @return The path to the file.
     */
    private String createOutputPath() {
        // Recordings go to SiagaRecorder under the external storage root; finishRecording rebuilds
        // this same path from the stored file name.
        String dir = Environment.getExternalStorageDirectory().getPath();

        File fileDir = new File(dir, "/SiagaRecorder/");

        // Create parent folder if it doesn't exist
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // Server time with ':' and '-' removed, so "10:20:30" becomes "102030". The name keeps its
        // leading '/'.
        String audioName = "/REC_" + TimeUtilities.getServerTimeString().replaceAll("\\:|\\-", "");

        String filePath;

        // The stored name, with extension, is what finishRecording opens and what initViews checks
        // to show the sound area.
        AppUtils.setSoundFileName(getActivity(), audioName + extensions[formatIndex]);

        filePath = fileDir.getAbsolutePath() + audioName + extensions[formatIndex];

        return filePath;
    }

    /**
     * Initializes the media recorder.
     *
     * @param outputFormat The output format to use.
     * @param encoder      The encoder to use.
     * @param outputFile   The path where the recording must be saved.
     * @return The configured media recorder.
     */
    private MediaRecorder initRecorder(int outputFormat, int encoder, String outputFile) {
        // Setter order matters to MediaRecorder: the output format must follow the audio source
        // and come before the encoder, or it throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(outputFormat);
        mediaRecorder.setAudioEncoder(encoder);
        mediaRecorder.setOutputFile(outputFile);
        mediaRecorder.setOnErrorListener(errorListener);
        mediaRecorder.setOnInfoListener(infoListener);
        return mediaRecorder;
    }

    /**
     * Start audio record.
     */
    private void startRecording() {
        // Each press creates a new file name and a new recorder, replacing the one in the field.
        mediaRecorder = initRecorder(formats[formatIndex], MediaRecorder.AudioEncoder.AAC, createOutputPath());
        // The skip button swallows touches while recording; onClickBtnReRecording restores it.
        btnSkip.setOnTouchListener((view, motionEvent) -> true);
        // On failure the exception is only printed; finishRecording still runs later, and the
        // player check there handles the missing file.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (final IllegalStateException exception) {
            exception.printStackTrace();
        } catch (final IOException exception) {
            Log.e("start", "prepare() failed");
            exception.printStackTrace();
        }
    }

    public void initViews(View view) {
        // Initialize the progress bar
        progressRecord.setMax(RECORD_MAX_DURATION);
        progressRecordSection.setVisibility(View.GONE);
        btnSubmitRecorder.setVisibility(View.GONE);

        if (AppUtils.getCapturedImage(getActivity()) != null) {
            capturedImageHolder.setImageBitmap(AppUtils.getCapturedImage(getActivity()));
        }

        // Runs for 11000 ms with a 1 ms tick interval, so the bar advances almost continuously.
        counterTimer = new CountDownTimer(RECORD_MAX_DURATION, 1) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed = maximum minus remaining; with 4000 ms left this gives 7000.
                mProgressStatus = (RECORD_MAX_DURATION - (int) millisUntilFinished);
                // Updating progress bar
                progressRecord.setProgress(mProgressStatus);
                // After an early release, stops once elapsed passes 3500 ms (3000 + 500).
                if (releasedEarly && mProgressStatus > RECORD_MIN_DURATION + COUNTER_TIME_INTERVAL) {
                    finishRecording();
                }
                // Stop the recording shortly before the timer ends
                if (millisUntilFinished < 50) {
                    finishRecording();
                }
            }

            // Nothing happens at the end; stopping relies on the ticks in onTick.
            @Override
            public void onFinish() {

            }
        };

        btnTakeRecorder.setOnTouchListener(this::handleRecordTouch);

        if (AppUtils.isEditMode()) {
            btnSkip.setText(getString(R.string.cancel));
        } else {
            btnSkip.setText(getString(R.string.skip));
        }

        if (!AppUtils.getSoundFileName(getActivity()).isEmpty()) {
            vwSound.setVisibility(View.VISIBLE);
        } else {
            vwSound.setVisibility(View.GONE);
        }

        btReRecording.setVisibility(View.GONE);
    }

    private boolean handleRecordTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Timer and recorder start only with audio permission; without it the press does
            // nothing.
            case MotionEvent.ACTION_DOWN:
                if (PermissionHelper.checkAudioPermission(this)) {
                    progressRecordSection.setVisibility(View.VISIBLE);
                    counterTimer.start();
                    startRecording();
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release after the timer already finished the recording (which hides the
                // button) has nothing to stop.
                if (PermissionHelper.checkAudioPermission(this) && btnTakeRecorder.getVisibility() == View.VISIBLE) {
                    AppUtils.log("recordingProgress : " + mProgressStatus);
                    // Released after 3000 ms: stop now. Released earlier: keep recording until the
                    // timer passes 3500 ms.
                    if (mProgressStatus > RECORD_MIN_DURATION) {
                        finishRecording();
                    } else {
                        // Disable control to avoid multiple user actions
                        btnTakeRecorder.setEnabled(false);
                        btnTakeRecorder.getBackground().setColorFilter(0xFF173661, PorterDuff.Mode.MULTIPLY);
                        releasedEarly = true;
                    }
                }
                break;
        }

        // Returning false leaves the event to the button's own handling.
        return false;
    }

    private void onProgressTick() {
        updateProgress();
    }

    public void updateProgress() {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();

            seekBar.setProgress(position);

            // Not playing and not paused means playback ended: reset the seek bar and offer play
            // again.
            if (!mediaPlayer.isPlaying() && !paused) {
                seekBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }

        // finishRecording removes this pending callback and starts the loop again for its new player.
        handler.postDelayed(progressUpdater, 1000);
    }

    Runnable progressUpdater = this::onProgressTick;

    public void finishRecording() {
        // Clearing releasedEarly and cancelling the timer keep later ticks from calling this again.
        mProgressStatus = 0;
        releasedEarly = false;

        counterTimer.cancel();
        handler.removeCallbacks(progressUpdater);

        // stop() throws a RuntimeException when nothing valid was recorded; it is swallowed and
        // the file check below decides.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (RuntimeException exception) {
                // Ignored
            }
        }

        String path = Environment.getExternalStorageDirectory().getPath();
        Uri uri = Uri.parse(path + "/SiagaRecorder/" + AppUtils.getSoundFileName(getActivity()));

        try {
            // create returns null when the file cannot be opened; the previous player is replaced
            // either way.
            mediaPlayer = MediaPlayer.create(getContext(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or shorter than 3000 ms file is reported, its player released, the file
        // deleted and its stored name cleared; submit is then hidden, leaving re-record.
        if (mediaPlayer == null || mediaPlayer.getDuration() < RECORD_MIN_DURATION) {
            if (getContext() != null) {
                AppUtils.showToast(getString(R.string.record_sound_too_short), getContext());
            }

            stopPlayback();
            new File(uri.getPath()).delete();
            AppUtils.setSoundFileName(getActivity(), "");
        }

        btnTakeRecorder.setVisibility(View.INVISIBLE);
        btnTakeRecorder.setEnabled(true);
        btnSubmitRecorder.setVisibility(mediaPlayer != null ? View.VISIBLE : View.GONE);

        progressRecordSection.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        tvCounter.setText("");
        vwSound.setVisibility(View.VISIBLE);
        btReRecording.setVisibility(View.VISIBLE);
        updateProgress();
    }

    /**
     * Stops the playback
     */
    public void stopPlayback() {
        // Does nothing when there is no player; afterwards play and pause do nothing until a new
        // player exists.
        if (mediaPlayer != null) {
            AppUtils.log("stop the playback");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recordStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleLogger.logEvent("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleLogger.logEvent("onDestroy");
        // Stops the seek bar loop and the recording timer, and releases the recorder and player.
        handler.removeCallbacks(progressUpdater);
        counterTimer.cancel();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        stopPlayback();
    }

    public void initDialogs() {
        // Not cancelable: negative just closes, positive returns to the reporter home and logs the
        // cancel.
        cancelDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme()).setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message)).setTitle(getString(R.string.confirm))
                .setButtonLayout(0).setNoListener(this::onCancelDismissed).setYesListener(this::navigateHome).build();

        // Dismissing asks for the permission again, so this repeats while the user keeps denying.
        permissionDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme()).setCancelable(true)
                .setDescription(getString(R.string.permission_denied_popup)).setTitle(getString(R.string.information))
                .setImageType(2).setOkListener(this::onPermissionDismissed).build();
    }

    private void onCancelDismissed(View view) {
        cancelDialog.dismiss();
    }

    private void navigateHome(View view) {
        cancelDialog.dismiss();
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
        AnalyticsHelper.getInstance().logUserCancelAtSound(true);
    }

    private void onPermissionDismissed(View view) {
        permissionDialog.dismiss();
        PermissionHelper.requestAudioPermission(this);
    }

    @OnClick
    public void onClickBtnReRecording() {
        AnalyticsHelper.getInstance().logUserReTakeSound(true);
        tvCounter.setText(getString(R.string.hold_to_start_recording));
        mProgressStatus = 0;
        releasedEarly = false;
        vwSound.setVisibility(View.GONE);
        btnTakeRecorder.setVisibility(View.VISIBLE);
        btnSubmitRecorder.setVisibility(View.INVISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        // Undoes the touch block set in startRecording.
        btnSkip.setOnTouchListener((view, motionEvent) -> false);
        btReRecording.setVisibility(View.GONE);
    }

    /**
     * Stops the playback and navigates back
     */
    @OnClick
    public void onClickBack() {
        stopPlayback();
        getActivity().onBackPressed();
    }

    /**
     * Pressed sound submit button
     * OnClick Handler
     */
    @OnClick
    public void onClickSubmit() {
        // Time since the last onResume.
        AnalyticsHelper.getInstance().logUserTimeRecordSound(System.currentTimeMillis() - recordStartTime, true);

        if (AppUtils.isEditMode()) {
            getActivity().onBackPressed();
        } else {
            FragmentHelper.showFragment(getActivity(), new ReportSummaryFragment(), null, FragmentHelper.MODE_DEFAULT);
        }
    }

    /**
     * Skipping report recording
     * OnClick Handler
     */
    @OnClick
    public void onClickSkip() {
        // onClickSubmit then logs the elapsed time as well, so skipping produces two events.
        AnalyticsHelper.getInstance().logUserTimeRecordSound(0, true);

        if (!AppUtils.isEditMode()) {
            // In edit mode the earlier sound file name is kept; otherwise it is cleared, so
            // initViews hides the sound area next time.
            AppUtils.setSoundFileName(getActivity(), "");
        }

        onClickSubmit();
    }

    /**
     * Cancel Reporting
     * OnClick Handler
     */
    @OnClick
    public void onClickCancel() {
        cancelDialog.show();
    }

    @OnClick
    public void onClickBtnPause() {
        // The paused flag stops updateProgress from resetting the seek bar as if playback had
        // ended.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            paused = true;
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClickBtnPlay() {
        if (mediaPlayer != null) {
            // Seek bar range in ms matches getCurrentPosition, so positions map directly.
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.start();
            paused = false;
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionGranted = true;

        // A single denied permission counts as a denial.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
            }
        }

        // An empty result, as when the request is interrupted, also counts as not granted.
        if (grantResults.length == 0) {
            permissionGranted = false;
        }

        // 107 is the audio permission request code
        if (requestCode == 107 && !permissionGranted) {
            permissionDialog.show();
        }
    }
}
