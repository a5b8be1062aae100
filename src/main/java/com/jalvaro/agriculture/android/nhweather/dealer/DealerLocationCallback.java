/*
 * Receives the device's position from a location request and opens a map route from that position
 * to the dealer held by the owning detail activity, logging a screen view first. The activity
 * field must be set before the callback is handed to the request, because every step reads the
 * dealer and the tracker through it.
 */
package com.jalvaro.agriculture.android.nhweather.dealer;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelper;
import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

class DealerLocationCallback
		 extends LocationHelper.LocalityCallback
{
	DetailDealerActivity activity;

	@Override
	public void onLocalityFound(Observation observation)
	{
		// A null observation means no position was obtained, so nothing is logged and no map is
		// opened.
		if (observation != null)
		{
			activity.tracker.setAppName("Example Farm AG APP "+NHApplication.getAppVersion(activity.getBaseContext())); 
			 
			activity.tracker.setScreenName("/example_farm/android/dealers/detail/path");

			activity.tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
			
			// The maps URL is built in four steps, e.g. position 45.1,7.6 and dealer 45.0,7.7 give
			// saddr=45.1,7.6&daddr=45.0,7.7.
			String strLatitude = "http://maps.google.com/maps?saddr=" + observation.getLatitude() + ",";
			String strLongitude = strLatitude + observation.getLongitude();
			String strDealerLatitude = strLongitude + "&daddr=" + activity.dealer.getLatitude() + ",";
			String strDealerLatiLongi = strDealerLatitude + activity.dealer.getLongitude();
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strDealerLatiLongi));
			activity.startActivity(intent);
		}
	}
}
