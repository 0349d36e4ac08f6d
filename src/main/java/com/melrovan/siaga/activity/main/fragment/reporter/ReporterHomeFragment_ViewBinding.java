/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout, and
 * undoes this in unbind. The constructor looks up each id with the required-view helpers, which
 * throw when a view is missing or of the wrong type. It stores each view in the matching target
 * field and sets debouncing click listeners that call the target's handler methods. Clickable
 * views are also kept in this object's own fields, so unbind can remove their listeners after
 * nulling the target's fields.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReporterHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to detect a second call.
   */
  private ReporterHomeFragment target;

  /**
   * Kept here because unbind nulls the target's fields before removing listeners, and two of these
   * views have no target field at all.
   */
  private View viewBtnCallHelper;

  private View viewBtnCall118;

  private View viewIvCurrentLocation;

  private View viewRelInstruction;

  private View viewBtnCloseOverlay;

  public ReporterHomeFragment_ViewBinding(final ReporterHomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'tvCurrentAddress'", TextView.class);
    target.counterHelper = Utils.findRequiredViewAsType(source, R.id.tv_count_helper, "field 'counterHelper'", TextView.class);
    target.vwLoading = Utils.findRequiredView(source, R.id.rel_login_progress, "field 'vwLoading'");
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing-view error points at either use.
    view = Utils.findRequiredView(source, R.id.btn_call_helper, "field 'btnCallHelper' and method 'onClickBtnCallHelper'");
    target.btnCallHelper = Utils.castView(view, R.id.btn_call_helper, "field 'btnCallHelper'", FancyButton.class);
    viewBtnCallHelper = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not call for help
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCallHelper();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_118, "field 'btnCall118' and method 'onClickBtnCall118'");
    target.btnCall118 = Utils.castView(view, R.id.btn_call_118, "field 'btnCall118'", FancyButton.class);
    viewBtnCall118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCall118();
      }
    });
    // The overlay itself is clickable, so a tap anywhere on it hides it, just like the close
    // button.
    view = Utils.findRequiredView(source, R.id.rel_instruction, "field 'relInstruction' and method 'onClickLayerInstruction'");
    target.relInstruction = Utils.castView(view, R.id.rel_instruction, "field 'relInstruction'", RelativeLayout.class);
    viewRelInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLayerInstruction();
      }
    });
    // Views without click handlers only need a type-checked lookup.
    target.rvCommunity = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunity'", RecyclerView.class);
    target.geoAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.geo_autocomplete, "field 'geoAutoCompleteTextView'", EditText.class);
    target.geoAutoCompleteRv = Utils.findRequiredViewAsType(source, R.id.geo_autocomplete_result, "field 'geoAutoCompleteRv'", RecyclerView.class);
    target.geoAutocompleteResultContainer = Utils.findRequiredViewAsType(source, R.id.geo_autocomplete_result_container, "field 'geoAutocompleteResultContainer'", LinearLayout.class);
    target.geoAutoCompleteTextViewClear = Utils.findRequiredViewAsType(source, R.id.geo_autocompleteClear, "field 'geoAutoCompleteTextViewClear'", FancyButton.class);
    target.geoAutoCompleteTextViewSearch = Utils.findRequiredViewAsType(source, R.id.geo_autocompleteSearch, "field 'geoAutoCompleteTextViewSearch'", FancyButton.class);
    // Bound only for its click; no target field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_current_location, "method 'onClickIvCurrentLocation'");
    viewIvCurrentLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIvCurrentLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_overlay, "method 'onClickBtnCloseOverlay'");
    viewBtnCloseOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCloseOverlay();
      }
    });
  }

  @Override
  public void unbind() {
    ReporterHomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no references to these views, which is why onAddressResolved
    // checks tvCurrentAddress for null.
    target.tvCurrentAddress = null;
    target.counterHelper = null;
    target.vwLoading = null;
    target.btnCallHelper = null;
    target.btnCall118 = null;
    target.relInstruction = null;
    target.rvCommunity = null;
    target.geoAutoCompleteTextView = null;
    target.geoAutoCompleteRv = null;
    target.geoAutocompleteResultContainer = null;
    target.geoAutoCompleteTextViewClear = null;
    target.geoAutoCompleteTextViewSearch = null;

    // Removing the listeners stops taps on these views from calling into the fragment once it is
    // unbound.
    viewBtnCallHelper.setOnClickListener(null);
    viewBtnCallHelper = null;
    viewBtnCall118.setOnClickListener(null);
    viewBtnCall118 = null;
    viewRelInstruction.setOnClickListener(null);
    viewRelInstruction = null;
    viewIvCurrentLocation.setOnClickListener(null);
    viewIvCurrentLocation = null;
    viewBtnCloseOverlay.setOnClickListener(null);
    viewBtnCloseOverlay = null;
  }
}
