/*
 * A code and name pair that sorts by name in ascending order and prints as its name.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

public class LocationName implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public LocationName() {

    }

    public LocationName(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public int compareByName(LocationName obj) {

        // A null name on either side returns 0, so such a pair compares as equal; obj itself must
        // be non-null.
        if (this.name == null || obj.name == null)
            return 0;

        return this.name.compareTo(obj.name);
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public int compareTo(Object another) {
        // Casts, so a non-LocationName argument throws ClassCastException.
        return compareByName((LocationName) another);
    }

    @Override
    public String toString() {

        if (this.name == null)
            return "";

        return this.name;
    }
}
