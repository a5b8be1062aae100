/*
 * Follows the stations journey end to end. Home loads the stored place, and the stations menu item
 * starts WeatherListStationActivity for a result, whose map lists nearby stations as rows. Tapping
 * a row opens a window with that station's temperature, and tapping the window stores the station
 * as the weather place and returns it to home. Each stage runs on background tasks, so every step
 * after a click goes through waitFor, which polls a condition between main-looper idles. The
 * @Before step stores Milan, so home has a place without asking for location.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.weather.WeatherListStationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J13: the weather page's stations item opens the map of the stations near the stored place; a station's window picks it. */
@RunWith(ServiceRobolectricRunner.class)
public class StationsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void storeMilan() throws Exception {
		// Runs DrawerTest's forgetManager step first, as the other test classes here do, before
		// any setting or place is written.
		new DrawerTest().forgetManager();
		// Marking the app initialized and saving Milan as WEATHER_LOCALITY lets home load Milan
		// directly.
		ctx.getSharedPreferences("nhweather", 0).edit().putBoolean("isAppInitialized", true).commit();
		Observation milan = new Observation();
		milan.setType("WEATHER_LOCALITY");
		milan.setLocality("Milan, Italy");
		milan.setCountryCode("IT");
		milan.setLatitude(45.4642);
		milan.setLongitude(9.19);
		BusinessManager.getInstance().saveLocality(ctx, milan);
	}

	/** Idles the main looper until the condition holds, while the AsyncTasks work on their threads. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows at most 300 rounds of idle plus a 50 ms sleep, about 15 seconds, before failing
		// with "timed out". The condition is checked right after each idle, so results posted back
		// by the background tasks are seen.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	private static Callable<Boolean> cityShown(final Activity home, final String city) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// contentEquals compares by content whatever CharSequence type the TextView holds.
				// The card is expected to show only the city, "Milan", not the stored "Milan,
				// Italy".
				return city.contentEquals(((TextView) home.findViewById(R.id.weather_home_today_city)).getText());
			}
		};
	}

	@Test
	public void stationsNearThePlaceShowTheirTemperatureAndTheTappedWindowBecomesThePlace() throws Exception {
		NHHomeActivity home = Robolectric.buildActivity(NHHomeActivity.class).setup().get();
		waitFor(cityShown(home, "Milan"));

		shadowOf(home).clickMenuItem(R.id.menu_item_stations);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// The map activity is started with request code 21 and a serialized "weather_object"
		// extra. The same 21 comes back later as the map's result code.
		assertEquals(21, started.requestCode);
		assertEquals(WeatherListStationActivity.class.getName(), started.intent.getComponent().getClassName());
		assertNotNull(started.intent.getSerializableExtra("weather_object"));

		WeatherListStationActivity map = Robolectric.buildActivity(WeatherListStationActivity.class, started.intent).setup().get();
		ViewGroup mapView = map.findViewById(R.id.meteo_stations_map);
		// The rows sit two levels down the map view: in the second child of its first child. Any
		// change to the map's view tree breaks this lookup.
		final ViewGroup rows = (ViewGroup) ((ViewGroup) mapView.getChildAt(0)).getChildAt(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		List<String> markers = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			markers.add(((TextView) rows.getChildAt(i)).getText().toString());
		}
		// Lists three airport stations, then three personal ones, in the same order
		// ServiceCallsTest expects from getWeatherStation. Each row reads "city, country", then
		// the neighbourhood for personal stations, then the station id.
		assertEquals(Arrays.asList("Milan, IT\nLIML", "Milan, IT\nLIMC", "Bergamo, IT\nLIME",
				"Milan, IT\nPorta Venezia\nIMILANO112", "Milan, IT\nNavigli\nIMILANO87", "Monza, IT\nSan Fruttuoso\nIMONZA21"), markers);

		// Index 2 is the Bergamo LIME row. Tapping it is expected to place that station's window
		// at index 3, right after the row.
		rows.getChildAt(2).performClick();
		// This lookup runs before the window exists, so the wait below ends once index 3 yields a
		// different temperature view, that is, once the window has been inserted.
		final TextView temperature = rows.getChildAt(3).findViewById(R.id.popup_meteo_station_id_temp);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildAt(3).findViewById(R.id.popup_meteo_station_id_temp) != temperature;
			}
		});
		View shown = rows.getChildAt(3);
		assertEquals("LIME", ((TextView) shown.findViewById(R.id.popup_meteo_station_name)).getText().toString());
		assertEquals("Bergamo, IT", ((TextView) shown.findViewById(R.id.popup_meteo_station_city_country)).getText().toString());
		Observation station = new Observation();
		station.setLatitude(45.6739);
		station.setLongitude(9.7042);
		station.setCountryCode("IT");
		// The expected temperature is fetched again from the service for LIME's coordinates and
		// rounded; for example, 17.6 gives "18°".
		long served = Math.round(BusinessManager.getInstance().getWeatherOverview(ctx, station).getMetricTemperature());
		assertEquals(served + "°", ((TextView) shown.findViewById(R.id.popup_meteo_station_id_temp)).getText().toString());

		// Tapping the window answers the map with result code 21 and the station, and stores the
		// station as the weather place, as checked below.
		shown.performClick();
		assertEquals(21, shadowOf(map).getResultCode());
		assertTrue(map.isFinishing());
		Intent answer = shadowOf(map).getResultIntent();
		assertEquals("LIME", ((Observation) answer.getSerializableExtra("locality_key_object")).getIcao());
		Observation stored = BusinessManager.getInstance().findLocalitiesByType(ctx, "WEATHER_LOCALITY").get(0);
		assertEquals("LIME", stored.getIcao());
		assertEquals(45.6739, stored.getLatitude(), 1e-9);

		// Hands the map's answer to home as the result of the original request. Home then reloads
		// and shows Bergamo.
		shadowOf(home).receiveResult(started.intent, 21, answer);
		waitFor(cityShown(home, "Bergamo"));
	}
}
