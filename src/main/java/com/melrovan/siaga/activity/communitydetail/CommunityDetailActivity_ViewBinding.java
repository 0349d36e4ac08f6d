/*
 * Connects CommunityDetailActivity's annotated fields and click methods to views in an inflated
 * layout. The constructor looks each view up by id, casts it to the field's type and stores it on
 * the activity. The back and exit buttons also get debounced click listeners that call
 * onClickBtnBack and onClickBtnExit. unbind undoes this once, nulling the fields and removing both
 * listeners.
 */
package com.melrovan.siaga.activity.communitydetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class CommunityDetailActivity_ViewBinding implements Unbinder {
  private CommunityDetailActivity target;

  /**
   * The two clickable views are kept so unbind can still remove their listeners after the
   * activity's fields are cleared.
   */
  private View btnBackView;

  private View btnExitView;

  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so every bound id must exist
    // in the inflated view tree.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBtnBack'");
    target.btnBack = butterknife.internal.Utils.castView(view, R.id.btn_back, "field 'btnBack'", FancyButton.class);
    btnBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a double tap runs onClickBtnBack once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onClickBtnExit'");
    target.btnExit = butterknife.internal.Utils.castView(view, R.id.btn_exit, "field 'btnExit'", FancyButton.class);
    btnExitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnExit();
      }
    });
    target.ivCommunityPicture = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_community_pict, "field 'ivCommunityPicture'", ImageView.class);
    target.tvCommunityName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.tvCommunityHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.community_uid, "field 'tvCommunityHeader'", TextView.class);
    target.tvCommunityJoinDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_set_join_date, "field 'tvCommunityJoinDate'", TextView.class);
    target.tvNumberOfMembers = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_set_number_of_member, "field 'tvNumberOfMembers'", TextView.class);
    target.debugView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    target.relCommunityLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.community_loading, "field 'relCommunityLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommunityDetailActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views; the listeners are then
    // taken off the saved view references.
    target.btnBack = null;
    target.btnExit = null;
    target.ivCommunityPicture = null;
    target.tvCommunityName = null;
    target.tvCommunityHeader = null;
    target.tvCommunityJoinDate = null;
    target.tvNumberOfMembers = null;
    target.debugView = null;
    target.relCommunityLoading = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
