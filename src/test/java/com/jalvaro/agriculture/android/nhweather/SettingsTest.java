/*
 * Robolectric tests of the settings page opened from the drawer. The units spinner writes the
 * UNITS setting through BusinessManager. The alert city is picked through NHSearchActivity and
 * stored as an ALERT_LOCALITY place, which a confirmation dialog can delete. The search screen's
 * result is fed to home with receiveResult, and the main looper is idled after each change so
 * posted callbacks run.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.Observation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11: the settings page from the drawer stores the units and the alert city. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void forgetManager() throws Exception {
		new DrawerTest().forgetManager();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the stored UNITS setting directly, so the checks do not depend on what the spinner
	 * shows.
	 */
	private String units() {
		return BusinessManager.getInstance().getSetting(ctx, "UNITS");
	}

	@Test
	public void unitsSpinnerStoresTheFirstEntryWhenUnsetAndEachChoice() {
		NHHomeActivity home = DrawerTest.home();
		View page = DrawerTest.tap(home, R.string.drawer_settings).getView();
		Spinner spinner = page.findViewById(R.id.spinner_units);
		// Opening the page with no stored setting stores the spinner's first entry, Metric.
		assertEquals("Metric", units());
		assertEquals("Metric", spinner.getSelectedItem());
		// Selecting position 1 stores Imperial only after the looper runs the selection callback.
		spinner.setSelection(1);
		idle();
		assertEquals("Imperial", units());

		// Leaving for the about page and coming back rebuilds the settings page, which must then
		// select the stored Imperial.
		DrawerTest.tap(home, R.string.drawer_about);
		page = DrawerTest.tap(home, R.string.drawer_settings).getView();
		spinner = page.findViewById(R.id.spinner_units);
		idle();
		assertEquals("Imperial", spinner.getSelectedItem());
		assertEquals("Imperial", units());
	}

	@Test
	public void pickedCityIsStoredAsAlertCityAndDeletedAfterOk() {
		NHHomeActivity home = DrawerTest.home();
		// the weather page's own place search, started before the settings page is shown
		shadowOf(home).getNextStartedActivityForResult();
		View page = DrawerTest.tap(home, R.string.drawer_settings).getView();
		TextView city = page.findViewById(R.id.alerts_city);
		View delete = page.findViewById(R.id.delete_city);
		assertEquals(View.GONE, delete.getVisibility());

		// The select button starts NHSearchActivity for result, and the result below is matched
		// against that intent.
		page.findViewById(R.id.select_city).performClick();
		Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(NHSearchActivity.class.getName(), search.getComponent().getClassName());
		Observation picked = new Observation();
		picked.setLocality("Lyon");
		picked.setZmw("zmw:3");
		// A place returned under locality_key_object with RESULT_OK is shown by its locality,
		// reveals the delete button and is stored with its zmw.
		shadowOf(home).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("locality_key_object", picked));
		assertEquals("Lyon", city.getText().toString());
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals("zmw:3", BusinessManager.getInstance().findLocalitiesByType(ctx, "ALERT_LOCALITY").get(0).getZmw());

		delete.performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button keeps the stored city. The positive one below deletes it, restores
		// the select-city prompt and hides the delete button again.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, BusinessManager.getInstance().findLocalitiesByType(ctx, "ALERT_LOCALITY").size());

		delete.performClick();
		ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(BusinessManager.getInstance().findLocalitiesByType(ctx, "ALERT_LOCALITY").isEmpty());
		assertEquals(ctx.getString(R.string.preferences_select_city), city.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());
	}
}
