/*
 * Stand-in for the map library's camera update factory (shrunk name "b").
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class b {

    /** Fits the bounds in the view, with the padding in pixels. */
    public static a a(LatLngBounds bounds, int padding) {
        return new a(bounds + ", padding " + padding);
    }

    /** Centres on the point at the zoom level. */
    public static a a(LatLng target, float zoom) {
        return new a(target + ", zoom " + zoom);
    }
}
