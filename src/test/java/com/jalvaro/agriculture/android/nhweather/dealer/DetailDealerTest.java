/*
 * Drives the dealer detail screen the way a user reaches it. Dealers from getDealersByLocation go
 * to home as a search result, a tap in home's dialog makes home start the detail, and open builds
 * that activity from the started intent. The screen fills its fields and starts map intents only
 * after work the test has to wait out, so open and opened poll the main looper in 10 ms steps for
 * up to about five seconds. screen holds the detail under test for the text and link readers.
 */
package com.jalvaro.agriculture.android.nhweather.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.DrawerTest;
import com.jalvaro.agriculture.android.nhweather.NHHomeActivity;
import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.ServiceRobolectricRunner;
import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.CurrentConditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J15: a dealer found by the server and tapped in home's list, shown with its links, website, map and directions. */
@RunWith(ServiceRobolectricRunner.class)
public class DetailDealerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private DetailDealerActivity screen;

	@Before
	public void setUp() throws Exception {
		new DrawerTest().forgetManager();
	}

	private List<CurrentConditions> milanDealers() {
		return BusinessManager.getInstance().getDealersByLocation(app, "IT", "Milan", null, null);
	}

	/** Picks the dealer in the list that home shows for a search's result, and opens its detail. */
	private void open(List<CurrentConditions> found, String name) throws InterruptedException {
		NHHomeActivity home = DrawerTest.home();
		// The list is copied into an ArrayList so putExtra takes it as a Serializable, and
		// dealer_key_locality carries the city name with it.
		Intent result = new Intent().putExtra("dealer_key_list", new ArrayList<>(found)).putExtra("dealer_key_locality", "Milan");
		AlertDialog list = SearchDealersTest.answer(home, SearchDealersTest.openFromDrawer(home), Activity.RESULT_OK, result);
		// The item is found by its text in the dialog; a name that is not listed gives index -1.
		shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(name));
		// Home's tap starts the detail, and its intent is taken from home's queue of started
		// activities.
		screen = open(shadowOf(home).getNextStartedActivity());
	}

	/** Starts the detail and waits for its website. */
	static DetailDealerActivity open(Intent intent) throws InterruptedException {
		DetailDealerActivity screen = Robolectric.buildActivity(DetailDealerActivity.class, intent).setup().get();
		TextView website = screen.findViewById(R.id.web_site);
		// Runs up to 500 rounds of 10 ms, idling the main looper each time so posted work reaches
		// the views. On timeout the screen is returned anyway, and the caller's assertions fail.
		for (int i = 0; i < 500 && website.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String link(int id) {
		Spanned text = (Spanned) ((TextView) screen.findViewById(id)).getText();
		// Reads the URL of the first URLSpan; a field with no link throws
		// ArrayIndexOutOfBoundsException.
		return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
	}

	private Intent opened() throws InterruptedException {
		Intent started = null;
		// Uses the same polling as open, here for the next activity the detail starts; reading the
		// queue entry consumes it.
		for (int i = 0; i < 500 && started == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull(started);
		return started;
	}

	@Test
	public void showsTheDealerItsWebsiteMapAndRouteFromTheDevice() throws Exception {
		open(milanDealers(), "Agri Lombarda Macchine");
		assertEquals("Agri Lombarda Macchine", text(R.id.dealer_name));
		// The address line joins street, city, postal code and region with single spaces, and the
		// phone, mail and web fields carry tel:, mailto: and http links.
		assertEquals("Via Novara 118 Milan 20153 Lombardia", text(R.id.address));
		assertEquals("+39 02 4521 1190", text(R.id.telephon_number));
		assertEquals("tel:+39 02 4521 1190", link(R.id.telephon_number));
		assertEquals("mailto:info@agrilombarda.example", link(R.id.mail));
		assertEquals("+39 02 4521 1191", text(R.id.fax_number));
		assertEquals("http://www.agrilombarda.example", link(R.id.web_site));

		screen.findViewById(R.id.address).performClick();
		// Tapping the address opens a geo URI at 0,0 whose query is the address with spaces
		// encoded as %20.
		assertEquals("geo:0,0?q=Via%20Novara%20118%20Milan%2020153%20Lombardia", opened().getData().toString());

		// The directions tap comes after the fine-location permission is granted and GPS is
		// enabled. The fix is simulated only after the tap, so the route can only use it if the
		// screen is still waiting for a location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		screen.findViewById(R.id.dealer_detail_directions).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.6983);
		fix.setLongitude(9.6773);
		shadowOf(manager).simulateLocation(fix);
		Intent route = opened();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the simulated fix and daddr is the dealer's position.
		assertEquals("http://maps.google.com/maps?saddr=45.6983,9.6773&daddr=45.4721,9.1067", route.getData().toString());
	}

	@Test
	public void eachMissingDetailIsNotAvailable() throws Exception {
		List<CurrentConditions> found = milanDealers();
		// Phone and email are cleared on every dealer before the list reaches home. The chosen
		// dealer's fax and website also read n.a., so each absent field shows that text.
		for (CurrentConditions dealer : found) {
			dealer.setPhone(null);
			dealer.setEmail(null);
		}
		open(found, "Ricambi Ticinese");
		assertEquals("Ricambi Ticinese", text(R.id.dealer_name));
		assertEquals("n.a.", text(R.id.telephon_number));
		assertEquals("n.a.", text(R.id.mail));
		assertEquals("n.a.", text(R.id.fax_number));
		assertEquals("n.a.", text(R.id.web_site));
	}
}
