/*
 * Stand-in for the map library's marker (shrunk name "c"): its options, a tag, and its info window
 * shown through the map (see com.google.android.gms.maps.c).
 */
package com.google.android.gms.maps.model;

public class c {

    private final com.google.android.gms.maps.c map;
    private final d options;
    private Object tag;

    public c(com.google.android.gms.maps.c map, d options) {
        this.map = map;
        this.options = options;
    }

    public LatLng a() {
        return options.position;
    }

    public String b() {
        return options.title;
    }

    public String c() {
        return options.snippet;
    }

    /** Shows the info window, rebuilt from the map's current adapter. */
    public void d() {
        map.showWindow(this);
    }

    /** Whether the info window is shown. */
    public boolean e() {
        return map.isWindowShown(this);
    }

    public Object f() {
        return tag;
    }

    public void a(Object tag) {
        this.tag = tag;
    }
}
