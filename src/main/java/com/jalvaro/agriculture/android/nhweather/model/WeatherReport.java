package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Snapshot for one station plus its daily forecasts. Numeric readings are doubles that read 0.0
 * when unset, so zero and missing look the same.
 */
public class WeatherReport implements Serializable {

    private static final long serialVersionUID = 1L;


    private String stationName;
    private double latitude;
    private double longitude;
    private String city;
    private String icon;
    private String tagline;
    private String summary;
    private Date updatedAt;
    private double temperature;
    private double feelsLike;
    private int windCode;
    private String wind;
    private double pressureHpa;
    private double humidityPct;
    private double visibilityKm;
    private double uvLevel;
    private String sunriseText;
    private String sunsetText;
    private String moonText;
    private String timeZone;
    /**
     * These defaults apply until the setters are called: 7 forecast days, startHour 0 and endHour
     * 19.
     */
    private int forecastDays = 7;
    private int startHour = 0;
    private int endHour = 19;
    private int offset = 0;
    /**
     * Both selectedIndex and index start at -1, whereas currentIndex starts at 0.
     */
    private int selectedIndex = -1;
    /**
     * index is public, so it can be written directly as well as through setIndex. Both paths end
     * in the same field.
     */
    public int index = -1;

    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setFeelsLike(double feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    private boolean autoRefresh = false;
    /**
     * Null until setDailyForecasts is called, and the array is kept as given, not copied.
     */
    private DailyForecast[] dailyForecasts = null;
    private long cacheTime = 0;
    /**
     * Also held by reference and null until set.
     */
    private KeyValue[] attributes;
    private String regionName;

    /**
     * The Date is stored by reference, so later changes to the caller's Date show here.
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setAttributes(KeyValue[] attributes) {
        this.attributes = attributes;
    }

    public void setDailyForecasts(DailyForecast[] dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }

    public int getWindCode() {
        return windCode;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setWindCode(int windCode) {
        this.windCode = windCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public double getFeelsLike() {
        return feelsLike;
    }

    public void setVisibilityKm(double visibilityKm) {
        this.visibilityKm = visibilityKm;
    }

    /**
     * No range check: any int, including 0 or a negative value, is stored as is.
     */
    public void setForecastDays(int forecastDays) {
        this.forecastDays = forecastDays;
    }

    public void setSunriseText(String sunriseText) {
        this.sunriseText = sunriseText;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setUvLevel(double uvLevel) {
        this.uvLevel = uvLevel;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setSunsetText(String sunsetText) {
        this.sunsetText = sunsetText;
    }

    public void setPressureHpa(double pressureHpa) {
        this.pressureHpa = pressureHpa;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setMoonText(String moonText) {
        this.moonText = moonText;
    }

    public KeyValue[] getAttributes() {
        return attributes;
    }

    public String getSunriseText() {
        return sunriseText;
    }

    public void setHumidityPct(double humidityPct) {
        this.humidityPct = humidityPct;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getMoonText() {
        return moonText;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public double getVisibilityKm() {
        return visibilityKm;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getUvLevel() {
        return uvLevel;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getWind() {
        return wind;
    }

    public double getPressureHpa() {
        return pressureHpa;
    }

    public double getHumidityPct() {
        return humidityPct;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getForecastDays() {
        return forecastDays;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getOffset() {
        return offset;
    }

    public int getIndex() {
        return index;
    }

    public DailyForecast[] getDailyForecasts() {
        return dailyForecasts;
    }
}
