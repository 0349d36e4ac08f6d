/*
 * Links the fragment's view fields and click handlers to an inflated layout, and undoes that link.
 * The constructor looks up each id in source, casts it to the declared widget type and assigns it
 * straight into the fragment's public fields, which therefore can't be private. The send and back
 * buttons get DebouncingOnClickListener wrappers that forward to the fragment's handler methods.
 * unbind nulls every field and detaches both listeners, and it works only once per binding.
 */
package com.melrovan.siaga.activity.main.fragment.helper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;

public class Helper_FinishReportFormFragment_ViewBinding implements Unbinder {
  private Helper_FinishReportFormFragment target;

  /**
   * Button references are kept only so unbind can remove their listeners later.
   */
  private View sendButton;

  private View backButton;

  public Helper_FinishReportFormFragment_ViewBinding(final Helper_FinishReportFormFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, citing the quoted description, if the id is missing or has
    // another widget type.
    target.cancel1 = Utils.findRequiredViewAsType(source, R.id.cancel_check_1, "field 'cancel1'", CheckBox.class);
    target.cancel2 = Utils.findRequiredViewAsType(source, R.id.cancel_check_2, "field 'cancel2'", CheckBox.class);
    target.cancel3 = Utils.findRequiredViewAsType(source, R.id.cancel_check_3, "field 'cancel3'", CheckBox.class);
    target.cancelOther = Utils.findRequiredViewAsType(source, R.id.cancel_check_other, "field 'cancelOther'", CheckBox.class);
    target.finish1 = Utils.findRequiredViewAsType(source, R.id.finish_check_1, "field 'finish1'", CheckBox.class);
    target.finish2 = Utils.findRequiredViewAsType(source, R.id.finish_check_2, "field 'finish2'", CheckBox.class);
    target.finishOther = Utils.findRequiredViewAsType(source, R.id.finish_check_other, "field 'finishOther'", CheckBox.class);
    target.reasonComplete = Utils.findRequiredViewAsType(source, R.id.edit_reason_complete, "field 'reasonComplete'", EditText.class);
    target.reasonCancel = Utils.findRequiredViewAsType(source, R.id.edit_reason_cancel, "field 'reasonCancel'", EditText.class);
    target.completionSection = Utils.findRequiredViewAsType(source, R.id.completion_section, "field 'completionSection'", LinearLayout.class);
    target.cancellationSection = Utils.findRequiredViewAsType(source, R.id.cancellation_section, "field 'cancellationSection'", LinearLayout.class);
    target.relLoadingProgress = Utils.findRequiredViewAsType(source, R.id.rel_loading_progress, "field 'relLoadingProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick_btn_send'");
    sendButton = view;
    // The debouncing wrapper drops rapid repeat taps, so a double tap does not run
    // onClick_btn_send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick_btn_send();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick_btn_back_finish_report_form'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick_btn_back_finish_report_form();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second call finds null and
    // throws.
    Helper_FinishReportFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel1 = null;
    target.cancel2 = null;
    target.cancel3 = null;
    target.cancelOther = null;
    target.finish1 = null;
    target.finish2 = null;
    target.finishOther = null;
    target.reasonComplete = null;
    target.reasonCancel = null;
    target.completionSection = null;
    target.cancellationSection = null;
    target.relLoadingProgress = null;

    // Listeners are removed so the buttons no longer hold a reference to the fragment through the
    // click callbacks.
    sendButton.setOnClickListener(null);
    sendButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
