/*
 * Stand-in for the map library's geographic point.
 */
package com.google.android.gms.maps.model;

import java.util.Locale;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Unlike the map library, latitude is not clamped nor longitude wrapped.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.4f, %.4f", latitude, longitude);
    }
}
