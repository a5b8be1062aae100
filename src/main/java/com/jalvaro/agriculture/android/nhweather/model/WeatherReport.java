/*
 * A mutable, serializable snapshot of current weather for one place, with a DailyForecast array
 * and KeyValue attributes attached. Temperature, feels-like and wind speed come as metric and
 * imperial doubles, while min and max temperature and pressure come as metric and imperial text.
 * Each unit system is stored on its own and no setter converts one into the other, so setting only
 * metricTemperature leaves imperialTemperature at 0.0. Setters keep arrays and the Date by
 * reference.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.Date;

public class WeatherReport implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved reports readable after compatible field changes;
     * changing a field's type still makes older data unreadable.
     */
    private static final long serialVersionUID = 1L;


    private String imperialPressure;
    /**
     * Current temperatures are doubles while min and max are strings: an unset double reads 0.0,
     * which looks like a real reading, whereas an unset string reads null.
     */
    private double metricTemperature;
    private double imperialTemperature;
    private String condition;
    private String metricPressure;
    private String imperialMinTemperature;
    private String observationId;
    /**
     * Stored by reference and never compared with the current time here, so acting on expiry is up
     * to the caller.
     */
    private Date expiresAt;
    private double latitude;
    private double longitude;
    /**
     * An int with no range check or wrap-around; 370 is stored as 370.
     */
    private int windDirection;
    /**
     * Humidity is text and returned exactly as set, with no percentage parsing.
     */
    private String humidity;
    private double metricWindSpeed;
    private double imperialWindSpeed;
    private double imperialFeelsLike;
    private double metricFeelsLike;
    private String metricMaxTemperature;
    private String metricMinTemperature;
    private String imperialMaxTemperature;
    private String placeName;
    /**
     * These defaults apply until the setters are called: sunrise at 7:00 and sunset at 19:00.
     */
    private int sunriseHour = 7;
    private int sunriseMinute = 0;
    private int sunsetHour = 19;
    private int sunsetMinute = 0;
    /**
     * Both selectedIndex and moonPhaseDay start at -1, whereas iconCode starts at 0.
     */
    private int selectedIndex = -1;
    /**
     * moonPhaseDay is public, so it can be written directly as well as through setMoonPhaseDay.
     * Both paths end in the same field.
     */
    public int moonPhaseDay = -1;

    private int iconCode;

    public int getIconCode() {
        return iconCode;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    /**
     * Any string, null included, is kept; nothing checks it against other reports.
     */
    public void setObservationId(String observationId) {
        this.observationId = observationId;
    }

    public String getObservationId() {
        return observationId;
    }

    private boolean autoRefresh = false;
    /**
     * Null until setDailyForecasts is called, so callers must check before iterating.
     */
    private DailyForecast[] dailyForecasts = null;
    private long cacheTime = 0;
    /**
     * Null until set; holds KeyValue pairs in the order given, repeated keys included.
     */
    private KeyValue[] attributes;
    private String phrase;

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setAttributes(KeyValue[] attributes) {
        this.attributes = attributes;
    }

    public void setDailyForecasts(DailyForecast[] dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }

    public int getWindDirection() {
        return windDirection;
    }

    /**
     * Coordinates are doubles with no range check and read 0.0 until set.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setImperialFeelsLike(double imperialFeelsLike) {
        this.imperialFeelsLike = imperialFeelsLike;
    }

    /**
     * No range check: hour and minute are stored as given, so 24 or -1 pass through, and setting
     * the hour leaves the minute at its previous value, 0 by default.
     */
    public void setSunriseHour(int sunriseHour) {
        this.sunriseHour = sunriseHour;
    }

    public void setMetricMaxTemperature(String metricMaxTemperature) {
        this.metricMaxTemperature = metricMaxTemperature;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setMetricFeelsLike(double metricFeelsLike) {
        this.metricFeelsLike = metricFeelsLike;
    }

    public void setSunriseMinute(int sunriseMinute) {
        this.sunriseMinute = sunriseMinute;
    }

    public void setMetricMinTemperature(String metricMinTemperature) {
        this.metricMinTemperature = metricMinTemperature;
    }

    public void setMetricWindSpeed(double metricWindSpeed) {
        this.metricWindSpeed = metricWindSpeed;
    }

    /**
     * Same rules as the sunrise setters; nothing checks that sunset comes after sunrise.
     */
    public void setSunsetHour(int sunsetHour) {
        this.sunsetHour = sunsetHour;
    }

    public void setImperialMaxTemperature(String imperialMaxTemperature) {
        this.imperialMaxTemperature = imperialMaxTemperature;
    }

    /**
     * Returns the stored array itself, so writes into it change this report.
     */
    public KeyValue[] getAttributes() {
        return attributes;
    }

    public String getMetricMaxTemperature() {
        return metricMaxTemperature;
    }

    public void setImperialWindSpeed(double imperialWindSpeed) {
        this.imperialWindSpeed = imperialWindSpeed;
    }

    public void setSunsetMinute(int sunsetMinute) {
        this.sunsetMinute = sunsetMinute;
    }

    public void setImperialMinTemperature(String imperialMinTemperature) {
        this.imperialMinTemperature = imperialMinTemperature;
    }

    public String getImperialMaxTemperature() {
        return imperialMaxTemperature;
    }

    public void setMetricTemperature(double metricTemperature) {
        this.metricTemperature = metricTemperature;
    }

    public void setMoonPhaseDay(int moonPhaseDay) {
        this.moonPhaseDay = moonPhaseDay;
    }

    public void setMetricPressure(String metricPressure) {
        this.metricPressure = metricPressure;
    }

    public String getMetricPressure() {
        return metricPressure;
    }

    public void setImperialTemperature(double imperialTemperature) {
        this.imperialTemperature = imperialTemperature;
    }

    public void setImperialPressure(String imperialPressure) {
        this.imperialPressure = imperialPressure;
    }

    public String getImperialPressure() {
        return imperialPressure;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public double getImperialFeelsLike() {
        return imperialFeelsLike;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public double getMetricFeelsLike() {
        return metricFeelsLike;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getHumidity() {
        return humidity;
    }

    public double getMetricWindSpeed() {
        return metricWindSpeed;
    }

    public double getImperialWindSpeed() {
        return imperialWindSpeed;
    }

    public double getMetricTemperature() {
        return metricTemperature;
    }

    public double getImperialTemperature() {
        return imperialTemperature;
    }

    public String getCondition() {
        return condition;
    }

    public String getPlaceName() {
        return placeName;
    }

    public int getSunriseHour() {
        return sunriseHour;
    }

    public int getSunriseMinute() {
        return sunriseMinute;
    }

    public int getSunsetHour() {
        return sunsetHour;
    }

    public int getSunsetMinute() {
        return sunsetMinute;
    }

    public int getMoonPhaseDay() {
        return moonPhaseDay;
    }

    /**
     * Returns the shared array, or null if never set; writes into it change this report.
     */
    public DailyForecast[] getDailyForecasts() {
        return dailyForecasts;
    }
}
