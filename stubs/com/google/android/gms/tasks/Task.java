// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks API), only the called members.
package com.google.android.gms.tasks;

/**
 * The result of an asynchronous operation. Listeners are called on the main looper once the task completes,
 * also when they are added after completion.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** Returns the result; throws when the task is not complete or has failed. */
    public abstract TResult getResult();

    /** Returns the failure, or null when the task succeeded or is not complete. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
