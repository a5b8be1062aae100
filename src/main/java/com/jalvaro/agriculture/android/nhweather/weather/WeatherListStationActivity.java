/*
 * Shows nearby weather stations on a Google map and lets the user pick one as the weather locality
 * handed back to the calling screen. When the map is ready, the first saved WEATHER_LOCALITY seeds
 * a StationLoaderTask. That task fetches related stations off the main thread, draws one marker
 * per station, fits the camera to them and then tries to center on the device. Tapping a marker
 * starts a StationDetailTask, which installs an info window adapter showing that report's rounded
 * temperature; closing the window restores the plain adapter. Tapping an info window saves its
 * locality and finishes with result code 21.
 */
package com.jalvaro.agriculture.android.nhweather.weather;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.ForecastGroup;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.WeatherReport;
import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map callback: getMapAsync(this) delivers the map to onMapReady, which also
 * registers this activity as the marker click listener.
 */
public class WeatherListStationActivity extends AppCompatActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    private static final String TAG = WeatherListStationActivity.class.getName();

    GeoDataClient geoDataClient;

    FusedLocationProviderClient fusedLocationClient;

    PlaceDetectionClient placeDetectionClient;

    /**
     * Filled by the completion listener in centerOnCurrentLocation with the device's last known
     * fix.
     */
    Location currentLocation;

    MapView mapView;
    /**
     * Stays null until onMapReady runs; showStations checks for null before drawing.
     */
    GoogleMap map;
    /**
     * When false, centerOnCurrentLocation requests no location and leaves the camera where
     * showStations put it.
     */
    boolean locationGranted;

    /**
     * Chooses which temperature the detail window shows; reassigned from the UNITS setting in
     * onCreate.
     */
    private boolean useMetric = true;
    private Toolbar toolbar;
    /**
     * Built in onCreate only when the caller passed a report, copying its observation id into pws
     * and its condition into city.
     */
    private Observation selectedStation;
    /**
     * Set by both adapters' getInfoWindow to the marker whose window was built last, so
     * showStationDetail can redraw that window after swapping adapters.
     */
    Marker selectedMarker;

    private Tracker tracker;
    /**
     * May be null, so every dismiss or cancel checks it first.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_station_list);

        tracker = ((NHApplication) getApplication()).getTracker();
        // Analytics hits carry a fixed app label plus the app version, and the screen view starts
        // a new session.
        tracker.setAppName("Acme AG APP " + NHApplication.getAppVersion(getBaseContext()));
        tracker.setScreenName("/acme/android/weather/station");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setNewSession().build());

        toolbar = (Toolbar) findViewById(R.id.weather_stations_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The caller may pass a WeatherReport under "weather_object"; when it is absent,
        // selectedStation stays null.
        WeatherReport weatherReport = (WeatherReport) getIntent().getSerializableExtra("weather_object");
        if (weatherReport != null) {
            selectedStation = new Observation();
            selectedStation.setPws(weatherReport.getObservationId());
            selectedStation.setCity(weatherReport.getCondition());
        }

        mapView = (MapView) findViewById(R.id.meteo_stations_map);
        // MapView needs the activity's lifecycle events forwarded by hand; this passes on creation
        // with the saved state, and the overrides below forward destroy, low memory, pause and
        // resume.
        mapView.onCreate(savedInstanceState);

        // The map is not usable yet; it arrives later in onMapReady.
        mapView.getMapAsync(this);

        geoDataClient = Places.getGeoDataClient(this, null);
        placeDetectionClient = Places.getPlaceDetectionClient(this, null);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Only the exact, case-sensitive value "Metric" selects metric; any other stored value
        // selects imperial, and a missing setting falls back to metric.
        useMetric = "Metric".equals(BusinessManager.getInstance().getSetting(this, "UNITS", "Metric"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume forwards after super, the reverse of pause and destroy, which forward before
        // super.
        mapView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        // Only the first saved locality is used as the seed; with none saved, no stations are
        // loaded and the map shows only its listeners' behavior.
        List<Observation> localities = BusinessManager.getInstance().findLocalitiesByType(WeatherListStationActivity.this, "WEATHER_LOCALITY");
        if (localities != null && localities.size() > 0) {
            StationLoaderTask stationLoaderTask = new StationLoaderTask();
            stationLoaderTask.execute(localities.get(0));
        }

        // Installs the plain adapter so a marker tapped before any detail report arrives still
        // gets a window.
        setMarkerInfoAdapter();

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Observation locality = (Observation) marker.getTag();
                if (locality != null) {
                    // Markers tagged TYPE_TITLE ignore clicks; any other locality is re-typed as
                    // WEATHER_LOCALITY, the same type onMapReady queries, before it is saved.
                    if (locality.getType() == null || !locality.getType().equals("TYPE_TITLE")) {
                        locality.setType("WEATHER_LOCALITY");
                        BusinessManager.getInstance().saveLocality(WeatherListStationActivity.this, locality);
                        Intent intent = new Intent();
                        intent.putExtra("locality_key_object", locality);
                        // The caller must check for result code 21 and read the locality under
                        // "locality_key_object".
                        WeatherListStationActivity.this.setResult(21, intent);
                        WeatherListStationActivity.this.finish();
                    }
                }
            }
        });
        map.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                // Restoring the adapter without temperature means the next window opened shows the
                // plain view until its own detail task finishes.
                setMarkerInfoAdapter();
            }
        });
        map.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        //Use AsyncTask to get weather info of the station
        StationDetailTask stationDetailTask = new StationDetailTask();
        // The tag is the Observation attached in showStations. Returning false keeps the map's
        // default behavior: it centers on the marker and opens its window at once with the current
        // adapter, and the detail task later replaces the adapter and redraws.
        stationDetailTask.execute((Observation) marker.getTag());
        return false;
    }

    private void showStations(List<Observation> localities) {
        if (this.map != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Clearing first removes markers from any earlier load, so an empty list leaves the
            // map blank.
            map.clear();

            if (localities != null && localities.size() > 0) {
                for (Observation locality : localities) {
                    LatLng locationLatLng = new LatLng(locality.getLatitude(), locality.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(locationLatLng);
                    markerOptions.title(locality.getCity() + ", " + locality.getCountryCode());
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable._pin_blu_meteostation));
                    // The snippet is an optional neighborhood line followed by the ICAO code, or
                    // the pws id when ICAO is null. For example, neighborhood "Centro", no ICAO
                    // and pws "ST01" give "Centro\nST01". Without a neighborhood the snippet is
                    // just "ST01", a single line the info windows treat differently.
                    markerOptions.snippet((locality.getNeighborhood() != null ? locality.getNeighborhood() + "\n" : "") + (locality.getIcao() == null ? locality.getPws() : locality.getIcao()));

                    Marker marker = map.addMarker(markerOptions);
                    // The tag links each marker back to its Observation for the click and info
                    // window handlers.
                    marker.setTag(locality);
                    builder.include(marker.getPosition());
                }

                // The bounds are built only after at least one marker was added, since an empty
                // builder cannot be built; 80 is the pixel padding around the fitted stations.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 80);
                map.animateCamera(cu);
            }
        }
    }

    private void centerOnCurrentLocation(final GoogleMap map) {
        try {
            // getLastLocation throws SecurityException without location permission, which the
            // catch below logs.
            if (locationGranted) {
                fusedLocationClient.getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> result) {
                                if (result.isSuccessful()) {
                                    // Set the map's camera position to the current location of the device.
                                    currentLocation = result.getResult();
                                    // Jumps without animation to the fix at zoom 15, overriding
                                    // the fit-to-stations camera started just before.
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                            currentLocation.getLatitude(), currentLocation.getLongitude()), 15));
                                } else {
                                    Log.d(TAG, "Current location is null. Using defaults.");
                                    Log.e(TAG, "Exception: %s", result.getException());
                                    // When no fix is available, the my-location button is hidden
                                    // and the camera keeps the stations view.
                                    map.getUiSettings().setMyLocationButtonEnabled(false);
                                }
                            }
                        });
            }

        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Runs the station lookup in the background and draws the results on the main thread.
     */
    public class StationLoaderTask extends AsyncTask<Observation, Integer, List<Observation>> {
        @Override
        public List<Observation> doInBackground(Observation... params) {
            return loadRelatedStations(params);
        }

        @Override
        public void onPostExecute(List<Observation> observations) {
            onStationsLoaded(observations);

        }

        public List<Observation> loadRelatedStations(Observation... params) {
            // Only the first argument is used as the seed locality.
            ForecastGroup relatedStations = BusinessManager.getInstance().getWeatherStation(WeatherListStationActivity.this, params[0]);
            List<Observation> stations = new ArrayList<>();
            // A null group yields an empty list, so onStationsLoaded still clears the map and
            // tries to center.
            if (relatedStations != null) {
                stations.addAll(relatedStations.getMainStations());
                stations.addAll(relatedStations.getOtherStations());
            }

            return stations;
        }

        public void onStationsLoaded(List<Observation> observations) {

            if (observations != null) {
                showStations(observations);
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }

            // Centering runs after drawing, whether or not any stations came back.
            centerOnCurrentLocation(WeatherListStationActivity.this.map);
        }
    }

    /**
     * Fetches one station's weather report in the background, then shows its temperature in the
     * marker's info window.
     */
    public class StationDetailTask extends AsyncTask<Observation, Integer, WeatherReport> {
        @Override
        public WeatherReport doInBackground(Observation... params) {
            return fetchStationDetail(params);
        }

        @Override
        public void onPostExecute(WeatherReport weatherReport) {
            showStationDetail(weatherReport);
        }

        public WeatherReport fetchStationDetail(Observation... params) {
            return BusinessManager.getInstance().getWeatherOverview(WeatherListStationActivity.this, params[0]);
        }

        public void showStationDetail(final WeatherReport weatherReport) {
            if (weatherReport != null) {
                // The adapter captures this report, so whichever marker's window is built next
                // shows this report's temperature until the close listener restores the plain
                // adapter.
                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoWindow(Marker marker) {
                        View v = getLayoutInflater().inflate(R.layout.meteo_station_marker_detail, (ViewGroup) findViewById(android.R.id.content), false);
                        TextView tempIdTextView = (TextView) v.findViewById(R.id.popup_meteo_station_id_temp);
                        tempIdTextView.setText("");

                        TextView cityCountryTextView = (TextView) v.findViewById(R.id.popup_meteo_station_city_country);
                        cityCountryTextView.setText(marker.getTitle());

                        TextView stationNameTextView = (TextView) v.findViewById(R.id.popup_meteo_station_name);
                        if (marker.getSnippet() != null) {
                            String[] data = marker.getSnippet().split("\n");
                            if (data[0] != null) {
                                stationNameTextView.setText(data[0]);
                            }
                            if (data.length > 1) {
                                // With snippet "Centro\nST01" and a metric temperature of 18.6,
                                // this shows "ST01: 19°", because Math.round rounds half up.
                                tempIdTextView.setText(data[1] + ": " + Math.round(useMetric ? weatherReport.getMetricTemperature() : weatherReport.getImperialTemperature()) + "°");
                            } else {
                                // A single-line snippet has no id line, so only the value shows,
                                // for example "19°".
                                tempIdTextView.setText(Math.round(useMetric ? weatherReport.getMetricTemperature() : weatherReport.getImperialTemperature()) + "°");
                            }
                        }

                        selectedMarker = marker;
                        return v;

                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                // Showing the window again makes the map rebuild it through the new adapter, but
                // only when that window is already open.
                if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                    selectedMarker.showInfoWindow();
                }

            }

            // Hides the loading dialog whether or not a report came back.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void setMarkerInfoAdapter() {
        // Uses the same layout as the detail adapter but shows no temperature.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.meteo_station_marker_detail, (ViewGroup) findViewById(android.R.id.content), false);
                TextView tempIdTextView = (TextView) v.findViewById(R.id.popup_meteo_station_id_temp);
                tempIdTextView.setText("");

                TextView cityCountryTextView = (TextView) v.findViewById(R.id.popup_meteo_station_city_country);
                cityCountryTextView.setText(marker.getTitle());

                TextView stationNameTextView = (TextView) v.findViewById(R.id.popup_meteo_station_name);
                if (marker.getSnippet() != null) {
                    String[] data = marker.getSnippet().split("\n");
                    if (data[0] != null) {
                        stationNameTextView.setText(data[0]);
                    }
                    if (data.length > 1) {
                        // With snippet "Centro\nST01" the name row shows "Centro" and the id row
                        // shows "ST01:". A single-line snippet leaves the id row empty.
                        tempIdTextView.setText(data[1] + ":");
                    }
                }

                selectedMarker = marker;

                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The map consults this only when getInfoWindow returns null, which this adapter
                // does not do.
                return null;
            }
        });
    }
}
