package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * One set of current readings. Most values are kept as strings, so nothing here parses them or
 * converts units; callers must format them.
 */
public class CurrentConditions implements Serializable {

    /**
     * Changing this makes instances written by Java serialization under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String stationId;
    private String timestamp;
    private String sky;
    /**
     * The double fields default to 0.0 when never set, so a real reading of zero cannot be told
     * apart from a missing one.
     */
    private double tempCelsius;
    private double visibility;
    private double pressure;
    private String wind;
    private String icon;
    private String description;
    private String temperature;
    private String humidity;
    private String feelsLike;
    private String uvIndex;
    private String dewPoint;
    private String sunrise;
    private String sunset;
    private String moonPhase;
    private String city;
    private String region;
    private String windSpeed;
    private String windDirection;
    private String moonrise;
    private String moonset;


    public CurrentConditions() {
    }

    public String getStationId() {
        return stationId;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSky() {
        return sky;
    }

    public void setTempCelsius(double tempCelsius) {
        this.tempCelsius = tempCelsius;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getWind() {
        return wind;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setSky(String sky) {
        this.sky = sky;
    }

    public double getPressure() {
        return pressure;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getIcon() {
        return icon;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getDescription() {
        return description;
    }

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
