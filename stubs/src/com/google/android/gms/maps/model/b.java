/*
 * Stand-in for the map library's marker icon factory (shrunk name "b").
 */
package com.google.android.gms.maps.model;

public class b {

    /** The icon drawn from a drawable resource. */
    public static a a(int resourceId) {
        return new a(resourceId);
    }
}
