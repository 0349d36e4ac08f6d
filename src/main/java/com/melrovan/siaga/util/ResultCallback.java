/*
 * Callback reporting either a result of type R or an error E.
 */
package com.melrovan.siaga.util;

public interface ResultCallback<R, E> {
    void onError(E e);
    void onSuccess(R result);
}
