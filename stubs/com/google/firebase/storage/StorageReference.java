// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage), only the called members.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A path in the bucket; uploads write the object's file, the download URL is that file's URI. */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A reference below this one; slashes in the child path make deeper levels. */
    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, joined);
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * Writes before returning, so the task is already complete; the SDK uploads in the background.
     */
    public UploadTask putBytes(byte[] bytes) {
        try {
            write(new ByteArrayInputStream(bytes));
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(new StorageException(e.getMessage(), e)));
        }
    }

    /** Uploads a local file (a file: URI). */
    public UploadTask putFile(Uri uri) {
        try (InputStream in = new FileInputStream(uri.getPath())) {
            write(in);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(new StorageException(e.getMessage(), e)));
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location.", null));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(storage.root, path);
    }

    private void write(InputStream in) throws IOException {
        File file = file();
        if (path.isEmpty() || (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())) {
            throw new IOException("Cannot write " + getPath());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
