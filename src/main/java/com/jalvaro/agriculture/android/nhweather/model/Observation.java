/*
 * A mutable, serializable bean whose setters store each value as given and whose getters return it
 * unchanged; string fields read null and coordinates 0.0 until set. compareTo delegates to
 * compareByLocality, so sorting a list of Observation objects with Collections.sort needs every
 * element's locality to be set. Station fields and place fields share no logic: setting one group
 * never fills or checks the other.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * Holds station fields (id, city, neighborhood, ICAO and PWS ids, distances) and place fields
 * (type, locality, country, postal code, area names, coordinates, zmw) in one bean.
 */
public class Observation implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String stationId;
    private String city;
    private String neighborhood;
    /**
     * pws and icao are independent strings; an observation may carry either, both or neither, and
     * nothing here checks which.
     */
    private String pws;
    private String icao;
    /**
     * Distance is held twice as text, in km here and in miles in distanceMi; each has its own
     * setter and nothing keeps the two consistent.
     */
    private String distanceKm;
    /**
     * sortOrder is stored but not used by compareTo, which orders by locality alone.
     */
    private int sortOrder;

    private String locality;
    private String type;
    private String countryCode;
    private String countryName;
    private String postalCode;
    private String adminArea;
    private String subAdminArea;
    private String subLocality;
    /**
     * Coordinates are plain doubles with no range check, so an unset coordinate reads 0.0 and
     * out-of-range values are kept as given.
     */
    private double latitude;
    private double longitude;
    /**
     * zmw is kept as an opaque string with no parsing.
     */
    private String zmw;
    private String distanceMi;

    public Observation() {
    }

    // Orders by locality in descending order.
    public int compareByLocality(Observation another) {
        // locality must be non-null on both sides or this throws NullPointerException. "B12" sorts
        // before "A7", and, comparing character by character, "9" before "10".
        return another.locality.compareTo(this.locality);
    }

    public String getStationId() {
        return stationId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getCity() {
        return city;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    @Override
    public int compareTo(Object another) {
        // Casts the argument, so a non-Observation throws ClassCastException; equal localities
        // return 0, and Collections.sort, being stable, keeps such ties in their input order.
        return compareByLocality((Observation) another);
    }

    public String getPws() {
        return pws;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public String getIcao() {
        return icao;
    }

    public void setDistanceMi(String distanceMi) {
        this.distanceMi = distanceMi;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setPws(String pws) {
        this.pws = pws;
    }

    public String getZmw() {
        return zmw;
    }

    public void setIcao(String icao) {
        this.icao = icao;
    }

    public String getType() {
        return type;
    }

    public void setZmw(String zmw) {
        this.zmw = zmw;
    }

    public String getLocality() {
        return locality;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Setting locality to null is allowed here but makes any later comparison involving this
     * object throw.
     */
    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public double getLongitude() {
        return longitude;
    }
}
