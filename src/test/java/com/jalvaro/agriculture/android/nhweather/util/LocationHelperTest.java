/*
 * Tests LocationHelper.requestLocation against Robolectric's location manager, with a Geocoder
 * shadow installed through @Config. A simulated GPS fix is reverse-geocoded by the shadow into the
 * one Address the test sets. The helper then hands the callback an Observation carrying that
 * address's fields and the fix's coordinates. The callback only stores it in found, which the test
 * polls, and requestLocation returns false when no provider is enabled or no location permission
 * is held.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** The device's place: a location fix, reverse-geocoded into the Observation the screens load. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.OneAddressGeocoder.class)
public class LocationHelperTest {

	/** Every Geocoder answers with the one address the test sets. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		/**
		 * Static, so every Geocoder instance shares it, and it must be set before the fix arrives.
		 */
		public static Address address;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return Collections.singletonList(address);
		}
	}

	private Application app;
	private ShadowLocationManager locationManager;
	private Observation found;

	/**
	 * Stores the place the helper delivers; found stays null until then, which is what the polling
	 * loop waits on.
	 */
	private final LocationHelper.LocalityCallback callback = new LocationHelper.LocalityCallback() {
		@Override
		public void onLocalityFound(Observation locality) {
			found = locality;
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		locationManager = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
	}

	@Test
	public void aFixWithAnAddressHandsTheCallbackThePlace() throws Exception {
		// The fine-location permission plus an enabled GPS provider is the case where
		// requestLocation returns true.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address address = new Address(Locale.ITALY);
		address.setLocality("Modena");
		address.setCountryCode("IT");
		address.setCountryName("Italia");
		address.setPostalCode("41121");
		address.setAdminArea("Emilia-Romagna");
		address.setSubAdminArea("MO");
		address.setSubLocality("Centro");
		OneAddressGeocoder.address = address;

		assertTrue(new LocationHelper().requestLocation(app, callback));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(44.647);
		fix.setLongitude(10.925);
		locationManager.simulateLocation(fix);
		// Runs up to 200 rounds of 10 ms while idling the main looper, so a result posted to it is
		// delivered.
		for (int i = 0; i < 200 && found == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(found);
		assertEquals("Modena", found.getLocality());
		assertEquals("IT", found.getCountryCode());
		assertEquals("Italia", found.getCountryName());
		assertEquals("41121", found.getPostalCode());
		assertEquals("Emilia-Romagna", found.getAdminArea());
		assertEquals("MO", found.getSubAdminArea());
		assertEquals("Centro", found.getSubLocality());
		// Latitude and longitude come from the fix, not from the Address, which had none set.
		assertEquals(44.647, found.getLatitude(), 1e-9);
		assertEquals(10.925, found.getLongitude(), 1e-9);
		// No listener is left registered once the place has been delivered.
		assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void refusesWithoutAnEnabledProviderOrThePermission() {
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is on but no permission is granted, so the request is refused.
		assertFalse(new LocationHelper().requestLocation(app, callback));

		// Coarse permission with both GPS and network disabled is also refused, and isGpsEnabled
		// reports GPS off.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertFalse(new LocationHelper().requestLocation(app, callback));
		assertFalse(LocationHelper.isGpsEnabled(app));
	}
}
