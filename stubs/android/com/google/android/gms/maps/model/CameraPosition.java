/*
 * Stand-in for CameraPosition of the Google Maps Android API (Google Play services): where the
 * map stand-in's camera points, so a screen or test can read back what the code moved it to.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
