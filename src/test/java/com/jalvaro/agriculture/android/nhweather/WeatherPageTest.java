/*
 * Tests the home weather page against answers served by ServiceServer. A stored place must fill
 * the card, the seven-day strip, the 48 hourly columns and the graphs in the units set. The tests
 * also cover gaps in the answers, a place found by location, a failed load, a place picked through
 * the search, the alerts item, an alert launch, and missing network or location. open() writes the
 * units, the place and the initialized flag before building home, and awaitLoad() must follow
 * before the screen is read. Most expected values come from a second getWeatherOverview call for
 * the same place, so the checks follow whatever the server answers.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.DailyForecast;
import com.jalvaro.agriculture.android.nhweather.model.KeyValue;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelperTest.OneAddressGeocoder;
import com.jalvaro.agriculture.android.nhweather.util.UnitConverter;
import com.jalvaro.agriculture.android.nhweather.util.WeatherUtils;
import com.jjoe64.graphview.GraphView;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServiceServer;

/** J3, J4, J5, J16: the weather page loads its place's report from the replacement server, its menu, the alert launch, offline. */
@RunWith(ServiceRobolectricRunner.class)
@Config(shadows = OneAddressGeocoder.class)
public class WeatherPageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetManager() throws Exception {
		new DrawerTest().forgetManager();
	}

	@After
	public void noEdit() {
		// ServiceServer.edit is static, so without this reset an answer rewriter set by one test
		// would keep altering the answers of later tests.
		ServiceServer.edit = null;
	}

	/**
	 * Leaves the type unset; open() sets it to WEATHER_LOCALITY, and other tests set their own.
	 */
	public static Observation place(String name, String country, double lat, double lon) {
		Observation o = new Observation();
		o.setLocality(name);
		o.setCountryCode(country);
		o.setLatitude(lat);
		o.setLongitude(lon);
		return o;
	}

	/** Home opened on an initialized app, with the place (if any) stored as the weather place. */
	static NHHomeActivity open(Observation place, String units) {
		Application app = RuntimeEnvironment.getApplication();
		BusinessManager.getInstance().saveSetting(app, "UNITS", units);
		if (place != null) {
			// Sets the type on the caller's object, so the Observation passed in is changed as
			// well as stored.
			place.setType("WEATHER_LOCALITY");
			BusinessManager.getInstance().saveLocality(app, place);
		}
		// Home is built only after the units, the place and the flag are written, so all three are
		// in place when it is created.
		app.getSharedPreferences("nhweather", 0).edit().putBoolean("isAppInitialized", true).commit();
		return Robolectric.buildActivity(NHHomeActivity.class).setup().get();
	}

	/** Waits until the last load has been delivered: its loading dialog closes then. */
	static void awaitLoad() throws InterruptedException {
		// Allows up to 1000 rounds of idle and a 10 ms sleep, about 10 seconds. Only the latest
		// dialog is inspected, so the wait ends as soon as that dialog is a LoadingDialog that has
		// been dismissed.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof LoadingDialog && !dialog.isShowing()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("no load delivered");
	}

	static String text(Activity activity, int id) {
		// Casts to TextView, so an id belonging to another view type throws ClassCastException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int icon(android.graphics.drawable.Drawable drawable) {
		// Robolectric records the resource id a drawable was loaded from, so icons can be compared
		// by resource.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Every fix is reverse-geocoded to this place (through LocationHelperTest's geocoder shadow). */
	static void geocodeTo(String locality, String countryCode, String country) throws Exception {
		Address address = new Address(Locale.US);
		address.setLocality(locality);
		address.setCountryCode(countryCode);
		address.setCountryName(country);
		// The address goes into a static field of the geocoder shadow, so it answers every later
		// lookup until it is set again.
		OneAddressGeocoder.address = address;
	}

	/** The place item, answered by the search with the place. */
	private static ShadowActivity.IntentForResult pick(NHHomeActivity home, Observation place) throws Exception {
		shadowOf(home).clickMenuItem(R.id.menu_item_geolocalization);
		// The search activity is never run. The intent it was started with is answered directly
		// with result code 12 and the chosen place, and the load that follows is awaited.
		ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(search.intent, 12, new Intent().putExtra("locality_key_object", place));
		awaitLoad();
		return search;
	}

	private DailyForecast[] days(Observation place) {
		// Makes its own request to the server, and the days it returns serve as the expected
		// values.
		return BusinessManager.getInstance().getWeatherOverview(app, place).getDailyForecasts();
	}

	@Test
	public void storedPlaceFillsTheCardDayStripHourlyColumnsAndGraphs() throws Exception {
		Observation milan = place("Milan, Italy", "IT", 45.4642, 9.19);
		NHHomeActivity home = open(milan, "Metric");
		awaitLoad();
		DailyForecast[] days = days(milan);
		// Today's high and low, parsed as whole degrees, feed the min/max label and the degree-day
		// and evapotranspiration expectations.
		int max = Integer.parseInt(days[0].getMetricHigh());
		int min = Integer.parseInt(days[0].getMetricLow());
		assertEquals("Milan", text(home, R.id.weather_home_today_city));
		assertEquals("Italy", text(home, R.id.weather_home_today_state));
		assertTrue(text(home, R.id.weather_home_today_temp).matches("-?\\d+°C"));
		assertEquals("Min " + min + "° / Max " + max + "°", text(home, R.id.weather_home_today_max_min));
		// Degree days use bases 0 and 10 in metric.
		assertEquals(home.getString(R.string.weather_home_dd0, WeatherUtils.degreeDays(0, max, min)), text(home, R.id.weather_home_ddzero_label));
		assertEquals(home.getString(R.string.weather_home_dd10, WeatherUtils.degreeDays(10, max, min)), text(home, R.id.weather_home_ddten_label));
		// Evapotranspiration is computed from the place's latitude, the day of the year of today's
		// date, and today's high and low. UnitConverter.convert formats it for the metric string.
		double etp = WeatherUtils.evapotranspiration(45.4642, WeatherUtils.dayOfYear(days[0].getDate()), max, min);
		assertEquals(home.getString(R.string.weather_home_etp_m, UnitConverter.convert(etp)), text(home, R.id.weather_info_evapotranspiration));
		assertTrue(text(home, R.id.weather_home_pressure_label).matches("Pressure: \\d+\\.\\d hPa"));
		assertTrue(text(home, R.id.weather_info_wind_speed).matches("Wind: \\d+ km/h"));
		assertNotNull(((TextView) home.findViewById(R.id.weather_info_wind_speed)).getCompoundDrawables()[0]);
		assertTrue(text(home, R.id.weather_info_sunrise_sunset).matches("Sunrise \\d\\d:\\d\\d · Sunset \\d\\d:\\d\\d"));
		assertTrue(text(home, R.id.weather_info_moon).startsWith("Moon: "));

		ViewGroup strip = home.findViewById(R.id.scrollViewContainer);
		// Expects seven day cells. Tapping a later day swaps the card to that day's phrase and
		// high and hides the today-only panels; tapping day 0 brings them back.
		assertEquals(7, strip.getChildCount());
		strip.getChildAt(2).performClick();
		assertEquals(days[2].getPhrase().toUpperCase(), text(home, R.id.weather_home_condition));
		assertEquals(days[2].getMetricHigh() + "°C", text(home, R.id.weather_home_today_temp));
		assertEquals(View.GONE, home.findViewById(R.id.fragment_home_info).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.fragment_home_description_2).getVisibility());
		strip.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_info).getVisibility());
		assertEquals("Min " + min + "° / Max " + max + "°", text(home, R.id.weather_home_today_max_min));

		ViewGroup hours = home.findViewById(R.id.scrollViewHoursContainer);
		ViewGroup backgrounds = home.findViewById(R.id.hours_background_container);
		// Expects 48 hourly columns, one per hour of the two-day hourly answer.
		assertEquals(48, hours.getChildCount());
		double wettestOfFirstGraph = 0;
		int midnights = 0;
		for (int i = 0; i < 48; i++) {
			TextView chance = hours.getChildAt(i).findViewById(R.id.weather_hours_item_rain_percentage);
			int percent = Integer.parseInt(chance.getText().toString().replace("%", ""));
			int drop = icon(chance.getCompoundDrawables()[0]);
			// The icon must be either cristallo_grafico or a drop picked by chance. For example,
			// 20% expects gocciolina_grafico, and 30% or more expects gocciolina_grafico_piena.
			assertTrue(drop == R.drawable.cristallo_grafico
					|| drop == (percent < 30 ? R.drawable.gocciolina_grafico : R.drawable.gocciolina_grafico_piena));
			// Rain height is digits followed by an optional c and one or more m, such as "0mm" or
			// "2cm".
			assertTrue(((TextView) hours.getChildAt(i).findViewById(R.id.weather_hours_item_rain_height)).getText().toString().matches("\\d+c?m+"));
			// Only the first eight columns count, because the rain graph's top Y is expected to
			// equal their highest chance.
			wettestOfFirstGraph = i < 8 ? Math.max(wettestOfFirstGraph, percent) : wettestOfFirstGraph;
			String hour = ((TextView) hours.getChildAt(i).findViewById(R.id.weather_hours_item_hour)).getText().toString();
			if (hour.equals("0")) {
				// Each "0" hour starts a new day, and its background label names the next forecast
				// day. If the first column is midnight, i = 0 carries days[1]'s weekday and i = 24
				// carries days[2]'s.
				assertEquals(days[++midnights].getDayOfWeek(), ((TextView) backgrounds.getChildAt(i).findViewById(R.id.graph_day_label)).getText().toString());
			}
		}
		assertEquals(wettestOfFirstGraph, ((GraphView) home.findViewById(R.id.rain_graph)).getViewport().getMaxY(true), 0);
		// 48 points indexed 0 to 47 put the line graph's right edge at 47.
		assertEquals(47, ((GraphView) home.findViewById(R.id.line_graph)).getViewport().getMaxX(true), 0);
	}

	@Test
	public void imperialUnitsGiveFahrenheitInchesAndDegreeDaysOnFahrenheitBases() throws Exception {
		Observation desMoines = place("Des Moines, Iowa", "US", 41.5868, -93.625);
		NHHomeActivity home = open(desMoines, "Imperial");
		awaitLoad();
		DailyForecast[] days = days(desMoines);
		int max = Integer.parseInt(days[0].getImperialHigh());
		int min = Integer.parseInt(days[0].getImperialLow());
		assertTrue(text(home, R.id.weather_home_today_temp).matches("-?\\d+°F"));
		// 32 and 50 °F equal 0 and 10 °C, so the imperial labels keep the metric degree-day bases.
		assertEquals(home.getString(R.string.weather_home_dd0, WeatherUtils.degreeDays(32, max, min)), text(home, R.id.weather_home_ddzero_label));
		assertEquals(home.getString(R.string.weather_home_dd10, WeatherUtils.degreeDays(50, max, min)), text(home, R.id.weather_home_ddten_label));
		// The Fahrenheit extremes are turned back into rounded Celsius before the millimetres are
		// computed, then divided by 25.4 for inches. For example, a high of 77 °F gives (77 − 32)
		// / 1.8 = 25 °C.
		double mm = WeatherUtils.evapotranspiration(41.5868, WeatherUtils.dayOfYear(days[0].getDate()),
				(int) Math.round((max - 32) / 1.8), (int) Math.round((min - 32) / 1.8));
		assertEquals(home.getString(R.string.weather_home_etp_i, String.format("%.2f", mm / 25.4)), text(home, R.id.weather_info_evapotranspiration));
		assertTrue(text(home, R.id.weather_home_pressure_label).matches("Pressure: \\d+\\.\\d+ inHg"));
		assertTrue(text(home, R.id.weather_info_wind_speed).matches("Wind: \\d+ mph"));

		((ViewGroup) home.findViewById(R.id.scrollViewContainer)).getChildAt(1).performClick();
		// After day 1 is tapped, the card is expected to show that day's getMetricHigh and
		// getMetricLow values followed by °F.
		assertEquals(days[1].getMetricHigh() + "°F", text(home, R.id.weather_home_today_temp));
		assertEquals(home.getString(R.string.weather_home_min_max_temp_f, days[1].getMetricLow(), days[1].getMetricHigh()), text(home, R.id.weather_home_today_max_min));
	}

	/** An observation without an icon, a day without a maximum and only three hourly readings, as the service may send them. */
	@Test
	public void gapsInTheAnswersStillGiveTheReportItsHoursAndATappableDay() throws Exception {
		// The rewriter receives each request path and answer body and returns the body to serve.
		// It blanks the observation's icon, nulls the third day's maximum, and cuts every hourly
		// array to its first three entries.
		ServiceServer.edit = (path, body) -> {
			try {
				JSONObject answer = new JSONObject(body);
				if (path.endsWith("/observations.json")) {
					answer.getJSONObject("observation").put("wx_icon", JSONObject.NULL);
				} else if (path.endsWith("/daily/7day")) {
					answer.getJSONArray("temperatureMax").put(2, JSONObject.NULL);
				} else if (path.endsWith("/hourly/2day")) {
					for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
						String key = keys.next();
						JSONArray hours = answer.getJSONArray(key);
						answer.put(key, new JSONArray().put(hours.get(0)).put(hours.get(1)).put(hours.get(2)));
					}
				}
				return answer.toString();
			} catch (JSONException e) {
				// A malformed answer fails the test with an IllegalStateException.
				throw new IllegalStateException(e);
			}
		};
		Observation milan = place("Milan, Italy", "IT", 45.4642, 9.19);
		NHHomeActivity home = open(milan, "Metric");
		awaitLoad();
		assertEquals("Milan", text(home, R.id.weather_home_today_city));
		// Three hourly readings give three columns.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.scrollViewHoursContainer)).getChildCount());

		String temperature = text(home, R.id.weather_home_today_temp);
		((ViewGroup) home.findViewById(R.id.scrollViewContainer)).getChildAt(2).performClick();
		// Day 2 has no maximum, so after its tap the phrase changes but the temperature must keep
		// the text shown before.
		assertEquals(days(milan)[2].getPhrase().toUpperCase(), text(home, R.id.weather_home_condition));
		assertEquals(temperature, text(home, R.id.weather_home_today_temp));
	}

	@Test
	public void withoutAStoredPlaceTheLocatedPlaceIsLoadedAndStored() throws Exception {
		// Location is granted, and a GPS fix at Ames is planted and reverse-geocoded to Ames.
		// Home, with no stored place, must then locate, load and store Ames.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(42.0308);
		fix.setLongitude(-93.6319);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		geocodeTo("Ames", "US", "United States");

		NHHomeActivity home = open(null, "Metric");
		awaitLoad();
		assertEquals("Ames", text(home, R.id.weather_home_today_city));
		assertEquals("United States", text(home, R.id.weather_home_today_state));
		// The located place is saved as the WEATHER_LOCALITY under its geocoded locality.
		assertEquals("Ames", BusinessManager.getInstance().findLocalitiesByType(app, "WEATHER_LOCALITY").get(0).getLocality());
	}

	@Test
	public void aFailedLoadShowsTheLoadErrorToastAndKeepsTheReport() throws Exception {
		NHHomeActivity home = open(place("Milan, Italy", "IT", 45.4642, 9.19), "Metric");
		awaitLoad();
		// Latitude 95 lies outside ±90, and ServiceCallsTest shows the service gives no report for
		// it, so this load fails.
		pick(home, place("Nowhere", "IT", 95, 9.19));
		assertEquals(home.getString(R.string.load_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals("Milan", text(home, R.id.weather_home_today_city));
	}

	@Test
	public void placeItemOpensTheSearchWhosePlaceIsStoredLoadedAndMarksTheAppInitialized() throws Exception {
		NHHomeActivity home = open(place("Milan, Italy", "IT", 45.4642, 9.19), "Metric");
		awaitLoad();
		// The flag is cleared after the first load, so its value at the end shows that picking a
		// place sets it again.
		app.getSharedPreferences("nhweather", 0).edit().putBoolean("isAppInitialized", false).commit();
		ShadowActivity.IntentForResult search = pick(home, place("Paris, France", "FR", 48.8566, 2.3522));
		assertEquals(NHSearchActivity.class.getName(), search.intent.getComponent().getClassName());
		// The search is started with request code 0, while its answer arrives in pick() with
		// result code 12.
		assertEquals(0, search.requestCode);
		assertEquals("Paris, France", BusinessManager.getInstance().findLocalitiesByType(app, "WEATHER_LOCALITY").get(0).getLocality());
		assertEquals("Paris", text(home, R.id.weather_home_today_city));
		assertTrue(app.getSharedPreferences("nhweather", 0).getBoolean("isAppInitialized", false));
	}

	@Test
	public void alertsItemIsEnabledOnlyWithAlertsAndOpensTheFirst() throws Exception {
		NHHomeActivity home = open(place("Milan, Italy", "IT", 45.4642, 9.19), "Metric");
		awaitLoad();
		MenuItem alerts = shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_alerts);
		assertTrue(alerts.isEnabled());
		// Milan's report carries one alert, so the item is enabled with alert_on. After Madrid is
		// picked, the item is expected disabled with alert_off.
		assertEquals(R.drawable.alert_on, icon(alerts.getIcon()));
		shadowOf(home).clickMenuItem(R.id.menu_item_alerts);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(NHAlertDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first alert is passed under "alertDataKey" as a KeyValue whose value is the alert
		// text.
		assertEquals("Yellow warning for thunderstorms in Lombardy and Veneto", ((KeyValue) detail.getSerializableExtra("alertDataKey")).getValue());

		pick(home, place("Madrid, Spain", "ES", 40.4168, -3.7038));
		alerts = shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_alerts);
		assertFalse(alerts.isEnabled());
		assertEquals(R.drawable.alert_off, icon(alerts.getIcon()));
	}

	/** An alert launch names the stored alert city's zmw: that city is shown and its first alert opens. */
	@Test
	public void alertLaunchLoadsTheStoredAlertCityAndOpensItsFirstAlert() throws Exception {
		Observation salina = place("Salina, Kansas", "US", 38.8403, -97.6114);
		// The stored ALERT_LOCALITY and the launch intent's "weather_alert_c2dm_zwm" extra are
		// given the same zmw.
		salina.setZmw("67401.1.99999");
		salina.setType("ALERT_LOCALITY");
		BusinessManager.getInstance().saveLocality(app, salina);
		Intent launch = new Intent(app, NHHomeActivity.class).putExtra("weather_alert_c2dm_zwm", "67401.1.99999");
		NHHomeActivity home = Robolectric.buildActivity(NHHomeActivity.class, launch).setup().get();
		awaitLoad();
		assertEquals("Salina", text(home, R.id.weather_home_today_city));
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(NHAlertDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Winter Storm Watch for central Iowa", ((KeyValue) detail.getSerializableExtra("alertDataKey")).getValue());
	}

	@Test
	public void withoutNetworkALoadShowsTheNoNetworkDialog() {
		// A null active network stands for no connection at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(place("Milan, Italy", "IT", 45.4642, 9.19), "Metric");
		// One idle lets the posted dialog show before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.no_network_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void locationOffWithoutAStoredPlaceShowsTheGpsDialogWhoseYesOpensTheLocationSettings() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// With both the GPS and network providers off, permission granted and no stored place,
		// home cannot locate. Its dialog's positive button is expected to start the location
		// source settings screen.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		NHHomeActivity home = open(null, "Metric");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_gps_title), shadowOf(gps).getTitle());
		gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}
}
