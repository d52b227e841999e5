/*
 * Stand-in for CameraUpdate of the Google Maps Android API (Google Play services): a change of the
 * camera's target and/or zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    /**
     * A null target or a NaN zoom leaves that part of the camera as it is.
     */
    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition position) {
        LatLng newTarget = target != null ? target : position.target;
        float newZoom = (Float.isNaN(zoom) ? position.zoom : zoom) + zoomBy;
        return new CameraPosition(newTarget, newZoom);
    }
}
