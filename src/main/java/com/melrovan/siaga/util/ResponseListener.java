/*
 * Callback receiving a success response together with a responder value.
 */
package com.melrovan.siaga.util;

public interface ResponseListener<A, B> {
    void onResponseSuccess(A resp, B responder);
}
