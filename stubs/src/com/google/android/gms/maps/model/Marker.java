/*
 * Stand-in for the map library's marker: its options, a tag, and its info window
 * shown through the map (see GoogleMap).
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** Shows the info window, rebuilt from the map's current adapter. */
    public void showInfoWindow() {
        map.showWindow(this);
    }

    /** Whether the info window is shown. */
    public boolean isInfoWindowShown() {
        return map.isWindowShown(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
