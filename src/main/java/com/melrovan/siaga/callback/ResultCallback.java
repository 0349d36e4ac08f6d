/*
 * Callback with two argument-free outcomes, success or failure, reported to the implementer.
 */
package com.melrovan.siaga.callback;

public interface ResultCallback {

    void onSuccess();

    void onFailure();
}
