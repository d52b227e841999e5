/*
 * Stand-in for Marker of the Google Maps Android API (Google Play services): a marker the map
 * stand-in keeps in its list until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * The map's side of a marker: taking it off the map and showing its info window.
     */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        owner.remove(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }
}
