/*
 * Turns the device's current position into an Observation carrying coordinates and, when reverse
 * geocoding succeeds, address fields. requestLocation checks permission and provider, then either
 * takes the last known fix or registers a one-shot listener on the main looper. geocode then does
 * the blocking Geocoder lookup on a new thread and posts the result back to the main thread.
 * isGpsEnabled and showGpsDisabledDialog let a screen test for a provider and send the user to
 * location settings before asking.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.io.IOException;
import java.util.List;

/**
 * Finds the device's place: a location fix from the platform LocationManager, reverse-geocoded
 * into an Observation filled the way LocalityDao's columns name it.
 */
public class LocationHelper {

	/**
	 * Receives the result of requestLocation on the main thread once the lookup for that request
	 * finishes.
	 */
	public abstract static class LocalityCallback {
		public abstract void onLocalityFound(Observation locality);
	}

	/** GPS or network location is switched on. */
	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// True if either provider is enabled, so requestLocation can always pick one of the two.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static void showGpsDisabledDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.no_gps_title)
				.setMessage(R.string.no_gps_message)
				.setPositiveButton(R.string.no_gps_yes_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location settings; nothing here checks the provider
						// again when the user comes back.
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.no_gps_no_button, null)
				.show();
	}

	/**
	 * Asks for the device's place; the callback gets it on the main thread. False when no
	 * location provider is enabled or the location permission is missing.
	 */
	public boolean requestLocation(Context context, final LocalityCallback callback) {
		// The listener and the worker thread keep only the application context, not the context
		// the caller passed.
		final Context appContext = context.getApplicationContext();
		// Either fine or coarse permission is enough; the request stops only when both are denied.
		if (appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		if (!isGpsEnabled(appContext)) {
			return false;
		}
		final LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		// GPS wins when both providers are on; otherwise the network provider is used, which
		// isGpsEnabled has just shown to be on.
		String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		// A cached fix is used at once, whatever its age, so there is no wait for a new one.
		Location last = manager.getLastKnownLocation(provider);
		if (last != null) {
			geocode(appContext, last, callback);
			return true;
		}
		// Zero interval and zero distance ask for the next fix as soon as possible. The listener
		// removes itself after the first fix, so the callback fires once. If no fix ever arrives,
		// the callback is never called.
		manager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
			public void onLocationChanged(Location location) {
				manager.removeUpdates(this);
				geocode(appContext, location, callback);
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		}, Looper.getMainLooper());
		return true;
	}

	private static void geocode(final Context context, final Location location, final LocalityCallback callback) {
		// Bound to the main looper, so the callback runs on the UI thread whatever thread the fix
		// arrived on.
		final Handler main = new Handler(Looper.getMainLooper());
		// Geocoder.getFromLocation blocks on I/O, so the lookup runs off the main thread.
		new Thread(new Runnable() {
			public void run() {
				final Observation locality = new Observation();
				locality.setLatitude(location.getLatitude());
				locality.setLongitude(location.getLongitude());
				// The coordinates were set first, so the callback still gets them when there is no
				// geocoder, the lookup fails or it returns nothing.
				if (Geocoder.isPresent()) {
					try {
						// Only the single best match is requested.
						List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							Address address = addresses.get(0);
							locality.setLocality(address.getLocality());
							locality.setCountryCode(address.getCountryCode());
							locality.setCountryName(address.getCountryName());
							locality.setPostalCode(address.getPostalCode());
							locality.setAdminArea(address.getAdminArea());
							locality.setSubAdminArea(address.getSubAdminArea());
							locality.setSubLocality(address.getSubLocality());
						}
					} catch (IOException e) {
						Log.w("LocationHelper", "reverse geocoding failed", e);
					}
				}
				// Posted in every case, so the callback always receives an Observation, possibly
				// with its address fields left unset.
				main.post(new Runnable() {
					public void run() {
						callback.onLocalityFound(locality);
					}
				});
			}
		}).start();
	}
}
