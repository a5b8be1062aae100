/*
 * Collects dealer search criteria (region, country, an optional state, city or postal code, and
 * contract type) and returns the matching dealers to the activity that started it. Choosing a
 * region fills the country spinner, and choosing a country shows or hides the state spinner; each
 * list ends with a hint entry that is selected by default. search checks for a real country and a
 * city or postal code. SearchDealersTask then queries BusinessManager off the main thread, and
 * onDealersFound puts the list and locality into this activity's own intent, sets it as the result
 * and goes back. Touching the country spinner while the region hint is selected shows a warning
 * instead of opening the spinner.
 */
package com.jalvaro.agriculture.android.nhweather.dealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.CurrentConditions;
import com.jalvaro.agriculture.android.nhweather.model.LocationName;
import com.jalvaro.agriculture.android.nhweather.model.Place;
import com.jalvaro.agriculture.android.nhweather.model.Region;
import com.jalvaro.agriculture.android.nhweather.model.Tag;
import com.jalvaro.agriculture.android.nhweather.util.ItemAdapter;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelper;
import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDealersActivity 
						extends AppCompatActivity
						implements
									DialogInterface.OnDismissListener
{
	private Toolbar toolbar;
	private Tracker tracker;
	
	private Spinner regionSpinner;
	private Spinner countrySpinner;
	private Spinner stateSpinner;
	private TextView stateLabel;
	private EditText cityField;
	private EditText zipField;
	private Spinner typeSpinner;

	private LoadingDialog progressDialog = null;

	/**
	 * The last list returned by the search; onResume reloads it from the dealer_key_list intent
	 * extra.
	 */
	private List<CurrentConditions> dealers;
	
	@Override
	public boolean onSupportNavigateUp () 
	{
		onBackPressed();
		return true;
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fragment_find_dealer);

        toolbar = (Toolbar) findViewById(R.id.toolbar_find_dealer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
		tracker = ((NHApplication)SearchDealersActivity.this.getApplication()).getTracker();
		tracker.setAppName("Example Farm AG APP "+com.jalvaro.agriculture.android.nhweather.util.NHApplication.getAppVersion(getBaseContext())); 
		 
		tracker.setScreenName("/example_farm/android/dealers/search/home");

		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setNewSession().build());
		
        /* Creo gli spinner */
        regionSpinner = (Spinner) findViewById(R.id.spinner_region);
		List<Region> spinnerArray = BusinessManager.getInstance().getRegions(this);
		// The hint region, with an empty id, is added last and selected below, so the screen opens
		// with no real region chosen.
		spinnerArray.add(new Region("", getString(R.string.dealer_find_region_spinner_hint)));
		ItemAdapter<Region> itemAdapter = new ItemAdapter<Region> (this, R.layout.custom_spinner_item, spinnerArray);
		itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		regionSpinner.setAdapter(itemAdapter);
		// loadCountries ignores the hint region, so this initial selection leaves the country
		// spinner showing only its placeholder.
		regionSpinner.setSelection(spinnerArray.size()-1);
       
		regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
			{
				// Re-enables the spinner in case the touch handler disabled it while the hint was
				// selected.
				countrySpinner.setEnabled(true);
				Region region = (Region)parent.getItemAtPosition(position);
				loadCountries(region);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		countrySpinner = (Spinner) findViewById(R.id.spinner_country);
		List<Place> spinnerArrayCity = new ArrayList<Place>();
		// Until a region is chosen, the country spinner holds only this hint place.
		spinnerArrayCity.add(new Place(getString(R.string.dealer_find_country_spinner_hint)));
		ArrayAdapter<Place> itemAdapterCoutry = new ArrayAdapter<Place> (this, R.layout.custom_spinner_item, spinnerArrayCity);
		itemAdapterCoutry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(itemAdapterCoutry);
		countrySpinner.setSelection(0);
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
			{
				Place country = (Place)parent.getItemAtPosition(position);
				loadStates(country);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});
		
		// Every branch returns false so the spinner still handles the touch itself. When the
		// region is still the hint, disabling the spinner first keeps this touch from opening it.
		countrySpinner.setOnTouchListener(new View.OnTouchListener() 
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		    	if (event.getAction() == MotionEvent.ACTION_DOWN )
				{	
		    		// The hint is recognised by its name matching the hint string.
		    		if (((Region)regionSpinner.getSelectedItem()).getName().equals(getString(R.string.dealer_find_region_spinner_hint)))
		    		{
		    			countrySpinner.setEnabled(false);

		    			AlertDialog.Builder dialog = new AlertDialog.Builder(SearchDealersActivity.this);
				        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
				        {
							@Override
							public void onDismiss(DialogInterface arg0) 
							{
				    			// Dismissal, including a back-button cancel, re-enables the
				    			// spinner, so it is never left disabled after the warning.
				    			countrySpinner.setEnabled(true);
							}
						});
		    			
				        dialog.setTitle(null);
				        dialog.setMessage(R.string.dialog_warning_select_region);
				        
				        dialog.setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() 
												{
													public void onClick(DialogInterface dialog, int whichButton) 
													{
														countrySpinner.setEnabled(true);
													}
												}
										);
				        
				        dialog.create();
				        dialog.show();

		    			return false;
		    		}

	        		// A real region is selected, so any earlier disable is undone.
	        		countrySpinner.setEnabled(true);
				}
		        
		        return false;
		    }
		});

		stateSpinner = (Spinner) findViewById(R.id.spinner_country_state);
		stateLabel = (TextView)findViewById(R.id.text_country_state);
		cityField = (EditText) findViewById(R.id.text_city);
		zipField = (EditText) findViewById(R.id.text_zipcode);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		
		/* Carico i dati per lo spinner dei contratti */
		List<LocationName> typeArray = new ArrayList<LocationName>(BusinessManager.getInstance().getContracts(this));
		/* Aggiungo un dato "vuoto" che appare pre-selezionato */
		typeArray.add(new LocationName(null, getString(R.string.dealer_find_type_spinner_hint)));

		ItemAdapter<LocationName> typeItemAdapter = new ItemAdapter<LocationName> (this, R.layout.custom_spinner_item, typeArray);
		typeItemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeItemAdapter);
		typeSpinner.setSelection(typeArray.size()-1);
		
		/* Setto il listener sul tap del pulsante "Find" */
		findViewById(R.id.button_find).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick (View v)
								{
									search();
								}
							}
						);
		
		/* Se GPS e localizzazione di sistema sono disattivati, li fo attivare tramite il dialog di configurazione */
		if (!LocationHelper.isGpsEnabled(this))
		{		
			showGpsDialog();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) 
	{
		// Re-enables the country spinner whenever this activity is used as a dialog's dismiss
		// listener.
		countrySpinner.setEnabled(true);
	}
	
	private void loadStates(Place country)
	{
		/* Se lo stato selezionato ha una lista, setto l'adapter e lo spinner è visibile */
    	if (country.getEntries() != null && country.getEntries().size() > 0)
    	{
    		// The country's Tag entries fill the state spinner. A null or empty list hides both
    		// the spinner and its label, and GONE views take no space.
    		ArrayAdapter<Tag> itemAdapterState = new ArrayAdapter<Tag> (this, R.layout.custom_spinner_item, country.getEntries());
    		itemAdapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		stateSpinner.setAdapter(itemAdapterState);
    		stateSpinner.setVisibility(View.VISIBLE);
			stateLabel.setVisibility(View.VISIBLE);
		}
    	/* Altrimenti setto lo spinner con dato non visibile */
    	else
    	{
    		stateSpinner.setVisibility(View.GONE);
			stateLabel.setVisibility(View.GONE);
    	}
	}

	private void loadCountries(Region region)
	{
		// The hint region has no places, so the country spinner is left as it was.
		if (region.getName().equals(getString(R.string.dealer_find_region_spinner_hint)))
		{
			return;
		}

		// Copying the region's places means that appending the hint never changes the region's own
		// list.
		List<Place> spinnerArray = new ArrayList<Place>(region.getPlaces());
	    spinnerArray.add(new Place(getString(R.string.dealer_find_country_spinner_hint)));
		ItemAdapter<Place> itemAdapter = new ItemAdapter<Place> (this, R.layout.custom_spinner_item, spinnerArray);				
		itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(itemAdapter);
	    // Selects the hint that was appended last, so the user has to pick a country.
	    countrySpinner.setSelection(spinnerArray.size()-1);
	}
	
	private void search()
	{		
		/* Catturo parametri e se non sono validi mostro un avviso */	
		String city = cityField.getText().toString();
		String zip = zipField.getText().toString();
		Place country = (Place)countrySpinner.getSelectedItem();		

		// A null selection or a place without an id cannot be searched, and it gets the same
		// warning as a missing city and postal code.
		if (country == null || country.getId() == null)
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle(R.string.dialog_warning_title);
			dialog.setMessage(R.string.dealer_find_desc);
			dialog.setPositiveButton(R.string.dialog_ok_button, null);
			
			dialog.create();
			dialog.show();
			return;
		}

		// At least one of city or postal code must be non-blank, e.g. city "  " with postal code
		// "20100" passes, but two blank fields show the warning.
		if (city.trim().length() > 0 || zip.trim().length() > 0)
		{
			tracker.setAppName("Example Farm AG APP "+com.jalvaro.agriculture.android.nhweather.util.NHApplication.getAppVersion(getBaseContext())); 
			 
			tracker.setScreenName("/example_farm/android/dealers/search/find");

			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setNewSession().build());
			
			// Shown here on the main thread and cancelled in onDealersFound when the task
			// completes.
			progressDialog = new LoadingDialog(this);
			progressDialog.show();
			
			new SearchDealersTask().execute();
		}
		else
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		    
	        dialog.setTitle(R.string.dialog_warning_title);
	        dialog.setMessage(R.string.dealer_find_desc);
	        dialog.setPositiveButton(R.string.dialog_ok_button, null);

	        dialog.create();
	        dialog.show();
		}		
	}
	
	/**
	 * Ask the user if GPS must be activated
	 */
	private void showGpsDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
 
        alertDialog.setIcon(R.drawable.alert_off);
        alertDialog.setTitle(R.string.no_gps_title);
        alertDialog.setMessage(R.string.no_gps_message);
 
        alertDialog.setPositiveButton(R.string.no_gps_yes_button, new DialogInterface.OnClickListener()
			{
    			public void onClick(DialogInterface dialog,int which) 
				{
                    // Activity transfer to setting
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                	// Opens the system location settings; the negative button only closes the
                	// dialog.
                	startActivity(intent);
    			}
    		}
    	);
    
        alertDialog.setNegativeButton(R.string.no_gps_no_button, new DialogInterface.OnClickListener()
			{
		        public void onClick(DialogInterface dialog, int which) 
				{
		        // Cancel, do nothing
		        }
		    }
        ).create();

		alertDialog.show();	    	 
	}
	
	public class SearchDealersTask
							extends AsyncTask<Void,Void,List<CurrentConditions>>
	{
 	    /**
 	     * Runs on the worker thread and reads the criteria straight from the views. Blank city or
 	     * postal code becomes null, and so does a type whose code is null, like the type hint. For
 	     * example, city "Milano" with an empty postal code sends "Milano" and null. The list is
 	     * also stored in dealers.
 	     */
 	    public List<CurrentConditions>  findDealers(Void... params)
		{
 	    	// Catturo parametri da caricare
 	 	    Place country = (Place)countrySpinner.getSelectedItem();
 	 		LocationName type = (LocationName)typeSpinner.getSelectedItem();
 	 		String city = cityField.getText().toString();
 	 		String zip = zipField.getText().toString();
 	 		
 	 		dealers = BusinessManager.getInstance().getDealersByLocation (SearchDealersActivity.this, country.getId(), (city.trim().length() > 0 ? city:null), (zip.trim().length() > 0 ? zip:null), (type != null && type.getCode() != null) ? type.getCode() : null);
			return dealers;
  	    }
     
    	public void onDealersFound (List<CurrentConditions> result)
		{   
    		// Closes the loading dialog that search opened before starting the task.
    		progressDialog.cancel();
    		
			String city = cityField.getText().toString();
			String zip = zipField.getText().toString();

			// The result goes into the extras of the intent that started this activity, and
			// setResult returns that same intent. The locality extra prefers the city over the
			// postal code.
			getIntent().putExtra("dealer_key_list", (Serializable)result);

    		if (city != null && city.trim().length() > 0)
    		{		
    			getIntent().putExtra("dealer_key_locality", city);
    		}
    		else if (zip != null && zip.trim().length() > 0)
    		{
    			getIntent().putExtra("dealer_key_locality", zip);
    		}

    		setResult(Activity.RESULT_OK, getIntent());
			// Going back finishes this activity, which delivers the result set just above.
			onBackPressed();
		}

 	    @Override
 	    public List<CurrentConditions> doInBackground(Void... param)
		{
 	        return findDealers(param);
		}
     
 	    // Questo metodo viene chiamato una volta finita la doInBackground
 	    @Override
 	    public void onPostExecute(List<CurrentConditions> result)
		{
 	        onDealersFound (result);
		}
    }

    @Override
    public void onResume ()
    {
    	super.onResume();
    	
		// Re-enables the country spinner in case it was left disabled.
		countrySpinner.setEnabled(true);
	    // The list written by onDealersFound into the intent; it is null until a search has
	    // finished.
	    dealers = (List<CurrentConditions>)getIntent().getSerializableExtra("dealer_key_list");
    }
}
