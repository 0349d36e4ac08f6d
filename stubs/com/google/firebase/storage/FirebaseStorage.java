// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage), only the called members.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * The storage bucket, kept on local disk under the temporary directory (the app's cache directory
 * on Android), so that download URLs are file URIs that image loaders and players can open.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;
    /** The app whose process the instance belongs to: a new app (process) starts with a new instance. */
    private static FirebaseApp app;

    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
