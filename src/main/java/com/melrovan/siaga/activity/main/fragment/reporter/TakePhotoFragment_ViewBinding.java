/*
 * Connects TakePhotoFragment to its inflated layout. The constructor looks up each required view,
 * casts it into the fragment's public field and sends clicks on the six buttons to the matching
 * handler; unbind undoes all of it. A view absent from the layout or of the wrong type makes the
 * constructor throw, naming the field and method from the description string. Each clickable view
 * is also kept in its own field so unbind can remove its listener after the fragment's fields are
 * cleared.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrovan.siaga.R;
import com.google.android.cameraview.CameraView;

import mehdi.sakout.fancybuttons.FancyButton;

public class TakePhotoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private TakePhotoFragment target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the five view fields
   * below.
   */
  private View viewTakePhoto;

  private View viewCancelTakePhoto;

  private View viewBack;

  private View viewSkip;

  private View viewSubmitPhoto;

  private View viewReTakePhoto;

  public TakePhotoFragment_ViewBinding(final TakePhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // FancyButton, each using the quoted text in its message.
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'btnTakePhoto' and method 'onClickBtnTakeCamera'");
    target.btnTakePhoto = Utils.castView(view, R.id.btn_take_photo, "field 'btnTakePhoto'", FancyButton.class);
    viewTakePhoto = view;
    // DebouncingOnClickListener drops a click that follows another before its debounce resets, so
    // rapid repeated taps do not each reach onClickBtnTakeCamera.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnTakeCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_photo, "field 'btnSubmitPhoto' and method 'onClickSubmit'");
    target.btnSubmitPhoto = Utils.castView(view, R.id.btn_submit_photo, "field 'btnSubmitPhoto'", FancyButton.class);
    viewSubmitPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_take_photo, "field 'btnCancelTakePhoto' and method 'onClickCancel'");
    target.btnCancelTakePhoto = Utils.castView(view, R.id.btn_cancel_take_photo, "field 'btnCancelTakePhoto'", FancyButton.class);
    viewCancelTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", FancyButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onClickBtnSkip'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", FancyButton.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retake_photo, "field 'btnReTakePhoto' and method 'onClickBtnReTakePhoto'");
    target.btnReTakePhoto = Utils.castView(view, R.id.btn_retake_photo, "field 'btnReTakePhoto'", FancyButton.class);
    viewReTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnReTakePhoto();
      }
    });
    // Views without click handlers are found and cast in a single call and are not kept for
    // unbind.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    target.takenPicture = Utils.findRequiredViewAsType(source, R.id.taken_picture, "field 'takenPicture'", ImageView.class);
    target.pbTakePhotoLoading = Utils.findRequiredViewAsType(source, R.id.pb_take_photo_loading, "field 'pbTakePhotoLoading'", ProgressBar.class);
  }

  /**
   * Clears the fragment's fields first, then the listeners, so neither the fragment nor the
   * buttons keep references after the view is gone; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    TakePhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTakePhoto = null;
    target.btnSubmitPhoto = null;
    target.btnCancelTakePhoto = null;
    target.btnBack = null;
    target.btnSkip = null;
    target.btnReTakePhoto = null;
    target.cameraView = null;
    target.takenPicture = null;
    target.pbTakePhotoLoading = null;

    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewSubmitPhoto.setOnClickListener(null);
    viewSubmitPhoto = null;
    viewCancelTakePhoto.setOnClickListener(null);
    viewCancelTakePhoto = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewReTakePhoto.setOnClickListener(null);
    viewReTakePhoto = null;
  }
}
