/*
 * Exercises the dealer search end to end. Home's drawer starts it for a result, its region,
 * country, state and contract spinners are chosen, and the find button sends the query. The result
 * intent then goes back to home, whose dialog lists the dealers. openFromDrawer and answer are
 * static so DetailDealerTest can reuse them with its own home, while started and screen hold the
 * current search and are replaced on each open. The helpers idle the main looper after each step
 * so selection listeners and posted work have run before the next assertion.
 */
package com.jalvaro.agriculture.android.nhweather.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.DrawerTest;
import com.jalvaro.agriculture.android.nhweather.NHHomeActivity;
import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.ServiceRobolectricRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J14: the dealer search opened from home's drawer, region to country to states, answered by the replacement server and listed by home. */
@RunWith(ServiceRobolectricRunner.class)
public class SearchDealersTest {

	private NHHomeActivity home;
	private ShadowActivity.IntentForResult started;
	private SearchDealersActivity screen;

	@Before
	public void setUp() throws Exception {
		new DrawerTest().forgetManager();
		home = DrawerTest.home();
	}

	/** Taps the drawer's dealer item: the search opens for a result and the page stays. */
	static ShadowActivity.IntentForResult openFromDrawer(NHHomeActivity home) {
		// Cleared first so the next started-for-result entry is the one this tap causes.
		shadowOf(home).clearNextStartedActivities();
		Fragment page = DrawerTest.page(home);
		// The drawer tap leaves the current page fragment in place and the dealers item unchecked.
		assertSame(page, DrawerTest.tap(home, R.string.drawer_dealers));
		assertFalse(((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.dealers).isChecked());
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// Cleared again so that a later getNextStartedActivity on home returns what the result
		// handling starts, such as the detail screen.
		shadowOf(home).clearNextStartedActivities();
		assertEquals(SearchDealersActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/** Hands the search's result to home and returns the dialog it shows. */
	static AlertDialog answer(NHHomeActivity home, ShadowActivity.IntentForResult started, int code, Intent result) {
		// Pending main-looper work runs before the reset, so a dialog it shows cannot be taken for
		// the one this result produces.
		shadowOf(Looper.getMainLooper()).idle();
		// After the reset, getLatestAlertDialog returns null unless handling this result shows a
		// dialog, which the cancelled case relies on.
		ShadowAlertDialog.reset();
		shadowOf(home).receiveResult(started.intent, code, result);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void open(boolean gps) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// GPS follows the argument and the network provider is always off, so open(false) leaves
		// no provider and the screen shows the no-GPS message.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		started = openFromDrawer(home);
		// The search is built from the very intent home started, so its extras match a real
		// launch.
		screen = Robolectric.buildActivity(SearchDealersActivity.class, started.intent).setup().get();
	}

	private Spinner spinner(int id) {
		return screen.findViewById(id);
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	private static void choose(Spinner spinner, String item) {
		// The index is found by text, -1 if missing, and idling lets the selection listener run
		// and refill the dependent spinners.
		spinner.setSelection(items(spinner).indexOf(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String latestMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	private Intent find(String city, String zip) throws InterruptedException {
		((EditText) screen.findViewById(R.id.text_city)).setText(city);
		((EditText) screen.findViewById(R.id.text_zipcode)).setText(zip);
		screen.findViewById(R.id.button_find).performClick();
		// The screen finishes once it has its result; it is polled for up to about five seconds,
		// and then the result code must be RESULT_OK.
		for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	/** The names that home's dialog lists for the search's result. */
	private List<String> listed(Intent result) {
		return Arrays.asList(shadowOf(answer(home, started, Activity.RESULT_OK, result)).getItems()).stream().map(Object::toString).collect(Collectors.toList());
	}

	@Test
	public void findByCityListsTheServersDealersAndATapOpensOne() throws Exception {
		open(true);
		// The prompt item sits last in the region spinner and starts selected there. Contract
		// types are alphabetical, with the all-types entry last.
		assertEquals(Arrays.asList("Europe", "Latin America", "North America", "Select a region"), items(spinner(R.id.spinner_region)));
		assertEquals("Select a region", spinner(R.id.spinner_region).getSelectedItem().toString());
		assertEquals(Arrays.asList("Construction equipment", "Harvesting", "Parts", "Tractors", "All contract types"), items(spinner(R.id.spinner_type)));
		choose(spinner(R.id.spinner_region), "Europe");
		// Countries keep the order their region lists them in, not alphabetical, again with the
		// prompt last; Italy has no states, so the state spinner is hidden.
		assertEquals(Arrays.asList("Italy", "France", "Spain", "Select a country"), items(spinner(R.id.spinner_country)));
		choose(spinner(R.id.spinner_country), "Italy");
		assertEquals(View.GONE, spinner(R.id.spinner_country_state).getVisibility());
		choose(spinner(R.id.spinner_region), "North America");
		choose(spinner(R.id.spinner_country), "United States");

		// A city with an empty postal code is enough to search. The dialog title is the city, and
		// its first item opens the detail through home.
		Intent result = find("Salina", "");
		assertEquals(Arrays.asList("Smoky Hill Equipment"), listed(result));
		assertEquals("Salina", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		DetailDealerActivity detail = DetailDealerTest.open(shadowOf(home).getNextStartedActivity());
		assertEquals("Smoky Hill Equipment", ((TextView) detail.findViewById(R.id.dealer_name)).getText().toString());
		assertEquals("http://www.smokyhillequipment.example", ((TextView) detail.findViewById(R.id.web_site)).getText().toString());
	}

	@Test
	public void statesOnlyForCountriesThatHaveThemAndFindByPostalCodeAndContract() throws Exception {
		open(true);
		open(true);
		assertEquals(5, spinner(R.id.spinner_type).getCount());
		choose(spinner(R.id.spinner_region), "North America");
		choose(spinner(R.id.spinner_country), "United States");
		// A country with states shows both the state spinner and its label, and switching to
		// Canada hides the spinner again.
		assertEquals(View.VISIBLE, spinner(R.id.spinner_country_state).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.text_country_state).getVisibility());
		assertEquals(Arrays.asList("Iowa", "Kansas", "Nebraska"), items(spinner(R.id.spinner_country_state)));
		choose(spinner(R.id.spinner_country), "Canada");
		assertEquals(View.GONE, spinner(R.id.spinner_country_state).getVisibility());
		choose(spinner(R.id.spinner_country), "United States");
		choose(spinner(R.id.spinner_type), "Harvesting");

		// With the city empty, the postal code carries the search and becomes the dialog's title.
		Intent result = find("", "50010");
		assertEquals(Arrays.asList("Story County Implement"), listed(result));
		assertEquals("50010", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void warnsWithoutRegionCountryOrPlaceAndAsksForGps() throws Exception {
		open(false);
		assertEquals(screen.getString(R.string.no_gps_message), latestMessage());

		long now = SystemClock.uptimeMillis();
		// A touch-down at (1,1) on the country spinner before any region is chosen brings up the
		// select-region warning.
		spinner(R.id.spinner_country).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(screen.getString(R.string.dialog_warning_select_region), latestMessage());

		screen.findViewById(R.id.button_find).performClick();
		assertEquals(screen.getString(R.string.dealer_find_desc), latestMessage());
		choose(spinner(R.id.spinner_region), "Europe");
		choose(spinner(R.id.spinner_country), "France");
		// Reset so that the identical message read next must come from this second click, not the
		// first.
		ShadowAlertDialog.reset();
		screen.findViewById(R.id.button_find).performClick();
		assertEquals(screen.getString(R.string.dealer_find_desc), latestMessage());
		// Region and country alone are not enough: without a city or postal code the screen stays
		// open.
		assertFalse(screen.isFinishing());

		// A search with no dealers still returns RESULT_OK and home shows the none-found message;
		// a cancelled result shows no dialog at all.
		assertEquals(home.getString(R.string.dealers_none_found), shadowOf(answer(home, started, Activity.RESULT_OK, find("Lyon", ""))).getMessage().toString());
		assertNull(answer(home, started, Activity.RESULT_CANCELED, null));
	}
}
