/*
 * Stand-in for the map's UI settings: the my-location button that the screen turns off when the
 * device's location is unknown; only kept.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
