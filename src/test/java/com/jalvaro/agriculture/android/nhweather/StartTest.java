/*
 * Checks the first start of the app. The splash, launched from the launcher intent, runs its
 * location check and then opens home whether location is granted or denied. Only a grant sets the
 * isAppInitialized flag in the "nhweather" preferences. StartApp reuses finishCheck() and
 * launch(). A test must call finishCheck after launch before it reads the permission request, the
 * flag or the next activity.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J1: the splash from the launcher intent; the location answer decides the flag, and home opens either way. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

	/** Lets the splash's one-second check run on its own thread, then delivers its result on the main thread. */
	static void finishCheck(NHSplashScreenActivity splash) throws Exception {
		// The empty task is there only so get() can block the test thread until the executor has
		// run it. The idle below then runs what the check posted back to the main thread.
		splash.executor.submit(new Runnable() {
			public void run() {
			}
		}).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static NHSplashScreenActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() takes the splash through create, start and resume, which starts its check.
		return Robolectric.buildActivity(NHSplashScreenActivity.class, launcher).setup().get();
	}

	private static boolean initialized() {
		// Mode 0 is Context.MODE_PRIVATE. A missing key reads as false, so a fresh app counts as
		// uninitialized.
		return RuntimeEnvironment.getApplication().getSharedPreferences("nhweather", 0)
				.getBoolean("isAppInitialized", false);
	}

	@Test
	public void grantedLocationMarksTheAppInitializedAndOpensHome() throws Exception {
		// With the permission granted before launch, the splash has nothing to ask, so no
		// permission result is delivered in this test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
		NHSplashScreenActivity splash = launch();
		finishCheck(splash);
		assertTrue(initialized());
		assertEquals(NHHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void deniedLocationLeavesTheFlagFalseAndHomeOpensThePlaceSearch() throws Exception {
		NHSplashScreenActivity splash = launch();
		finishCheck(splash);
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// Only the first requested permission is checked, and it must be fine location.
		assertEquals(FINE, asked.requestedPermissions[0]);
		// The shadow's permission state is set to denied as well as the result array, so the app
		// sees denial whichever one it consults.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(FINE);
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(initialized());

		Intent home = shadowOf(splash).getNextStartedActivity();
		// Home is built from the splash's intent and idled once. It is then expected to have
		// started the place search for a result.
		Activity homeActivity = Robolectric.buildActivity(NHHomeActivity.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent search = shadowOf(homeActivity).getNextStartedActivityForResult().intent;
		assertEquals(NHSearchActivity.class.getName(), search.getComponent().getClassName());
	}
}
