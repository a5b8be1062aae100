package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One day of a forecast, with its per-hour data held in two separate arrays that are set
 * independently.
 */
public class DailyForecast implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * The Date is kept by reference, so changing the caller's Date later changes this forecast
     * too.
     */
    private Date date;
    /**
     * Defaults to 0 when unset.
     */
    private int dayIndex;
    private String high;
    private String low;
    private String wind;
    private String humidity;
    private String rain;
    private String conditions;
    private String icon;
    private String text;
    private HourlyReading[] hourlyReadings;
    private Detail[] hourlyEntries;

    public DailyForecast() {
    }

    public String getText() {
        return text;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Stored as given, not copied, and null until set; the same holds for hourlyEntries.
     */
    public void setHourlyReadings(HourlyReading[] hourlyReadings) {
        this.hourlyReadings = hourlyReadings;
    }

    public void setHourlyEntries(Detail[] hourlyEntries) {
        this.hourlyEntries = hourlyEntries;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public HourlyReading[] getHourlyReadings() {
        return hourlyReadings;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public Detail[] getHourlyEntries() {
        return hourlyEntries;
    }

    public Date getDate() {
        return date;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getConditions() {
        return conditions;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getHigh() {
        return high;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getLow() {
        return low;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getRain() {
        return rain;
    }
}
