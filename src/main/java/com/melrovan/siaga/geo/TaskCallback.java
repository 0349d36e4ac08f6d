/*
 * Single-method callback that receives an asynchronous task's finished result, typed by T.
 */
package com.melrovan.siaga.geo;

public interface TaskCallback<T> {
    void onTaskComplete(T result);
}
