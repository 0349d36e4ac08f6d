package com.melrovan.siaga.util;

/**
 * The untyped form of {@link ResultCallback}: results and errors arrive as Object, so it fits
 * any ResultCallback parameter (through an unchecked conversion).
 */
@SuppressWarnings("rawtypes")
public interface AsyncCallback extends ResultCallback {
}
