/*
 * Pairs a key string with a value string for serialization; both start null, and the setters store
 * whatever they get, null and repeated keys included.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public KeyValue() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
