/*
 * Connects WaitingAcceptFragment to its inflated layout. The constructor fills the fragment's
 * public view fields, failing with an exception if any id is missing or of the wrong type, and
 * routes clicks on the close and emergency-number buttons to their handlers. unbind clears those
 * fields and both listeners, and throws if it is called twice.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class WaitingAcceptFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private WaitingAcceptFragment target;

  /**
   * Held only so unbind can remove the click listener, as is viewEmergencyNumber.
   */
  private View viewClose;

  private View viewEmergencyNumber;

  public WaitingAcceptFragment_ViewBinding(final WaitingAcceptFragment target, View source) {
    this.target = target;

    View view;
    target.progBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_pertolongan, "field 'progBar'", ProgressBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvAmbulance = Utils.findRequiredViewAsType(source, R.id.tv_ambulance_text, "field 'tvAmbulance'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The close button's id is btn_close but its field is btnCancel; the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnCancel' and method 'onClickBtnClose'");
    target.btnCancel = Utils.castView(view, R.id.btn_close, "field 'btnCancel'", FancyButton.class);
    viewClose = view;
    // Debounced like the emergency-number listener below, so rapid taps are dropped rather than
    // each opening the cancel confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_emergency_number, "field 'btnEmergencyNumber' and method 'onClickBtnEmergencyNumber'");
    target.btnEmergencyNumber = Utils.castView(view, R.id.btn_emergency_number, "field 'btnEmergencyNumber'", FancyButton.class);
    viewEmergencyNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnEmergencyNumber();
      }
    });
    target.vwNoResponseLayout = Utils.findRequiredViewAsType(source, R.id.no_response_layout, "field 'vwNoResponseLayout'", RelativeLayout.class);
    target.relLoadingView = Utils.findRequiredViewAsType(source, R.id.waiting_page_loading, "field 'relLoadingView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, then clears the fragment's views through
    // that local.
    WaitingAcceptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progBar = null;
    target.tvPercent = null;
    target.tvAmbulance = null;
    target.ivIcon = null;
    target.btnCancel = null;
    target.btnEmergencyNumber = null;
    target.vwNoResponseLayout = null;
    target.relLoadingView = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewEmergencyNumber.setOnClickListener(null);
    viewEmergencyNumber = null;
  }
}
