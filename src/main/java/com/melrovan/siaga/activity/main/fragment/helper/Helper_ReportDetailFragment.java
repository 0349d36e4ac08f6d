/*
 * Shows one incoming report to a helper user and lets them play its audio clip, accept the report
 * or waive it. The report arrives through the fragment arguments in onCreateView, and
 * onViewCreated creates a HelperPresenter and hands it the report with setReport. showReport, from
 * the view contract, fills the layout, and the accept flow ends in showCancelledDialog,
 * showErrorDialog, showConnectionError or navigateToReceiving. Playback state in mediaPlayer,
 * prepared and paused is shared by preparePlayer, the play and pause clicks, and a one-second
 * updateSeekBar loop that starts once the player is prepared. onDestroyView stops that loop,
 * releases the player and calls presenter.onFailure.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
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

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.communitydetail.CommunityDetailActivity;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.Indication;
import com.melrovan.siaga.adapter.IndicationAdapter;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CircleTransform;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.IndicationMapper;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.UserLocal;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class Helper_ReportDetailFragment extends Fragment implements AcceptReportContract.ReportDetailView {

    /**
     * Not assigned in this class. showReport uses it to load the reporter photo and the report
     * image.
     */
    Picasso picasso;

    /**
     * The view binding class fills these fields when ButterKnife.bind runs in onCreateView, and
     * its unbind sets them to null again. They cannot be private, because that class assigns them
     * directly.
     */
    @BindView(R.id.btn_accept) public FancyButton btnAccept;
    @BindView(R.id.btn_close) public FancyButton btnClose;
    @BindView(R.id.rel_loading_progress) public View vwLoading;
    @BindView(R.id.img_profile_picture) public ImageView pictProfile;
    @BindView(R.id.tv_profile) public TextView tvProfile;
    @BindView(R.id.img_preview) public ImageView imgReport;
    @BindView(R.id.seek_bar) public SeekBar seekBar;
    @BindView(R.id.btn_play) public FancyButton playButton;
    /**
     * Despite its id, this button pauses playback. It and playButton are shown one at a time and
     * swapped by the click handlers and by updateSeekBar.
     */
    @BindView(R.id.btn_backward) public FancyButton pauseButton;
    @BindView(R.id.tv_reporter_name) public TextView tvUserName;
    @BindView(R.id.tv_estimasi) public TextView tvEstimasi;
    @BindView(R.id.tv_textHeaderLokasi) public TextView tvAlamat;
    @BindView(R.id.tv_detilLokasi) public TextView tvKota;
    @BindView(R.id.tv_loading_progress) public TextView tvLoadingProgress;
    @BindView(R.id.tv_community_name) public TextView tvCommunityName;
    @BindView(R.id.horizontal_recycler_view) public RecyclerView horizontalRecyclerView;
    @BindView(R.id.rel_detail_report) public RelativeLayout relDetailReport;
    @BindView(R.id.rel_community) public ConstraintLayout relCommunity;
    /**
     * All five are built in initDialogs from onViewCreated, so they are null before the view
     * exists.
     */
    private DialogBuilder cancelledDialog, connectionErrorDialog, errorDialog, noRecordDialog, cancelDialog;
    private MediaPlayer mediaPlayer;
    private Uri audioUri;
    /**
     * Set in initViews. onClick_btn_accept logs the time since then, so a view shown at 1000 ms
     * and accepted at 6000 ms logs 5000.
     */
    private long startTime;
    /**
     * True only after a pause tap, and cleared again by play. It lets updateSeekBar tell a paused
     * clip from one that has stopped or finished.
     */
    private Boolean paused = false;
    /**
     * False from the moment preparePlayer builds a player until onPrepared runs. Play taps are
     * ignored while it is false.
     */
    private boolean prepared = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. updateSeekBar uses it for its one-second loop.
     */
    private Handler handler = new Handler();
    private Logger logger = new Logger(this);
    private ReportModel report;
    /**
     * Created in onViewCreated. onDestroyView calls onFailure on it.
     */
    private AcceptReportContract.ReportDetailPresenterContract presenter;

    public Helper_ReportDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_helper_report_detail, container, false);
        ButterKnife.bind(this, v);
        ((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);
        // Without arguments, report stays null and onViewCreated skips setReport.
        Bundle b = getArguments();
        if (b != null) {
            // The same key that navigateToReceiving uses when passing the report on.
            report = b.getParcelable("report_model");
        }
        return v;
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Runs before the presenter exists, so the detail layout is hidden and the loading overlay
        // is shown before any report is delivered.
        initViews(v);
        // The dialogs must exist before any presenter callback can show them.
        initDialogs();

        presenter = new HelperPresenter(this);
        // Called right after construction and before setReport. onDestroyView pairs it with
        // onFailure.
        presenter.onSuccess();
        if (report != null) {
            presenter.setReport(report);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new player only for a non-null URI whose text is neither empty nor "null" (ignoring
     * case), releasing the one it replaces. Preparation is asynchronous, so mediaPlayer is set
     * before it is ready to play, and prepared stays false until onPrepared. If setup throws, the
     * exception is only logged.
     */
    private void preparePlayer() {
        logger.logEvent("playUri = " + audioUri);
        if(audioUri != null) {
            if (!audioUri.toString().equalsIgnoreCase("null")
                    && !audioUri.toString().equalsIgnoreCase("")) {
                try {
                    // The old player is released before it is replaced, so its resources are not
                    // held. prepared is reset so that play cannot start a player that is not
                    // ready.
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    prepared = false;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getContext(), audioUri);
                    // onPrepared marks the player ready and starts the seek bar loop.
                    mediaPlayer.setOnPreparedListener(player -> onPrepared(player));
                    mediaPlayer.prepareAsync();

                } catch (Exception e) {
                    logger.logEvent("+++ error while creating player");
                }
            }
        }
    }


    /**
     * Makes the player usable by onClick_btn_play and starts the once-per-second refresh through
     * updateSeekBar.
     */
    private void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        updateSeekBar();
    }

    /**
     * Starts the accept timer and hides the detail layout behind the loading overlay until
     * showReport reveals it.
     */
    public void initViews(View v) {
        startTime = System.currentTimeMillis();
        relDetailReport.setVisibility(View.GONE);
        showLoading();

        // The listener consumes every touch, so the user cannot drag the bar. Only updateSeekBar
        // moves it.
        seekBar.setOnTouchListener((seekView, event) -> onSeekTouch(seekView, event));
    }

    private static boolean onSeekTouch(View v, MotionEvent event) {
        // Intercept all seek touches to make it not seekable
        return true;
    }

    /**
     * Kept as one field instance so onDestroyView can cancel it with removeCallbacks.
     */
    Runnable progressRunnable = () -> onProgressTick();

    private void onProgressTick() {
        updateSeekBar();
    }

    /**
     * Reschedules itself every 1000 ms, even while mediaPlayer is null, until onDestroyView removes
     * the callback. Progress is in milliseconds, matching setMax(getDuration()) in
     * onClick_btn_play.
     */
    public void updateSeekBar(){
        if(mediaPlayer != null){
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Not playing and not paused counts as stopped or finished. For a 30000 ms clip that
            // ends, progress drops to 0 and the play button returns. After a pause tap the bar
            // keeps its position.
            if(!(mediaPlayer.isPlaying()) && !paused){
                seekBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }

        // Schedule the next progress update
        handler.postDelayed(progressRunnable, 1*1000);
    }

    /**
     * Maps each name through IndicationMapper to an icon and a localized label, keeping the order.
     * Duplicates give duplicate entries, and null or empty input gives an empty list.
     */
    public List<Indication> buildIndications(List<String> names) {
        List<Indication> indications = new ArrayList<>();
        if (names != null && names.size() > 0) {
            for (String name : names) {
                indications.add(new Indication(
                        IndicationMapper.getIconResource(name),
                        getString(IndicationMapper.getLabelResource(name)))
                );
            }
        }
        return indications;
    }

    @Override
    public void showReport(ReportModel report) {
        this.report = report;
        // A null report, or a reporter without a uid, leaves the loading overlay up and the detail
        // hidden.
        if (this.report != null && this.report.getReporter().getUid() != null) {
            hideLoading();
            relDetailReport.setVisibility(View.VISIBLE);
            // The initials act as a placeholder avatar. They are hidden below when a photo URL is
            // present.
            tvProfile.setText(AppUtils.getInitials(report.getReporter().getName()));
            tvUserName.setText(report.getReporter().getName());

            showCommunity(report);

            // valueOrDefault turns null into "", so both a null and an empty URL skip the image
            // load.
            if (!AppUtils.valueOrDefault(report.getReporter().getPhoto(), "").isEmpty()) {
                tvProfile.setVisibility(View.GONE);
                picasso.load(report.getReporter().getPhoto()).fit().transform(new CircleTransform()).into(pictProfile);
            }

            if (!AppUtils.valueOrDefault(report.getImage(), "").isEmpty()) {
                picasso.load(report.getImage()).fit().into(imgReport);
            }

            // Only null is filtered here. preparePlayer also drops URIs whose text is empty or
            // "null".
            if(report.getAudio() != null) {
                audioUri = Uri.parse(report.getAudio());
                preparePlayer();
            }

            // A null address line shows as empty text.
            tvAlamat.setText(AppUtils.valueOrDefault(report.getAddress1(), ""));
            tvKota.setText(AppUtils.valueOrDefault(report.getAddress2(), ""));

            /* Report : Indication */
            IndicationAdapter adapterIndication = new IndicationAdapter(buildIndications(report.getIndications()), getContext());
            // A new horizontal adapter is built on every showReport call, replacing the previous
            // one.
            LinearLayoutManager layoutIndication = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalRecyclerView.setLayoutManager(layoutIndication);
            horizontalRecyclerView.setAdapter(adapterIndication);
        }
    }

    /**
     * The text lists each shared community on its own line, then the one found at the reporter's
     * location. For example, shared [A, B] and community C at that location give "A\nB\nC".
     */
    private void showCommunity(ReportModel report) {
        UserCommunity communityResult = CommunityUtilities.findCommonCommunityAt(report.getReporter().getCommunity_private(),
                UserLocal.getUserModel().getCommunity_private(),
                report.getReporter().getLocation());
        List<UserCommunity> sharedCommunities = CommunityUtilities.findCommonCommunities(report.getReporter().getCommunity_private(),
                UserLocal.getUserModel().getCommunity_private());

        // When both lookups return null, the community row is left as it is.
        if(communityResult != null || sharedCommunities != null) {
            String name = "";
            relCommunity.setVisibility(View.VISIBLE);
            for (UserCommunity community : sharedCommunities) {
                name = name + community.getName() + "\n";
            }

            if (communityResult != null)
                name = name + communityResult.getName();

            // Removes the trailing newline when there is no location match. For example, "A\n"
            // becomes "A".
            name = name.trim();

            tvCommunityName.setText(name);
        }
    }

    private void hideLoading() {
        vwLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        showLoadingMessage(null);
    }

    /**
     * Shows the loading overlay with its text line hidden.
     */
    private void showLoadingMessage(String message) {
        vwLoading.setVisibility(View.VISIBLE);
        tvLoadingProgress.setVisibility(View.GONE);
    }


    @OnClick(R.id.btn_play)
    public void onClick_btn_play() {
        logger.logEvent("player URI " + audioUri);

        // With a URI but no prepared player yet, the tap does nothing.
        if(audioUri == null || audioUri.toString().equals("") || audioUri.toString().equals("null"))
            noRecordDialog.show();
        else if (mediaPlayer != null && prepared) {
            // Progress is in milliseconds, so the maximum is the clip length in milliseconds. This
            // matches getCurrentPosition in updateSeekBar.
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.start();
            // Clearing paused lets updateSeekBar detect the end of playback again.
            paused = false;
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_backward)
    public void onClick_btn_backward() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Keeps updateSeekBar from resetting the bar to 0 while playback is held.
            paused = true;
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_accept)
    public void onClick_btn_accept() {
        // Logs the milliseconds since initViews, for example 5000 when accepted five seconds after
        // the view opened.
        AnalyticsHelper.getInstance().logHelperReportAccepted(System.currentTimeMillis()-startTime);
        showLoadingMessage("Accepting report");
        logger.logEvent("clicked accept report");
        // The result comes back through the view callbacks of the contract, not through a return
        // value.
        presenter.acceptReport(report);
        // Disabled until the presenter calls showCancelledDialog, showErrorDialog or
        // showConnectionError, which enable it again. This blocks repeated accept requests.
        btnAccept.setEnabled(false);
    }

    @OnClick(R.id.btn_close)
    public void onClick_btn_close() {
        // Closing needs confirmation. Yes waives the report and No only dismisses the dialog.
        cancelDialog.show();
    }

    /**
     * Looks up the shared community at the report's location, while showCommunity uses the
     * reporter's location. It opens that community only, and a tap does nothing when none is
     * found.
     */
    @OnClick(R.id.rel_community)
    public void onClick_rel_community() {
        UserCommunity communityResult = CommunityUtilities.findCommonCommunityAt(report.getReporter().getCommunity_private(),
                UserLocal.getUserModel().getCommunity_private(),
                report.getLocation());
        if (communityResult != null) {
            Intent i = new Intent(getContext(), CommunityDetailActivity.class);
            i.putExtra("user_community", communityResult);
            i.putExtra("is_reporting", true);
            getActivity().startActivity(i);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the seek bar loop, so it no longer runs once the view is gone.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field keeps a later preparePlayer from releasing the same player again.
            mediaPlayer = null;
        }
        // Paired with the onSuccess call in onViewCreated.
        presenter.onFailure();
    }

    /**
     * Every dialog is non-cancelable. cancelledDialog, errorDialog and cancelDialog get listeners
     * here, while connectionErrorDialog and noRecordDialog get none.
     */
    public void initDialogs() {
        cancelledDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_report_cancelled))
                .setTitle(getString(R.string.information))
                .setOkListener(view -> onCancelledConfirmed(view)).build();

        connectionErrorDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.cannot_connect_to_server)).build();

        errorDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.helper_report_error))
                .setTitle(getString(R.string.information))
                .setOkListener(view -> onErrorConfirmed(view)).build();

        noRecordDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.no_record_sound))
                .build();

        cancelDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message))
                .setTitle(getString(R.string.information))
                .setButtonLayout(0)
                .setYesListener(view -> onCancelConfirmed(view))
                .setNoListener(view -> onCancelDismissed(view))
                .build();
    }

    /**
     * Clears the handling-report flag and returns to the report list with the back stack cleared.
     */
    private void onCancelledConfirmed(View v) {
        cancelledDialog.dismiss();
        AppUtils.setHandlingReport(false);
        FragmentHelper.showFragment(getActivity(), new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    /**
     * Clears the handling-report flag, then finishes the current activity and opens MainActivity
     * with the local user's uid and model.
     */
    private void onErrorConfirmed(View v) {
        errorDialog.dismiss();
        AppUtils.setHandlingReport(false);
        getActivity().finish();
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.putExtra("user_uid", UserLocal.getUserModel().getUid());
        i.putExtra("user_model", UserLocal.getUserModel());
        startActivity(i);
    }

    private void onCancelConfirmed(View v) {
        // The waive is logged only on Yes, not when the dialog merely closes.
        AnalyticsHelper.getInstance().logHelperReportWaived();
        cancelDialog.dismiss();
        AppUtils.setHandlingReport(false);
        FragmentHelper.showFragment(getActivity(), new Helper_ListReportFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
    }

    /**
     * Leaves the report on screen and keeps the accept state unchanged.
     */
    private void onCancelDismissed(View v) {
        cancelDialog.dismiss();
    }

    @Override
    public void showCancelledDialog() {
        cancelledDialog.show();
        btnAccept.setEnabled(true);
    }

    @Override
    public void showConnectionError() {
        // Only this callback hides the loading overlay. showCancelledDialog and showErrorDialog
        // leave it under their dialogs.
        hideLoading();
        connectionErrorDialog.show();
        btnAccept.setEnabled(true);
    }

    @Override
    public void showErrorDialog() {
        errorDialog.show();
        btnAccept.setEnabled(true);
    }

    @Override
    public void navigateToReceiving() {
        // Passes the same report object under the key this fragment itself reads.
        Bundle b = new Bundle();
        b.putParcelable("report_model", report);
        FragmentHelper.showFragment(getActivity(), new Helper_ReceivingReportFragment(), b, FragmentHelper.MODE_DEFAULT);
    }

    /**
     * Lets the presenter resolve string resources without holding a Context.
     */
    @Override
    public String getStringById(int id) {
        return getString(id);
    }
}
