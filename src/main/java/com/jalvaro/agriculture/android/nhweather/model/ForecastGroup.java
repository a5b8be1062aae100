package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.List;

/**
 * Two lists, hourly and daily, each null until set. They are stored by reference, so callers share
 * them.
 */
public class ForecastGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Observation> hourly;
    private List<Observation> daily;

    public List<Observation> getHourly() {
        return hourly;
    }

    public void setHourly(List<Observation> hourly) {
        this.hourly = hourly;
    }

    public List<Observation> getDaily() {
        return daily;
    }

    public void setDaily(List<Observation> daily) {
        this.daily = daily;
    }
}
