/*
 * Application subclass that lazily creates one analytics Tracker for all screens and reads the
 * installed version name from the package manager.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one analytics tracker the screens share.
 */
public class NHApplication extends Application {

	private Tracker tracker;

	/**
	 * Synchronized, so concurrent first calls create only one tracker.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}

	/** The versionName of the installed app, e.g. "3.0". */
	public static String getAppVersion(Context context) {
		try {
			// Falls back to an empty string when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
