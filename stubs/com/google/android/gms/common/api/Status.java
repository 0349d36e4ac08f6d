// Stand-in for com.google.android.gms.common.api.Status (Google Play services), only the called members.
package com.google.android.gms.common.api;

/** A status code (0 is success) and an optional message. */
public final class Status implements Result {

    public static final Status RESULT_SUCCESS = new Status(0, null);

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
