/*
 * Connects CommunitySearchActivity's fields and click handlers to views inside a given source
 * view. Each view is looked up by id, and the lookup fails if the view is missing or of the wrong
 * type. The constructor fills the six fields and attaches click listeners to the back and clear
 * buttons, keeping references to those two views. unbind clears the fields and the listeners and
 * can succeed only once.
 */
package com.melrovan.siaga.activity.communitysearch;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class CommunitySearchActivity_ViewBinding implements Unbinder {
  private CommunitySearchActivity target;

  private View viewBtnBack;

  private View viewBtnClear;

  public CommunitySearchActivity_ViewBinding(final CommunitySearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is not found.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backButton' and method 'onClickBtnBack'");
    target.backButton = Utils.castView(view, R.id.btn_back, "field 'backButton'", FancyButton.class);
    viewBtnBack = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on back calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearQuery' and method 'onClickBtnClear'");
    target.clearQuery = Utils.castView(view, R.id.btn_clear, "field 'clearQuery'", FancyButton.class);
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnClear();
      }
    });
    target.etCommunitySearch = Utils.findRequiredViewAsType(source, R.id.et_community, "field 'etCommunitySearch'", AppCompatEditText.class);
    target.rvCommunityList = Utils.findRequiredViewAsType(source, R.id.rv_community_list, "field 'rvCommunityList'", RecyclerView.class);
    target.vwLoading = Utils.findRequiredViewAsType(source, R.id.vw_community_search_loading, "field 'vwLoading'", RelativeLayout.class);
    target.listCommunityHeader = Utils.findRequiredViewAsType(source, R.id.tv_my_community, "field 'listCommunityHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunitySearchActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.clearQuery = null;
    target.etCommunitySearch = null;
    target.rvCommunityList = null;
    target.vwLoading = null;
    target.listCommunityHeader = null;

    // Removing the listeners drops their hold on the activity through target.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
  }
}
