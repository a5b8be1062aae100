/*
 * Shows a splash screen, waits about one second on a single background thread, then checks the
 * fine location permission. If it is granted, the app is marked initialized in the "nhweather"
 * preferences and NHHomeActivity opens; otherwise the permission is requested with code 1234. A
 * grant reruns the whole check, while a denial stores false for "isAppInitialized" and opens home
 * anyway. The protected hooks let subclasses add work at each step.
 */
package com.jalvaro.agriculture.android.nhweather;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NHSplashScreenActivity extends AppCompatActivity {
	
	private SharedPreferences prefs;
	
	/**
	 * Runs the initialization task off the UI thread; it is shut down in onDestroy.
	 */
	protected ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		checkAndStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdown();
	}
	
	/**
	 * Called from doInBackground on the executor thread, so an override must not touch views.
	 */
	protected void onPermissionGranted() {
	}

	/**
	 * Called on the UI thread from onPostExecute.
	 */
	protected void onInitialized() {

        markInitialized();
	}

    protected void markInitialized() {

        prefs = getSharedPreferences("nhweather", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAppInitialized", true);
        // commit writes synchronously, so the screen opened next already sees "isAppInitialized"
        // as true.
        editor.commit();

        openHome();

        // Finishing stops back navigation from returning to the splash screen.
        finish();
    }

    protected void openHome() {

        Intent intent = new Intent(this, NHHomeActivity.class);
        startActivity(intent);
    }

    private void checkAndStart()
	{
		AsyncTask<Void, Void, Boolean> initializeTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				boolean result = false;
				
				try {
					// Keeps the splash visible for about a second; an interruption is only logged
					// and the check goes on.
					Thread.sleep(1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				
				if(hasLocationPermission()) {
					
					onPermissionGranted();
					
					result = true;
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				
				if(result) {
					
					onInitialized();
					
				} else {
					
					requestLocationPermission();
				}
			}

		};
		
		initializeTask.executeOnExecutor(executor);
	}
	
	private void requestLocationPermission() {
		
		int hasPermission = android.support.v4.content.ContextCompat
				.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		
		// Checks again because permission may have changed between the background check and this
		// UI-thread callback.
		if (hasPermission != PackageManager.PERMISSION_GRANTED) 	       {
				
			requestPermission();
		}
	}
	
	private void requestPermission() {
		
		android.support.v4.app.ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				1234);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, 
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		
			case 1234: {
	
				// An empty grantResults, as when the request is interrupted, counts as a denial.
				if (grantResults.length > 0 && 
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	
					// Reruns the full check, including the one-second delay, rather than going
					// straight on.
					checkAndStart();
					
				} else {
	
					onPermissionDenied();
				}
	
				return;
			}
		}
	}
	
	private boolean hasLocationPermission() {
		
		return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
				== PackageManager.PERMISSION_GRANTED;
	}
	
	private void onPermissionDenied() {
		
		prefs = getSharedPreferences("nhweather", MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		// Storing false makes NHSearchActivity hide the up button and close the whole task on
		// back.
		editor.putBoolean("isAppInitialized", false);
		editor.commit();
		
		startActivity(new Intent(this, NHHomeActivity.class));
		
		finish();
	}
}
