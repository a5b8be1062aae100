/*
 * Shows a weather report for one place: current conditions, a row of day cards, and hourly
 * temperature and rain graphs. On view creation it either opens the place search on first run or
 * calls loadWeather, which picks the place from an argument, the stored locality or a location
 * lookup, and starts a LoadWeatherTask on the thread pool. The task fetches the report on a worker
 * thread and, back on the main thread, stores it in weatherData and calls showWeather. showWeather
 * sets the night and theme flags, then updateWeatherViews fills the detail views and graphs and
 * rebuilds the options menu. Search and station screens return a place through onActivityResult,
 * which saves it and reloads, while the menu reads weatherData to decide whether alerts can be
 * opened.
 */
package com.jalvaro.agriculture.android.nhweather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.DailyForecast;
import com.jalvaro.agriculture.android.nhweather.model.Detail;
import com.jalvaro.agriculture.android.nhweather.model.HourlyReading;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.WeatherReport;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelper;
import com.jalvaro.agriculture.android.nhweather.util.NetworkUtils;
import com.jalvaro.agriculture.android.nhweather.util.TextFormatter;
import com.jalvaro.agriculture.android.nhweather.util.UnitConverter;
import com.jalvaro.agriculture.android.nhweather.util.WeatherUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * weatherData is the shared state here: deliverResult writes it, and the menu code and the first
 * day card's click handler read it. The unit, night and theme flags are recomputed on every
 * display, so they always follow the latest shown report.
 */
public class HomeFragment extends Fragment {
   /**
    * Tag for the debug line that logs how many hourly points were drawn.
    */
   private static final String TAG = "com.jalvaro.agriculture.android.nhweather.b";
   /**
    * Read from the "isAppInitialized" preference in onViewCreated. The preference is set to true
    * once the search screen started with request code 0 returns any data.
    */
   private boolean appInitialized;
   private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
   /**
    * Handed to every LoadWeatherTask. When it is null, the task creates, shows and later dismisses
    * its own dialog and keeps it in the task's own field.
    */
   private LoadingDialog progressDialog;
   /**
    * Latest report given to deliverResult. It is null before the first load and after a load that
    * returned nothing, and the alerts menu item is disabled while it is null.
    */
   private WeatherReport weatherData;
   /**
    * Set in showWeather from the report's sunrise and sunset. It picks the night variants of the
    * background and the condition icon.
    */
   private boolean isNightTime = false;
   /**
    * Set in showWeather from WeatherUtils.isTablet and passed as the last flag of
    * getForecastIcon100 for the large condition icon.
    */
   private boolean isDarkTheme = false;
   /**
    * Refreshed from the "UNITS" setting in updateWeatherViews before the detail and graph code
    * reads it. Any value other than "Metric" selects the imperial labels and values.
    */
   private boolean useMetric = true;
   private ArrayList<Object> pendingItems = new ArrayList<>();
   private ArrayList<Object> cachedItems = new ArrayList<>();
   private ArrayList<Object> tempItems = new ArrayList<>();

   @Override
   public void onPause() {
      // The base call comes first, as Fragment lifecycle callbacks require.
      super.onPause();
      // A null field means this fragment holds no dialog, so there is nothing to close when it
      // pauses.
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_home, container, false);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
         case 0:
            if (data != null) {
               // A missing "locality_key_object" extra gives null, and then nothing is saved or
               // reloaded.
               Observation localityObject = (Observation)data.getSerializableExtra("locality_key_object");
               if (localityObject != null) {
                  // The type must be set before saving, because loadWeather looks up stored places
                  // by the "WEATHER_LOCALITY" type.
                  localityObject.setType("WEATHER_LOCALITY");
                  BusinessManager.getInstance().saveLocality(this.getContext(), localityObject);
                  // The place is saved before the reload starts, so the stored lookup inside
                  // loadWeather can already find it.
                  this.refreshWeather(false);
               }

               // The flag is written whenever the search returns data, even when it holds no
               // place. After that, onViewCreated goes straight to loadWeather instead of
               // reopening the search. commit writes synchronously, so the flag is stored before
               // this method returns.
               SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("nhweather", Context.MODE_PRIVATE).edit();
               editor.putBoolean("isAppInitialized", true);
               editor.commit();
            }
            break;
         // The station list is started with the current report as "weather_object" and returns its
         // pick under the same extra key as the search.
         case 21:
            if (data != null) {
               Observation localityObject = (Observation)data.getSerializableExtra("locality_key_object");
               if (localityObject != null) {
                  localityObject.setType("WEATHER_LOCALITY");
                  BusinessManager.getInstance().saveLocality(this.getContext(), localityObject);
                  this.refreshWeather(false);
               }
            }
         default:
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The base call comes first, as the Fragment lifecycle requires, before the activity's
      // intent is read.
      super.onCreate(savedInstanceState);
      // Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for this
      // fragment.
      this.setHasOptionsMenu(true);

