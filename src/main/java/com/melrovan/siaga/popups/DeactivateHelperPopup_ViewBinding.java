/*
 * Connects DeactivateHelperPopup to its layout: the constructor finds the community list and both
 * buttons in source, sending debounced cancel clicks to onClickBtnCancel and disable clicks to
 * onClickDisable. unbind detaches both listeners and clears the list field, and throws
 * IllegalStateException if called again.
 */
package com.melrovan.siaga.popups;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class DeactivateHelperPopup_ViewBinding implements Unbinder {

  private DeactivateHelperPopup target;

  /**
   * The button views are kept so unbind can remove the listeners set on them.
   */
  private View btnCancel;

  private View btnDisable;

  public DeactivateHelperPopup_ViewBinding(final DeactivateHelperPopup target, View source) {
    this.target = target;

    View view;
    target.rvCommunities = Utils.findRequiredViewAsType(source, R.id.rv_communities, "field 'rvCommunities'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
    this.btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCancel();
      }
    });
    // The same local view is reused, so each button's reference is saved in its own field before
    // the next lookup.
    view = Utils.findRequiredView(source, R.id.btn_disable, "method 'onClickDisable'");
    this.btnDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDisable();
      }
    });
  }

  @Override
  public void unbind() {
    DeactivateHelperPopup target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommunities = null;


    this.btnCancel.setOnClickListener(null);
    btnCancel = null;

    this.btnDisable.setOnClickListener(null);
    btnDisable = null;


  }
}
