/*
 * Stand-in for the map library's marker options (shrunk name "d").
 */
package com.google.android.gms.maps.model;

public class d {

    public LatLng position;
    public String title;
    public String snippet;
    public a icon;

    public void a(LatLng position) {
        this.position = position;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String snippet) {
        this.snippet = snippet;
    }

    public void a(a icon) {
        this.icon = icon;
    }
}
