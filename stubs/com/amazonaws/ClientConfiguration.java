/*
 * Stand-in for the AWS SDK's com.amazonaws.ClientConfiguration, which no registry serves here:
 * only the member that the project calls.
 */
package com.amazonaws;

/**
 * Options of an API Gateway client; curl logging prints each request as it is sent.
 */
public class ClientConfiguration {

    private boolean curlLogging;

    public void setCurlLogging(boolean curlLogging) {
        this.curlLogging = curlLogging;
    }

    public boolean isCurlLogging() {
        return curlLogging;
    }
}
