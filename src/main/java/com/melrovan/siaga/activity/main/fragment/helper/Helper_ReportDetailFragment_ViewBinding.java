/*
 * Connects the fragment's bound fields and click handlers to the views of an inflated layout, and
 * later disconnects them. The constructor finds each id in source, casts it to the field's type
 * and assigns it directly into the fragment. For the five clickable views it also keeps the view,
 * so that unbind can clear its listener. Clicks go through DebouncingOnClickListener, which
 * forwards to the matching onClick method. unbind nulls every field and listener and works only
 * once.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class Helper_ReportDetailFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private Helper_ReportDetailFragment target;

    /**
     * These views are kept only so unbind can remove their listeners, because the target's own
     * fields are nulled first.
     */
    private View btnAcceptView;
    private View btnCloseView;
    private View btnPlayView;
    private View btnBackwardView;
    private View relCommunityView;

    /**
     * A missing id or a view of the wrong type throws while this constructor runs, so a broken
     * layout fails at bind time rather than on first use.
     */
    public Helper_ReportDetailFragment_ViewBinding(final Helper_ReportDetailFragment target, View source) {
        this.target = target;

        View view;
        // Bound as a plain View, so no cast is needed.
        target.vwLoading = Utils.findRequiredView(source, R.id.rel_loading_progress, "field 'vwLoading'");
        // The message names both the field and the method, so a failed lookup shows what needed
        // the view.
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onClick_btn_accept'");
        target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", FancyButton.class);
        btnAcceptView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_accept();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick_btn_close'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", FancyButton.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_close();
            }
        });
        // Views without click handlers are found and cast in one step.
        target.pictProfile = Utils.findRequiredViewAsType(source, R.id.img_profile_picture, "field 'pictProfile'", ImageView.class);
        target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
        target.imgReport = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgReport'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'playButton' and method 'onClick_btn_play'");
        target.playButton = Utils.castView(view, R.id.btn_play, "field 'playButton'", FancyButton.class);
        btnPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_play();
            }
        });
        // The btn_backward view feeds pauseButton and onClick_btn_backward.
        view = Utils.findRequiredView(source, R.id.btn_backward, "field 'pauseButton' and method 'onClick_btn_backward'");
        target.pauseButton = Utils.castView(view, R.id.btn_backward, "field 'pauseButton'", FancyButton.class);
        btnBackwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_btn_backward();
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_reporter_name, "field 'tvUserName'", TextView.class);
        target.tvEstimasi = Utils.findRequiredViewAsType(source, R.id.tv_estimasi, "field 'tvEstimasi'", TextView.class);
        target.tvAlamat = Utils.findRequiredViewAsType(source, R.id.tv_textHeaderLokasi, "field 'tvAlamat'", TextView.class);
        target.tvKota = Utils.findRequiredViewAsType(source, R.id.tv_detilLokasi, "field 'tvKota'", TextView.class);
        target.tvLoadingProgress = Utils.findRequiredViewAsType(source, R.id.tv_loading_progress, "field 'tvLoadingProgress'", TextView.class);
        target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
        target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'horizontalRecyclerView'", RecyclerView.class);
        target.relDetailReport = Utils.findRequiredViewAsType(source, R.id.rel_detail_report, "field 'relDetailReport'", RelativeLayout.class);
        // The whole community container is clickable and opens the community detail.
        view = Utils.findRequiredView(source, R.id.rel_community, "field 'relCommunity' and method 'onClick_rel_community'");
        target.relCommunity = Utils.castView(view, R.id.rel_community, "field 'relCommunity'", ConstraintLayout.class);
        relCommunityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick_rel_community();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fields are nulled.
        Helper_ReportDetailFragment target = this.target;
        // Any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vwLoading = null;
        target.btnAccept = null;
        target.btnClose = null;
        target.pictProfile = null;
        target.tvProfile = null;
        target.imgReport = null;
        target.seekBar = null;
        target.playButton = null;
        target.pauseButton = null;
        target.tvUserName = null;
        target.tvEstimasi = null;
        target.tvAlamat = null;
        target.tvKota = null;
        target.tvLoadingProgress = null;
        target.tvCommunityName = null;
        target.horizontalRecyclerView = null;
        target.relDetailReport = null;
        target.relCommunity = null;

        // Removing the listeners drops the views' references to the fragment held by the anonymous
        // classes.
        btnAcceptView.setOnClickListener(null);
        btnAcceptView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
        btnBackwardView.setOnClickListener(null);
        btnBackwardView = null;
        relCommunityView.setOnClickListener(null);
        relCommunityView = null;
    }
}
