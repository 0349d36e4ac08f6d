/*
 * Binds ListPartnerFragment's RecyclerView and loading overlay from the inflated layout, failing
 * if either id is missing. It nulls both on unbind, which throws if called a second time.
 */
package com.melrovan.siaga.activity.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class ListPartnerFragment_ViewBinding implements Unbinder {
  private ListPartnerFragment target;

  public ListPartnerFragment_ViewBinding(ListPartnerFragment target, View source) {
    this.target = target;

    target.rvListPartner = Utils.findRequiredViewAsType(source, R.id.rv_partner_list, "field 'rvListPartner'", RecyclerView.class);
    target.vwLoading = Utils.findRequiredViewAsType(source, R.id.vw_loading, "field 'vwLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListPartnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeat unbind hit the check above.
    this.target = null;

    target.rvListPartner = null;
    target.vwLoading = null;
  }
}
