/*
 * A key and value pair that sorts and prints by its value alone.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

public class Tag implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public Tag() {}


    // Orders tags by value in descending order.
    public int compareByValue(Tag another) {
        // Throws NullPointerException if either value is null. With this value "a" and another
        // "b", "b".compareTo("a") is positive, so "a" sorts after "b".
        return another.value.compareTo(this.value);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object another) {
        return compareByValue((Tag) another);
    }

    @Override
    public String toString() {
        return value;
    }
}
