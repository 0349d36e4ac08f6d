// Stand-in for nguyenhoanglam ImagePicker 1.x (com.nguyenhoanglam.imagepicker.activity.ImagePicker).
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts ImagePickerActivity for a result; the chosen images come back as an ArrayList of Image
 * under ImagePickerActivity.INTENT_EXTRA_SELECTED_IMAGES. Folder mode and the in-picker camera
 * belong to the library's own gallery screen, which the stand-in replaces with the system picker.
 */
public class ImagePicker {

    private final Activity activity;
    private String title;
    private boolean multiple = true;
    private int limit = 999;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /**
     * The flag is ignored here, unlike the library, where true opens the picker on its folder
     * list.
     */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker imageTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker single() {
        multiple = false;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Ignored here too, unlike the library, which adds a camera tile to its gallery.
     */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
            .putExtra(ImagePickerActivity.INTENT_EXTRA_TITLE, title)
            .putExtra(ImagePickerActivity.INTENT_EXTRA_LIMIT, multiple ? limit : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
