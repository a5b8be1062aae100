/*
 * Drives one start of the app under Robolectric and saves PNG screenshots of the splash and home
 * screens. start() first plants a GPS last-known fix and a geocoder address. It then builds
 * whatever activity the launcher intent names and lets its check finish through
 * StartTest.finishCheck. If the splash asked for location, the test grants it and delivers the
 * result, then builds the activity the splash started next. screenshot() runs after each activity
 * is set up and idles the main looper itself, so posted work is drawn.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import com.jalvaro.agriculture.android.nhweather.util.LocationHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The README's start command (run on its own with -Dtest=StartApp): starts the app from its
 * launcher intent as a user does, grants location when asked, and writes each screen shown to
 * target/screens/. The device stands in Milan (a GPS fix and its address), so home loads Milan's
 * report from the replacement server.
 */
@RunWith(ServiceRobolectricRunner.class)
@Config(shadows = LocationHelperTest.OneAddressGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static void screenshot(Activity activity, String name) throws Exception {
		// Runs posted main-thread work first, so the view tree is laid out and bound before it is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap rejects a width
		// or height of 0, so the view must already be measured. Real pixels come from the class's
		// NATIVE graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		// Creates target/screens on first use, because FileOutputStream fails when the folder is
		// missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + file);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.4642);
		fix.setLongitude(9.19);
		// Enabling the provider and setting its last known fix lets the app's location lookup find
		// Milan's coordinates without waiting for updates.
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		WeatherPageTest.geocodeTo("Milan", "IT", "Italy");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is read from the launcher intent, so the start uses whatever the
		// manifest declares as launcher. The cast to NHSplashScreenActivity below expects that
		// activity to be the splash.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		screenshot(splash, "1-splash");

		StartTest.finishCheck((NHSplashScreenActivity) splash);
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// A null request means the splash did not ask, as when the permission is already granted.
		// Only when it asked is the grant delivered and the check run a second time.
		if (asked != null) {
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
					new int[] { PackageManager.PERMISSION_GRANTED });
			StartTest.finishCheck((NHSplashScreenActivity) splash);
		}

		// Home is built from the very intent the splash started, so any extras the splash set
		// reach it.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Waits until home's report is delivered, so the drawn screen holds the loaded report.
		WeatherPageTest.awaitLoad();
		screenshot(home, "2-home");
	}
}
