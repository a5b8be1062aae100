/*
 * A mutable, serializable record of one dealer listing: name and number, three address lines,
 * city, state, postal code, country, phone, fax, email, website and parts-store links, region and
 * super region, brand, award designations and contract codes. Distance, latitude and longitude are
 * the only numeric fields. Each setter stores its argument as given and each getter returns the
 * field unchanged, with no validation, trimming or cross-field checks, so strings stay null and
 * numbers stay 0.0 until set.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

/**
 * One dealer, as the dealer locator lists it. Most values are kept as strings, so nothing here parses them or
 * converts units; callers must format them.
 */
public class CurrentConditions implements Serializable {

    /**
     * An explicit serialVersionUID lets Java serialization read objects written by this class
     * after compatible field additions or removals; changing a field's type still breaks reading
     * older data.
     */
    private static final long serialVersionUID = 1L;

    private String state;
    private String city;
    private String dealerName;
    /**
     * Held as a double with no unit attached; nothing here rounds or converts it, and an unset
     * value reads 0.0, the same as a dealer at zero distance.
     */
    private double distance;
    private double longitude;
    private double latitude;
    private String dealerNumber;
    private String email;
    private String region;
    private String brand;
    private String postalCode;
    /**
     * The three address lines are independent fields; nothing joins them or moves text up when an
     * earlier line is null or empty.
     */
    private String address1;
    private String address2;
    private String address3;
    private String fax;
    private String phone;
    private String awardDesignations;
    private String country;
    private String contractCodes;
    private String partsStoreUrl;
    private String superRegion;
    private String countryCode;
    private String websiteUrl;


    public CurrentConditions() {
    }

    public String getState() {
        return state;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setContractCodes(String contractCodes) {
        this.contractCodes = contractCodes;
    }

    public String getDealerNumber() {
        return dealerNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    /**
     * Latitude and longitude have no range check, so out-of-range values such as 200.0 are kept as
     * given.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setDealerNumber(String dealerNumber) {
        this.dealerNumber = dealerNumber;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getFax() {
        return fax;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getPhone() {
        return phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setAwardDesignations(String awardDesignations) {
        this.awardDesignations = awardDesignations;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSuperRegion(String superRegion) {
        this.superRegion = superRegion;
    }

    public void setPartsStoreUrl(String partsStoreUrl) {
        this.partsStoreUrl = partsStoreUrl;
    }
}
