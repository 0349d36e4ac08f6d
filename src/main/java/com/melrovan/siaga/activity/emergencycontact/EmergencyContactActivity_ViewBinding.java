/*
 * Wires the emergency-contact activity to its layout by looking up each view by id and assigning
 * it to the matching activity field. The two action buttons and the two import buttons each get a
 * debouncing click listener that calls the activity's handler. Those button views are kept so that
 * unbind can later detach their listeners and clear every field. A missing view or a view of the
 * wrong type makes the lookup throw, naming the field and handler, so a layout change shows up as
 * soon as the screen is bound.
 */
package com.melrovan.siaga.activity.emergencycontact;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class EmergencyContactActivity_ViewBinding implements Unbinder {
  private EmergencyContactActivity target;

  /**
   * Kept only so that unbind can remove this button's click listener.
   */
  private View viewEmergencyBtnSkip;

  private View viewEmergencyBtnSave;

  private View viewBtContactEm1;

  private View viewBtContactEm2;

  /**
   * Every lookup is required, so the source layout must contain all eleven ids with the expected
   * view types.
   */
  public EmergencyContactActivity_ViewBinding(final EmergencyContactActivity target, View source) {
    this.target = target;

    View view;
    target.emergencySamePlaceName = Utils.findRequiredViewAsType(source, R.id.emergency_same_place_name, "field 'emergencySamePlaceName'", AutoCompleteTextView.class);
    target.emergencySamePlacePhone = Utils.findRequiredViewAsType(source, R.id.emergency_same_place_phone, "field 'emergencySamePlacePhone'", AutoCompleteTextView.class);
    target.emergencyDifferencePlaceName = Utils.findRequiredViewAsType(source, R.id.emergency_diff_place_name, "field 'emergencyDifferencePlaceName'", AutoCompleteTextView.class);
    target.emergencyDifferencePlacePhone = Utils.findRequiredViewAsType(source, R.id.emergency_diff_place_phone, "field 'emergencyDifferencePlacePhone'", AutoCompleteTextView.class);
    // The button is looked up once as a plain view, cast to FancyButton for the field, and stored
    // for unbind.
    view = Utils.findRequiredView(source, R.id.emergency_btn_skip, "field 'btSkip' and method 'onClickEmergencyBtnSkip'");
    target.btSkip = Utils.castView(view, R.id.emergency_btn_skip, "field 'btSkip'", FancyButton.class);
    viewEmergencyBtnSkip = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls the save
    // or skip handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmergencyBtnSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_btn_save, "field 'btSave' and method 'onClickEmergencyBtnSave'");
    target.btSave = Utils.castView(view, R.id.emergency_btn_save, "field 'btSave'", FancyButton.class);
    viewEmergencyBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmergencyBtnSave();
      }
    });
    // The loading view is bound as a plain View, because the activity only toggles its visibility.
    target.vwLoading = Utils.findRequiredView(source, R.id.emergency_loading, "field 'vwLoading'");
    target.ivBG = Utils.findRequiredViewAsType(source, R.id.bg_emergency_contact, "field 'ivBG'", ImageView.class);
    target.debugView = Utils.findRequiredViewAsType(source, R.id.debug_view, "field 'debugView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_contact_em1, "field 'btImportContact1' and method 'onClickBtContactEm1'");
    target.btImportContact1 = Utils.castView(view, R.id.bt_contact_em1, "field 'btImportContact1'", FancyButton.class);
    viewBtContactEm1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtContactEm1();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_contact_em2, "field 'btImportContact2' and method 'onClickBtContactEm2'");
    target.btImportContact2 = Utils.castView(view, R.id.bt_contact_em2, "field 'btImportContact2'", FancyButton.class);
    viewBtContactEm2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtContactEm2();
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyContactActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emergencySamePlaceName = null;
    target.emergencySamePlacePhone = null;
    target.emergencyDifferencePlaceName = null;
    target.emergencyDifferencePlacePhone = null;
    target.btSkip = null;
    target.btSave = null;
    target.vwLoading = null;
    target.ivBG = null;
    target.debugView = null;
    target.btImportContact1 = null;
    target.btImportContact2 = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call back
    // into the activity.
    viewEmergencyBtnSkip.setOnClickListener(null);
    viewEmergencyBtnSkip = null;
    viewEmergencyBtnSave.setOnClickListener(null);
    viewEmergencyBtnSave = null;
    viewBtContactEm1.setOnClickListener(null);
    viewBtContactEm1 = null;
    viewBtContactEm2.setOnClickListener(null);
    viewBtContactEm2 = null;
  }
}
