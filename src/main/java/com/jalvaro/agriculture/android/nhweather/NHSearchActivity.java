/*
 * Lets the user find a locality by typing at least three characters and returns the chosen one to
 * the caller with result code 12 under "locality_key_object". Each qualifying keystroke cancels
 * the running LocalitySearchTask and starts a new one, which searches with the device country and
 * appends results to SearchResultAdapter. Rows offer a star that saves the locality as a
 * favourite; favoriteNames, keyed by zmw, is shared between addFavorite and the adapter to hide
 * the star for existing favourites. The favourites screen (request 20) and the geolocation menu
 * item can also supply a locality, and the isAppInitialized preference controls the up button and
 * how far back navigation exits.
 */
package com.jalvaro.agriculture.android.nhweather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NHSearchActivity extends AppCompatActivity implements TextWatcher {
	
	/**
	 * nameView and favoriteIcon are overwritten on every getView call and serve only as
	 * temporaries for the row being built.
	 */
	private class SearchResultAdapter extends ArrayAdapter<Observation> {
		
		private List<Observation> items;
		private int itemLayout;
		/**
		 * Taken from the enclosing activity when the adapter is constructed.
		 */
		private LayoutInflater inflater = 
				(LayoutInflater)NHSearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private TextView nameView;
		private ImageView favoriteIcon;

		public SearchResultAdapter(Context context, int resource, 
				List<Observation> items) {
			super(context, resource, items);
			
			this.items = items;
			this.itemLayout = resource;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {
				// Reuses convertView when given; otherwise inflates with a null parent, so the row
				// root's layout params are ignored.
				v = this.inflater.inflate(this.itemLayout, null);
			}
			
			// items is the same list given to super, so add and clear on the adapter change what
			// is read here.
			Observation locality = this.items.get(position);

	        if (locality != null) {

	        	this.nameView = (TextView) v.findViewById(R.id.favorite_name);
	        	
	        	// The locality goes in the tag so the listener reads it from the tapped view, not
	        	// from a position that may have been recycled.
	        	nameView.setTag(locality);
	        	
	        	nameView.setText(locality.getLocality());
	        	nameView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						returnLocality((Observation) view.getTag());
					}
				});
	        	
	        	this.favoriteIcon = (ImageView)v.findViewById(R.id.favorite_icon);
	        	
	        	this.favoriteIcon.setTag(locality);
	        	this.favoriteIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						addFavorite(view, (Observation) view.getTag());
					}
				});
	        	
	        	// INVISIBLE keeps the icon's space, so rows with and without a star keep the same
	        	// layout.
	        	this.favoriteIcon.setVisibility(favoriteNames.containsKey(locality.getZmw()) ? View.INVISIBLE : View.VISIBLE);
	        }
			
			return v;
		}

	}
	
	public class LocalitySearchTask extends AsyncTask {

		/**
		 * Fixed when the task is created; e.g. a locale with country "es" gives "ES", and a locale
		 * without a country gives an empty string.
		 */
		private String country = Locale.getDefault().getCountry().toUpperCase();
		
		public List<Observation> searchLocalities(String... filter) {
			
			return BusinessManager.getInstance()
					.searchLocalities(NHSearchActivity.this, filter[0], country);
		}

		public void showResults(List<Observation> localities) {
			
			// Expects a non-null list; results are appended to the adapter that onTextChanged
			// cleared before starting this task.
			if(localities.size() > 0) {
				
				notFoundView.setVisibility(View.INVISIBLE);
				
				for (Observation locality : localities) {
					
					resultAdapter.add(locality);
				}
				
			} else {
				
				notFoundView.setVisibility(View.VISIBLE);
			}
			
			// The spinner is hidden in both branches.
			progressBar.setVisibility(View.INVISIBLE);
			resultAdapter.notifyDataSetChanged();
		}

		@Override
		public Object doInBackground(Object[] params) {
			
			// The cast works because execute receives a String[] at runtime.
			return searchLocalities((String[]) params);
		}

		@Override
		public void onPostExecute(Object result) {
			
			// AsyncTask skips onPostExecute for a cancelled task, so a superseded search adds no
			// stale rows.
			showResults((List<Observation>) result);
		}
	}
	
	private List<Observation> localities;
	/**
	 * Maps zmw to locality name; Hashtable rejects null keys and values, so a favourite with a
	 * null zmw or name throws NullPointerException on put.
	 */
	private Map<String, String> favoriteNames;
	private Toolbar toolbar;
	/**
	 * Read once in onCreate from the "nhweather" preferences and applied in onResume and
	 * onBackPressed.
	 */
	private boolean appInitialized;
	
	private AutoCompleteTextView searchText;
	private SearchResultAdapter resultAdapter;
	private ListView resultList;
	private View progressBar;
	private LocalitySearchTask searchTask;
	private View notFoundView;
	private LoadingDialog loadingDialog;

	@Override
	public boolean onSupportNavigateUp() {

		onBackPressed();
		
		return true;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence editable, int start, int before, int count) {
		
		String text = editable.toString();
		
		// Searching starts at 3 characters, matching the threshold set on the field. Shorter text
		// cancels a running search and clears the list.
		if(!"".equals(text) && text.length() >= 3) {
			
			resultAdapter.clear();
			progressBar.setVisibility(View.VISIBLE);
			
			// cancel(true) interrupts the background thread of the earlier search; a finished task
			// reports isCancelled false and cancel simply returns false.
			if(searchTask != null && !searchTask.isCancelled()) {
				
				searchTask.cancel(true);
			} 
			
			searchTask = new LocalitySearchTask();
			// e.g. typing "Mad" then "Madr" starts two tasks, and the first is cancelled when the
			// second begins.
			searchTask.execute(new String[]{text});
			
		} else {
			
			// Cancels any pending search so that its results cannot fill the list after the text
			// has been cut short.
			if(searchTask != null && !searchTask.isCancelled()) {
				
				searchTask.cancel(true);
			}
			progressBar.setVisibility(View.INVISIBLE);
			resultAdapter.clear();
		}
	}
	
	protected void returnLocality(Observation locality) {
		
		Intent returnIntent = new Intent();
		// putExtra compiles only because Observation is Parcelable or Serializable; the caller
		// reads it under "locality_key_object".
		returnIntent.putExtra("locality_key_object", locality);
		
		setResult(12, returnIntent);
		
		finish();
	}

	/**
	 * Does nothing for a zmw that is already a favourite; otherwise it hides the star at once,
	 * records the zmw so later getView calls keep it hidden, and retypes the locality before
	 * saving.
	 */
	private void addFavorite(View view, Observation locality) {
		
		if(!favoriteNames.containsKey(locality.getZmw())) {
			
			((ImageView)view.findViewById(R.id.favorite_icon)).setVisibility(View.INVISIBLE);
			favoriteNames.put(locality.getZmw(), locality.getLocality());
			locality.setType("FAVORITE_LOCALITY");
			BusinessManager.getInstance().saveFavoriteLocality(this, locality);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 20 is the favourites screen: result 10 means favourites changed, so the map is
		// rebuilt and rows redrawn; result 11 forwards the locality chosen there as result 12 and
		// closes this screen.
		switch (requestCode) {
		case 20:
			
			if(resultCode == 10) {
				
				loadFavorites();
				resultAdapter.notifyDataSetChanged();
				
			} else if(resultCode == 11) {
				
				setResult(12, data);
				
				finish();
			}
			
			break;
		}
	}
	

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
		// super.onBackPressed finishes this activity; before initialization finishAffinity also
		// closes every activity below it in the task.
		if(!appInitialized) {
			
			this.finishAffinity();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.favourite_search);
		
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		this.toolbar = (Toolbar) findViewById(R.id.favourite_search_toolbar);
		this.setSupportActionBar(toolbar);
		
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
		SharedPreferences prefs = getSharedPreferences("nhweather", MODE_PRIVATE);
   		appInitialized = prefs.getBoolean("isAppInitialized", false);
		
		progressBar = findViewById(R.id.load_progress_bar);
		progressBar.setVisibility(View.GONE);
		
		notFoundView = findViewById(R.id.search_not_found);
		notFoundView.setVisibility(View.GONE);
		
		searchText = (AutoCompleteTextView) findViewById(R.id.serach_text);
		searchText.addTextChangedListener(this);
		// Three matches the minimum length that onTextChanged checks before searching.
		searchText.setThreshold(3);
		
		List<Observation> searchResultList = new ArrayList<Observation>();
		
		// Starts empty; search tasks append to this list through the adapter.
		resultAdapter = new SearchResultAdapter(this, R.layout.favourite_list_item, searchResultList);
		
		resultList = (ListView) findViewById(R.id.list);
		resultList.setAdapter(resultAdapter);

		View favoriteButton = findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				startActivityForResult(new Intent(NHSearchActivity.this, NHFavouriteListActivity.class),
						20);
			}
		});
		
		// Must run before any row is drawn, because getView reads favoriteNames.
		loadFavorites();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
        // The geolocation menu is inflated only when both fine and coarse location are granted, so
        // without them its item never reaches onOptionsItemSelected.
        if(android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.search, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_item_geolocalization:
			searchByLocation(true);
			return true;
		default:
			// Returning false for other items, including the up button, lets AppCompatActivity
			// route the home item to onSupportNavigateUp.
			return false;
		}
	}
	
	
	/**
	 * The dialog stays up until the callback delivers a locality, which is returned like a tapped
	 * row; if requestLocation returns false, the dialog closes and the GPS-disabled dialog is
	 * shown instead.
	 */
	private void searchByLocation(boolean returnLocality) {
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		LocationHelper localityRequester = new LocationHelper();
		
		LocationHelper.LocalityCallback localityCallback = new LocationHelper.LocalityCallback() {
			
			@Override
			public void onLocalityFound(Observation locality) {
				
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.cancel();
				}
				
				Intent returnIntent = new Intent();
				returnIntent.putExtra("locality_key_object", locality);
				
				setResult(12, returnIntent);
				
				finish();
			}
		};
		
		if (!localityRequester.requestLocation(this, localityCallback)) {
			loadingDialog.cancel();
			LocationHelper.showGpsDisabledDialog(this);
		}
	}

    @Override
    protected void onResume() {

        super.onResume();

        // The up arrow is shown only once the app is initialized, matching onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(appInitialized);
        getSupportActionBar().setHomeButtonEnabled(appInitialized);
    }

	/**
	 * Rebuilds the map from scratch, so removed favourites lose their entry; getFavoriteLocalities
	 * must not return null or the loop throws.
	 */
	private void loadFavorites() {
		
		this.localities = BusinessManager.getInstance().getFavoriteLocalities(this);
		
		this.favoriteNames = new Hashtable<String, String>();
		
		for (Observation locality : localities) {
			
			this.favoriteNames.put(locality.getZmw(), locality.getLocality());
		}
	}
}
