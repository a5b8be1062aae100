/*
 * A mutable, serializable day summary: date, icon code, high and low temperatures as text in both
 * metric and imperial form, a phrase, weekday and date labels and a precipitation chance,
 * alongside the HourlyReading and Detail arrays. The metric and imperial fields are independent,
 * so setting one leaves the other unchanged and a caller must set both.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One day of a forecast, with its hourly readings and its day parts held in two separate arrays
 * that are set independently.
 */
public class DailyForecast implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Date is mutable and stored by reference, so later changes to the caller's Date object show
     * through getDate.
     */
    private Date date;
    /**
     * 0 until setIconCode is called; nothing here checks the range of the code or maps it to
     * anything.
     */
    private int iconCode;
    private String metricHigh;
    private String imperialHigh;
    private String metricLow;
    private String imperialLow;
    private String phrase;
    private String dayOfWeek;
    private String dateLabel;
    /**
     * Held as text, so no percentage arithmetic or range check happens here.
     */
    private String precipChance;
    private HourlyReading[] hourlyReadings;
    private Detail[] dayparts;

    public DailyForecast() {
    }

    public String getPrecipChance() {
        return precipChance;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setPrecipChance(String precipChance) {
        this.precipChance = precipChance;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Stored as given, not copied, and null until set; the same holds for dayparts.
     */
    public void setHourlyReadings(HourlyReading[] hourlyReadings) {
        this.hourlyReadings = hourlyReadings;
    }

    public void setDayparts(Detail[] dayparts) {
        this.dayparts = dayparts;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    /**
     * Returns the stored array itself, so writes into it change this forecast.
     */
    public HourlyReading[] getHourlyReadings() {
        return hourlyReadings;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Detail[] getDayparts() {
        return dayparts;
    }

    public Date getDate() {
        return date;
    }

    public void setMetricHigh(String metricHigh) {
        this.metricHigh = metricHigh;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setImperialHigh(String imperialHigh) {
        this.imperialHigh = imperialHigh;
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setMetricLow(String metricLow) {
        this.metricLow = metricLow;
    }

    public String getMetricHigh() {
        return metricHigh;
    }

    public void setImperialLow(String imperialLow) {
        this.imperialLow = imperialLow;
    }

    public String getImperialHigh() {
        return imperialHigh;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getMetricLow() {
        return metricLow;
    }

    public String getImperialLow() {
        return imperialLow;
    }

    public String getPhrase() {
        return phrase;
    }
}
