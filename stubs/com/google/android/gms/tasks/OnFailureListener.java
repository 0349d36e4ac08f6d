// Stand-in for com.google.android.gms.tasks.OnFailureListener (Google Play services Tasks API).
package com.google.android.gms.tasks;

/** Called with the exception when a {@link Task} fails. */
public interface OnFailureListener {

    void onFailure(Exception e);
}
