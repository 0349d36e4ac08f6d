// Stand-in for com.google.firebase.storage.UploadTask (Firebase Storage), only the called members.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** An upload; it completes (on the main looper) with a snapshot of the stored object. */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        task.addOnCompleteListener(t -> listener.onComplete(this));
        return this;
    }

    /** The state of a finished upload. */
    public static class TaskSnapshot {

        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        public StorageReference getStorage() {
            return storage;
        }
    }
}
