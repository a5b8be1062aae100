/*
 * Robolectric tests of NHSearchActivity against the local server, with a shadow geocoder that
 * answers one address. type writes into the search field and polls until the progress bar is gone.
 * rows lays the list out at a fixed size so its children exist, and names reads each row's name;
 * FavouritesTest reuses all three. returned checks that the screen finished with result 12 and
 * takes the place from the locality_key_object extra.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelperTest.OneAddressGeocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

/** J6 and J7: typed place search against the replacement server, and the device's place from the menu. */
@RunWith(ServiceRobolectricRunner.class)
@Config(shadows = OneAddressGeocoder.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		new DrawerTest().forgetManager();
	}

	static NHSearchActivity open() {
		return Robolectric.buildActivity(NHSearchActivity.class).setup().get();
	}

	/** Types into the search field and waits until the search screen has shown the service's answer. */
	static void type(NHSearchActivity search, String text) throws InterruptedException {
		((TextView) search.findViewById(R.id.serach_text)).setText(text);
		// Polls up to 500 times at 10 ms, about five seconds, while the progress bar is visible,
		// idling the main looper so results delivered there are applied. If the bar is not
		// visible, it returns at once.
		View progress = search.findViewById(R.id.load_progress_bar);
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The result rows as laid out on screen. */
	static List<View> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.list);
		// A ListView creates its child rows only during layout, so it is measured and laid out at
		// 480 by 800 pixels. Only rows that fit in that height are returned.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	static List<String> names(Activity screen) {
		List<String> names = new ArrayList<>();
		for (View row : rows(screen)) {
			names.add(((TextView) row.findViewById(R.id.favorite_name)).getText().toString());
		}
		return names;
	}

	private static Observation returned(NHSearchActivity search) {
		assertTrue(search.isFinishing());
		// Result code 12 is the one the search screen sets when it hands a place back.
		assertEquals(12, shadowOf(search).getResultCode());
		return (Observation) shadowOf(search).getResultIntent().getSerializableExtra("locality_key_object");
	}

	@Test
	public void typedCitiesAreListedByNameAndATapReturnsOne() throws Exception {
		NHSearchActivity search = open();
		type(search, "ver");
		// The order on screen follows the service's answer, not the alphabet: Versailles comes
		// before Verona.
		assertEquals(Arrays.asList("Versailles, France", "Verona, Italy", "Vercelli, Italy"), names(search));
		View notFound = search.findViewById(R.id.search_not_found);
		assertTrue(notFound.getVisibility() != View.VISIBLE);

		// Tapping the name in the second row returns Verona together with its zmw.
		rows(search).get(1).findViewById(R.id.favorite_name).performClick();
		Observation verona = returned(search);
		assertEquals("Verona, Italy", verona.getLocality());
		assertEquals("00000.1.16098", verona.getZmw());
	}

	@Test
	public void shortTextClearsTheListAndNoMatchShowsTheNotFoundText() throws Exception {
		NHSearchActivity search = open();
		type(search, "par");
		assertEquals(Arrays.asList("Parma, Italy", "Paris, France"), names(search));
		((TextView) search.findViewById(R.id.serach_text)).setText("pari");
		type(search, "pa");
		assertTrue(rows(search).isEmpty());
		assertTrue(search.findViewById(R.id.load_progress_bar).getVisibility() != View.VISIBLE);

		// A three-letter text with no match leaves the list empty and shows the not-found text.
		type(search, "xyz");
		assertTrue(rows(search).isEmpty());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_not_found).getVisibility());
	}

	@Test
	public void aSearchOvertakenByFurtherTypingShowsOnlyTheLastAnswer() throws Exception {
		NHSearchActivity search = open();
		((TextView) search.findViewById(R.id.serach_text)).setText("ver");
		// ver is set first and overtaken by vero before any answer is awaited. Only vero's answer
		// may remain, so a late answer for ver must not overwrite it.
		type(search, "vero");
		assertEquals(Arrays.asList("Verona, Italy"), names(search));
	}

	@Test
	public void theLocationItemReturnsTheDevicesPlaceOrWithLocationOffShowsTheLocationOffDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted but both providers are off. The menu item must
		// then show the dialog titled no_gps_title and leave no loading dialog showing.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		NHSearchActivity search = open();
		assertTrue(shadowOf(search).clickMenuItem(R.id.menu_item_geolocalization));
		assertEquals(app.getString(R.string.no_gps_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof LoadingDialog && shown.isShowing());
		}

		// With GPS on, a last known fix set and the geocoder answering Cremona, the item must
		// return that place with the fix's latitude kept within 1e-9.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.1332);
		fix.setLongitude(10.0227);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		WeatherPageTest.geocodeTo("Cremona", "IT", "Italy");
		assertNotNull(shadowOf(search).getOptionsMenu().findItem(R.id.menu_item_geolocalization));
		assertTrue(shadowOf(search).clickMenuItem(R.id.menu_item_geolocalization));
		// Waits up to about two seconds for the screen to finish after the lookup, idling the main
		// looper each round.
		for (int i = 0; i < 200 && !search.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Observation here = returned(search);
		assertEquals("Cremona", here.getLocality());
		assertEquals("IT", here.getCountryCode());
		assertEquals(45.1332, here.getLatitude(), 1e-9);
	}

	@Test
	public void withoutBothLocationPermissionsTheMenuHasNoLocationItem() {
		// Granting only the fine permission is not enough; the menu is then built without the
		// location item.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		NHSearchActivity search = open();
		assertNull(shadowOf(search).getOptionsMenu().findItem(R.id.menu_item_geolocalization));
	}
}
