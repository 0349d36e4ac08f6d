/*
 * Captures one photo for a report with a CameraView, stores it as the report bitmap through
 * AppUtils and lets the user retake, submit or skip it. onViewCreated asks for storage permission,
 * and onResume and onStop start and stop the camera only while that permission is held. The take
 * button calls takePicture and shows a spinner. cameraCallback then decodes the bytes at reduced
 * size, turns landscape shots upright, stores the result and shows it with retake and submit
 * buttons. Submit and skip return to the previous screen while a report is being edited and
 * otherwise push RecordSoundFragment; cancel asks for confirmation and clears the stack back to
 * ReporterHomeFragment.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.ImageUtilities;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.google.android.cameraview.CameraView;

import mehdi.sakout.fancybuttons.FancyButton;

public class TakePhotoFragment extends Fragment {

    @BindView(R.id.btn_back)
    public FancyButton btnBack;

    @BindView(R.id.btn_take_photo)
    public FancyButton btnTakePhoto;

    @BindView(R.id.btn_retake_photo)
    public FancyButton btnReTakePhoto;

    @BindView(R.id.btn_submit_photo)
    public FancyButton btnSubmitPhoto;

    @BindView(R.id.btn_skip)
    public FancyButton btnSkip;

    @BindView(R.id.btn_cancel_take_photo)
    public FancyButton btnCancelTakePhoto;

    @BindView(R.id.camera)
    public CameraView cameraView;

    @BindView(R.id.taken_picture)
    public ImageView takenPicture;

    @BindView(R.id.pb_take_photo_loading)
    public ProgressBar pbTakePhotoLoading;


    private Logger logger = new Logger(this);

    /**
     * Created in setupViews and played only after a capture decodes to a bitmap;
     * MediaPlayer.create returns null when the sound cannot be loaded, hence the null check before
     * start.
     */
    private MediaPlayer cameraSound;

    private DialogBuilder cancelDialog;
    private DialogBuilder permissionDeniedDialog;

    /**
     * Reset on every onResume; submit and skip subtract it from the current time, so a photo
     * submitted 12000 ms after the latest resume logs a screen time of 12000.
     */
    private long startTime;

    /**
     * Binds the views before setupViews runs, because setupViews writes to the bound buttons and
     * registers the callback on cameraView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_take_photo, container, false);
        ButterKnife.bind(this, view);

        setupViews(view);
        setupDialogs();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The drawer and toolbar are hidden only when the host is MainActivity; other hosts keep
        // theirs.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDrawerEnabled(false);
            ((MainActivity) getActivity()).hideToolbar();
        }

        // The answer arrives in onRequestPermissionsResult, which shows permissionDeniedDialog
        // when request code 103 is denied.
        PermissionHelper.requestStoragePermission(this);
    }

    public void setupViews(View view) {
        btnTakePhoto.setVisibility(View.VISIBLE);
        // Both labels lead to onClickSubmit; while editing, the button reads Cancel and returns to
        // the calling screen instead of moving on.
        if(AppUtils.isEditingReport()){
            btnSkip.setText(this.getString(R.string.cancel));
        }else{
            btnSkip.setText(this.getString(R.string.skip));
        }

        cameraSound = MediaPlayer.create(this.getContext(), R.raw.camera_sound);
        // Registered once here; the captured bytes reach cameraCallback.onPictureTaken after each
        // takePicture.
        cameraView.addCallback(cameraCallback);
    }

    @Override
    public void onStop() {
        super.onStop();

        logger.logEvent("onStop");
        // Guarded by the same permission check as start in onResume.
        if (PermissionHelper.checkStoragePermission(this)) {
            cameraView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.logEvent("onResume");
        startTime = System.currentTimeMillis();
        if(PermissionHelper.checkStoragePermission(this)){
            cameraView.start();
        }
    }

    /**
     * Both dialogs are built once per view creation and reused; the cancel dialog cannot be closed
     * by tapping outside, so the user must answer yes or no, while the permission dialog can.
     */
    public void setupDialogs(){
        this.cancelDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setNoListener(this::dismissCancelDialog)
                .setYesListener(this::confirmCancelReport)
                .build();
        this.permissionDeniedDialog = new DialogBuilder(getContext(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setDescription(getString(R.string.permission_denied_popup))
                .setTitle(getString(R.string.information))
                .setImageType(2)
                .setOkListener(this::dismissPermissionDialog)
                .build();
    }

    private void dismissCancelDialog(View view) {
        this.cancelDialog.dismiss();
    }

    /**
     * Clears the whole back stack before showing reporter home, and logs a cancel on the photo
     * step.
     */
    private void confirmCancelReport(View view){
        this.cancelDialog.dismiss();
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
        AnalyticsHelper.getInstance().logUserCancelAtPhoto(true);
    }

    /**
     * Asking again after dismissal means a further denial of request code 103 brings this dialog
     * back.
     */
    private void dismissPermissionDialog(View view) {
        this.permissionDeniedDialog.dismiss();
        PermissionHelper.requestStoragePermission(this);
    }

    @OnClick(R.id.btn_take_photo)
    public void onClickBtnTakeCamera(){
        // Without the permission the tap does nothing. The take and skip buttons stay hidden and
        // the spinner stays until onPictureTaken swaps in the preview controls.
        if(PermissionHelper.checkStoragePermission(this)){
            cameraView.takePicture();
            btnTakePhoto.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
            pbTakePhotoLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the pre-capture layout; the stored report bitmap is left in place and is recycled
     * by the next capture.
     */
    @OnClick(R.id.btn_retake_photo)
    public void onClickBtnReTakePhoto() {
        AnalyticsHelper.getInstance().logUserReTakePhoto(true);
        btnSubmitPhoto.setVisibility(View.GONE);
        btnReTakePhoto.setVisibility(View.GONE);
        takenPicture.setVisibility(View.GONE);
        btnTakePhoto.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
    }

    /**
     * Logs retake false and a screen time with true, then reuses the submit path for navigation;
     * onClickSubmit records its own screen-time event with false.
     */
    @OnClick(R.id.btn_skip)
    public void onClickBtnSkip() {
        AnalyticsHelper.getInstance().logUserReTakePhoto(false);
        AnalyticsHelper.getInstance().logUserOnTakePhotoScreen((System.currentTimeMillis()-startTime), true);
        this.onClickSubmit();
    }

    @OnClick(R.id.btn_submit_photo)
    public void onClickSubmit() {
        AnalyticsHelper.getInstance().logUserOnTakePhotoScreen((System.currentTimeMillis()-startTime), false);
        // While editing, back returns to the screen that opened this one; otherwise
        // RecordSoundFragment is shown in default mode.
        if(AppUtils.isEditingReport()){
            this.getActivity().onBackPressed();
        }else{
            FragmentHelper.showFragment(getActivity(), new RecordSoundFragment(), null, FragmentHelper.MODE_DEFAULT);
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack(){
        this.getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_cancel_take_photo)
    public void onClickCancel(){
        this.cancelDialog.show();
    }




    /**
     * Runs for each takePicture; replaces the report bitmap and shows it, or shows a message when
     * the bytes do not decode.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            super.onPictureTaken(cameraView, data);


            // The previous report bitmap is recycled first so its pixel memory is freed before the
            // new decode.
            if(AppUtils.getReportBitmap(getActivity()) != null && !AppUtils.getReportBitmap(getActivity()).isRecycled()){
                AppUtils.getReportBitmap(getActivity()).recycle();
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            opt.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(data, 0, data.length, opt);

            // ImageUtilities picks the factor from the full-size bounds and a 1024 by 1024 target;
            // the later decode then reads the image at that reduced size.
            opt.inSampleSize = ImageUtilities.calculateInSampleSize(opt, 1024, 1024);

            opt.inJustDecodeBounds = false;

            // These are the full-size dimensions from the bounds pass; only their ratio matters
            // here.
            int preRotateHeight = opt.outHeight;
            int preRotateWidth = opt.outWidth;

            // A capture 4000 wide by 3000 high is landscape, so it is decoded and rotated 90
            // degrees before storing; a 3000 by 4000 one, or a square one, is stored as decoded.
            if(preRotateWidth > preRotateHeight){
                Bitmap reportBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                AppUtils.setReportBitmap(getActivity(),ImageUtilities.rotateBitmap(reportBitmap, 90));
            }else{
                AppUtils.setReportBitmap(getActivity(),BitmapFactory.decodeByteArray(data, 0, data.length, opt));
            }



            // decodeByteArray yields null for bytes it cannot decode; then a message is shown and
            // the preview step is skipped.
            if (AppUtils.getReportBitmap(getActivity()) == null) {
                AppUtils.showMessage("Captured image is empty", getContext());
                return;
            }

            if (cameraSound != null) cameraSound.start();

            // Replaces the spinner with the preview and the retake and submit buttons.
            btnReTakePhoto.setVisibility(View.VISIBLE);
            btnSubmitPhoto.setVisibility(View.VISIBLE);
            takenPicture.setImageBitmap(AppUtils.getReportBitmap(getActivity()));
            takenPicture.setVisibility(View.VISIBLE);
            pbTakePhotoLoading.setVisibility(View.GONE);
        }
    };

    /**
     * Treats the request as granted only when results are present and every one is
     * PERMISSION_GRANTED; an empty array, as on an interrupted request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean showDialog = false;

        boolean granted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (grantResults.length == 0) {
            granted = false;
        }

        // Only request code 103 is handled; denials for any other code show nothing.
        switch (requestCode) {
            case 103:
                if(!granted) {
                    showDialog = true;
                }
                break;
        }

        if (showDialog) {
            this.permissionDeniedDialog.show();
        }
    }
}
