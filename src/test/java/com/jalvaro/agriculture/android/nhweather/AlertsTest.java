/*
 * Robolectric tests of the alert archive page and the alert detail screen, run against the server
 * that ServiceRobolectricRunner starts. store saves a place as the weather locality through
 * BusinessManager before the home activity is built, and archive opens the page from the drawer.
 * The checks compare the rows on screen with what getWeatherOverview returns for the same place.
 * The detail screen is built directly from an intent carrying a KeyValue under alertDataKey.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.KeyValue;
import com.jalvaro.agriculture.android.nhweather.model.Observation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J9, J10: the alert archive lists the weather place's alerts from the replacement server; the detail shows one. */
@RunWith(ServiceRobolectricRunner.class)
public class AlertsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetManager() throws Exception {
		new DrawerTest().forgetManager();
	}

	/** The archive page, from the drawer. */
	private static View archive(NHHomeActivity home) {
		return DrawerTest.tap(home, R.string.drawer_alert_archive).getView();
	}

	/**
	 * The type must be WEATHER_LOCALITY before saving, because the archive lists alerts for the
	 * place stored under that type.
	 */
	private Observation store(Observation place) {
		place.setType("WEATHER_LOCALITY");
		BusinessManager.getInstance().saveLocality(app, place);
		return place;
	}

	@Test
	public void archiveListsTheWeatherPlacesAlertsAndATapOpensTheDetail() throws Exception {
		Observation desMoines = store(WeatherPageTest.place("Des Moines, Iowa", "US", 41.5868, -93.625));
		NHHomeActivity home = DrawerTest.home();
		View page = archive(home);
		// Waits for the page's background load before reading rows. The overview fetched next
		// comes from the same server, so both see the same alerts.
		WeatherPageTest.awaitLoad();
		KeyValue[] alerts = BusinessManager.getInstance().getWeatherOverview(app, desMoines).getAttributes();

		assertEquals(View.GONE, page.findViewById(R.id.no_alerts_text).getVisibility());
		ViewGroup scroller = page.findViewById(R.id.alert_recycler_view);
		// The recycler view's first child holds a view group whose children are the alert rows;
		// this walk depends on that nesting in the layout.
		ViewGroup rows = (ViewGroup) ((ViewGroup) scroller.getChildAt(0)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < 2; i++) {
			// The row date shows only the first ten characters of the alert key, and the
			// description shows the alert value unchanged.
			assertEquals(alerts[i].getKey().substring(0, 10), ((TextView) rows.getChildAt(i).findViewById(R.id.alert_date)).getText().toString());
			assertEquals(alerts[i].getValue(), ((TextView) rows.getChildAt(i).findViewById(R.id.alert_description)).getText().toString());
		}
		// Tapping the second row must start NHAlertDetailActivity with that row's KeyValue as a
		// serializable extra.
		rows.getChildAt(1).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(NHAlertDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Wind Advisory for north central Kansas", ((KeyValue) detail.getSerializableExtra("alertDataKey")).getValue());
	}

	@Test
	public void withNoAlertsOrNoWeatherPlaceTheArchiveKeepsItsText() throws Exception {
		View page = archive(DrawerTest.home());
		// With no stored weather place, no dialog is shown and the no-alerts text stays visible.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_alerts_text).getVisibility());

		// A place without alerts also leaves the no-alerts text visible once loading ends.
		store(WeatherPageTest.place("Madrid, Spain", "ES", 40.4168, -3.7038));
		page = archive(DrawerTest.home());
		WeatherPageTest.awaitLoad();
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_alerts_text).getVisibility());
	}

	@Test
	public void detailShowsTheDescriptionAndOkOrUpCloseIt() {
		KeyValue alert = new KeyValue();
		alert.setKey("2025-01-14T09:00:00+0100");
		alert.setValue("Frost warning for the Po valley");
		Intent intent = new Intent(app, NHAlertDetailActivity.class).putExtra("alertDataKey", alert);
		// setup runs create, start and resume, so the views exist before findViewById.
		NHAlertDetailActivity detail = Robolectric.buildActivity(NHAlertDetailActivity.class, intent).setup().get();
		assertEquals("Frost warning for the Po valley", WeatherPageTest.text(detail, R.id.alert_detail_description));
		// OK finishes the activity. A second instance is built below because the first one is
		// already finishing.
		detail.findViewById(R.id.alert_ok_button).performClick();
		assertTrue(detail.isFinishing());

		detail = Robolectric.buildActivity(NHAlertDetailActivity.class, intent).setup().get();
		// The toolbar's home item closes the screen in the same way.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
	}
}
