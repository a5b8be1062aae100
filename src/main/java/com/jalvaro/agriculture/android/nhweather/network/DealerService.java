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
	
	private List<CurrentConditions> parseDealers(String json) throws JSONException {
		List<CurrentConditions> ret = new ArrayList<>();
		JSONObject jsonDealers = new JSONObject(json);
		// The top-level object must hold a data array; if it is missing, the whole parse throws.
		JSONArray jsonDealersArray = jsonDealers.getJSONArray("data");
		
		JSONObject jsonDealer;
		CurrentConditions dealer;
		
		for(int i = 0 ; i < jsonDealersArray.length() ; i++) {
			jsonDealer = jsonDealersArray.getJSONObject(i);
			
			dealer = new CurrentConditions();
			
			// Each dealer JSON field goes into a CurrentConditions setter of a different name;
			// readers must follow this mapping, e.g. dealerName is read back through getSky.
			dealer.setStationId(getStringOrNull(jsonDealer,"state"));
			dealer.setCity(getStringOrNull(jsonDealer,"country"));
			dealer.setRegion(getStringOrNull(jsonDealer,"contractCodes"));
			
			dealer.setTimestamp(getStringOrNull(jsonDealer,"city"));
			dealer.setSky(getStringOrNull(jsonDealer,"dealerName"));
			dealer.setWind(getStringOrNull(jsonDealer,"dealerNumber"));
			dealer.setHumidity(getStringOrNull(jsonDealer,"postalCode"));
			// latitude, longitude and distanceFromUserLocation are required: getDouble throws if
			// one is missing or not numeric, and that fails the whole list.
			dealer.setPressure(jsonDealer.getDouble("latitude"));
			dealer.setVisibility(jsonDealer.getDouble("longitude"));
			dealer.setTemperature(getStringOrNull(jsonDealer, "brand"));
			dealer.setFeelsLike(getStringOrNull(jsonDealer,"address1"));
			dealer.setUvIndex(getStringOrNull(jsonDealer,"address2"));
			dealer.setDewPoint(getStringOrNull(jsonDealer,"address3"));
			dealer.setSunrise(getStringOrNull(jsonDealer,"fax"));
			dealer.setSunset(getStringOrNull(jsonDealer,"phone"));
			dealer.setMoonPhase(getStringOrNull(jsonDealer,"awardDesignations"));
			dealer.setMoonrise(getStringOrNull(jsonDealer,"countryCode"));
			dealer.setMoonset(getStringOrNull(jsonDealer,"dealerWebsiteURL"));
			dealer.setTempCelsius(jsonDealer.getDouble("distanceFromUserLocation"));
			dealer.setIcon(getStringOrNull(jsonDealer,"emailAddress"));
			dealer.setDescription(getStringOrNull(jsonDealer,"region"));
			dealer.setWindDirection(getStringOrNull(jsonDealer,"superRegion"));
			dealer.setWindSpeed(getStringOrNull(jsonDealer,"dealerPartsStoreURL"));
			 
			ret.add(dealer);
		}
		
		return ret;
	}
	
	public List<CurrentConditions> findDealers(String country, String city, String zip, String code, boolean miles) throws JSONException{
		String url_dealers = 			"http://wsbridge.example/bridge_ws/dealerships/location/";
		String brand = 					"brand/NH_AG_BRAND/";
		String url_country = 			url_dealers + brand + "country/" + encodeSegment(country) + "/";
		String url_city = 				url_country + "city/" + encodeSegment(city) + "/";
		// When city is null, the zip goes into the path instead, and a null zip is encoded as the
		// text null.
		String url_postalCode =			url_country + "postalcode/" + encodeSegment(zip) + "/";
		// City takes precedence over postal code
		String url_miles =				(city!=null?url_city:url_postalCode) + "miles/" + miles + "/";
		// The contract segment is left out entirely when code is null.
		String url_contractCode =		url_miles + (code!=null?"contract/" + encodeSegment(code) + "/":"");
		// The service returns at most ten dealers.
		String url_metadata =			url_contractCode + "maxreturned/10/";
		
		String url = url_metadata;
		
		// fetch throws a generic exception on any network error, even though only JSONException is
		// declared here.
		String response = fetch(url);
		
		return parseDealers(response);
	}

	private static String encodeSegment(String value) {
		try {
			// URLEncoder writes spaces as plus, but path segments need %20, e.g. San Jose becomes
			// San%20Jose; a literal plus is already %2B.
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
