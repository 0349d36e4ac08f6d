/*
 * Connects NotificationPopup to its layout: the constructor assigns the description and title
 * views and sends debounced OK clicks to onClickBtnOK, which it can reach because both classes
 * share a package. unbind clears the two fields and the listener and nulls target, so calling it
 * twice throws IllegalStateException.
 */
package com.melrovan.siaga.popups;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class NotificationPopup_ViewBinding implements Unbinder {

  private NotificationPopup target;

  private View btnOk;

  public NotificationPopup_ViewBinding(final NotificationPopup target,
                                       View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Found as a plain View because only its click is needed, but it must still exist or the
    // lookup fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickBtnOK'");
    this.btnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnOK();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationPopup target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvTitle = null;


    this.btnOk.setOnClickListener(null);
    btnOk = null;


  }
}
