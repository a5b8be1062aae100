/*
 * Calls BusinessManager's service methods directly against ServiceServer's answers and checks what
 * they parse. The calls cover the weather report in metric and imperial units, an error answer,
 * the city search, the nearby stations and the dealers. days() holds the checks shared by both
 * report calls. Units are a stored setting, so a test that changes them affects every later call
 * within it.
 */
package com.jalvaro.agriculture.android.nhweather.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvaro.agriculture.android.nhweather.ServiceRobolectricRunner;
import com.jalvaro.agriculture.android.nhweather.DrawerTest;
import com.jalvaro.agriculture.android.nhweather.WeatherPageTest;
import com.jalvaro.agriculture.android.nhweather.model.CurrentConditions;
import com.jalvaro.agriculture.android.nhweather.model.DailyForecast;
import com.jalvaro.agriculture.android.nhweather.model.ForecastGroup;
import com.jalvaro.agriculture.android.nhweather.model.HourlyReading;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.WeatherReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J18: the weather report, city search, nearby stations and dealers, parsed from the replacement server's answers. */
@RunWith(ServiceRobolectricRunner.class)
public class ServiceCallsTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Runs DrawerTest's forgetManager step, as the page tests do, before any call.
		new DrawerTest().forgetManager();
	}

	/** Checks the days, their two parts (temperatures in the given unit) and the hourly readings. */
	private static void days(WeatherReport report, String unit) {
		// Every day needs a day part and a night part whose narratives name the high, then the
		// low, with the unit letter; "Partly cloudy. High 21C. Light winds." matches for "C".
		DailyForecast[] days = report.getDailyForecasts();
		assertEquals(7, days.length);
		int readings = 0;
		for (DailyForecast day : days) {
			assertEquals(2, day.getDayparts().length);
			assertTrue(day.getDayparts()[0].getMetricNarrative().matches("[A-Za-z ]+\\. High -?\\d+" + unit + "\\. .*"));
			assertTrue(day.getDayparts()[1].getMetricNarrative().matches("[A-Za-z ]+\\. Low -?\\d+" + unit + "\\. .*"));
			// Highs and lows are strings that must parse as integers, and the high must not be
			// below the low.
			assertTrue(Integer.parseInt(day.getMetricHigh()) >= Integer.parseInt(day.getMetricLow()));
			if (day.getHourlyReadings() != null) {
				// Sort indexes start above -1 and must rise strictly within a day. Temperature and
				// chance must parse as integers, or the test throws.
				int hour = -1;
				for (HourlyReading reading : day.getHourlyReadings()) {
					assertTrue("hours of one day, in order", reading.getSortIndex() > hour);
					hour = reading.getSortIndex();
					Integer.parseInt(reading.getTemperature());
					Integer.parseInt(reading.getPrecipChance());
				}
				readings += day.getHourlyReadings().length;
			}
		}
		// Today has none in its last hour: the 48 hours then start at tomorrow's midnight.
		assertNotNull(days[1].getHourlyReadings());
		// The readings begin in days[1], none reach days[3], and together they total 48.
		assertNull(days[3].getHourlyReadings());
		assertEquals(48, readings);
		// Sunrise must come before sunset by hour.
		assertTrue(report.getSunriseHour() < report.getSunsetHour());
	}

	@Test
	public void weatherOverviewIsInTheUnitsSetAndHasTheCountrysAlerts() {
		// Fetched before UNITS is set, so Milan's narratives are expected in C.
		WeatherReport milan = BusinessManager.getInstance().getWeatherOverview(ctx, WeatherPageTest.place("Milan, Italy", "IT", 45.4642, 9.19));
		assertNotNull(milan);
		days(milan, "C");
		// Italy's one alert comes through as the report's single attribute.
		assertEquals(1, milan.getAttributes().length);
		assertEquals("Yellow warning for thunderstorms in Lombardy and Veneto", milan.getAttributes()[0].getValue());
		assertEquals("LIML", milan.getObservationId());
		// Pressure above 900 fits hectopascals, and the imperial report's value below 40 fits
		// inches of mercury.
		assertTrue(Double.parseDouble(milan.getMetricPressure()) > 900);
		int humidity = Integer.parseInt(milan.getHumidity());
		assertTrue(humidity > 0 && humidity <= 100);
		assertTrue(milan.getCondition().length() > 0);

		// Saved before the Des Moines call, so that report is expected in Fahrenheit and inHg.
		BusinessManager.getInstance().saveSetting(ctx, "UNITS", "Imperial");
		WeatherReport desMoines = BusinessManager.getInstance().getWeatherOverview(ctx, WeatherPageTest.place("Des Moines, Iowa", "US", 41.5868, -93.625));
		assertNotNull(desMoines);
		days(desMoines, "F");
		assertEquals(2, desMoines.getAttributes().length);
		assertEquals("Winter Storm Watch for central Iowa", desMoines.getAttributes()[0].getValue());
		assertEquals("KDSM", desMoines.getObservationId());
		assertTrue(Double.parseDouble(desMoines.getImperialPressure()) < 40);
	}

	@Test
	public void serviceErrorGivesNoReport() {
		// The service answers latitude 95 with an error, which getWeatherOverview turns into null
		// rather than a report.
		assertNull(BusinessManager.getInstance().getWeatherOverview(ctx, WeatherPageTest.place("Nowhere", "IT", 95, 9.19)));
	}

	@Test
	public void searchKeepsCitiesOnceSorted() {
		List<Observation> found = BusinessManager.getInstance().searchLocalities(ctx, "ver", "en");
		List<String> names = new ArrayList<>();
		for (Observation o : found) {
			names.add(o.getLocality());
		}
		// The "ver" search in "en" gives each city once, in this order. The second city, Verona,
		// also carries its zmw, country code and latitude.
		assertEquals(Arrays.asList("Versailles, France", "Verona, Italy", "Vercelli, Italy"), names);
		assertEquals("00000.1.16098", found.get(1).getZmw());
		assertEquals("IT", found.get(1).getCountryCode());
		assertEquals(45.4384, found.get(1).getLatitude(), 1e-9);
	}

	@Test
	public void stationsNearThePlaceNearestFirst() {
		ForecastGroup stations = BusinessManager.getInstance().getWeatherStation(ctx, WeatherPageTest.place("Milan, Italy", "IT", 45.4642, 9.19));
		List<String> airports = new ArrayList<>();
		for (Observation o : stations.getMainStations()) {
			airports.add(o.getIcao());
		}
		// Airport stations come back as main stations, nearest first, keyed by ICAO. Personal
		// stations come back separately, each with its id and neighbourhood.
		assertEquals(Arrays.asList("LIML", "LIMC", "LIME"), airports);
		List<String> personal = new ArrayList<>();
		for (Observation o : stations.getOtherStations()) {
			personal.add(o.getPws() + " " + o.getNeighborhood());
		}
		assertEquals(Arrays.asList("IMILANO112 Porta Venezia", "IMILANO87 Navigli", "IMONZA21 San Fruttuoso"), personal);
	}

	@Test
	public void dealersByCityAndByPostalCodeWithContract() {
		List<String> names = new ArrayList<>();
		// The postal code and contract are null for a search by country and city.
		for (CurrentConditions d : BusinessManager.getInstance().getDealersByLocation(ctx, "IT", "Milan", null, null)) {
			names.add(d.getDealerName() + "/" + d.getCity());
		}
		assertEquals(Arrays.asList("Ricambi Ticinese/Milan", "Trattori Martesana/Milan", "Agri Lombarda Macchine/Milan"), names);
		// Searching by country, postal code 50010 and contract "HV" returns exactly one dealer.
		List<CurrentConditions> ames = BusinessManager.getInstance().getDealersByLocation(ctx, "US", null, "50010", "HV");
		assertEquals(1, ames.size());
		assertEquals("300527", ames.get(0).getDealerNumber());
		assertEquals("50010", ames.get(0).getPostalCode());
	}
}