      // A launch carrying this extra loads the place it names with showAlerts true, so the first
      // alert opens once the report arrives. The text is passed through setZmw. A null, empty
      // or blank value is ignored.
      String c2dmData = this.getActivity().getIntent().getStringExtra("weather_alert_c2dm_zwm");
      if (c2dmData != null && c2dmData.trim().length() > 0) {
         Observation c2dmDataLocality = new Observation();
         c2dmDataLocality.setZmw(c2dmData);
         // The stored alert city, when the extra names its zmw, is loaded with its coordinates.
         List<Observation> alertLocalities = BusinessManager.getInstance().findLocalitiesByType(this.getContext(), "ALERT_LOCALITY");
         // Only the first stored alert place is compared. With no match, the load goes ahead with
         // an Observation that carries nothing but the zmw.
         if (alertLocalities != null && !alertLocalities.isEmpty() && c2dmData.equals(alertLocalities.get(0).getZmw())) {
            c2dmDataLocality = alertLocalities.get(0);
         }
         // Because the place is not null, loadWeather takes its direct path and needs only the
         // network. onViewCreated may start another load after this one, and whichever task
         // finishes last sets weatherData.
         this.loadWeather(false, true, c2dmDataLocality);
      }

   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.home, menu);

      boolean enable;
      MenuItem menuAlerts;
      if (this.weatherData != null && this.weatherData.getAttributes() != null && this.weatherData.getAttributes().length > 0) {
         // Both branches look up the same item and differ only in icon and enabled state.
         menuAlerts = menu.findItem(R.id.menu_item_alerts);
         menuAlerts.setIcon(R.drawable.alert_on);
         enable = true;
      } else {
         menuAlerts = menu.findItem(R.id.menu_item_alerts);
         menuAlerts.setIcon(R.drawable.alert_off);
         enable = false;
      }

      menuAlerts.setEnabled(enable);
   }

   @Override
   public void onViewCreated(View v, Bundle savedInstanceState) {
      super.onViewCreated(v, savedInstanceState);
      // A "newLocality" argument, when present, is loaded in place of the stored place. Without
      // arguments the stored or located place is used.
      Observation newLocality = this.getArguments() != null ? (Observation)this.getArguments().getSerializable("newLocality") : null;
      SharedPreferences prefs = this.getActivity().getSharedPreferences("nhweather", Context.MODE_PRIVATE);
      this.appInitialized = prefs.getBoolean("isAppInitialized", false);
      // On first run nothing is loaded here. The search result comes back through onActivityResult
      // with code 0, which saves the place and starts the load.
      if (!this.appInitialized) {
         Intent searchCustomerIntent = new Intent(this.getActivity(), NHSearchActivity.class);
         this.startActivityForResult(searchCustomerIntent, 0);
      } else {
         // autoLocate is false, so a device location is only requested when no WEATHER_LOCALITY is
         // stored yet.
         this.loadWeather(false, false, newLocality);
      }

      this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
   }

   /**
    * Called by deliverResult on the main thread. A null report is ignored, so after a failed load
    * the views keep what they showed before.
    */
   public void showWeather(WeatherReport weatherData) {
      if (weatherData != null) {
         // The flag is computed once per report from its sunrise and sunset hour and minute.
         // updateTodayCard reuses it for later days.
         this.isNightTime = WeatherUtils.isNightTime(weatherData.getSunriseHour(), weatherData.getSunriseMinute(), weatherData.getSunsetHour(), weatherData.getSunsetMinute());
         // The tablet check feeds the dark-theme flag used by the large condition icon.
         this.isDarkTheme = WeatherUtils.isTablet(this.getActivity());
         this.updateWeatherViews(weatherData);
      }

   }

   /**
    * Passing no place makes loadWeather use the stored place, or ask for the device location when
    * autoLocate is true or nothing is stored.
    */
   public void refreshWeather(boolean autoLocate) {
      this.loadWeather(autoLocate, false, (Observation)null);
   }

   /**
    * Chooses among three paths. A given place loads directly when the network is up. With
    * autoLocate, or with no stored place, a location request is made and its callback starts the
    * load. Otherwise the first stored place loads. A path that cannot start ends at the no-network
    * dialog, except a failed location request, which returns early. showAlerts reaches the task
    * only on the direct path.
    */
   public void loadWeather(boolean autoLocate, final boolean showAlerts, Observation newLocality) {
      if (newLocality != null) {
         // With no network this branch skips the early return and falls through to the no-network
         // dialog at the end.
         if (NetworkUtils.isNetworkAvailable(this.getContext())) {
            (new HomeFragment.LoadWeatherTask(this, false, showAlerts, this.progressDialog)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observation[]{newLocality});
            return;
         }
      } else {
         List<Observation> localities = BusinessManager.getInstance().findLocalitiesByType(this.getContext(), "WEATHER_LOCALITY");
         if (autoLocate || localities == null || localities.size() <= 0) {
            // The callback starts a task with saveLocality true, so a located place becomes the
            // stored WEATHER_LOCALITY. A null place is dropped with no message.
            LocationHelper.LocalityCallback callback = new LocationHelper.LocalityCallback()  {
               public void onLocalityFound(Observation locality) {
                  if (locality != null) {
                     HomeFragment.LoadWeatherTask exec = new HomeFragment.LoadWeatherTask(HomeFragment.this, true, false, HomeFragment.this.progressDialog);
                     exec.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observation[]{locality});
                  }

               }
            };
            LocationHelper helper = new LocationHelper();
            // When requestLocation returns false the method ends here. The GPS dialog shows only
            // when GPS is off, so other failures end without a message.
            if (!helper.requestLocation(this.getContext(), callback)) {
               if (!LocationHelper.isGpsEnabled(this.getContext())) {
                  LocationHelper.showGpsDisabledDialog(this.getActivity());
               }

               return;
            }

            // With the network up, the method waits for the callback. Without it, the no-network
            // dialog is shown at the end.
            if (NetworkUtils.isNetworkAvailable(this.getContext())) {
               return;
            }
         } else if (NetworkUtils.isNetworkAvailable(this.getContext())) {
            (new HomeFragment.LoadWeatherTask(this, false, false, this.progressDialog)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observation[]{localities.get(0)});
            return;
         }
      }

      // Reached when a direct or stored load finds no network, or when the location request
      // started without network.
      NetworkUtils.showNoNetworkDialog(this.getActivity());
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean consumed = true;
      if (item.getItemId() == R.id.menu_item_alerts) {
         if (this.weatherData != null && this.weatherData.getAttributes() != null && this.weatherData.getAttributes().length > 0) {
            Intent aDetailIntent = new Intent(this.getContext(), NHAlertDetailActivity.class);
            // Only the first attribute is opened, the same one deliverResult opens when showAlerts
            // is set.
            aDetailIntent.putExtra("alertDataKey", this.weatherData.getAttributes()[0]);
            this.startActivity(aDetailIntent);
         } else {
            consumed = false;
         }
      } else if (item.getItemId() == R.id.menu_item_geolocalization) {
         Intent searchCustomerIntent = new Intent(this.getActivity(), NHSearchActivity.class);
         // This reuses request code 0, so a place picked here also sets the isAppInitialized
         // preference in onActivityResult.
         this.startActivityForResult(searchCustomerIntent, 0);
      } else if (item.getItemId() == R.id.menu_item_stations) {
         Intent stationsIntent = new Intent(this.getActivity(), com.jalvaro.agriculture.android.nhweather.weather.WeatherListStationActivity.class);
         // The current report is passed as is and may be null when no load has succeeded.
         stationsIntent.putExtra("weather_object", this.weatherData);
         // Code 21 routes the returned station to the second case of onActivityResult.
         this.startActivityForResult(stationsIntent, 21);
      } else {
         consumed = super.onOptionsItemSelected(item);
      }

      return consumed;
   }

   /**
    * Order matters: the unit flag is read first because both updateWeatherDetails and
    * updateHourlyGraphs read it. The settings lookup defaults to "Metric" when nothing is stored.
    */
   public void updateWeatherViews(WeatherReport weatherData) {
      this.useMetric = "Metric".equals(BusinessManager.getInstance().getSetting(this.getContext(), "UNITS", "Metric"));
      this.updateWeatherDetails(weatherData);
      this.updateHourlyGraphs(weatherData);

      // Rebuilds the menu so onCreateOptionsMenu re-checks the alert item against the new
      // weatherData.
      this.getActivity().invalidateOptionsMenu();
   }

   /**
    * Fills the top card from the report's current values and dailyForecasts[0], then rebuilds the
    * day card row. All of it runs in one try block. Any exception, such as an empty forecast
    * array, a place name without a comma or high and low text that is not an integer, stops the
    * update partway. Views set before the failure keep their new values and later ones keep their
    * old ones.
    */
   public void updateWeatherDetails(final WeatherReport weatherData) {
      try {
         DailyForecast[] dailyForecast = weatherData.getDailyForecasts();
         // details[0] supplies the day narrative and details[1] the night narrative further down.
         Detail[] details = weatherData.getDailyForecasts()[0].getDayparts();
         // Shows again the two sections that updateTodayCard hides when a later day is selected.
         this.getView().findViewById(R.id.fragment_home_description_2).setVisibility(View.VISIBLE);
         this.getView().findViewById(R.id.fragment_home_info).setVisibility(View.VISIBLE);

         // The container background must be a LayerDrawable with the conditions layer id. Only
         // that layer is swapped, and the other layers stay as they are.
         LayerDrawable backgroundDrawable = (LayerDrawable)this.getView().findViewById(R.id.weather_main_container).getBackground();
         Drawable currentBackground = WeatherUtils.getWeatherBackground(this.getContext(), weatherData.getIconCode(), this.isNightTime);
         backgroundDrawable.setDrawableByLayerId(R.id.weather_home_background_conditions_image, currentBackground);
         TextView weatherCondition = (TextView)this.getView().findViewById(R.id.weather_home_condition);
         weatherCondition.setText(TextFormatter.format(weatherData.getCondition()).toUpperCase());
         ImageView weatherConditionImage = (ImageView)this.getView().findViewById(R.id.weather_home_condition_image);
         Drawable icon = WeatherUtils.getForecastIcon100(this.getContext(), weatherData.getIconCode(), this.isNightTime, this.isDarkTheme);
         weatherConditionImage.setImageDrawable(icon);
         ImageView weatherGlobeImage = (ImageView)this.getView().findViewById(R.id.weather_home_globe_image);
         // The globe image is chosen from the report's longitude alone.
         Drawable globeImage = WeatherUtils.getGlobeBackground(this.getContext(), weatherData.getLongitude());
         weatherGlobeImage.setImageDrawable(globeImage);

         // "city, state"
         TextView cityName = (TextView)this.getView().findViewById(R.id.weather_home_today_city);
         TextView cityZone = (TextView)this.getView().findViewById(R.id.weather_home_today_state);
         // Expects "city, state", and each part is trimmed, so "Paris, Ile-de-France" fills both
         // labels. Without a comma, placeName[1] throws and the catch below ends the update.
         String[] placeName = weatherData.getPlaceName().split(",");


         String city = placeName[0].trim();
         String zone = placeName[1].trim();

         cityName.setText(city);
         cityZone.setText(zone);

         TextView ddZeroLabel = (TextView)this.getView().findViewById(R.id.weather_home_ddzero_label);
         TextView ddTenLabel = (TextView)this.getView().findViewById(R.id.weather_home_ddten_label);
         TextView todayTempMaxMin = (TextView)this.getView().findViewById(R.id.weather_home_today_max_min);
         TextView todayTemp = (TextView)this.getView().findViewById(R.id.weather_home_today_temp);
         TextView todayTempApparent = (TextView)this.getView().findViewById(R.id.weather_home_today_apparent);
         TextView pressure = (TextView)this.getView().findViewById(R.id.weather_home_pressure_label);
         TextView humidity = (TextView)this.getView().findViewById(R.id.weather_home_humidity_label);
         // The humidity value is formatted into the string resource and then passed through
         // TextFormatter again as a whole label.
         String humidityLabel = this.getString(R.string.weather_home_humidity, TextFormatter.format(weatherData.getHumidity()));
         humidity.setText(TextFormatter.format(humidityLabel));
         TextView moonLabel = (TextView)this.getView().findViewById(R.id.weather_home_almanac_label);
         TextView dayDescription = (TextView)this.getView().findViewById(R.id.weather_description_day_label);
         TextView nightDescription = (TextView)this.getView().findViewById(R.id.weather_description_night_label);
         TextView etp = (TextView)this.getView().findViewById(R.id.weather_info_evapotranspiration);
         TextView wind = (TextView)this.getView().findViewById(R.id.weather_info_wind_speed);
         TextView sunRise = (TextView)this.getView().findViewById(R.id.weather_info_sunrise_sunset);
         TextView precipitations = (TextView)this.getView().findViewById(R.id.weather_info_prec);
         // Precipitation chance on the top card comes from the first daily forecast, not from the
         // current conditions.
         String precipitationsDescription = this.getString(R.string.weather_home_prec, TextFormatter.format((dailyForecast)[0].getPrecipChance()));
         precipitations.setText(TextFormatter.format(precipitationsDescription));
         TextView moon = (TextView)this.getView().findViewById(R.id.weather_info_moon);
         // The moon phase day is mapped to a string resource id, and that string is then placed
         // into the moon label template.
         String moonDescription = this.getString(R.string.weather_home_moon, this.getString(WeatherUtils.getMoonPhaseStringRes(weatherData.getMoonPhaseDay())));
         moon.setText(TextFormatter.format(moonDescription));
         // This stays 0.0 when the day's high or low is empty, so the ETP label then shows the
         // converted value of zero.
         double currentEtp = 0.0;

         // Both branches give the same values in their own unit: degree days above 0 and 10 °C in
         // metric, and above 32 and 50 °F in imperial, which are the same thresholds. The isEmpty
         // checks only catch empty text. Other non-numeric text makes parseInt throw into the
         // catch at the end.
         if(useMetric){
            if (!weatherData.getDailyForecasts()[0].getMetricHigh().isEmpty() && !weatherData.getDailyForecasts()[0].getMetricLow().isEmpty()) {
               int dd0 = WeatherUtils.degreeDays(0, Integer.parseInt(weatherData.getDailyForecasts()[0].getMetricHigh()), Integer.parseInt(weatherData.getDailyForecasts()[0].getMetricLow()));
               int dd10 = WeatherUtils.degreeDays(10, Integer.parseInt(weatherData.getDailyForecasts()[0].getMetricHigh()), Integer.parseInt(weatherData.getDailyForecasts()[0].getMetricLow()));
               ddZeroLabel.setText(this.getString(R.string.weather_home_dd0, dd0));
               ddTenLabel.setText(this.getString(R.string.weather_home_dd10, dd10));
               // Evapotranspiration takes the latitude, the day of the year of the first
               // forecast's date, and the high and low in °C.
               currentEtp = WeatherUtils.evapotranspiration(weatherData.getLatitude(), WeatherUtils.dayOfYear(weatherData.getDailyForecasts()[0].getDate()), Integer.parseInt(weatherData.getDailyForecasts()[0].getMetricHigh()), Integer.parseInt(weatherData.getDailyForecasts()[0].getMetricLow()));
            } else {
               ddZeroLabel.setText(this.getString(R.string.weather_home_dd0_nd));
               ddTenLabel.setText(this.getString(R.string.weather_home_dd10_nd));
            }

            // The current temperature is rounded to the nearest integer, so 21.6 is shown as 22.
            String todayTempString = this.getString(R.string.weather_home_current_temp_c, (int) Math.round(weatherData.getMetricTemperature()));
            todayTemp.setText(TextFormatter.format(todayTempString));
            // An empty low or high is shown as "n.d.". Metric values get a "°" appended here, and
            // the imperial branch passes its values without it.
            todayTempMaxMin.setText(this.getString(R.string.weather_home_min_max_temp_c, (new Object[]{weatherData.getDailyForecasts()[0].getMetricLow().equals("")? "n.d." : (weatherData.getDailyForecasts())[0].getMetricLow() + "°", weatherData.getDailyForecasts()[0].getMetricHigh().equals("") ? "n.d." : weatherData.getDailyForecasts()[0].getMetricHigh() + "°"})));
            String apparentString = this.getString(R.string.weather_home_current_apparent_temp_c, weatherData.getMetricFeelsLike());
            todayTempApparent.setText(TextFormatter.format(apparentString));
            // This label shows the almanac maximum temperature, with its own "no data" string when
            // that text is empty.
            moonLabel.setText(weatherData.getMetricMaxTemperature().equals("")?this.getString(R.string.weather_home_current_almanac_nd):this.getString(R.string.weather_home_current_almanac_c, weatherData.getMetricMaxTemperature()));
            dayDescription.setText(this.getString(R.string.weather_home_day_description, TextFormatter.format(details[0].getMetricNarrative())));
            nightDescription.setText(this.getString(R.string.weather_home_night_description, TextFormatter.format(details[1].getMetricNarrative())));
         }else{
            if (!weatherData.getDailyForecasts()[0].getImperialHigh().isEmpty() && !weatherData.getDailyForecasts()[0].getImperialLow().isEmpty()) {
               int dd0 = WeatherUtils.degreeDays(32, Integer.parseInt(weatherData.getDailyForecasts()[0].getImperialHigh()), Integer.parseInt(weatherData.getDailyForecasts()[0].getImperialLow()));
               int dd10 = WeatherUtils.degreeDays(50, Integer.parseInt(weatherData.getDailyForecasts()[0].getImperialHigh()), Integer.parseInt(weatherData.getDailyForecasts()[0].getImperialLow()));
               ddZeroLabel.setText(this.getString(R.string.weather_home_dd0, dd0));
               ddTenLabel.setText(this.getString(R.string.weather_home_dd10, dd10));
               // ETP is always computed in °C. Each Fahrenheit value is converted with (F - 32) /
               // 1.8 and rounded: a high of 77 °F becomes 25 and a low of 59 °F becomes 15.
               currentEtp = WeatherUtils.evapotranspiration(weatherData.getLatitude(), WeatherUtils.dayOfYear(weatherData.getDailyForecasts()[0].getDate()), (int) Math.round((Integer.parseInt(weatherData.getDailyForecasts()[0].getImperialHigh()) - 32) / 1.8), (int) Math.round((Integer.parseInt(weatherData.getDailyForecasts()[0].getImperialLow()) - 32) / 1.8));

            } else {
               ddZeroLabel.setText(this.getString(R.string.weather_home_dd0_nd));
               ddTenLabel.setText(this.getString(R.string.weather_home_dd10_nd));
            }

            // Rounded the same way as the metric branch, from the report's Fahrenheit temperature.
            String todayTempString = this.getString(R.string.weather_home_current_temp_f, (int) Math.round(weatherData.getImperialTemperature()));
            todayTemp.setText(TextFormatter.format(todayTempString));
            todayTempMaxMin.setText(this.getString(R.string.weather_home_min_max_temp_f, (new Object[]{weatherData.getDailyForecasts()[0].getImperialLow().equals("")? "n.d." : (weatherData.getDailyForecasts())[0].getImperialLow(), weatherData.getDailyForecasts()[0].getImperialHigh().equals("") ? "n.d." : weatherData.getDailyForecasts()[0].getImperialHigh()})));
            String apparentString = this.getString(R.string.weather_home_current_apparent_temp_f, weatherData.getImperialFeelsLike());
            todayTempApparent.setText(TextFormatter.format(apparentString));
            moonLabel.setText(weatherData.getImperialMaxTemperature().equals("")?this.getString(R.string.weather_home_current_almanac_nd):this.getString(R.string.weather_home_current_almanac_f, weatherData.getImperialMaxTemperature()));
            dayDescription.setText(this.getString(R.string.weather_home_day_description, TextFormatter.format(details[0].getImperialNarrative())));
            nightDescription.setText(this.getString(R.string.weather_home_night_description, TextFormatter.format(details[1].getImperialNarrative())));
         }

         String etpString;
         String pressureString;
         String windString;

         if(useMetric) {
            // The metric ETP goes through UnitConverter.convert before formatting. The imperial
            // branch formats inches itself.
            etpString = this.getString(R.string.weather_home_etp_m, TextFormatter.format(UnitConverter.convert(currentEtp)));
            etp.setText(etpString);

            pressureString = this.getString(R.string.weather_home_pressure_m, TextFormatter.format(weatherData.getMetricPressure()));
            pressure.setText(pressureString);

            windString = this.getString(R.string.weather_home_wind_m, weatherData.getMetricWindSpeed());
            wind.setText(windString);

            // Sunrise and sunset are the same in both unit branches: four values, hour and minute
            // for each, placed into one template.
            String sunRiseString = this.getString(R.string.weather_home_sunrise_sunset, weatherData.getSunriseHour(), weatherData.getSunriseMinute(), weatherData.getSunsetHour(), weatherData.getSunsetMinute());
            sunRise.setText(sunRiseString);
         } else {
            // currentEtp was computed from the temperatures in °C and is in mm, so it is turned
            // into inches, shown with two decimals: 5.0 mm is shown as 0.20.
            etpString = this.getString(R.string.weather_home_etp_i, TextFormatter.format(String.format("%.2f", currentEtp / 25.4)));
            etp.setText(etpString);

            pressureString = this.getString(R.string.weather_home_pressure_i, TextFormatter.format(weatherData.getImperialPressure()));
            pressure.setText(pressureString);

            windString = this.getString(R.string.weather_home_wind_i, weatherData.getImperialWindSpeed());
            wind.setText(windString);

            String sunRiseString = this.getString(R.string.weather_home_sunrise_sunset, weatherData.getSunriseHour(), weatherData.getSunriseMinute(), weatherData.getSunsetHour(), weatherData.getSunsetMinute());
            sunRise.setText(sunRiseString);
         }

         // The moon phase icon and the wind direction icon are drawn to the left of their text
         // labels.
         moon.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat.getDrawable(this.getContext(), WeatherUtils.getMoonPhaseIcon(weatherData.getMoonPhaseDay())), null, null, null);
         wind.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat.getDrawable(this.getContext(), WeatherUtils.getWindDirectionIcon(weatherData.getWindDirection())), null, null, null);
         LinearLayout scrollViewContainer = (LinearLayout)this.getView().findViewById(R.id.scrollViewContainer);
         // three day items fit in the visible width
         int sWd = (this.getView().getMeasuredWidth() - (scrollViewContainer.getPaddingLeft() + scrollViewContainer.getPaddingRight())) / 3;
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sWd, LinearLayout.LayoutParams.MATCH_PARENT);
         // Converts 2 dp to pixels for the current display. At a density of 3 each margin is 6 px.
         int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.getResources().getDisplayMetrics());
         layoutParams.setMargins(margin, margin, margin, margin);
         // The row is cleared first so that repeated updates, including the one fired by tapping
         // the first card, do not add duplicate cards.
         scrollViewContainer.removeAllViews();
         int index = 0;

         // index runs alongside i, so each card's tag equals its position in dailyForecast.
         for (int i = 0, len = dailyForecast.length; i < len; ++i) {
            final DailyForecast dailyInfo = dailyForecast[i];
            final View v = this.getLayoutInflater().inflate(R.layout.fragment_home_day_item, scrollViewContainer, false);
            // The click handler reads this tag to tell the first card from the others.
            v.setTag(index);
            scrollViewContainer.addView(v, layoutParams);
            // Tapping the first card redraws everything from the fragment's weatherData, which
            // also rebuilds this row with card 0 selected. Tapping any other card sends that day's
            // forecast to updateTodayCard and keeps the row in place.
            v.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  Integer idx = (Integer)v.getTag();
                  HomeFragment.this.highlightSelectedDay(v);
                  if (idx.intValue() == 0) {
                     HomeFragment.this.updateWeatherDetails(HomeFragment.this.weatherData);
                  } else {
                     HomeFragment.this.updateTodayCard(dailyInfo);
                  }

               }
            });
            // Only card 0 starts with the selected background. The others keep the background from
            // their layout until highlightSelectedDay sets one.
            if (index == 0) {
               v.setBackground(android.support.v4.content.ContextCompat.getDrawable(this.getContext(), R.drawable.weather_home_day_background_selected));
            }

            TextView label = (TextView)v.findViewById(R.id.weather_day_item_day_label);
            ImageView imageView = (ImageView)v.findViewById(R.id.weather_day_item_image);
            TextView temp = (TextView)v.findViewById(R.id.weather_day_item_temp_label);
            TextView descr = (TextView)v.findViewById(R.id.weather_day_item_prec_label);
            label.setText(dailyInfo.getDayOfWeek());
            Drawable iconDay = null;
            // The first card shows the current-conditions icon and later cards show their day's
            // icon. Night and dark flags are false for every card.
            if (index == 0) {
               iconDay = WeatherUtils.getForecastIcon100(this.getContext(), weatherData.getIconCode(), false, false);
            } else {
               iconDay = WeatherUtils.getForecastIcon100(this.getContext(), dailyInfo.getIconCode(), false, false);
            }

            imageView.setImageDrawable(iconDay);

         // Each card shows the day's low and high in the chosen unit, without the "n.d."
         // substitution used on the top card.
         if(useMetric){
            String mTemperatureLabel = this.getString(R.string.weather_home_min_max_temp_c, new Object[]{dailyInfo.getMetricLow(), dailyInfo.getMetricHigh()});
            temp.setText(mTemperatureLabel);
          } else {
            String mTemperatureLabel = this.getString(R.string.weather_home_min_max_temp_f, new Object[]{dailyInfo.getImperialLow(), dailyInfo.getImperialHigh()});
            temp.setText(mTemperatureLabel);
          }

            // Each card repeats its own day's precipitation chance with the same template as the
            // top card.
            String description = this.getString(R.string.weather_home_prec, TextFormatter.format(dailyInfo.getPrecipChance()));
            descr.setText(description);
            ++index;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Shows a later day in the top card. It hides the description and info sections, which only
    * updateWeatherDetails shows again. It reuses isNightTime and isDarkTheme from the current
    * report, and it changes neither the city labels nor the day card row.
    */
   private void updateTodayCard(DailyForecast dailyInfo) {
      View view = this.getView().findViewById(R.id.fragment_home_description_2);
      view.setVisibility(View.GONE);
      view = this.getView().findViewById(R.id.fragment_home_info);
      view.setVisibility(View.GONE);

      LayerDrawable backgroundDrawable = (LayerDrawable)this.getView().findViewById(R.id.weather_main_container).getBackground();
      Drawable currentBackground = WeatherUtils.getWeatherBackground(this.getContext(), dailyInfo.getIconCode(), this.isNightTime);
      backgroundDrawable.setDrawableByLayerId(R.id.weather_home_background_conditions_image, currentBackground);
      TextView weatherCondition = (TextView)this.getView().findViewById(R.id.weather_home_condition);
      weatherCondition.setText(TextFormatter.format(dailyInfo.getPhrase().toUpperCase()));
      ImageView weatherConditionImage = (ImageView)this.getView().findViewById(R.id.weather_home_condition_image);
      Drawable icon = WeatherUtils.getForecastIcon100(this.getContext(), dailyInfo.getIconCode(), this.isNightTime, this.isDarkTheme);
      weatherConditionImage.setImageDrawable(icon);
      TextView todayTempMaxMin = (TextView)this.getView().findViewById(R.id.weather_home_today_max_min);
      TextView todayTemp = (TextView)this.getView().findViewById(R.id.weather_home_today_temp);
      TextView todayTempApparent = (TextView)this.getView().findViewById(R.id.weather_home_today_apparent);
      TextView dayDescription = (TextView)this.getView().findViewById(R.id.weather_description_day_label);
      TextView nightDescription = (TextView)this.getView().findViewById(R.id.weather_description_night_label);

      // The day's values are in the units asked for, so only the labels follow useMetric.
         if (dailyInfo.getMetricHigh() != null && !dailyInfo.getMetricHigh().isEmpty()) {
            // The day's high is shown as the main temperature. An empty or null high leaves the
            // previous text in place, and parseInt throws on non-integer text.
            String todayTempString = this.getString(useMetric ? R.string.weather_home_current_temp_c : R.string.weather_home_current_temp_f, Integer.parseInt(dailyInfo.getMetricHigh()));
            todayTemp.setText(TextFormatter.format(todayTempString));
         }
         // Low and high are placed into the template as they are, with no check for empty values.
         String minMax = this.getString(useMetric ? R.string.weather_home_min_max_temp_c : R.string.weather_home_min_max_temp_f, new Object[]{dailyInfo.getMetricLow(), dailyInfo.getMetricHigh()});
         todayTempMaxMin.setText(TextFormatter.format(minMax));

         if (dailyInfo.getMetricHigh() != null && !dailyInfo.getMetricHigh().isEmpty()) {
            // The apparent-temperature label also shows the day's high, converted to a Float for
            // the template.
            String apparentString = this.getString(useMetric ? R.string.weather_home_current_apparent_temp_c : R.string.weather_home_current_apparent_temp_f, Float.valueOf(Integer.parseInt(dailyInfo.getMetricHigh())));
            todayTempApparent.setText(TextFormatter.format(apparentString));
         }

         // Narratives are read with getMetricNarrative in both unit modes. dayparts[0] is the day
         // and dayparts[1] the night.
         dayDescription.setText(this.getString(R.string.weather_home_day_description, TextFormatter.format(dailyInfo.getDayparts()[0].getMetricNarrative())));
         nightDescription.setText(this.getString(R.string.weather_home_night_description, TextFormatter.format(dailyInfo.getDayparts()[1].getMetricNarrative())));
   }

   /**
    * Views are compared by reference, so only the tapped card gets the selected background and
    * every other card in the row gets the plain one.
    */
   private void highlightSelectedDay(View selected) {
      LinearLayout scrollViewContainer = (LinearLayout)this.getView().findViewById(R.id.scrollViewContainer);
      int len = scrollViewContainer.getChildCount();

      for (int i = 0; i < len; ++i) {
         View child = scrollViewContainer.getChildAt(i);
         if (child == selected) {
            child.setBackground(android.support.v4.content.ContextCompat.getDrawable(this.getContext(), R.drawable.weather_home_day_background_selected));
         } else {
            child.setBackground(android.support.v4.content.ContextCompat.getDrawable(this.getContext(), R.drawable.weather_home_day_background));
         }
      }

   }

   /**
    * Flattens every day's hourly readings, in day order, into one running index. That index drives
    * the temperature line, the temperature bars, six rain graphs, and one item view plus one
    * background view per hour. A first pass counts the readings to size the arrays, and a second
    * pass fills them. Series are attached only when there is at least one reading. With no
    * readings, each graph keeps the series it already had.
    */
   private void updateHourlyGraphs(WeatherReport weatherData) {
      DailyForecast[] dayForecasts = weatherData.getDailyForecasts();
      if (dayForecasts != null) {
         GraphView graphView = (GraphView)this.getView().findViewById(R.id.line_graph);

         // bar graph
         GraphView graphBarView = (GraphView)this.getView().findViewById(R.id.bar_graph);

         GraphView rainGraph = (GraphView)this.getView().findViewById(R.id.rain_graph);

         GraphView rainGraph2 = (GraphView)this.getView().findViewById(R.id.rain_graph_2);
         GraphView rainGraph3 = (GraphView)this.getView().findViewById(R.id.rain_graph_3);
         GraphView rainGraph4 = (GraphView)this.getView().findViewById(R.id.rain_graph_4);
         GraphView rainGraph5 = (GraphView)this.getView().findViewById(R.id.rain_graph_5);
         GraphView rainGraph6 = (GraphView)this.getView().findViewById(R.id.rain_graph_6);


         StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphView);

         // Gets one entry per reading, the sort index followed by "a". Only its size is read
         // further down, where it sets the array lengths and the segment bounds.
         ArrayList xLabels2 = new ArrayList();

         DailyForecast dayForecast;
         for(int dayIndex = 0; dayIndex < dayForecasts.length; ++dayIndex) {
            dayForecast = dayForecasts[dayIndex];
            if (dayForecast.getHourlyReadings() != null) {
               HourlyReading[] readings = dayForecast.getHourlyReadings();
               int readingCount = readings.length;

               for(int readingIndex = 0; readingIndex < readingCount; ++readingIndex) {
                  xLabels2.add(Integer.toString(readings[readingIndex].getSortIndex()) + "a");
               }
            }
         }

         // Styles the line graph: horizontal grid lines only and five vertical labels. The bar
         // graph also gets five vertical labels.
         GridLabelRenderer gridLabelRenderer = graphView.getGridLabelRenderer();
         gridLabelRenderer.setHorizontalLabelsVisible(true);
         gridLabelRenderer.setGridColor(this.getResources().getColor(R.color.ligthBackground));
         gridLabelRenderer.setVerticalLabelsColor(this.getResources().getColor(R.color.graph_y_labels_color));
         gridLabelRenderer.setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));
         gridLabelRenderer.setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
         gridLabelRenderer.setHorizontalLabelsColor(this.getResources().getColor(R.color.graph_y_labels_color));
         gridLabelRenderer.setNumVerticalLabels(5);
         graphBarView.getGridLabelRenderer().setNumVerticalLabels(5);


         // Each hour column is weather_graph_item wide. The same dimension sets the rain graph
         // widths below, so graph points line up with the columns.
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)this.getResources().getDimension(R.dimen.weather_graph_item), LinearLayout.LayoutParams.MATCH_PARENT);
         LinearLayout scrollViewContainer = (LinearLayout)this.getView().findViewById(R.id.scrollViewHoursContainer);
         // Both hour rows are cleared so a new report does not add to the old columns.
         scrollViewContainer.removeAllViews();

         LinearLayout scrollViewHourBackgroundContainer = (LinearLayout)this.getView().findViewById(R.id.hours_background_container);
         scrollViewHourBackgroundContainer.removeAllViews();

         // the hours are split into six rain graphs; each one after the first starts with the last value of the previous one
         int days = 6;
         // Splits all hourly readings across six rain graphs. With 48 readings baseHours is 8 and
         // the segment ends are 16, 24, 32 and 40. Any remainder of the division by six lands in
         // the last segment, so 50 readings give the sixth graph 50 - 40 + 1 = 11 points. Fewer
         // than six readings give baseHours 0: the first five segments stay empty and the sixth
         // holds every reading.
         int baseHours = xLabels2.size() / days;
         int secondEnd = baseHours * 2;
         int thirdEnd = baseHours * 3;
         int fourthEnd = baseHours * 4;
         int fifthEnd = baseHours * 5;
         DataPoint[] values = new DataPoint[xLabels2.size()];
         DataPoint[] temperatureBars = new DataPoint[xLabels2.size()];
         DataPoint[] rainValues1 = new DataPoint[baseHours];
         // Segments two to six get one extra slot. Slot 0 repeats the last value of the previous
         // segment, so adjacent graphs join without a gap. With baseHours 8, rainValues1 holds 8
         // points and rainValues2 to rainValues5 hold 9 each. With baseHours 0 there is no previous
         // segment, so no extra slot.
         DataPoint[] rainValues2 = new DataPoint[secondEnd - baseHours + Math.min(1, baseHours)];
         DataPoint[] rainValues3 = new DataPoint[thirdEnd - secondEnd + Math.min(1, baseHours)];
         DataPoint[] rainValues4 = new DataPoint[fourthEnd - thirdEnd + Math.min(1, baseHours)];
         DataPoint[] rainValues5 = new DataPoint[fifthEnd - fourthEnd + Math.min(1, baseHours)];
         DataPoint[] rainValues6 = new DataPoint[xLabels2.size() - fifthEnd + Math.min(1, baseHours)];


         RelativeLayout.LayoutParams rainParams = (RelativeLayout.LayoutParams) rainGraph.getLayoutParams();
         // Width is (points - 1) item widths plus a margin. With a 40 px item and 9 points that is
         // 320 px plus the margin. Graphs one and five add margin_s, and the others add margin_m.
         rainParams.width = (int) ((rainValues1.length - 1) * this.getResources().getDimension(R.dimen.weather_graph_item) + this.getResources().getDimension(R.dimen.margin_s));
         rainGraph.setLayoutParams(rainParams);

         RelativeLayout.LayoutParams rainParams2 = (RelativeLayout.LayoutParams) rainGraph2.getLayoutParams();
         rainParams2.width = (int) ((rainValues2.length - 1) * this.getResources().getDimension(R.dimen.weather_graph_item) + this.getResources().getDimension(R.dimen.margin_m));
         rainGraph2.setLayoutParams(rainParams2);

         RelativeLayout.LayoutParams rainParams3 = (RelativeLayout.LayoutParams) rainGraph3.getLayoutParams();
         rainParams3.width = (int) ((rainValues3.length - 1) * this.getResources().getDimension(R.dimen.weather_graph_item) + this.getResources().getDimension(R.dimen.margin_m));
         rainGraph3.setLayoutParams(rainParams3);

         RelativeLayout.LayoutParams rainParams4 = (RelativeLayout.LayoutParams) rainGraph4.getLayoutParams();
         rainParams4.width = (int) ((rainValues4.length - 1) * this.getResources().getDimension(R.dimen.weather_graph_item) + this.getResources().getDimension(R.dimen.margin_m));
         rainGraph4.setLayoutParams(rainParams4);

         RelativeLayout.LayoutParams rainParams5 = (RelativeLayout.LayoutParams) rainGraph5.getLayoutParams();
         rainParams5.width = (int) ((rainValues5.length - 1) * this.getResources().getDimension(R.dimen.weather_graph_item) + this.getResources().getDimension(R.dimen.margin_s));
         rainGraph5.setLayoutParams(rainParams5);

         RelativeLayout.LayoutParams rainParams6 = (RelativeLayout.LayoutParams) rainGraph6.getLayoutParams();
         rainParams6.width = (int) ((rainValues6.length - 1) * this.getResources().getDimension(R.dimen.weather_graph_item) + this.getResources().getDimension(R.dimen.margin_m));
         rainGraph6.setLayoutParams(rainParams6);

         // Both start at 0, so readings that are all above zero leave minTemperature at 0, and
         // readings all below zero leave maxTemperature at 0.
         int maxTemperature = 0;
         int minTemperature = 0;
         // index is the position across all readings, and index2 is the position inside the
         // current rain segment.
         int index2 = 0;
         int index = 0;

         int colors;
         int hourCount;
         HourlyReading[] hourlyReadings;
         for(int dayIndex = 0; dayIndex < dayForecasts.length; ++dayIndex) {
            dayForecast = dayForecasts[dayIndex];
            hourlyReadings = dayForecast.getHourlyReadings();
            if (hourlyReadings != null) {
               int hourIndex = 0;

               for(hourCount = hourlyReadings.length; hourIndex < hourCount; ++hourIndex) {
                  // Integer.parseInt needs whole-number temperature text. This method has no
                  // catch, so a failure here propagates to updateWeatherViews.
                  int temp = Integer.parseInt(hourlyReadings[hourIndex].getTemperature());
                  if (temp > maxTemperature) {
                     maxTemperature = temp;
                  }

                  if (temp < minTemperature) {
                     minTemperature = temp;
                  }

                  // The x value is the global reading index, so the line and the bars share one x
                  // axis across all days.
                  values[index] = new DataPoint(index, Float.parseFloat(hourlyReadings[hourIndex].getTemperature()));

                  // Bars are pushed 0.49 away from zero: 5 becomes 5.49, -3 becomes -3.49, and 0
                  // becomes 0.49. The degree formatter below truncates these back to whole
                  // degrees.
                  if(Float.parseFloat(hourlyReadings[hourIndex].getTemperature()) < 0){
                     temperatureBars[index] = new DataPoint(index, Float.parseFloat(hourlyReadings[hourIndex].getTemperature()) - 0.49);
                  } else {
                     temperatureBars[index] = new DataPoint(index, Float.parseFloat(hourlyReadings[hourIndex].getTemperature()) + 0.49);
                  }

                  // The global index picks the segment. On entering segments two to five, slot 0
                  // copies the last Y of the previous segment and index2 restarts at 1. With
                  // baseHours 8, reading 8 makes rainValues2[0] equal to rainValues1[7] and goes
                  // itself into rainValues2[1].
                  if (index < baseHours) {
                     rainValues1[index2] = new DataPoint(index2, Float.parseFloat(hourlyReadings[hourIndex].getPrecipChance()));
                  } else if (index >= baseHours && index < secondEnd) {
                     if (index == baseHours) {
                        rainValues2[0] = new DataPoint(0.0D, rainValues1[rainValues1.length - 1].getY());
                        index2 = 1;
                     }

                     rainValues2[index2] = new DataPoint(index2, Float.parseFloat(hourlyReadings[hourIndex].getPrecipChance()));
                  } else if (index >= secondEnd && index < thirdEnd) {
                     if (index == secondEnd) {
                        rainValues3[0] = new DataPoint(0.0D, rainValues2[rainValues2.length - 1].getY());
                        index2 = 1;
                     }

                     rainValues3[index2] = new DataPoint(index2, Float.parseFloat(hourlyReadings[hourIndex].getPrecipChance()));
                  } else if (index >= thirdEnd && index < fourthEnd) {
                     if (index == thirdEnd) {
                        rainValues4[0] = new DataPoint(0.0D, rainValues3[rainValues3.length - 1].getY());
                        index2 = 1;
                     }

                     rainValues4[index2] = new DataPoint(index2, Float.parseFloat(hourlyReadings[hourIndex].getPrecipChance()));
                  } else if (index >= fourthEnd && index < fifthEnd) {
                     if (index == fourthEnd) {
                        rainValues5[0] = new DataPoint(0.0D, rainValues4[rainValues4.length - 1].getY());
                        index2 = 1;
                     }

                     rainValues5[index2] = new DataPoint(index2, Float.parseFloat(hourlyReadings[hourIndex].getPrecipChance()));
                  } else {
                     // With baseHours 0 there is no fifth segment to copy from. Every reading then
                     // lands here with index2 counting from 0, so rainValues6[i] holds reading i.
                     if (index == fifthEnd && baseHours > 0) {
                        rainValues6[0] = new DataPoint(0.0D, rainValues5[rainValues5.length - 1].getY());
                        index2 = 1;
                     }

                     rainValues6[index2] = new DataPoint(index2, Float.parseFloat(hourlyReadings[hourIndex].getPrecipChance()));
                  }

                  // index2 advances once per reading in every segment, which keeps it in step with
                  // the slots filled above.
                  ++index2;
                  // Inflating against the parent gives correct layout params without attaching.
                  // The views are added to their rows below with the shared column width.
                  final View hoursItemContainer = this.getLayoutInflater().inflate(R.layout.fragment_home_hours_item, scrollViewContainer, false);
                  View hoursBackgroundContainer = this.getLayoutInflater().inflate(R.layout.fragment_home_hours_graph_background, scrollViewHourBackgroundContainer, false);
                  TextView label = (TextView)hoursBackgroundContainer.findViewById(R.id.graph_day_label);
                  // Columns alternate dark and light by the global index. The first hour of a day,
                  // with sort index 0, swaps its plain colour for a vertical-line drawable of the
                  // same shade and shows the day's name in its background view.
                  if (index % 2 == 0) {
                     colors = R.color.graph_background_dark;
                     hoursItemContainer.setBackgroundColor(this.getResources().getColor(R.color.graph_background_dark));
                     hoursBackgroundContainer.setBackgroundColor(this.getResources().getColor(colors));
                     if (hourlyReadings[hourIndex].getSortIndex() == 0 && index % 2 == 0) {
                        hoursItemContainer.setBackground(this.getResources().getDrawable(R.drawable.weather_home_graph_vertical_line_dark));

                        hoursBackgroundContainer.setBackground(this.getResources().getDrawable(R.drawable.weather_home_graph_vertical_line_dark));
                        label.setText(dayForecasts[dayIndex].getDayOfWeek());
                     }
                  } else {
                     colors = R.color.graph_background_light;
                     hoursItemContainer.setBackgroundColor(this.getResources().getColor(colors));
                     hoursBackgroundContainer.setBackgroundColor(this.getResources().getColor(colors));
                     if (hourlyReadings[hourIndex].getSortIndex() == 0 && index % 2 != 0) {
                        hoursItemContainer.setBackground(this.getResources().getDrawable(R.drawable.weather_home_graph_vertical_line_light));
                        hoursBackgroundContainer.setBackground(this.getResources().getDrawable(R.drawable.weather_home_graph_vertical_line_light));
                        label.setText(dayForecasts[dayIndex].getDayOfWeek());
                     }
                  }

                  // Both views of an hour are tagged with the global reading index.
                  hoursItemContainer.setTag(index);
                  hoursBackgroundContainer.setTag(index);
                  scrollViewContainer.addView(hoursItemContainer, layoutParams);
                  scrollViewHourBackgroundContainer.addView(hoursBackgroundContainer, layoutParams);
                  TextView rainPercTextView = (TextView)hoursItemContainer.findViewById(R.id.weather_hours_item_rain_percentage);
                  TextView rainValuesTextView = (TextView)hoursItemContainer.findViewById(R.id.weather_hours_item_rain_height);
                  TextView hourDescriptionTextView = (TextView)hoursItemContainer.findViewById(R.id.weather_hours_item_hour);

                  ImageView rainImageView = (ImageView)hoursItemContainer.findViewById(R.id.weather_hours_item_image);

                  ImageView rainIndicator = (ImageView)hoursItemContainer.findViewById(R.id.weather_hours_wind_image);
                  TextView rainValue = (TextView)hoursItemContainer.findViewById(R.id.weather_hours_item_wind);
                  // Snow is detected by the case-sensitive substring "Snow" in getPhrase. Every
                  // other value takes the rain path.
                  boolean isSnow = hourlyReadings[hourIndex].getPhrase().contains("Snow");

                  // "%s%%" appends a literal percent sign, so "40" is shown as "40%".
                  String rainPerc = String.format("%s%%", hourlyReadings[hourIndex].getPrecipChance());
                  rainPercTextView.setText(rainPerc);
                  if(isSnow) {
                     rainPercTextView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.cristallo_grafico), null, null, null);
                     // For snow, the amount comes from getSnow. Values under 1 are
                     // multiplied by 10 and truncated, so 0.45 shows "4mm". Values of 1 or more
                     // are truncated, so 2.7 shows "2cm".
                     double snowValue = Double.parseDouble(hourlyReadings[hourIndex].getSnow());
                     String rainValueString = "";
                     if(snowValue < 1){
                        rainValueString = (int)(snowValue * 10) + "mm";
                     }else{
                        rainValueString = (int)snowValue + "cm";
                     }
                     rainValuesTextView.setText(rainValueString);
                  } else{
                     // Below 30 the empty drop icon is used, and from 30 upward the full one. The
                     // same getPrecipChance text feeds the percentage label and the rain series, and
                     // here it must be integer text.
                     if (Integer.parseInt(hourlyReadings[hourIndex].getPrecipChance()) < 30) {
                        rainPercTextView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.gocciolina_grafico), null, null, null);
                     }else {
                        rainPercTextView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.gocciolina_grafico_piena), null, null, null);
                     }
                     // Amounts under 100 are shown in mm, from 100 to 999 divided by 10 as cm, and
                     // 1000 or more divided by 1000 as m, each with no decimals. So 12.4 shows
                     // "12mm", 250 shows "25cm" and 1500 shows "2m".
                     double rainValueNumber = Double.parseDouble(hourlyReadings[hourIndex].getPrecipitation());
                     String rainValueString = "0";
                     if(rainValueNumber < 100){
                        rainValueString = String.format("%.0fmm", rainValueNumber);
                     } else if(rainValueNumber < 1000){
                        rainValueString = String.format("%.0fcm", rainValueNumber/10);
                     } else{
                        rainValueString = String.format("%.0fm", rainValueNumber/1000);
                     }
                     rainValuesTextView.setText(rainValueString);
                  }
                  // Shows the reading's sort index as the hour label.
                  String hour = String.format("%d", hourlyReadings[hourIndex].getSortIndex());
                  hourDescriptionTextView.setText(hour);
                  // The small icon variant for the hour's condition is set as the image view's
                  // background.
                  Drawable rainDrawable = WeatherUtils.getForecastIcon54(this.getContext(), hourlyReadings[hourIndex].getIconCode());
                  rainImageView.setBackground(rainDrawable);
                  // Wind speed text is shown exactly as the reading gives it.
                  rainValue.setText(hourlyReadings[hourIndex].getWindSpeed());
                  // wind_e is the fallback, used for "E" and for any direction text not listed
                  // below. A null direction throws NullPointerException from the string switch.
                  Drawable rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_e);
                  switch(hourlyReadings[hourIndex].getWindDirection()){
                     case "N":
                        rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_n);
                        break;
                     // Three-letter directions are folded into the two-letter diagonal they
                     // contain, so sixteen names map onto eight icons.
                     case "NE":
                     case "ENE":
                     case "NNE":
                        rainIndicatorDrawable =  this.getResources().getDrawable(R.drawable.wind_ne);
                        break;
                     case "NW":
                     case "NNW":
                     case "WNW":
                        rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_nw);
                        break;
                     case "S":
                        rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_s);
                        break;
                     case "SE":
                     case "ESE":
                     case "SSE":
                        rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_se);
                        break;
                     case "SW":
                     case "WSW":
                     case "SSW":
                        rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_sw);
                        break;
                     case "W":
                        rainIndicatorDrawable = this.getResources().getDrawable(R.drawable.wind_w);
                     break;
                  }
                  rainIndicator.setBackground(rainIndicatorDrawable);
                  // index advances once per reading, so after the loops it equals the number of
                  // readings drawn.
                  ++index;
               }
            }
         }

         // The series are replaced only when at least one reading was found.
         if (xLabels2.size() > 0) {
            // Sized to one label per reading for the line graph's static formatter, with the first
            // entry set to an empty string.
            String[] hours = new String[xLabels2.size()];
            hours[0] = "";
            staticLabelsFormatter.setHorizontalLabels(hours);
            graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            graphView.getGridLabelRenderer().setNumVerticalLabels(5);
            rainGraph.getGridLabelRenderer().setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));
            rainGraph2.getGridLabelRenderer().setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));
            rainGraph3.getGridLabelRenderer().setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));
            rainGraph4.getGridLabelRenderer().setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));
            rainGraph5.getGridLabelRenderer().setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));
            rainGraph6.getGridLabelRenderer().setTextSize(this.getResources().getDimension(R.dimen.text_size_xxs));

            // Each series wraps its filled array. The line takes the raw temperatures and the bars
            // take the offset values.
            LineGraphSeries<DataPoint> lineGraphSeries = new LineGraphSeries<>(values);
            BarGraphSeries<DataPoint> barGraphSeries = new BarGraphSeries<>(temperatureBars);
            LineGraphSeries<DataPoint> rainGraphSeries = new LineGraphSeries<>(rainValues1);
            LineGraphSeries<DataPoint> rainGraphSeries2 = new LineGraphSeries<>(rainValues2);
            LineGraphSeries<DataPoint> rainGraphSeries3 = new LineGraphSeries<>(rainValues3);
            LineGraphSeries<DataPoint> rainGraphSeries4 = new LineGraphSeries<>(rainValues4);
            LineGraphSeries<DataPoint> rainGraphSeries5 = new LineGraphSeries<>(rainValues5);
            LineGraphSeries<DataPoint> rainGraphSeries6 = new LineGraphSeries<>(rainValues6);

            // The area under each rain line is filled with the same background colour so the six
            // segments read as one band.
            rainGraphSeries.setDrawBackground(true);
            rainGraphSeries.setBackgroundColor(this.getResources().getColor(R.color.rain_graph_background));

            rainGraphSeries2.setDrawBackground(true);
            rainGraphSeries2.setBackgroundColor(this.getResources().getColor(R.color.rain_graph_background));

            rainGraphSeries3.setDrawBackground(true);
            rainGraphSeries3.setBackgroundColor(this.getResources().getColor(R.color.rain_graph_background));

            rainGraphSeries4.setDrawBackground(true);
            rainGraphSeries4.setBackgroundColor(this.getResources().getColor(R.color.rain_graph_background));

            rainGraphSeries5.setDrawBackground(true);
            rainGraphSeries5.setBackgroundColor(this.getResources().getColor(R.color.rain_graph_background));

            rainGraphSeries6.setDrawBackground(true);
            rainGraphSeries6.setBackgroundColor(this.getResources().getColor(R.color.rain_graph_background));


            // Old series are removed before adding, so repeated updates do not stack lines on the
            // same graph.
            graphView.removeAllSeries();
            graphBarView.removeAllSeries();
            graphView.addSeries(lineGraphSeries);
            graphBarView.addSeries(barGraphSeries);

            rainGraph.removeAllSeries();
            rainGraph.addSeries(rainGraphSeries);
            // Each rain graph's y axis is fixed at 0 to 100, the percentage range. Every segment
            // then shares one scale, and the repeated joining points meet at the same height.
            rainGraph.getViewport().setYAxisBoundsManual(true);
            rainGraph.getViewport().setMinY(0.0D);
            rainGraph.getViewport().setMaxY(100.0D);
            // The line graph hides its vertical labels, and the bar graph shows the degree labels.
            graphView.getGridLabelRenderer().setVerticalLabelsVisible(false);
            rainGraph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            // Grid colour 0 is fully transparent ARGB, and the grid style is also set to NONE.
            rainGraph.getGridLabelRenderer().setGridColor(0);
            rainGraph.getGridLabelRenderer().setNumVerticalLabels(5);
            // One horizontal label slot per point in the segment, although those labels are
            // hidden.
            rainGraph.getGridLabelRenderer().setNumHorizontalLabels(rainValues1.length);
            rainGraph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);

            rainGraph2.removeAllSeries();
            rainGraph2.addSeries(rainGraphSeries2);
            rainGraph2.getViewport().setYAxisBoundsManual(true);
            rainGraph2.getViewport().setMinY(0.0D);
            rainGraph2.getViewport().setMaxY(100.0D);
            rainGraph2.getGridLabelRenderer().setNumVerticalLabels(5);
            rainGraph2.getGridLabelRenderer().setNumHorizontalLabels(rainValues2.length);
            rainGraph2.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
            rainGraph2.getGridLabelRenderer().setGridColor(0);

            rainGraph3.removeAllSeries();
            rainGraph3.addSeries(rainGraphSeries3);
            rainGraph3.getViewport().setYAxisBoundsManual(true);
            rainGraph3.getViewport().setMinY(0.0D);
            rainGraph3.getViewport().setMaxY(100.0D);
            rainGraph3.getGridLabelRenderer().setNumVerticalLabels(5);
            rainGraph3.getGridLabelRenderer().setNumHorizontalLabels(rainValues3.length);
            rainGraph3.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
            rainGraph3.getGridLabelRenderer().setGridColor(0);

            rainGraph4.removeAllSeries();
            rainGraph4.addSeries(rainGraphSeries4);
            rainGraph4.getViewport().setYAxisBoundsManual(true);
            rainGraph4.getViewport().setMinY(0.0D);
            rainGraph4.getViewport().setMaxY(100.0D);
            rainGraph4.getGridLabelRenderer().setNumVerticalLabels(5);
            rainGraph4.getGridLabelRenderer().setNumHorizontalLabels(rainValues4.length);
            rainGraph4.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
            rainGraph4.getGridLabelRenderer().setGridColor(0);

            rainGraph5.removeAllSeries();
            rainGraph5.addSeries(rainGraphSeries5);
            rainGraph5.getViewport().setYAxisBoundsManual(true);
            rainGraph5.getViewport().setMinY(0.0D);
            rainGraph5.getViewport().setMaxY(100.0D);
            rainGraph5.getGridLabelRenderer().setNumVerticalLabels(5);
            rainGraph5.getGridLabelRenderer().setNumHorizontalLabels(rainValues5.length);
            rainGraph5.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
            rainGraph5.getGridLabelRenderer().setGridColor(0);

            rainGraph6.removeAllSeries();
            rainGraph6.addSeries(rainGraphSeries6);
            rainGraph6.getViewport().setYAxisBoundsManual(true);
            rainGraph6.getViewport().setMinY(0.0D);
            rainGraph6.getViewport().setMaxY(100.0D);
            rainGraph6.getGridLabelRenderer().setNumVerticalLabels(5);
            rainGraph6.getGridLabelRenderer().setNumHorizontalLabels(rainValues6.length);
            rainGraph6.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
            rainGraph6.getGridLabelRenderer().setGridColor(0);
            rainGraph2.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            rainGraph3.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            rainGraph4.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            rainGraph5.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            rainGraph6.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            graphBarView.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            graphBarView.getGridLabelRenderer().setNumVerticalLabels(5);
            // One horizontal label slot per reading, drawn in colour 0, which is transparent.
            graphBarView.getGridLabelRenderer().setNumHorizontalLabels(values.length);
            graphBarView.getGridLabelRenderer().setHorizontalLabelsColor(0);

            // Each bar is labelled with its value, drawn in the colour and size set below.
            barGraphSeries.setDrawValuesOnTop(true);
            // only the y values get a label, in degrees
            LabelFormatter staticLabelsFormatterDaysBar = new LabelFormatter() {
               @Override
               public String formatLabel(double value, boolean isValueX) {
                  String label = "";
                  if (!isValueX)  {
                     // The int cast truncates toward zero and undoes the ±0.49 bar offset: 5.49
                     // becomes "5°" and -3.49 becomes "-3°". X values get an empty label.
                     label = (int)value + "°";
                  }

                  return label;
                  }

               @Override
               public void setViewport(Viewport viewport) {
                  }
            };

            graphBarView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatterDaysBar);

            // -1 is the ARGB int for opaque white.
            barGraphSeries.setValuesOnTopColor(-1);
            // Bar values use the extra-small text size, one step above the axis labels.
            barGraphSeries.setValuesOnTopSize(this.getResources().getDimension(R.dimen.text_size_xs));

            // Every bar gets colour 0, which is fully transparent ARGB, so the white values on top
            // are what stands out.
            barGraphSeries.setValueDependentColor((new ValueDependentColor<DataPoint>() {
               @Override
               public int get(DataPoint data) {
                  return 0;
               }
            }));


            // The hourly temperature line is drawn in yellow.
            lineGraphSeries.setColor(this.getResources().getColor(R.color.yellow));

            // index now equals the number of hourly points placed in the graphs.
            Log.d(TAG, "POINTS: " + index);
         }
      }

   }

   /**
    * Call order is onPreExecute on the main thread, doInBackground calling fetchWeather on a
    * worker, then onPostExecute calling deliverResult on the main thread. The fragment is held
    * through a WeakReference, so once it has been collected each step finds null and does nothing.
    */
   private static class LoadWeatherTask extends AsyncTask {
      /**
       * When true, the place is stored as the WEATHER_LOCALITY before fetching. Only the location
       * callback in loadWeather sets it.
       */
      private boolean saveLocality = false;
      /**
       * When true, the first alert of a non-empty report is opened after delivery.
       */
      private boolean showAlerts = false;
      /**
       * Starts as the fragment's dialog, which may be null. onPreExecute replaces a null with its
       * own new dialog, and deliverResult clears it after dismissing.
       */
      private LoadingDialog progressDialog;
      private WeakReference<HomeFragment> fragmentRef;

      LoadWeatherTask(HomeFragment fragment, boolean saveLocality, boolean showAlerts, LoadingDialog progressDialog) {
         this.progressDialog = progressDialog;
         this.saveLocality = saveLocality;
         this.showAlerts = showAlerts;
         this.fragmentRef = new WeakReference<>(fragment);
      }

      /**
       * Runs on the worker thread and reads only params[0]. It returns null when the fragment is
       * gone or when getWeatherOverview returns null.
       */
      public WeatherReport fetchWeather(Observation... params) {
         WeatherReport weatherData = null;
         HomeFragment fragment = this.fragmentRef.get();
         if (fragment != null) {
            if (this.saveLocality) {
               // Saving happens before the lookup below, so the stored place is the object passed
               // in, with its type set here.
               params[0].setType("WEATHER_LOCALITY");
               BusinessManager.getInstance().saveLocality(fragment.getContext(), params[0]);
            }

            // A place known only by its zmw and name (a favourite) takes the coordinates, country
            // and name of the place search's result with that zmw.
            if (params[0].getZmw() != null && params[0].getLatitude() == 0 && params[0].getLongitude() == 0 && params[0].getLocality() != null) {
               for (Observation found : BusinessManager.getInstance().searchLocalities(fragment.getContext(), params[0].getLocality(), null)) {
                  if (params[0].getZmw().equals(found.getZmw())) {
                     params[0] = found;
                     break;
                  }
               }
            }

            // The fragment's context is only passed through here. No view is touched on this
            // worker thread.
            weatherData = BusinessManager.getInstance().getWeatherOverview(fragment.getContext(), params[0]);
         }

         return weatherData;
      }

      /**
       * Runs on the main thread and does nothing unless the fragment still exists and is attached,
       * since getString, getView and getActivity need that. A null result shows a toast, sets
       * weatherData to null and leaves the views as they were.
       */
      public void deliverResult(WeatherReport result) {
         HomeFragment fragment = this.fragmentRef.get();
         if (fragment != null && fragment.isAdded()) {
            if (result == null) {
               Toast.makeText(fragment.getContext(), fragment.getString(R.string.load_error_message), Toast.LENGTH_LONG).show();
            }

            fragment.weatherData = result;
            fragment.showWeather(result);
            // Only a dialog still showing is dismissed. The field is then cleared so it is not
            // used again.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
               this.progressDialog.dismiss();
               this.progressDialog = null;
            }

            // Opens only the first attribute, and only for loads started with showAlerts, which
            // are the alert-launch loads from onCreate.
            if (this.showAlerts && result != null && result.getAttributes() != null && result.getAttributes().length > 0) {
               Intent aDetailIntent = new Intent(fragment.getActivity(), NHAlertDetailActivity.class);
               aDetailIntent.putExtra("alertDataKey", result.getAttributes()[0]);
               fragment.getActivity().startActivity(aDetailIntent);
            }
         }

      }

      @Override
      public Object doInBackground(Object[] objects) {
         // Each executeOnExecutor call in this class passes an Observation array, so the cast of
         // the varargs array holds.
         return this.fetchWeather((Observation[])objects);
      }

      @Override
      public void onPostExecute(Object result) {
         // The result is whatever fetchWeather returned, a WeatherReport or null.
         this.deliverResult((WeatherReport)result);
      }

      @Override
      protected void onPreExecute() {
         // Runs on the main thread before the fetch starts. A new dialog is shown only when none
         // was handed in, and the fragment's own progressDialog field is not changed.
         HomeFragment fragment = this.fragmentRef.get();
         if (fragment != null && this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(fragment.getContext());
            this.progressDialog.show();
         }

      }
   }
}
