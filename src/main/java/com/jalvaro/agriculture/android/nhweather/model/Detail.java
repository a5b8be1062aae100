package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * A day part's name and its narrative for metric and imperial units, each kept as a separate string
 * and null until set.
 */
public class Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String metricNarrative;
    private String imperialNarrative;

    private String daypartName;

    public Detail() {
    }

    public String getMetricNarrative() {
        return metricNarrative;
    }

    public void setDaypartName(String daypartName) {
        this.daypartName = daypartName;
    }

    public String getImperialNarrative() {
        return imperialNarrative;
    }

    public void setMetricNarrative(String metricNarrative) {
        this.metricNarrative = metricNarrative;
    }

    public void setImperialNarrative(String imperialNarrative) {
        this.imperialNarrative = imperialNarrative;
    }
}
