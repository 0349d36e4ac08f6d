// Stand-in for com.facebook.FacebookCallback (Facebook SDK).
package com.facebook;

/** Receives the outcome of a Facebook operation such as login. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
