package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * Holds listing fields (key, rank, label, links) and place fields (code, name, area names,
 * coordinates) in one bean.
 */
public class Observation implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String rank;
    private String label;
    private String url;
    private String iconUrl;
    private String description;
    /**
     * sortOrder is stored but not used by compareTo, which orders by code alone.
     */
    private int sortOrder;

    private String code;
    private String name;
    private String province;
    private String district;
    private String town;
    private String latText;
    /**
     * Coordinates are kept twice, as text here and as doubles below, and each is set on its own.
     * Nothing converts one to the other, so they can disagree.
     */
    private String lonText;
    private String elevation;
    /**
     * Defaults to 0.0 when unset.
     */
    private double latitude;
    private double longitude;
    private String timezone;
    private String alias;

    public Observation() {
    }

    // Orders by code in descending order.
    public int compareByCode(Observation another) {
        // code must be non-null on both sides or this throws NullPointerException. "B12" sorts
        // before "A7", and, comparing character by character, "9" before "10".
        return another.code.compareTo(this.code);
    }

    public String getKey() {
        return key;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRank() {
        return rank;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int compareTo(Object another) {
        // Casts, so a non-Observation argument throws ClassCastException.
        return compareByCode((Observation) another);
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDistrict() {
        return district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTown() {
        return town;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatText() {
        return latText;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getLonText() {
        return lonText;
    }

    public void setLatText(String latText) {
        this.latText = latText;
    }

    public String getElevation() {
        return elevation;
    }

    public void setLonText(String lonText) {
        this.lonText = lonText;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public double getLongitude() {
        return longitude;
    }
}
