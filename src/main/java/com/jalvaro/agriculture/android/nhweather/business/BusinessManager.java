/*
 * Gives the app one shared access point for stored settings and localities, bundled region and
 * contract lists, and dealer and weather lookups. Each storage method creates its own DAO, does
 * one operation and closes the DAO in a finally block. Exceptions are logged and swallowed, so
 * callers get an empty list, null or an unchanged store rather than an error. Settings are read
 * once into an in-memory map, and each later change rewrites that whole map to storage. Regions
 * and contracts are parsed once from raw JSON resources and kept for later calls, while network
 * work is handed to DealerService and WeatherService.
 */
package com.jalvaro.agriculture.android.nhweather.business;

import android.content.Context;
import android.util.Log;

import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.database.FavoriteLocalityDao;
import com.jalvaro.agriculture.android.nhweather.database.LocalityDao;
import com.jalvaro.agriculture.android.nhweather.database.SettingsDao;
import com.jalvaro.agriculture.android.nhweather.network.DealerService;
import com.jalvaro.agriculture.android.nhweather.data.network.WeatherService;
import com.jalvaro.agriculture.android.nhweather.model.CurrentConditions;
import com.jalvaro.agriculture.android.nhweather.model.ForecastGroup;
import com.jalvaro.agriculture.android.nhweather.model.LocationName;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.Place;
import com.jalvaro.agriculture.android.nhweather.model.Region;
import com.jalvaro.agriculture.android.nhweather.model.Tag;
import com.jalvaro.agriculture.android.nhweather.model.WeatherReport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessManager {
	
	/**
	 * Cached contract list; null until getContracts first parses the resource.
	 */
	private List<LocationName> contracts;
	
	/**
	 * Region cache keyed by region code, filled by loadRegions on first use.
	 */
	private Map<String, Region> regions;
	
	private static BusinessManager instance;
	/**
	 * In-memory copy of all settings; null until the first getSetting or saveSetting triggers
	 * loadSettings.
	 */
	private Map<String, String> settings = null;

	private DealerService dealerService;
	
	private WeatherService weatherService;
	
	private BusinessManager() {
		
		dealerService = new DealerService();
		weatherService = new WeatherService();
	}
	
	public static BusinessManager getInstance() {
				
		// Created on the first call and returned unchanged afterwards, so every caller shares the
		// same caches and settings map.
		if (instance == null) {
			instance = new BusinessManager();
		}
		
		return instance;
	}
	
	private Map<String, Region> loadRegions(Context ctx) {
		
		if (regions != null) {
			return regions;
		}
		
		regions = new HashMap<String, Region>();
		
		InputStream iS;
		try {
			iS = ctx.getResources().openRawResource(R.raw.region_country);		
			// Reads the whole resource into a buffer sized by available() and parses it as a JSON
			// array of regions. Each region has a code, a name and a countries array; each entry
			// wraps a country object with name, code, latitude, longitude and an optional states
			// array whose entries wrap a state object with code and name.
			byte [] buffer = new byte[iS.available()];
			while (iS.read(buffer) != -1);
			iS.close();
			String jsonConfig = new String(buffer);
			JSONArray jsonRegions = new JSONArray(jsonConfig);
			int rSize = jsonRegions.length();
			for (int i = 0; i < rSize; i++) {
				JSONObject jsonRegion = (JSONObject)jsonRegions.getJSONObject(i);
				Region region = new Region(jsonRegion.getString("code"), jsonRegion.getString("name"));
				
				List<Place> places = new ArrayList<Place>();
				JSONArray countries = jsonRegion.getJSONArray("countries");
				for (int j = 0; j < countries.length(); j++) {
					JSONObject country = ((JSONObject)countries.getJSONObject(j)).getJSONObject("country");
					Place place = new Place();
					place.setName(country.getString("name"));
					place.setId(country.getString("code"));
					place.setLatitude(country.getDouble("latitude"));
					place.setLongitude(country.getDouble("longitude"));
					JSONArray states = country.optJSONArray("states");
					if (states != null) {
						
						List<Tag> entries = new ArrayList<Tag>();
						
						for (int k = 0; k < states.length(); k++) {
							Tag entry = new Tag();
							JSONObject state = ((JSONObject)states.getJSONObject(k)).getJSONObject("state");
							entry.setKey(state.getString("code"));
							entry.setValue(state.getString("name"));
							entries.add(entry);
						}
						place.setEntries(entries);
					}
					
					places.add(place);
				}	
				
				region.setPlaces(places);
				// A later region with the same code replaces the earlier one in the map.
				regions.put(region.getCode(), region);
			}
			
		} catch (Exception e) {
			// The map is already assigned, so after a failure it keeps the regions parsed so far,
			// and later calls return that partial map without reading the resource again.
			Log.e("nhweather", "BusinessManager::loadRegions", e);
		}
		
		return regions;
	}
	
	public List<Observation> getFavoriteLocalities(Context ctx) {
		
		List<Observation> localities = new ArrayList<Observation>();
		
		FavoriteLocalityDao dao = new FavoriteLocalityDao(ctx);
		try {
			localities = dao.findAll();
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::findLocalitiesByType", e);
		} finally {
			dao.close();
		}
		
		
		return localities;
	}

	public synchronized List<Observation> searchLocalities(Context ctx, String locality, String type) {
		return weatherService.searchLocalities(ctx, locality, type);
	}
	
	public List<CurrentConditions> getDealersByLocation(Context ctx, String deviceId, 
			String latitude, String longitude, String distance) {
		
		// Miles are used only when the DISTANCE setting is exactly "Miles"; a missing or
		// differently cased value gives false.
		boolean isMiles = "Miles".equals(BusinessManager.getInstance().getSetting(ctx, "DISTANCE"));
		
		List<CurrentConditions> conditions = new ArrayList<CurrentConditions>();
		try {
			conditions = dealerService.findDealers(deviceId, latitude, longitude, distance, isMiles);
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::getDealersByLocation", e);
		}
		return conditions;
	}
	
	public void saveLocality(Context ctx, Observation locality) {
		
		LocalityDao dao = new LocalityDao(ctx);
		dao.open();
		try {
			// Keeps one stored row per type: inserts when no locality of this type exists,
			// otherwise updates.
			List<Observation>obs = dao.findByType(locality.getType());
			if (obs == null || obs.size() == 0) {
				dao.insert(locality);
			} else {
				dao.update(locality);
			}
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::saveLocality", e);
		} finally {
			dao.close();
		}	
	}
	
	public void deleteLocalityType(Context ctx, String localityType) {
		
		LocalityDao dao = new LocalityDao(ctx);
		dao.open();
		try {
			dao.deleteByType(localityType);
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::deleteLocalityType", e);
		} finally {
			dao.close();
		}
	}
	
	public List<Observation> findLocalitiesByType(Context ctx, String localityType) {
		
		List<Observation> localities = new ArrayList<Observation>();
		
		LocalityDao dao = new LocalityDao(ctx);
		dao.open();
		try {
			localities = dao.findByType(localityType);
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::findLocalitiesByType", e);
		} finally {
			dao.close();
		}	
		
		return localities;
	}
	
	public void loadSettings(Context ctx) {
		
		SettingsDao dao = new SettingsDao(ctx);
		dao.open();
		try {
			settings = dao.getAll();
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::loadSettings", e);
			// On failure an empty map is used, so later get and put calls still work.
			settings = new Hashtable<String, String>();
		} finally {
			dao.close();
		}			
	}
	
	public void saveFavoriteLocality(Context ctx, Observation locality) {
		FavoriteLocalityDao dao = new FavoriteLocalityDao(ctx);
		try {
			// Favorites are matched by findByZmw; an existing match is updated, otherwise the
			// locality is inserted.
			Observation obs = dao.findByZmw(locality);
			if (obs == null) {
				dao.insert(locality);
			} else {
				dao.update(locality);
			}
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::saveFavoriteLocality", e);
		} finally {
			dao.close();
		}			
	}
		
	public void saveSetting(Context ctx, String key, String value) {
		if (settings == null) {
			loadSettings(ctx);
		}
		// The map is changed first, then the whole map is written out, not just this key.
		settings.put(key, value);
		storeSettings(ctx);
	}
	
	public String getSetting(Context ctx, String key) {
		return getSetting(ctx, key, null);
	}

	public String getSetting(Context ctx, String key, String defaultValue) {
		
		if (settings == null) {
			loadSettings(ctx);
		}
		
		String val = settings.get(key);
		// The default applies only when the key is absent; with a null default the result is null.
		if (val == null) {
			if (defaultValue != null) {
				val = defaultValue;
			}
		}
		return val;
	}
	
	public void storeSettings(Context ctx) {
		
		SettingsDao dao = new SettingsDao(ctx);
		dao.open();
		
		try {
			// For each cached key, updates the stored value when one exists and inserts it
			// otherwise; a null map writes nothing.
			if (settings != null) {
				Iterator<String> keys = settings.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					if (dao.getValue(key) != null) {
						dao.update(key, settings.get(key));
					} else {
						dao.insert(key, settings.get(key));
					}
				}
			}
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::storeSettings", e);
		} finally {
			dao.close();
		}			
	}

	public void deleteFavoriteLocality(Context ctx, Observation fl) {
		FavoriteLocalityDao dao = new FavoriteLocalityDao(ctx);
		try {
			dao.deleteByZmw(fl);
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::deleteFavoriteLocality", e);
		} finally {
			dao.close();
		}		
	}

	public WeatherReport getWeatherOverview(Context ctx, Observation locality) {
	
		try {
			return weatherService.fetchWeatherReport(ctx, locality);
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::getWeatherOverview", e);
		}
		// Returns null when the fetch fails, so callers must check for null.
		return null;
	}
	
	public List<Region> getRegions(Context ctx) {
		
		Map<String, Region> regs = loadRegions(ctx);
		
		// Returns a new list sorted by Region's natural ordering, so adding or removing entries
		// does not change the cache.
		List<Region> forSort = new ArrayList<Region>(regs.values());
				
		Collections.sort(forSort);		
		
		return forSort;
	}
	
	public ForecastGroup getWeatherStation(Context ctx, Observation locality) {
		try {
			return weatherService.fetchStations(ctx, locality);
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::getWeatherStation", e);
		}
		// Returns null on failure, as getWeatherOverview does.
		return null;
	}
	
	public List<LocationName> getContracts(Context ctx) {
		
		if (contracts != null) {
			return contracts;
		}
		
		contracts = new ArrayList<LocationName>();
		
		InputStream iS;
		try {
			iS = ctx.getResources().openRawResource(R.raw.contracts_codes);		
			byte [] buffer = new byte[iS.available()];
			while (iS.read(buffer) != -1);
			iS.close();
			String jsonConfig = new String(buffer);
			JSONArray jsonContracts = new JSONArray(jsonConfig);
			int rSize = jsonContracts.length();
			for (int i = 0; i < rSize; i++) {
				JSONObject jSonContract = (JSONObject)jsonContracts.getJSONObject(i);
				// Each array entry must supply code and description; a failure partway through
				// keeps the entries read so far.
				contracts.add(new LocationName(jSonContract.getString("code"), jSonContract.getString("description")));
			}
		} catch (Exception e) {
			Log.e("nhweather", "BusinessManager::getContracts", e);
		}
		
		// The list is sorted in place, and later calls return this same list instance.
		Collections.sort(contracts);
		
		return contracts;
	}
	
}
