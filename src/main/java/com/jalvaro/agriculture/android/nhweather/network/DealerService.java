/*
 * Queries a remote dealership service for the dealers nearest a place and turns each entry of the
 * response's data array into a CurrentConditions object. findDealers builds the REST path segment
 * by segment, fetch from HttpJsonClient retrieves the body, and parseDealers reads the fields.
 */
package com.jalvaro.agriculture.android.nhweather.network;

import com.jalvaro.agriculture.android.nhweather.model.CurrentConditions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerService extends HttpJsonClient{
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d,yyyy hh:mm:ss aaa", Locale.ENGLISH);
	
	/**
	 * Expects an object with a data array; a missing array, or a dealer without numeric latitude,
	 * longitude or distanceFromUserLocation, throws JSONException and loses the whole list, while
	 * absent text fields just become null through getStringOrNull.
	 */
	private List<CurrentConditions> parseDealers(String json) throws JSONException {
		List<CurrentConditions> ret = new ArrayList<>();
		JSONObject jsonDealers = new JSONObject(json);
		JSONArray jsonDealersArray = jsonDealers.getJSONArray("data");
		
		JSONObject jsonDealer;
		CurrentConditions dealer;
		
		for(int i = 0 ; i < jsonDealersArray.length() ; i++) {
			jsonDealer = jsonDealersArray.getJSONObject(i);
			
			dealer = new CurrentConditions();
			
			dealer.setState(getStringOrNull(jsonDealer,"state"));
			dealer.setCountry(getStringOrNull(jsonDealer,"country"));
			dealer.setContractCodes(getStringOrNull(jsonDealer,"contractCodes"));
			
			dealer.setCity(getStringOrNull(jsonDealer,"city"));
			dealer.setDealerName(getStringOrNull(jsonDealer,"dealerName"));
			dealer.setDealerNumber(getStringOrNull(jsonDealer,"dealerNumber"));
			dealer.setPostalCode(getStringOrNull(jsonDealer,"postalCode"));
			dealer.setLatitude(jsonDealer.getDouble("latitude"));
			dealer.setLongitude(jsonDealer.getDouble("longitude"));
			dealer.setBrand(getStringOrNull(jsonDealer, "brand"));
			dealer.setAddress1(getStringOrNull(jsonDealer,"address1"));
			dealer.setAddress2(getStringOrNull(jsonDealer,"address2"));
			dealer.setAddress3(getStringOrNull(jsonDealer,"address3"));
			dealer.setFax(getStringOrNull(jsonDealer,"fax"));
			dealer.setPhone(getStringOrNull(jsonDealer,"phone"));
			dealer.setAwardDesignations(getStringOrNull(jsonDealer,"awardDesignations"));
			dealer.setCountryCode(getStringOrNull(jsonDealer,"countryCode"));
			dealer.setWebsiteUrl(getStringOrNull(jsonDealer,"dealerWebsiteURL"));
			dealer.setDistance(jsonDealer.getDouble("distanceFromUserLocation"));
			dealer.setEmail(getStringOrNull(jsonDealer,"emailAddress"));
			dealer.setRegion(getStringOrNull(jsonDealer,"region"));
			dealer.setSuperRegion(getStringOrNull(jsonDealer,"superRegion"));
			dealer.setPartsStoreUrl(getStringOrNull(jsonDealer,"dealerPartsStoreURL"));
			 
			ret.add(dealer);
		}
		
		return ret;
	}
	
	/**
	 * Example: country "United States", city null, zip "60601", miles true, code null gives a path
	 * ending in
	 * brand/NH_AG_BRAND/country/United%20States/postalcode/60601/miles/true/maxreturned/10/. The
	 * contract segment appears only for a non-null code, and at most ten dealers are requested.
	 */
	public List<CurrentConditions> findDealers(String country, String city, String zip, String code, boolean miles) throws JSONException{
		String url_dealers = 			"http://wsbridge.example/bridge_ws/dealerships/location/";
		String brand = 					"brand/NH_AG_BRAND/";
		String url_country = 			url_dealers + brand + "country/" + encodeSegment(country) + "/";
		String url_city = 				url_country + "city/" + encodeSegment(city) + "/";
		String url_postalCode =			url_country + "postalcode/" + encodeSegment(zip) + "/";
		// City takes precedence over postal code
		String url_miles =				(city!=null?url_city:url_postalCode) + "miles/" + miles + "/";
		String url_contractCode =		url_miles + (code!=null?"contract/" + encodeSegment(code) + "/":"");
		String url_metadata =			url_contractCode + "maxreturned/10/";
		
		String url = url_metadata;
		
		String response = fetch(url);
		
		return parseDealers(response);
	}

	private static String encodeSegment(String value) {
		try {
			// URLEncoder encodes form-style, turning spaces into +; the replace makes them %20 so
			// a space survives inside a path segment. A null value is encoded as the text null.
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
