/*
 * Stand-in for the places library's client factory: the station screen creates
 * the two clients and keeps them, calling nothing on them.
 */
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {

    /**
     * The options argument is ignored.
     */
    public static PlaceDetectionClient getPlaceDetectionClient(Context context, Object options) {
        return new PlaceDetectionClient();
    }

    public static GeoDataClient getGeoDataClient(Context context, Object options) {
        return new GeoDataClient();
    }
}
