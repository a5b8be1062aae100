/*
 * A named place with an id, coordinates and a list of Tag entries; it sorts by name and prints as
 * its name, or as an empty string when the name is null.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.List;

public class Place implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<Tag> entries;
    private double latitude;
    private double longitude;

    public Place() {
    }

    public Place(String name) {
        this.name = name;
    }

    // Orders places by name in descending order.
    public int compareByName(Place obj) {

        // A null name on either side returns 0. With this name "Alpha" and obj name "Beta",
        // "Beta".compareTo("Alpha") is positive, so Alpha sorts after Beta.
        if (this.name == null || obj.name == null)
            return 0;
        return obj.name.compareTo(this.name);
    }

    public List<Tag> getEntries() {
        return entries;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The list is stored by reference and is null until set; changes the caller makes to it show
     * through getEntries.
     */
    public void setEntries(List<Tag> entries) {
        this.entries = entries;
    }

    public String getId() {
        return id;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Object another) {
        return compareByName((Place) another);
    }

    @Override
    public String toString() {

        if (this.name == null)
            return "";

        return this.name;
    }
}
