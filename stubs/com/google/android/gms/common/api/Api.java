// Stand-in for Google Play services (com.google.android.gms.common.api.Api), not served by Maven Central.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
