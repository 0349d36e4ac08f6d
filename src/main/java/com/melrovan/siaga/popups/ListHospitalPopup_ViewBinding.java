/*
 * Connects ListHospitalPopup to its layout by finding the hospital list in source and storing it
 * in rvCallHospital. unbind clears that field once, and a second call throws
 * IllegalStateException; no click handlers are wired.
 */
package com.melrovan.siaga.popups;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class ListHospitalPopup_ViewBinding implements Unbinder {

  private ListHospitalPopup target;

  public ListHospitalPopup_ViewBinding(ListHospitalPopup target, View source) {
    this.target = target;

    target.rvCallHospital = Utils.findRequiredViewAsType(source, R.id.rv_hospital_list, "field 'rvCallHospital'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListHospitalPopup target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCallHospital = null;


  }
}
