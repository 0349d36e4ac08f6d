// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services Tasks API).
package com.google.android.gms.tasks;

/** Called with the task itself when a {@link Task} completes, successfully or not. */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
