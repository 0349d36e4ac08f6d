/*
 * Binds IndicationFragment's four view fields from a root view and routes taps on the submit,
 * close and back buttons to the fragment's handlers through debouncing click listeners. It keeps
 * each clickable view so that unbind can detach its listener and clear both these references and
 * the fragment's fields. findRequiredView fails at once if an id is absent from the layout.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class IndicationFragment_ViewBinding implements Unbinder {
  private IndicationFragment target;

  private View viewSubmit;

  private View viewCancel;

  private View viewBack;

  public IndicationFragment_ViewBinding(final IndicationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_done_indikasi, "field 'btnSubmit' and method 'onClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_done_indikasi, "field 'btnSubmit'", FancyButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_indikasi, "field 'btnCancel' and method 'onClickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_close_indikasi, "field 'btnCancel'", FancyButton.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    // The grid gets no click listener here; its item clicks are set in the fragment's setupGrid.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", FancyButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    IndicationFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.btnCancel = null;
    target.gridView = null;
    target.btnBack = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
