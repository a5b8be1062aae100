/*
 * Robolectric tests, against the local server, of starring places in NHSearchActivity and using
 * NHFavouriteListActivity. Results between screens are passed by hand. The list is built from the
 * intent the search screen started for result. Its result code and intent are fed back with
 * receiveResult, first to the search screen and from there to home. stored reads BusinessManager's
 * favourites, and SearchTest's type, rows and names helpers drive the lists.
 */
package com.jalvaro.agriculture.android.nhweather;

import static com.jalvaro.agriculture.android.nhweather.SearchTest.names;
import static com.jalvaro.agriculture.android.nhweather.SearchTest.rows;
import static com.jalvaro.agriculture.android.nhweather.SearchTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.DailyForecast;
import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J8: the star stores a searched place; the favourites list removes stored ones, or hands one to home, which shows its report. */
@RunWith(ServiceRobolectricRunner.class)
public class FavouritesTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		new DrawerTest().forgetManager();
	}

	private static View star(View row) {
		return row.findViewById(R.id.favorite_icon);
	}

	/**
	 * Each stored favourite becomes its locality and zmw joined by a space, so both the order and
	 * the identity of stored places can be compared as one list.
	 */
	private List<String> stored() {
		List<String> names = new ArrayList<>();
		for (Observation o : BusinessManager.getInstance().getFavoriteLocalities(ctx)) {
			names.add(o.getLocality() + " " + o.getZmw());
		}
		return names;
	}

	/** Opens the favourites list as the search screen's button does, once its stored places are loaded. */
	private static NHFavouriteListActivity openList(NHSearchActivity search) throws InterruptedException {
		// The favourites button must start the list for result with request code 20, and the list
		// activity is built from that same intent.
		search.findViewById(R.id.favorite_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(20, started.requestCode);
		NHFavouriteListActivity list = Robolectric.buildActivity(NHFavouriteListActivity.class, started.intent).setup().get();
		// Polls up to 200 times at 10 ms, about two seconds, idling the main looper so loaded rows
		// reach the list. It returns even if the list stays empty.
		for (int i = 0; i < 200 && rows(list).isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	@Test
	public void starredPlacesAreListedAndRemovedUntilNoneIsLeft() throws Exception {
		NHSearchActivity search = SearchTest.open();
		type(search, "ver");
		// With the ver results ordered Versailles, Verona, Vercelli, this stars Verona and then
		// Versailles, and they are stored in that order.
		star(rows(search).get(1)).performClick();
		star(rows(search).get(0)).performClick();
		// A starred result hides its star as INVISIBLE, while the unstarred Vercelli in row 2
		// still shows it.
		assertEquals(View.INVISIBLE, star(rows(search).get(1)).getVisibility());
		assertEquals(View.VISIBLE, star(rows(search).get(2)).getVisibility());
		assertEquals(Arrays.asList("Verona, Italy 00000.1.16098", "Versailles, France 00000.1.07149"), stored());

		NHFavouriteListActivity list = openList(search);
		View empty = list.findViewById(R.id.no_favourite_text);
		assertEquals(Arrays.asList("Verona, Italy", "Versailles, France"), names(list));
		assertEquals(View.GONE, empty.getVisibility());
		// Clicking a star in the list removes that favourite from the screen and from storage.
		// Removing the last one shows the no-favourites text.
		star(rows(list).get(0)).performClick();
		assertEquals(Arrays.asList("Versailles, France"), names(list));
		assertEquals(Arrays.asList("Versailles, France 00000.1.07149"), stored());
		star(rows(list).get(0)).performClick();
		assertTrue(stored().isEmpty());
		assertEquals(View.VISIBLE, empty.getVisibility());

		// Back ends in finish() on a device; Robolectric's onBackPressed skips the screen's own finish().
		list.finish();
		// Finishing the emptied list sets result code 10. Handed to the search screen, it makes
		// Verona's star visible again, since Verona is no longer stored.
		assertEquals(10, shadowOf(list).getResultCode());
		shadowOf(search).receiveResult(new Intent(search, NHFavouriteListActivity.class), 10, null);
		assertEquals(View.VISIBLE, star(rows(search).get(1)).getVisibility());
	}

	@Test
	public void aTappedFavouriteShowsItsOwnPlacesReportAtHome() throws Exception {
		// Home starts on Milan in metric units, so a later report for another place can be told
		// apart from it.
		NHHomeActivity home = WeatherPageTest.open(WeatherPageTest.place("Milan, Italy", "IT", 45.4642, 9.19), "Metric");
		WeatherPageTest.awaitLoad();
		// The location menu item starts the search screen for result. That intent is reused to
		// build the search activity and to return the final result to home.
		shadowOf(home).clickMenuItem(R.id.menu_item_geolocalization);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		NHSearchActivity search = Robolectric.buildActivity(NHSearchActivity.class, started.intent).setup().get();
		type(search, "winn");
		star(rows(search).get(0)).performClick();

		NHFavouriteListActivity list = openList(search);
		// Tapping a favourite's name sets result 11 in the list. The search screen passes it on as
		// result 12 with the place, and home then loads that place.
		rows(list).get(0).findViewById(R.id.favorite_name).performClick();
		assertEquals(11, shadowOf(list).getResultCode());
		shadowOf(search).receiveResult(new Intent(search, NHFavouriteListActivity.class), 11, shadowOf(list).getResultIntent());
		assertEquals(12, shadowOf(search).getResultCode());
		shadowOf(home).receiveResult(started.intent, 12, shadowOf(search).getResultIntent());
		WeatherPageTest.awaitLoad();
		assertEquals("Winnipeg", WeatherPageTest.text(home, R.id.weather_home_today_city));
		assertEquals("Canada", WeatherPageTest.text(home, R.id.weather_home_today_state));
		String shown = WeatherPageTest.text(home, R.id.weather_home_today_max_min);
		// The shown text must match today's forecast for Winnipeg and differ from the one for an
		// empty Observation, which shows the report belongs to the tapped place.
		assertEquals(maxMin(WeatherPageTest.place("Winnipeg", "CA", 49.8951, -97.1384)), shown);
		assertNotEquals(maxMin(new Observation()), shown);
	}

	/**
	 * Builds the expected text from the first daily forecast; a low of 3 and a high of 9 give "Min
	 * 3° / Max 9°".
	 */
	private String maxMin(Observation place) {
		DailyForecast today = BusinessManager.getInstance().getWeatherOverview(ctx, place).getDailyForecasts()[0];
		return "Min " + today.getMetricLow() + "° / Max " + today.getMetricHigh() + "°";
	}
}
