// Stand-in for com.facebook.FacebookException (Facebook SDK).
package com.facebook;

/** A Facebook SDK failure. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
