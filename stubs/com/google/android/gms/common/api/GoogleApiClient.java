// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services), only the called members.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/** A client of Play services APIs; the stand-in has no service to reach, so connecting never fails. */
public class GoogleApiClient {

    public void connect() {
    }

    /** Told when connecting fails (never, in the stand-in). */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    /** Builds a client. */
    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * Both arguments are ignored, whereas Play services connects the client with the
         * activity's lifecycle and reports failures to the listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
