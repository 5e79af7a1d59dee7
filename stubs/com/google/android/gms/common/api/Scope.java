// Stand-in for Play services: an OAuth scope.
package com.google.android.gms.common.api;

public class Scope {
    /**
     * The URI is dropped; the real Scope keeps it.
     */
    public Scope(String scopeUri) {
    }
}
