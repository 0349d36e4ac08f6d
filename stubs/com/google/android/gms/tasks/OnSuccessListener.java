// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Google Play services Tasks API).
package com.google.android.gms.tasks;

/** Called with the result when a {@link Task} succeeds. */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
