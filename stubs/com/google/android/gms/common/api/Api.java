// Stand-in for com.google.android.gms.common.api.Api (Google Play services).
package com.google.android.gms.common.api;

/** Names a Play services API that a {@link GoogleApiClient} can add, with options of type O. */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
