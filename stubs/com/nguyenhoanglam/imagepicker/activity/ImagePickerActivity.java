// Stand-in for nguyenhoanglam ImagePicker 1.x (com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity).
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose images with the system picker (ACTION_GET_CONTENT, image/*), copies
 * content: images into the cache directory so each has a file path, and returns at most the
 * limit as Images under INTENT_EXTRA_SELECTED_IMAGES.
 */
public class ImagePickerActivity extends Activity {

    public static final String INTENT_EXTRA_SELECTED_IMAGES = "selectedImages";
    static final String INTENT_EXTRA_TITLE = "title";
    static final String INTENT_EXTRA_LIMIT = "limit";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Hands the choice to the system picker through a chooser, while the library shows its
            // own grid of gallery images and folders.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(INTENT_EXTRA_LIMIT, 1) > 1);
            startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra(INTENT_EXTRA_TITLE)),
                REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int limit = getIntent().getIntExtra(INTENT_EXTRA_LIMIT, 1);
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < uris.size() && images.size() < limit; i++) {
            // Each picked content image is copied into the cache directory, and the index in the
            // result list serves as the Image id, whereas the library returns the stored file path
            // and the media id of each image.
            String path = toPath(uris.get(i), i);
            if (path != null) {
                images.add(new Image(i, new File(path).getName(), path, true));
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES, images));
        }
        finish();
    }

    /** A file: Uri is its path; other content is copied into the cache directory. */
    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
