/*
 * Stand-in for GoogleApiClient of Google Play services. The app only declares a field of this
 * type and never builds or connects one.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
