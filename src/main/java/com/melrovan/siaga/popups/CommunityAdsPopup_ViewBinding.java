/*
 * Connects CommunityAdsPopup to its layout: the constructor finds the text view and OK button in
 * source and sends debounced OK clicks to onClickBtnCommunityOK, and unbind reverses that wiring.
 * unbind may run only once per binding; a second call throws because target is already null.
 */
package com.melrovan.siaga.popups;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class CommunityAdsPopup_ViewBinding implements Unbinder {

  private CommunityAdsPopup target;

  private View btnCommunityAdsOk;

  public CommunityAdsPopup_ViewBinding(final CommunityAdsPopup target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is absent or is not a TextView.
    target.tvCommunityAds = Utils.findRequiredViewAsType(source, R.id.tv_community_ads, "field 'tvCommunityAds'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_community_ads_ok, "method 'onClickBtnCommunityOK'");
    this.btnCommunityAdsOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCommunityOK();
      }
    });
  }

  @Override
  public void unbind() {
    CommunityAdsPopup target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommunityAds = null;


    this.btnCommunityAdsOk.setOnClickListener(null);
    btnCommunityAdsOk = null;


  }
}
