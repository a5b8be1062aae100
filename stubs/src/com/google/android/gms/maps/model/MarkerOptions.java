/*
 * Stand-in for the map library's marker options.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;

    /**
     * These setters return void, not the options for chaining.
     */
    public void position(LatLng position) {
        this.position = position;
    }

    public void title(String title) {
        this.title = title;
    }

    public void snippet(String snippet) {
        this.snippet = snippet;
    }

    public void icon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
