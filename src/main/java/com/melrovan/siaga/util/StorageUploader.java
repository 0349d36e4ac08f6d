/*
 * Every upload goes to a child reference under the root of the default Firebase Storage bucket.
 * Report uploads chain two asynchronous steps, the upload and then a download-URL request, and
 * either failure reaches onError. The profile upload passes the upload snapshot straight to the
 * callback.
 */
package com.melrovan.siaga.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Uploads report media and profile pictures to Firebase Storage. Report uploads hand the
 * download URL to the callback; the profile upload hands over the finished upload.
 */
public class StorageUploader {

    private static final int THUMBNAIL_SIZE = 512;

    private StorageUploader() {
    }

    /** Stores the bytes at remotePath (name is the object's file name within it). */
    public static void uploadBytes(String name, String remotePath, byte[] bytes, ResultCallback<String, Throwable> callback) {
        withDownloadUrl(reference(remotePath).putBytes(bytes), callback);
    }

    /** Stores a local file under remoteDir, keeping its file name. */
    public static void uploadAudioFile(String localPath, String remoteDir, ResultCallback<String, Throwable> callback) {
        File file = new File(localPath);
        withDownloadUrl(reference(remoteDir).child(file.getName()).putFile(Uri.fromFile(file)), callback);
    }

    /**
     * Stores the user's picture, scaled to fit 512 pixels, as production/profile_pictures/{uid}
     * with the extension of the picked file (PNG stays PNG, anything else becomes JPEG).
     */
    public static void uploadUserThumbnail(String uid, Bitmap bitmap, String extension,
                                           ResultCallback<UploadTask.TaskSnapshot, Throwable> callback) {
        // Keeps the text after the last dot, so both "photo.PNG" and "png" give "png"; a null
        // extension leads to JPEG.
        String ext = extension == null ? "" : extension.substring(extension.lastIndexOf('.') + 1).toLowerCase();
        boolean png = ext.equals("png");
        // The scale never exceeds 1, so small pictures are not enlarged: 2048x1024 gives 0.25 and
        // a 512x256 thumbnail.
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max keeps each side at least one pixel for very thin pictures.
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbnail.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        // The object name is fixed per user and format, so a new upload replaces the earlier
        // picture in the same format.
        reference("production/profile_pictures/" + uid + (png ? ".png" : ".jpg")).putBytes(out.toByteArray())
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(callback::onError);
    }

    private static StorageReference reference(String path) {
        return FirebaseStorage.getInstance().getReference().child(path);
    }

    private static void withDownloadUrl(UploadTask task, ResultCallback<String, Throwable> callback) {
        // The download URL is requested only after the upload succeeds, and its string form is
        // what the callback receives.
        task.addOnSuccessListener(snapshot -> snapshot.getStorage().getDownloadUrl()
                        .addOnSuccessListener(uri -> callback.onSuccess(uri.toString()))
                        .addOnFailureListener(callback::onError))
                .addOnFailureListener(callback::onError);
    }
}
