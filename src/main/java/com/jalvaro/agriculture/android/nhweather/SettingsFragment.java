/*
 * Lets the user pick display units from a spinner and choose or clear a single city for weather
 * alerts, storing both through BusinessManager. onAttach captures the host activity as the
 * listener. onCreateView inflates the layout, wires the city buttons and calls setupViews to load
 * stored values into the widgets. City selection goes through startActivityForResult, and
 * onActivityResult either saves the returned city as the alert locality (request 0) or passes it
 * to the host (request 12). The delete button is visible only while an alert locality is stored,
 * and each action that changes the stored city also updates the label and the button.
 */
package com.jalvaro.agriculture.android.nhweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

import java.util.List;

/**
 * Settings screen for the display units and the city used for weather alerts.
 * Activities that contain this fragment must implement the
 * {@link SettingsFragment.SelectMeteoStationListener} interface
 * to handle interaction events.
 */
public class SettingsFragment extends Fragment {
	
	/**
	 * Both flags are reset each time the view is created; unitsChanged becomes true once the units
	 * spinner reports a selection.
	 */
	private boolean stationChanged = false;
	private boolean unitsChanged = false;

	private Spinner unitsSpinner;
	private TextView alertsCity;
	private View deleteCityButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    
	}

	/**
	 * Set in onAttach; the request 12 branch of onActivityResult calls it, so the fragment must be
	 * attached before such a result arrives.
	 */
	SelectMeteoStationListener listener;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// locality handed on to the hosting activity
		case 12:
			if (data != null) {
				// The result Intent carries the chosen city as a serializable Observation under
				// this key; a missing intent or extra is ignored.
				Observation locality = (Observation)data.getSerializableExtra("locality_key_object");
				if (locality != null) {					
					listener.onLocalitySelected(locality);
				}				
			}
			break;
		// city picked in NHSearchActivity becomes the alert locality
		case 0:
			if (data != null) {
				Observation locality = (Observation)data.getSerializableExtra("locality_key_object");
				if (locality != null) {
					deleteCityButton.setVisibility(View.VISIBLE);
					alertsCity.setText(locality.getLocality());
					// Tagging the city as ALERT_LOCALITY makes saveLocality update the stored
					// alert city when one of that type already exists, instead of inserting
					// another.
					locality.setType("ALERT_LOCALITY");
					BusinessManager.getInstance().saveLocality(getActivity(), locality);
				}
			}
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time with a clearer message if the host does not implement the
			// interface, because results are later forwarded through it.
			listener = (SelectMeteoStationListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SelectMeteoStationListener");
        }
	}
	
	private Tracker tracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		
		final View v = inflater.inflate(R.layout.fragment_settings, container, false);
		
		tracker = ((NHApplication)getActivity().getApplication()).getTracker();
		tracker.setAppName("New Holland AG APP " + NHApplication.getAppVersion(getActivity()));
        tracker.setScreenName("/new_holland/android/settings/home");
        // Reports a screen view and starts a new analytics session each time the view is built.
        tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
        
        stationChanged = false;
        unitsChanged = false;
        
		v.findViewById(R.id.select_city).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(getActivity(), NHSearchActivity.class);			
				// Request code 0 routes the search result to the onActivityResult branch that
				// stores the alert city.
				SettingsFragment.this.startActivityForResult(intent, 0);
			}
		});	
		
		// This lookup must happen before setupViews runs, because setupViews sets this button's
		// visibility.
		deleteCityButton = v.findViewById(R.id.delete_city);
		deleteCityButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showDeleteCityDialog();				
			}
		});			
		
		setupViews(v);
		
		return v;
	}

	/**
	 * Selects the first adapter entry that equals initValue ignoring case, or position 0 when none
	 * matches. For items A, B, C and initValue "b" it selects 1; for "x" it stays at 0. Every item
	 * is cast to String.
	 */
	private void selectSpinnerItem(Spinner spinner, ArrayAdapter<?> aa, String initValue) {
		
		int pos = 0, i = 0;
		while (i < aa.getCount()) {
			if (((String)aa.getItem(i)).equalsIgnoreCase(initValue)) {
				pos = i;
				break;
			}
			i++;
		}	
		spinner.setSelection(pos, true);
	}
	
	private void setupViews(View v) {
		// units settings
		unitsSpinner = (Spinner)v.findViewById(R.id.spinner_units);
	    ArrayAdapter<CharSequence> aa =  ArrayAdapter.createFromResource(
				getActivity(), R.array.units, R.layout.custom_spinner_item);
	    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitsSpinner.setAdapter(aa);
		
		String initUnits = BusinessManager.getInstance().getSetting(getActivity(), "UNITS");
		if (initUnits == null) {
			// With no stored value, the spinner stays on position 0 and that first entry is saved
			// as the default.
			BusinessManager.getInstance().saveSetting(getActivity(), "UNITS", (String)aa.getItem(0));
		} else {
			selectSpinnerItem(unitsSpinner, aa, initUnits);
		}
				
		unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {		        
		    	
		    	String val = (String)parent.getItemAtPosition(pos);
		    	// Each reported selection is written straight to storage through saveSetting.
		    	BusinessManager.getInstance().saveSetting(getActivity(), "UNITS", val);
		    	unitsChanged = true;
		    }

		    @SuppressWarnings("rawtypes")
			@Override
		    public void onNothingSelected(AdapterView parent) {
		      // Do nothing.
		    }
		});
		
		alertsCity = (TextView)v.findViewById(R.id.alerts_city);
		// Only the first stored alert locality is shown. With none (null or empty), the prompt
		// text appears and the delete button is hidden.
		List<Observation> obs = BusinessManager.getInstance().findLocalitiesByType(getActivity(), "ALERT_LOCALITY");
		
		if (obs != null && obs.size() > 0) {			
			alertsCity.setText(obs.get(0).getLocality());
			deleteCityButton.setVisibility(View.VISIBLE);
		} else {
			alertsCity.setText(getResources().getString(R.string.preferences_select_city));
			deleteCityButton.setVisibility(View.GONE);
		}
	}	
		
	private void showDeleteCityDialog() {
		
		// The dialog appears only when an alert locality is stored; otherwise the tap does
		// nothing.
		List<Observation> obs = BusinessManager.getInstance().findLocalitiesByType(getActivity(), "ALERT_LOCALITY");
		
		if (obs != null && obs.size() > 0) {
		
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.dialog_info_title);
			builder.setMessage(R.string.preferences_delete_city).setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					deleteCityButton.setVisibility(View.GONE);
					alertsCity.setText(getResources().getString(R.string.preferences_select_city));
					// After the label and button are reset, every stored locality of type
					// ALERT_LOCALITY is removed.
					BusinessManager.getInstance().deleteLocalityType(getActivity(), "ALERT_LOCALITY");
				}
			});
			builder.setNegativeButton(R.string.dialog_no_button, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					
				}
			}).create();
			// The dialog is not cancelable, so it closes only through its two buttons; the
			// negative button leaves everything unchanged.
			builder.setCancelable(false);
			builder.show();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
	}
	
	public interface SelectMeteoStationListener {
        public void onLocalitySelected(Observation observation);    
    }
	
	
	
}
