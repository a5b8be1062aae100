/*
 * Stand-in for the map library's marker icon factory.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    /** The icon drawn from a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
