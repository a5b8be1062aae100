package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * One hour of a forecast. Everything except hour and sortIndex is held as text.
 */
public class HourlyReading implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * hour and sortIndex are independent ints, both 0 until set, and nothing here keeps them in
     * step.
     */
    private int hour;
    private String timeLabel;
    private String temperature;
    private String conditions;
    private String icon;
    private String humidity;
    private String feelsLike;
    /**
     * Pressure is text here but a double in CurrentConditions, so moving values between the two
     * needs parsing.
     */
    private String pressure;
    private String wind;
    private String windDirection;
    private String precipitation;
    private int sortIndex;

    public HourlyReading() {
    }

    public int getHour() {
        return hour;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWind() {
        return wind;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }
}
