/*
 * Stand-in for BitmapDescriptor of the Google Maps Android API (Google Play services): the image
 * a marker is given, kept as its drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
