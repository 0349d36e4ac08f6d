/*
 * Decodes picture files in two passes: the first reads only the dimensions to choose a
 * power-of-two sample size, and the second decodes at that size. Also rotates bitmaps, encodes
 * them as JPEG at quality 90, and saves those JPEG bytes to the public Pictures directory.
 */
package com.melrovan.siaga.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Bitmap helpers: sampled decoding of picked pictures, rotation, JPEG encoding and saving a copy
 * to the device's Pictures directory.
 */
public class ImageUtilities {

    private static final int MAX_SIZE = 1024;

    private ImageUtilities() {
    }

    /** The largest power-of-two sample size that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while one more halving still leaves both sides at or above the request. For
        // 4000x3000 against 1024x1024 the result is 2 (2000x1500), since 4 would give 1000x750. An
        // image smaller than the request gives 1.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Decodes an image file sampled down to about 1024 pixels a side; null if it cannot be read. */
    public static Bitmap decodeSampledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = calculateInSampleSize(options, MAX_SIZE, MAX_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Same as {@link #decodeSampledBitmap(File)}. */
    public static Bitmap decodeBitmap(File file) {
        return decodeSampledBitmap(file);
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        if (source == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels; for 90 or 270 degrees, width and height swap in
        // the result.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Saves a JPEG copy under the given name in the public Pictures directory; failures are only logged. */
    public static void saveToPictures(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the directory when it is missing; if it still cannot be made, nothing is
        // written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Timber.w("Picture not saved: %s", name);
            return;
        }
        // A file with the same name is overwritten; try-with-resources closes the stream on
        // success and on failure.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(toJpegBytes(bitmap));
        } catch (IOException e) {
            Timber.w(e, "Picture not saved: %s", name);
        }
    }
}
