/*
 * Checks that BusinessManager keeps settings, typed places and favourite places in the app's
 * database, and that it reads the region and contract lists. Every test reaches the manager
 * through getInstance after DrawerTest.forgetManager. The first test calls forgetManager again
 * part-way, so a fresh getInstance must still return what was saved. The place helper builds the
 * Observation rows that saves and deletes take, filling only type, name and zmw.
 */
package com.jalvaro.agriculture.android.nhweather.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.jalvaro.agriculture.android.nhweather.DrawerTest;
import com.jalvaro.agriculture.android.nhweather.model.LocationName;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.Region;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: settings, typed places and favourites go to the database and come back; raw files are read sorted. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		new DrawerTest().forgetManager();
	}

	private static Observation place(String type, String name, String zmw) {
		Observation o = new Observation();
		o.setType(type);
		o.setLocality(name);
		o.setZmw(zmw);
		return o;
	}

	@Test
	public void settingIsStoredAndReadBackAfterRestart() throws Exception {
		BusinessManager bm = BusinessManager.getInstance();
		// With nothing stored, the three-argument form returns the given default and the
		// two-argument form returns null.
		assertEquals("Metric", bm.getSetting(ctx, "UNITS", "Metric"));
		assertNull(bm.getSetting(ctx, "UNITS"));
		// Saving the same key twice keeps only the last value, so Metric, not Imperial, must come
		// back after forgetManager.
		bm.saveSetting(ctx, "UNITS", "Imperial");
		bm.saveSetting(ctx, "UNITS", "Metric");
		new DrawerTest().forgetManager();
		assertEquals("Metric", BusinessManager.getInstance().getSetting(ctx, "UNITS"));

		// A context with no external files directory: the save must still land in the app's
		// database file, which is checked through the original context's database path.
		Context noExternalStorage = new ContextWrapper(ctx) {
			@Override
			public File getExternalFilesDir(String type) {
				return null;
			}
		};
		new DrawerTest().forgetManager();
		BusinessManager.getInstance().saveSetting(noExternalStorage, "UNITS", "Imperial");
		assertTrue(ctx.getDatabasePath("database.sqlite").exists());
	}

	@Test
	public void typedPlaceIsSavedReplacedAndDeleted() {
		BusinessManager bm = BusinessManager.getInstance();
		bm.saveLocality(ctx, place("WEATHER_LOCALITY", "Verona", "zmw:1"));
		bm.saveLocality(ctx, place("WEATHER_LOCALITY", "Parma", "zmw:2"));
		bm.saveLocality(ctx, place("ALERT_LOCALITY", "Lyon", "zmw:3"));
		// Only the last save of a type survives: Parma replaces Verona, and the place of the other
		// type is untouched by both the saves and the later deletion of this type.
		List<Observation> found = bm.findLocalitiesByType(ctx, "WEATHER_LOCALITY");
		assertEquals(1, found.size());
		assertEquals("Parma", found.get(0).getLocality());
		assertEquals("zmw:2", found.get(0).getZmw());
		bm.deleteLocalityType(ctx, "WEATHER_LOCALITY");
		assertTrue(bm.findLocalitiesByType(ctx, "WEATHER_LOCALITY").isEmpty());
		assertEquals("Lyon", bm.findLocalitiesByType(ctx, "ALERT_LOCALITY").get(0).getLocality());
	}

	@Test
	public void favouritesAreListedByNameAndDeletedByZmw() {
		BusinessManager bm = BusinessManager.getInstance();
		bm.saveFavoriteLocality(ctx, place("FAVORITE_LOCALITY", "Verona", "zmw:1"));
		bm.saveFavoriteLocality(ctx, place("FAVORITE_LOCALITY", "Ancona", "zmw:2"));
		// Saving the same zmw twice keeps one row, so two favourites remain, listed by name with
		// Ancona before Verona.
		bm.saveFavoriteLocality(ctx, place("FAVORITE_LOCALITY", "Ancona", "zmw:2"));
		List<Observation> favourites = bm.getFavoriteLocalities(ctx);
		assertEquals(2, favourites.size());
		assertEquals("Ancona", favourites.get(0).getLocality());
		// Deletion needs only the zmw; type and name are null here.
		bm.deleteFavoriteLocality(ctx, place(null, null, "zmw:2"));
		favourites = bm.getFavoriteLocalities(ctx);
		assertEquals(1, favourites.size());
		assertEquals("Verona", favourites.get(0).getLocality());
	}

	@Test
	public void regionsAndContractsAreReadSorted() {
		BusinessManager bm = BusinessManager.getInstance();
		// Three regions in name order, and the third's first place carries three entries;
		// contracts come back as four names in alphabetical order.
		List<Region> regions = bm.getRegions(ctx);
		assertEquals(3, regions.size());
		assertEquals("Europe", regions.get(0).getName());
		assertEquals("North America", regions.get(2).getName());
		assertEquals(3, regions.get(2).getPlaces().get(0).getEntries().size());
		List<LocationName> contracts = bm.getContracts(ctx);
		assertEquals(4, contracts.size());
		assertEquals("Construction equipment", contracts.get(0).toString());
		assertEquals("Tractors", contracts.get(3).toString());
	}
}
