/*
 * Robolectric tests of the navigation drawer in NHHomeActivity, plus static helpers that the other
 * test classes call. home builds the activity and idles it, tap clicks a drawer row by its text
 * and returns the fragment then in content_frame, and page reads that fragment. forgetManager
 * clears BusinessManager's static instance by reflection; the other tests call it through a new
 * DrawerTest.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J2: the drawer's items switch the page in content_frame. The app is not yet initialized, so the
 * weather page opens the place search instead of reaching the services.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	@Before
	public void forgetManager() throws Exception {
		// The field is private, so it is cleared by reflection with setAccessible. This leaves no
		// instance stored from a previous test when getInstance is next called.
		Field instance = BusinessManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static NHHomeActivity home() {
		NHHomeActivity home = Robolectric.buildActivity(NHHomeActivity.class).setup().get();
		// Idling the main looper runs work posted during setup, such as fragment transactions,
		// before callers inspect the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	public static Fragment page(NHHomeActivity home) {
		return home.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Taps the drawer row with the string's text and lets the transaction run. */
	public static Fragment tap(NHHomeActivity home, int title) {
		ViewGroup drawer = home.findViewById(R.id.navigation_view);
		for (int i = 0; i < drawer.getChildCount(); i++) {
			View row = drawer.getChildAt(i);
			// Rows are matched by comparing the resolved string with their text, and every
			// matching TextView child is clicked. If none matches, nothing is clicked and the
			// current page is returned.
			if (row instanceof TextView && home.getString(title).contentEquals(((TextView) row).getText())) {
				row.performClick();
			}
		}
		// Runs the fragment transaction queued by the click, so page sees the new fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return page(home);
	}

	/**
	 * Clicks every ImageButton child of the toolbar; here that is the navigation button that opens
	 * the drawer.
	 */
	private static void tapUpButton(NHHomeActivity home) {
		ViewGroup toolbar = home.findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void drawerItemsShowTheirPagesAndTheCheckedOneDoesNothing() {
		NHHomeActivity home = home();
		assertTrue(page(home) instanceof HomeFragment);
		// The start page is a HomeFragment without arguments, unlike the one built for a selected
		// place below.
		assertNull(page(home).getArguments());

		DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
		tapUpButton(home);
		assertTrue(drawer.isDrawerOpen());

		assertTrue(tap(home, R.string.drawer_about) instanceof JalvaRoFragment);
		assertFalse(drawer.isDrawerOpen());
		assertTrue(tap(home, R.string.drawer_alert_archive) instanceof AlertArchiveFragment);
		Fragment settings = tap(home, R.string.drawer_settings);
		assertTrue(settings instanceof SettingsFragment);
		// Tapping the entry that is already checked keeps the same fragment instance instead of
		// replacing it.
		assertSame(settings, tap(home, R.string.drawer_settings));
		assertTrue(tap(home, R.string.drawer_weather) instanceof HomeFragment);
	}

	@Test
	public void aSelectedPlaceShowsTheWeatherPageForIt() {
		NHHomeActivity home = home();
		tap(home, R.string.drawer_settings);
		Observation place = new Observation();
		place.setLocality("Verona");
		// The place travels as the newLocality serializable argument, and idling lets the
		// replacing transaction commit.
		home.onLocalitySelected(place);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment weather = page(home);
		assertTrue(weather instanceof HomeFragment);
		assertEquals("Verona", ((Observation) weather.getArguments().getSerializable("newLocality")).getLocality());
	}
}
