/*
 * A named region with a code that holds a list of Place objects; it sorts by name in ascending
 * order, the reverse of Place, and prints as its name.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Region implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private List<Place> places;

    public Region() {
        // Both constructors start places as an empty ArrayList, so getPlaces returns a usable list
        // until setPlaces replaces it, possibly with null.
        this.places = new ArrayList<Place>();
    }

    public Region(String code, String name) {
        this.name = name;
        this.code = code;
        this.places = new ArrayList<Place>();
    }

    public int compareByName(Region obj) {

        if (this.name == null || obj.name == null)
            return 0;
        return this.name.compareTo(obj.name);

    }

    public String getCode() {
        return code;
    }

    public void setPlaces(List<Place> places) {
        // Stored by reference; the earlier list is dropped, not merged.
        this.places = places;
    }

    public String getName() {
        return name;
    }

    public List<Place> getPlaces() {
        return places;
    }

    @Override
    public int compareTo(Object another) {
        return compareByName((Region) another);
    }

    @Override
    public String toString() {

        if (this.name == null)
            return "";

        return this.name;
    }
}
