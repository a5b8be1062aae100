/*
 * Stand-in for the map library's marker icon (shrunk name "a"): a drawable resource.
 */
package com.google.android.gms.maps.model;

public class a {

    public final int resourceId;

    a(int resourceId) {
        this.resourceId = resourceId;
    }
}
