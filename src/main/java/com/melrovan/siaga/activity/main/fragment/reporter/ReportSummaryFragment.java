/*
 * Shows the finished report before it is sent: the preview picture, the chosen indications as a
 * horizontal icon list, the two address lines and, when a recording name is stored, a player for
 * the recorded sound. The report, picture and recording name are read through AppUtils each time
 * they are needed rather than held here. Sending first checks that the user is verified. An
 * unverified user is sent on to OTP verification; for a verified one MainActivity uploads the
 * media, ReportService saves the report, and on success the waiting screen opens with the report
 * in a bundle. A Handler ticks once a second to keep the seek bar in step with the MediaPlayer,
 * and onDestroy stops that tick, disposes pending saves and releases the player.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.Indication;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.popups.ReportOptionsPopup;
import com.melrovan.siaga.services.api.firestore.ReportService;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.IndicationMapper;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReportSummaryFragment extends Fragment {

    @BindView(R.id.btn_edit_laporan)
    public FancyButton btnEditLaporan;
    @BindView(R.id.btn_call_laporan)
    public FancyButton btnCallLaporan;
    @BindView(R.id.btn_close_laporan)
    public FancyButton btnCloseLaporan;
    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.btn_play)
    public FancyButton playButton;
    /**
     * Not bound from the layout: it is filled by the application component's inject call in
     * onCreateView, so it is null before that call.
     */
    public ReportService reportService;
    /**
     * The pause control is the view with id btn_backward, and onClickBtnPause is wired to it.
     */
    @BindView(R.id.btn_backward)
    public FancyButton pauseButton;
    @BindView(R.id.camerapreview)
    public ImageView previewImageHolder;
    @BindView(R.id.tv_textHeaderLokasi)
    public TextView tvFirstAddress;
    @BindView(R.id.tv_detilLokasi)
    public TextView tvLastAddress;
    @BindView(R.id.rel_loading_progress)
    public View vwLoading;
    @BindView(R.id.horizontal_recycler_view)
    public RecyclerView horizontalRecyclerView;
    @BindView(R.id.view_sound_area)
    public RelativeLayout vwSound;
    /**
     * Stays null when the report has no indications; the recycler view is then given a null
     * adapter and shows no items.
     */
    private IndicationAdapter indicationAdapter;
    /**
     * Created only when a recording name is stored, and MediaPlayer.create returns null when it
     * cannot open the file, so every use checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private ReportOptionsPopup editPopup;
    private DialogBuilder cancelPopup;
    private DialogBuilder confirmPopup;
    private DialogBuilder recordNotFoundPopup;
    /**
     * Tells a user pause apart from the player stopping by itself: updateSeekBar resets the bar
     * and shows play only while this is false.
     */
    private Boolean isPaused = false;
    /**
     * Created while the fragment is constructed on the main thread, so posted ticks run there and
     * may touch views.
     */
    private Handler handler = new Handler();
    private CompositeDisposable disposables = new CompositeDisposable();
    private Logger logger = new Logger(this);

    /**
     * Calls updateSeekBar, which posts this same runnable again, so one call starts a tick every
     * 1000 ms that runs until onDestroy removes it.
     */
    Runnable progressUpdater = () -> onProgressTick();

    public ReportSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
        }
        View rootView = inflater.inflate(R.layout.fragment_report_summary, container, false);
        // Fills the @BindView fields and wires the @OnClick handlers; the bound views are used
        // from onViewCreated onward.
        ButterKnife.bind(this, rootView);
        ((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);
        // check recording uri not empty
        if (!AppUtils.getRecordingName(getActivity()).isEmpty()) {
            mediaPlayer = new MediaPlayer();
            // The path is the external storage root, then SiagaRecorder, then the stored name,
            // e.g. a name rec1.mp3 gives <root>/SiagaRecorder/rec1.mp3.
            Uri recordingUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/SiagaRecorder/" + AppUtils.getRecordingName(getActivity()));

            // MediaPlayer.create returns a player already prepared for this file, or null if the
            // file cannot be opened.
            mediaPlayer = MediaPlayer.create(getContext(), recordingUri);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The drawer and toolbar are changed only when the host is MainActivity; any other host
        // skips this.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).hideToolbar();
        }
        bindReport(view);
        // Starts the once-a-second tick that keeps the seek bar in step with playback.
        updateSeekBar();
        createPopups();
        seekBar.setOnTouchListener((v, event) -> onSeekTouch(v, event));
    }

    public void bindReport(View view) {
        // A recycled bitmap cannot be drawn, so the preview is set only when a picture exists and
        // is still live.
        if (AppUtils.getPreviewImage(getActivity()) != null && !AppUtils.getPreviewImage(getActivity()).isRecycled())
            previewImageHolder.setImageBitmap(AppUtils.getPreviewImage(getActivity()));
        //bind indications adapter for indication recycle view
        if (AppUtils.getReport(getActivity()).getIndications().size() > 0) {
            List<Indication> data = new ArrayList<>();
            // Each stored indication key is mapped to an icon and a label string, so a report with
            // three keys yields three items in the same order.
            for (int i = 0; i < AppUtils.getReport(getActivity()).getIndications().size(); i++) {
                String indication = AppUtils.getReport(getActivity()).getIndications().get(i);
                data.add(new Indication(IndicationMapper.getIconResource(indication), getString(IndicationMapper.getLabelResource(indication))));
            }
            AppUtils.logDebug("data ++ : " + data.size());
            indicationAdapter = new IndicationAdapter(data, getActivity().getApplication());
        }

        //display button layout
        btnCallLaporan.setVisibility(View.VISIBLE);
        btnCloseLaporan.setVisibility(View.VISIBLE);
        btnEditLaporan.setVisibility(View.VISIBLE);

        //hide loading progress bar 
        vwLoading.setVisibility(View.GONE);
        // HORIZONTAL with reverseLayout false lays the indication items out left to right.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        horizontalRecyclerView.setAdapter(indicationAdapter);

        //fill address line 1 & 2
        tvFirstAddress.setText(AppUtils.orDefault(AppUtils.getReport(getActivity()).getAddress1(), ""));
        tvLastAddress.setText(AppUtils.orDefault(AppUtils.getReport(getActivity()).getAddress2(), ""));
        // The sound area is shown only when a recording name is stored, the same condition under
        // which onCreateView builds the player.
        vwSound.setVisibility((AppUtils.getRecordingName(getActivity()).isEmpty()) ? View.GONE : View.VISIBLE);

        //init edit popup
        editPopup = new ReportOptionsPopup(getActivity(), AppUtils.getReport(getActivity()),
                AppUtils.getPreviewImage(getActivity()), AppUtils.getRecordingName(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh container on each resume; saves started afterwards are added to it and disposed
        // in onDestroy.
        disposables = new CompositeDisposable();


        AppUtils.setRecordingActive(false);
    }

    private void onProgressTick() {

        updateSeekBar();
    }

    public void updateSeekBar() {
        // With no player the bar is left alone, but the next tick is still scheduled below.
        if (mediaPlayer != null) {
            // The bar's max is set to the duration in onClickBtnPlay, so the position in ms maps
            // straight onto it, e.g. 3000 in a 5000 ms clip fills three fifths of the bar.
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);

            //need to inform user about end of play
            if (!mediaPlayer.isPlaying() && !isPaused) {
                seekBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
        // Posted on every call, whether or not a player exists.
        handler.postDelayed(progressUpdater, 1000);
    }

    public void onCallReportClicked() {
        // An unverified user gets the phone confirmation popup, whose OK opens OTP verification
        // with the report; nothing is uploaded on this path.
        if (!UserLocal.getUserModel().getIs_verified()) {
            AnalyticsHelper.getInstance().logUserUnverified();
            confirmPopup.show();
            return;
        }

        // INVISIBLE keeps the buttons' layout space while the send runs; the error callback makes
        // them visible again.
        btnCallLaporan.setVisibility(View.INVISIBLE);
        btnCloseLaporan.setVisibility(View.INVISIBLE);
        btnEditLaporan.setVisibility(View.INVISIBLE);
        vwLoading.setVisibility(View.VISIBLE);
        //upload report
        ((MainActivity) getActivity()).uploadReportMedia();
        //upload report
        uploadReport();
    }

    /**
     * upload report model
     */
    private void uploadReport() {

        AppUtils.setImageSaved(false);
        // The reporter and the Broadcast status are written onto the shared report before saving,
        // so the bundle built for the waiting screen carries them too.
        AppUtils.getReport(getActivity()).setReporter(UserLocal.getUserModel().getShortModel());
        AppUtils.getReport(getActivity()).setStatus("Broadcast");


        // The private community is copied onto the reporter only when it is non-null.
        if (UserLocal.getUserModel().getCommunity_private() != null) {
            AppUtils.getReport(getActivity()).getReporter().setCommunity_private(UserLocal.getUserModel().getCommunity_private());
        }
        // The returned subscription is kept in disposables so onDestroy can dispose it.
        disposables.add(reportService.saveReportForReporter(AppUtils.getReport(getActivity()), true,
                new ResultCallback<Void, Throwable>() {
                    @Override
                    public void onSuccess(Void result) {
                        vwLoading.setVisibility(View.GONE);
                        logger.logEvent("Success sending report");
                        // On success only the loading view is hidden; the send buttons stay
                        // invisible while the waiting screen takes over.
                        openWaitingScreen();
                    }

                    @Override
                    public void onError(Throwable error) {
                        vwLoading.setVisibility(View.GONE);
                        logger.logEvent("Error uploading report");
                        // Send, edit and cancel come back so the user can retry or leave.
                        btnCallLaporan.setVisibility(View.VISIBLE);
                        btnCloseLaporan.setVisibility(View.VISIBLE);
                        btnEditLaporan.setVisibility(View.VISIBLE);
                        AppUtils.showToast(getString(R.string.cannot_connect_to_server), getContext());
                    }
                }));
    }

    public void openWaitingScreen() {
        FragmentHelper.showFragment(getActivity(), new WaitingAcceptFragment(),
                buildReportBundle(), FragmentHelper.MODE_DEFAULT);
    }

    /**
     * Both the waiting screen and OTP verification receive the report under the key report_model.
     */
    private Bundle buildReportBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("report_model", AppUtils.getReport(getActivity()));
        return bundle;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called once from onViewCreated; after that the three dialogs are only shown and dismissed,
     * never rebuilt.
     */
    public void createPopups() {
        recordNotFoundPopup = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.record_sound_not_found))
                .setTitle(getString(R.string.information))
                .setButtonLayout(0)
                .setYesListener(this::onRecordNotFoundConfirmed)
                .setNoListener(this::onRecordNotFoundDismissed)
                .build();
        cancelPopup = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::onCancelDismissed)
                .setYesListener(this::onCancelConfirmed)
                .build();
        confirmPopup = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.phone_confirm_question2))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(this::onPhoneConfirmed)
                .build();
    }

    private void onRecordNotFoundConfirmed(View v) {
        recordNotFoundPopup.dismiss();
        // Confirming the missing-recording message leaves this screen by popping the back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onRecordNotFoundDismissed(View v) {
        recordNotFoundPopup.dismiss();
    }

    private void onCancelDismissed(View v) {
        cancelPopup.dismiss();
    }

    private void onCancelConfirmed(View v) {
        cancelPopup.dismiss();
        // Cancelling clears the back stack and returns to the reporter home, then logs the cancel.
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(),
                null, FragmentHelper.MODE_CLEAR_STACK);
        AnalyticsHelper.getInstance().logUserCancelAtSummary();
    }

    private void onPhoneConfirmed(View v) {
        confirmPopup.dismiss();

        FragmentHelper.showFragment(getActivity(), new OTPVerificationFragment(),
                buildReportBundle(), FragmentHelper.MODE_DEFAULT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending save callbacks, removing the runnable ends the tick loop, and
        // releasing then nulling the player keeps later code from using a released player.
        disposables.dispose();
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick(R.id.btn_play)
    public void onClickBtnPlay() {
        // With no recording name the missing-record popup is shown instead of starting playback.
        if (AppUtils.getRecordingName(getActivity()).isEmpty()) {
            recordNotFoundPopup.show();
            return;
        }
        if (mediaPlayer != null) {
            // Max is set to the duration on every play so each tick maps the position onto the
            // bar.
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.start();
            // Cleared so that when playback reaches its end updateSeekBar resets the bar and shows
            // play again.
            isPaused = false;
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_backward)
    public void onClickBtnPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Set so updateSeekBar does not treat this stop as the end of playback and reset the
            // bar to 0.
            isPaused = true;
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_close_laporan)
    public void onClickBtnCloseLaporan() {
        cancelPopup.show();
    }

    @OnClick(R.id.btn_edit_laporan)
    public void onClickBtnEditLaporan() {
        editPopup.show();
    }

    @OnClick(R.id.btn_call_laporan)
    public void onClickCallLaporan() {
        onCallReportClicked();
    }

    /**
     * Returning true consumes the touch before SeekBar's own handling runs, so the user cannot
     * drag the bar; it only shows the playback position.
     */
    private static boolean onSeekTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Inner class so its click handler can use the fragment's getContext for the hint.
     */
    public class IndicationAdapter extends RecyclerView.Adapter {
        List<Indication> indications = Collections.emptyList();
        Context context;

        // Provide a suitable constructor (depends on the kind of dataset)
        public IndicationAdapter(List<Indication> indications, Context context) {
            this.indications = indications;
            this.context = context;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class IndicationViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView textView;

            public IndicationViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imageview);
                textView = itemView.findViewById(R.id.txtview);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createIndicationViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindIndication((IndicationViewHolder) holder, position);
        }

        /**
         * Each item inflates item_list_report_indication, and the holder keeps its imageview and
         * txtview.
         */
        public IndicationViewHolder createIndicationViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_report_indication, parent, false);
            return new IndicationViewHolder(itemView);
        }

        public void bindIndication(IndicationViewHolder holder, int position) {
            holder.iconView.setImageResource(indications.get(position).iconResId);
            holder.textView.setText(indications.get(position).label);
            // The position is captured at bind time; the list is not changed after construction,
            // so it still indexes the tapped item.
            holder.iconView.setOnClickListener((v) -> onIndicationClicked(position, v));
        }

        private void onIndicationClicked(int position, View v) {
            // Shows the tapped item's label as a hint.
            AppUtils.showIndicationHint(indications.get(position).label.toString(), getContext());
        }

        @Override
        public int getItemCount() {
            return indications.size();
        }
    }
}
