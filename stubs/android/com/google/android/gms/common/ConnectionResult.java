/*
 * Stand-in for ConnectionResult of Google Play services: only the SUCCESS status the app compares
 * against.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
