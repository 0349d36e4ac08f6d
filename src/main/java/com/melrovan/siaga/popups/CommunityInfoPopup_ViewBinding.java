/*
 * Connects CommunityInfoPopup to its layout: the constructor finds four display views and the OK
 * button in source, stores the views in the popup's fields and sends debounced OK clicks to
 * onClickBtnCommunityOK. unbind clears those fields and the click listener and nulls target, so a
 * second unbind throws IllegalStateException.
 */
package com.melrovan.siaga.popups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class CommunityInfoPopup_ViewBinding implements Unbinder {

  private CommunityInfoPopup target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View btnCommunityOk;

  public CommunityInfoPopup_ViewBinding(final CommunityInfoPopup target, View source) {
    this.target = target;

    View view;
    target.ivCommunityPopUpPic = Utils.findRequiredViewAsType(source, R.id.iv_community_pict, "field 'ivCommunityPopUpPic'", ImageView.class);
    target.tvCommunityPopUpName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityPopUpName'", TextView.class);
    target.tvCommunityPopUpNumberOfMember = Utils.findRequiredViewAsType(source, R.id.tv_community_number_of_member, "field 'tvCommunityPopUpNumberOfMember'", TextView.class);
    target.tvCommunityPopUpJoinDate = Utils.findRequiredViewAsType(source, R.id.tv_community_join_date, "field 'tvCommunityPopUpJoinDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_community_ok, "method 'onClickBtnCommunityOK'");
    this.btnCommunityOk = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not call dismiss
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCommunityOK();
      }
    });
  }

  @Override
  public void unbind() {
    CommunityInfoPopup target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the guard above catches any later call.
    this.target = null;

    target.ivCommunityPopUpPic = null;
    target.tvCommunityPopUpName = null;
    target.tvCommunityPopUpNumberOfMember = null;
    target.tvCommunityPopUpJoinDate = null;


    this.btnCommunityOk.setOnClickListener(null);
    btnCommunityOk = null;


  }
}
