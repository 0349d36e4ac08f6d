// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Google Play services Tasks API).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces a {@link Task} and completes it once with a result or an exception. Listeners run on the main looper,
 * as in Firebase.
 */
public class TaskCompletionSource<TResult> {

    private final SourceTask<TResult> task = new SourceTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    /** The task that a source completes; queued listeners are posted to the main looper at completion. */
    private static final class SourceTask<TResult> extends Task<TResult> {

        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        synchronized void complete(TResult value, Exception e) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            for (Runnable r : pending) post(r);
            pending.clear();
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        private synchronized Task<TResult> whenComplete(Runnable r) {
            if (complete) {
                post(r);
            } else {
                pending.add(r);
            }
            return this;
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            // A failure is wrapped in a plain RuntimeException here, whereas the Tasks API throws
            // a RuntimeExecutionException.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            return whenComplete(() -> {
                if (isSuccessful()) listener.onSuccess(result);
            });
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            return whenComplete(() -> {
                if (getException() != null) listener.onFailure(getException());
            });
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            return whenComplete(() -> listener.onComplete(this));
        }
    }
}
