package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * A value with its unit and label, each kept as a separate string and null until set.
 */
public class Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String unit;

    private String label;

    public Detail() {
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
