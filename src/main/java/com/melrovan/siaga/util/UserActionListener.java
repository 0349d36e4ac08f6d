/*
 * A pair of argument-less callbacks; what starting or stopping involves is left to the
 * implementer.
 */
package com.melrovan.siaga.util;

/**
 * Told by MainActivity when the helper switches active (showLoading) or inactive (hideLoading),
 * so that the helper's report list starts or stops listening.
 */
public interface UserActionListener {

    void showLoading();

    void hideLoading();
}
