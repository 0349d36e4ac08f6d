/*
 * Connects the fragment's fields and its two click methods to views found by id in the inflated
 * layout, failing at once if a required view is missing or has the wrong type. unbind reverses
 * this, nulling the fields and removing both click listeners; it keeps references to the two
 * clicked views for that purpose.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class Helper_ListReportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private Helper_ListReportFragment target;

  private View currentLocationView;

  private View activateHelperView;

  @UiThread
  public Helper_ListReportFragment_ViewBinding(final Helper_ListReportFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or its view has another type, with a message naming the field.
    target.tv_noReport = Utils.findRequiredViewAsType(source, R.id.no_report, "field 'tv_noReport'", TextView.class);
    target.tvExpiredCertificate = Utils.findRequiredViewAsType(source, R.id.expired_certificate, "field 'tvExpiredCertificate'", TextView.class);
    target.rvReportList = Utils.findRequiredViewAsType(source, R.id.rv_report_list, "field 'rvReportList'", RecyclerView.class);
    target.rvCommunities = Utils.findRequiredViewAsType(source, R.id.rv_communities, "field 'rvCommunities'", RecyclerView.class);
    target.clInactiveHelper = Utils.findRequiredViewAsType(source, R.id.cl_inactive_helper, "field 'clInactiveHelper'", ConstraintLayout.class);
    target.btIOT = Utils.findRequiredViewAsType(source, R.id.btn_iot, "field 'btIOT'", FancyButton.class);
    view = Utils.findRequiredView(source, R.id.iv_current_location, "method 'onClickIvCurrentLocation'");
    currentLocationView = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickIvCurrentLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activate_helper, "method 'onClickBtnActivatedHelper'");
    activateHelperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnActivatedHelper();
      }
    });
  }

  @UiThread
  @Override
  public void unbind() {
    Helper_ListReportFragment target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_noReport = null;
    target.tvExpiredCertificate = null;
    target.rvReportList = null;
    target.rvCommunities = null;
    target.clInactiveHelper = null;
    target.btIOT = null;

    // The listeners are removed so the views no longer call into the fragment.
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
    activateHelperView.setOnClickListener(null);
    activateHelperView = null;
  }
}
