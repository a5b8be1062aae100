/*
 * Checks whether the device has a connected network, and shows a plain dialog telling the user
 * when it does not.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvaro.agriculture.android.nhweather.R;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNoNetworkDialog(Activity activity) {
		// The OK button only dismisses the dialog; no retry is offered.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.no_network_title)
				.setMessage(R.string.no_network_message)
				.setPositiveButton(R.string.no_network_ok_button, null)
				.show();
	}
}
