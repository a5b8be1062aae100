package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.List;

/**
 * Two lists, main (airport) and other (personal) stations, each null until set. They are stored by reference, so callers share
 * them.
 */
public class ForecastGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Observation> otherStations;
    private List<Observation> mainStations;

    public List<Observation> getOtherStations() {
        return otherStations;
    }

    public void setOtherStations(List<Observation> otherStations) {
        this.otherStations = otherStations;
    }

    public List<Observation> getMainStations() {
        return mainStations;
    }

    public void setMainStations(List<Observation> mainStations) {
        this.mainStations = mainStations;
    }
}
