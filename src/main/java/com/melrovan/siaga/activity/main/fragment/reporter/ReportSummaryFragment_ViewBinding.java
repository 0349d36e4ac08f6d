/*
 * Connects ReportSummaryFragment's annotated fields and click methods to the views of its inflated
 * layout, following ButterKnife's binding pattern. The constructor looks up each view by id and
 * assigns it to the fragment's field. For the five buttons it also installs a
 * DebouncingOnClickListener that calls the matching handler and keeps the button view here. unbind
 * reverses all of this, clearing the fragment's fields and removing the listeners, and it may run
 * only once.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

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

public class ReportSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private ReportSummaryFragment target;

  /**
   * Button views are kept only so unbind can detach their listeners.
   */
  private View viewEditLaporan;

  private View viewCallLaporan;

  private View viewCloseLaporan;

  private View viewPlay;

  private View viewBackward;

  public ReportSummaryFragment_ViewBinding(final ReportSummaryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_edit_laporan, "field 'btnEditLaporan' and method 'onClickBtnEditLaporan'");
    target.btnEditLaporan = Utils.castView(view, R.id.btn_edit_laporan, "field 'btnEditLaporan'", FancyButton.class);
    viewEditLaporan = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after one it has passed on, so
    // a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnEditLaporan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_laporan, "field 'btnCallLaporan' and method 'onClickCallLaporan'");
    target.btnCallLaporan = Utils.castView(view, R.id.btn_call_laporan, "field 'btnCallLaporan'", FancyButton.class);
    viewCallLaporan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCallLaporan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_laporan, "field 'btnCloseLaporan' and method 'onClickBtnCloseLaporan'");
    target.btnCloseLaporan = Utils.castView(view, R.id.btn_close_laporan, "field 'btnCloseLaporan'", FancyButton.class);
    viewCloseLaporan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCloseLaporan();
      }
    });
    // The seek bar has no click handler, so it is looked up and cast in one step and not kept
    // here.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'playButton' and method 'onClickBtnPlay'");
    target.playButton = Utils.castView(view, R.id.btn_play, "field 'playButton'", FancyButton.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnPlay();
      }
    });
    // The fragment's pauseButton field is bound to the view with id btn_backward.
    view = Utils.findRequiredView(source, R.id.btn_backward, "field 'pauseButton' and method 'onClickBtnPause'");
    target.pauseButton = Utils.castView(view, R.id.btn_backward, "field 'pauseButton'", FancyButton.class);
    viewBackward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnPause();
      }
    });
    target.previewImageHolder = Utils.findRequiredViewAsType(source, R.id.camerapreview, "field 'previewImageHolder'", ImageView.class);
    target.tvFirstAddress = Utils.findRequiredViewAsType(source, R.id.tv_textHeaderLokasi, "field 'tvFirstAddress'", TextView.class);
    target.tvLastAddress = Utils.findRequiredViewAsType(source, R.id.tv_detilLokasi, "field 'tvLastAddress'", TextView.class);
    // vwLoading is declared as a plain View, so no cast is needed.
    target.vwLoading = Utils.findRequiredView(source, R.id.rel_loading_progress, "field 'vwLoading'");
    target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'horizontalRecyclerView'", RecyclerView.class);
    target.vwSound = Utils.findRequiredViewAsType(source, R.id.view_sound_area, "field 'vwSound'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReportSummaryFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEditLaporan = null;
    target.btnCallLaporan = null;
    target.btnCloseLaporan = null;
    target.seekBar = null;
    target.playButton = null;
    target.pauseButton = null;
    target.previewImageHolder = null;
    target.tvFirstAddress = null;
    target.tvLastAddress = null;
    target.vwLoading = null;
    target.horizontalRecyclerView = null;
    target.vwSound = null;

    // Removing the listeners means the button views no longer hold handlers that call into the
    // fragment.
    viewEditLaporan.setOnClickListener(null);
    viewEditLaporan = null;
    viewCallLaporan.setOnClickListener(null);
    viewCallLaporan = null;
    viewCloseLaporan.setOnClickListener(null);
    viewCloseLaporan = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewBackward.setOnClickListener(null);
    viewBackward = null;
  }
}
