/*
 * A mutable, serializable bean with no logic beyond storing and returning values: each setter
 * keeps its argument exactly as given, with no parsing, unit handling or validation, and string
 * fields stay null until set. The class does not implement Comparable, so ordering readings, for
 * example by sortIndex, is left to the caller.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * One hour of a forecast. Everything except iconCode and sortIndex is held as text.
 */
public class HourlyReading implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * iconCode and sortIndex are independent ints, both 0 until set, and nothing here keeps them in
     * step.
     */
    private int iconCode;
    private String timeLabel;
    private String temperature;
    private String conditions;
    /**
     * Dew point and temperature are both text, so comparing them needs parsing by the caller.
     */
    private String dewPoint;
    private String phrase;
    private String precipChance;
    /**
     * Wind speed and direction are separate strings; no unit or compass conversion happens here,
     * and one may be set without the other.
     */
    private String windSpeed;
    private String windDirection;
    private String snow;
    private String precipitation;
    /**
     * Any int is kept, negatives and duplicates included; nothing checks that sortIndex values are
     * unique across the readings of a day.
     */
    private int sortIndex;

    public HourlyReading() {
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setPrecipChance(String precipChance) {
        this.precipChance = precipChance;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public String getPrecipChance() {
        return precipChance;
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

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getSnow() {
        return snow;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public void setSnow(String snow) {
        this.snow = snow;
    }
}
