/*
 * Fetches weather data as JSON from remote endpoints through the inherited fetch and turns it into
 * WeatherReport, Observation lists and ForecastGroup objects. fetchWeatherReport requests a
 * seven-day daily forecast, stores the raw body as a WEATHER Notice through JsonCacheDao, then
 * hands it to parseDailyReport. While parsing, three more requests run in turn: the current
 * observation, country alerts and an hourly forecast grouped by day-of-month. The units code
 * chosen from the UNITS setting is passed to each forecast and observation request.
 * searchLocalities turns an autocomplete query into city Observations, and fetchStations with
 * parseStations turns a coordinate lookup into airport and personal station lists.
 */
package com.jalvaro.agriculture.android.nhweather.data.network;

import android.content.Context;
import android.util.Log;

import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.database.JsonCacheDao;
import com.jalvaro.agriculture.android.nhweather.model.DailyForecast;
import com.jalvaro.agriculture.android.nhweather.model.Detail;
import com.jalvaro.agriculture.android.nhweather.model.ForecastGroup;
import com.jalvaro.agriculture.android.nhweather.model.HourlyReading;
import com.jalvaro.agriculture.android.nhweather.model.KeyValue;
import com.jalvaro.agriculture.android.nhweather.model.Notice;
import com.jalvaro.agriculture.android.nhweather.model.Observation;
import com.jalvaro.agriculture.android.nhweather.model.WeatherReport;
import com.jalvaro.agriculture.android.nhweather.network.HttpJsonClient;
import com.jalvaro.agriculture.android.nhweather.util.WeatherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call here goes through fetch from HttpJsonClient, which takes the full URL and
 * yields the response body as a String that is then parsed with org.json.
 */
public class WeatherService extends HttpJsonClient {

    /**
     * Parses the day, month and year pieces that parseDailyReport reassembles in ddMMyyyy order;
     * as an instance field, one formatter is reused by every call on the same service object.
     */
    private SimpleDateFormat dateFormatDmy = new SimpleDateFormat(
            "ddMMyyyy");
    private SimpleDateFormat dateFormatYmd = new SimpleDateFormat(
            "yyyyMMdd");


    /**
     * Returns the parsed report for the observation's coordinates, or throws when the body is an
     * HTML page, when the body or the nested observation body cannot be parsed, or when a forecast
     * date fails to parse.
     */
    public WeatherReport fetchWeatherReport(Context context,
                                            Observation observation) throws Exception {
        // A new DAO is reset before it is queried, and the finally block closes it whether the
        // fetch, the insert or the parse throws.
        JsonCacheDao jcd = new JsonCacheDao(context);
        jcd.reset();
        try {
            jcd.findByType("WEATHER");

            String units;
            // The setting is read with "Metric" as its default; "Metric" maps to "m", while any
            // other stored value, for example "Imperial", maps to "e".
            if ("Metric".equals(BusinessManager.getInstance().getSetting(context,"UNITS","Metric"))){
                units = "m";
            }else {
                units = "e";
            }

            // The forecast request always uses the observation's latitude and longitude, even when
            // a station or zmw id later becomes the cache key.
            String json = fetch("https://api.weather.com/v3/wx/forecast/daily/7day?geocode="+observation.getLatitude()+","+observation.getLongitude()+"&format=json&units="+units+"&language=en-US&apiKey="+"YOUR_API_KEY");
            // A body starting with "<html>" is not JSON, so it is thrown as the exception message
            // before anything is cached or parsed.
            if (json != null && json.startsWith("<html>")) {
                throw new Exception(json);
            }
            // The Notice bundles the raw JSON with its cache key, the current time in
            // milliseconds, the WEATHER type and the language code.
            Notice jcache = new Notice();
            jcache.setJson(json);
            String query = null;
            // The cache key prefers a station id (pws=), then a zmw id taken from getZmw.
            // Otherwise it uses the coordinates joined by "|". A blank string counts as absent.
            if (observation.getPws() != null && observation.getPws().trim().length() > 0) {
                query = "pws=" + observation.getPws();
            } else if (observation.getZmw() != null && observation.getZmw().trim().length() > 0) {
                query = "zmw=" + observation.getZmw();
            } else {
                // For latitude 40.5 and longitude -3.7 the key becomes "coords=40.5|-3.7".
                query = "coords=" + observation.getLatitude() + "|"
                        + observation.getLongitude();
            }
            jcache.setJsonKey(query);
            jcache.setDate(System.currentTimeMillis());
            jcache.setType("WEATHER");
            jcache.setLanguage(WeatherUtils.getLanguageCode());
            // The row is inserted before parsing, so a body that later fails to parse is still
            // stored.
            jcd.insert(jcache);
            // The same units code is handed on so the observation and hourly requests made during
            // parsing match the daily forecast's units.
            return parseDailyReport(jcache.getJson(), observation,units);
        } finally {
            jcd.close();
        }
    }

    /**
     * Builds the report from the daily forecast JSON and, when its first daypart entry is present,
     * adds current conditions, alerts and per-day forecasts with hourly readings; required arrays
     * read with getJSONArray throw JSONException when absent, and a malformed date throws
     * ParseException.
     */
    private WeatherReport parseDailyReport(String json,
                                           Observation location,String units
                                           ) throws ParseException, JSONException {
        WeatherReport weatherReport = new WeatherReport();
        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject != null) {

            // The loop runs once with i equal to 0, so only the first element of the daypart array
            // is ever read.
            for (int i=0;i<1;i++) {

                JSONArray dayParentDoa = null;
                JSONObject jo0 = null;


                if (jsonObject.has("daypart")) {
                    dayParentDoa = jsonObject.getJSONArray("daypart");
                    if (dayParentDoa != null) {
                        // JSONArray.get throws JSONException when the daypart array is empty, so
                        // an empty array ends parsing with that exception.
                        if (dayParentDoa.get(i) != null) {
                            jo0 = dayParentDoa.getJSONObject(i);

                        }
                    }
                }



                // Every report field below is filled only when the daypart array and its first
                // object exist; otherwise the empty WeatherReport built above is returned.
                if (dayParentDoa != null) {
                    if (jo0 != null) {


                        //Add Updated Date for Weather Report
                        if (jsonObject.has("expirationTimeUtc")) {
                            Calendar c = Calendar
                                    .getInstance();
                            // expirationTimeUtc holds seconds, so the first entry is multiplied by
                            // 1000 to get the milliseconds Calendar expects; a value of 1 becomes
                            // 1000.
                            c.setTimeInMillis(Long.parseLong(jsonObject.getJSONArray("expirationTimeUtc").get(0).toString()) * 1000l);
                            weatherReport.setExpiresAt(c.getTime());
                        }

                        //Sunrise hour and minute
                        if (jsonObject.has("sunriseTimeLocal")) {
                            // Only the clock part after "T" is used; a time part starting "06:12"
                            // gives sunrise hour 6 and minute 12, and the date and any offset are
                            // ignored.
                            String dateVar = jsonObject.getJSONArray("sunriseTimeLocal").get(0).toString();
                            String[] values = dateVar.split("T");
                            String time = values[1];
                            String[] values1 = time.split(":");
                            weatherReport.setSunriseHour(Integer.parseInt(values1[0]));
                            weatherReport.setSunriseMinute(Integer.parseInt(values1[1]));
                        }

                        //Sunset hour and minute
                        if (jsonObject.has("sunsetTimeLocal")) {
                            String dateVar = jsonObject.getJSONArray("sunsetTimeLocal").get(0).toString();
                            String[] values = dateVar.split("T");
                            String time = values[1];
                            String[] values1 = time.split(":");
                            weatherReport.setSunsetHour(Integer.parseInt(values1[0]));
                            weatherReport.setSunsetMinute(Integer.parseInt(values1[1]));
                        }


                        //Moon Phase Code
                        if (jsonObject.has("moonPhaseDay")) {
                            JSONArray jMoonArray = jsonObject.getJSONArray("moonPhaseDay");
                            // A JSON null entry prints as the text "null", so that case leaves the
                            // moon phase unset instead of failing in Integer.valueOf.
                            if (!jMoonArray.get(0).toString().equals("null")) {
                                weatherReport.setMoonPhaseDay(Integer.valueOf(jMoonArray.get(0).toString()));
                            }
                        }


                        //Maximum temperatures
                        JSONArray jTemperatureMax =null;
                        // jTemperatureMax and jTemperatureMin are kept
                        // outside this block. The per-day loop below indexes them by day, and each
                        // stays null when its key is absent.
                        if (jsonObject.has("temperatureMax")) {
                            jTemperatureMax = jsonObject.getJSONArray("temperatureMax");
                            // Entry 0 is the first forecast day; the response already uses the
                            // requested units, so the same text fills both metric and imperial
                            // fields, and a JSON null becomes an empty string.
                            if (!jTemperatureMax.get(0).toString().equals("null")) {
                                weatherReport.setMetricMaxTemperature(jTemperatureMax.get(0).toString());
                                weatherReport.setImperialMaxTemperature(jTemperatureMax.get(0).toString());
                            }else{
                                weatherReport.setMetricMaxTemperature("");
                                weatherReport.setImperialMaxTemperature("");
                            }
                        }

                        //Minimum temperatures
                        JSONArray jTemperatureMin =null;
                        if (jsonObject.has("temperatureMin")) {
                            jTemperatureMin = jsonObject.getJSONArray("temperatureMin");
                            if (!jTemperatureMin.get(0).toString().equals("null")) {
                                weatherReport.setMetricMinTemperature(jTemperatureMin.get(0).toString());
                                weatherReport.setImperialMinTemperature(jTemperatureMin.get(0).toString());
                            }else{
                                weatherReport.setMetricMinTemperature("");
                                weatherReport.setImperialMinTemperature("");
                            }
                        }



                        // Coordinates and place name come from the caller's Observation, not the
                        // forecast response.
                        weatherReport.setLatitude(location.getLatitude());
                        weatherReport.setLongitude(location.getLongitude());
                        // A locality of "Lyon" and country name "France" give "Lyon,France"; a
                        // null part is concatenated as the text "null".
                        weatherReport.setPlaceName(location.getLocality() + "," + location.getCountryName());


                        // This is a second network request; if its body is not valid JSON the
                        // JSONException propagates out of this method and out of
                        // fetchWeatherReport.
                        JSONObject jsonObject2 = fetchObservations(location.getLatitude(), location.getLongitude(),units);
                        if(jsonObject2!=null && jsonObject2.has("observation")){
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("observation");
                            if(jsonObject3!=null){
                                // String fields fall back to an empty string when their key is
                                // missing, while the numeric fields below are left unset when the
                                // key is missing or holds JSON null.
                                weatherReport.setObservationId((jsonObject3.has("obs_id") ? jsonObject3.get("obs_id").toString() : ""));
                                weatherReport.setMetricPressure((jsonObject3.has("pressure") ? jsonObject3.get("pressure").toString() : ""));



                                weatherReport.setImperialPressure(jsonObject3.has("pressure") ? jsonObject3.get("pressure").toString() : "");
                                if (jsonObject3.has("wdir") && !jsonObject3.get("wdir").toString().equals("null")) {
                                    // The wind direction is parsed as an Integer, so the text must
                                    // be a whole number or Integer.valueOf throws
                                    // NumberFormatException.
                                    weatherReport.setWindDirection(Integer.valueOf(jsonObject3.get("wdir").toString()));
                                }

                                if (jsonObject3.has("feels_like") && !jsonObject3.get("feels_like").toString().equals("null")) {
                                    weatherReport.setMetricFeelsLike(Double.valueOf(jsonObject3.get("feels_like").toString()));
                                    weatherReport.setImperialFeelsLike(Double.valueOf(jsonObject3.get("feels_like").toString()));
                                }

                                if (jsonObject3.has("temp") && !jsonObject3.get("temp").toString().equals("null")) {
                                    weatherReport.setMetricTemperature(Double.valueOf(jsonObject3.get("temp").toString()));
                                    weatherReport.setImperialTemperature(Double.valueOf(jsonObject3.get("temp").toString()));
                                }

                                if (jsonObject3.has("wspd") && !jsonObject3.get("wspd").toString().equals("null")) {
                                    weatherReport.setMetricWindSpeed(Double.valueOf(jsonObject3.get("wspd").toString()));
                                    weatherReport.setImperialWindSpeed(Double.valueOf(jsonObject3.get("wspd").toString()));

                                }


                                // wx_phrase fills both the condition and the phrase, and rh is
                                // stored as text without conversion.
                                weatherReport.setCondition((jsonObject3.has("wx_phrase") ? jsonObject3.get("wx_phrase").toString() : ""));
                                weatherReport.setHumidity((jsonObject3.has("rh") ? jsonObject3.get("rh").toString() : ""));
                                weatherReport.setPhrase((jsonObject3.has("wx_phrase") ? jsonObject3.get("wx_phrase").toString() : ""));

                                // When wx_icon is absent or null, 44 is used. The same default
                                // applies to per-day icons below.
                                weatherReport.setIconCode((jsonObject3.has("wx_icon") && !jsonObject3.isNull("wx_icon") ? Integer.valueOf(jsonObject3.get("wx_icon").toString()) : 44));


                            }

                        }




                    //get alerts data
                    KeyValue[] keyValues = fetchAlerts(location.getCountryCode());
                    // fetchAlerts returns null when there are no alerts or its request fails, and
                    // in that case the attributes are left unset.
                    if (keyValues != null) {
                        weatherReport.setAttributes(keyValues);
                    }

                    //get hourly data
                    Map<String, List<HourlyReading>> forHourly = fetchHourlyByDay(location.getLatitude(), location.getLongitude(),units);

                    // dayOfWeek decides how many daily forecasts exist; without it the report
                    // keeps no daily forecasts at all.
                    JSONArray dayOfWeeks = null;
                    if (jsonObject.has("dayOfWeek")) {
                        dayOfWeeks = jsonObject.getJSONArray("dayOfWeek");
                    }

                    if (dayOfWeeks != null) {

                        // validTimeLocal, temperatureMin and temperatureMax are indexed by the
                        // same inx, so each must have at least this many entries or get throws
                        // JSONException.
                        int numberOfEntries = dayOfWeeks.length();

                        weatherReport.setDailyForecasts(new DailyForecast[numberOfEntries]);

                        JSONArray jvalidTimeLocalArray = jsonObject.getJSONArray("validTimeLocal");
                        // The arrays in the first daypart object hold two entries per day, so they
                        // are indexed by day part rather than by day.
                        JSONArray jdoaDaypart = jo0.getJSONArray("narrative");


                        JSONArray jdoadaypartname = jo0.getJSONArray("daypartName");
                        JSONArray jdoaprecipChance = jo0.getJSONArray("precipChance");
                        JSONArray jdoaWxPhraseLong = jo0.getJSONArray("wxPhraseLong");

                        JSONArray jdoaiconcode = jo0.getJSONArray("iconCode");
                        // dayPartCounter walks every day part, dayPartIndex only the first part of each day
                        int dayPartCounter = 0;
                        int dayPartIndex = 0;

                        // For inx equal to 2, dayPartCounter reads entries 4 and 5 for the two
                        // parts, while dayPartIndex is 4 for the per-day precipitation, phrase and
                        // icon.
                        for (int inx = 0; inx < numberOfEntries; inx++) {

                            weatherReport.getDailyForecasts()[inx] = new DailyForecast();
                            // Each day gets exactly two Detail slots, filled from consecutive
                            // day-part entries.
                            weatherReport.getDailyForecasts()[inx].setDayparts(new Detail[2]);

                            weatherReport.getDailyForecasts()[inx].getDayparts()[0] = new Detail();

                            if (jdoadaypartname != null) {
                                weatherReport.getDailyForecasts()[inx].getDayparts()[0].setDaypartName(jdoadaypartname.get(dayPartCounter).toString());
                            }

                            if (jdoaDaypart != null) {
                                weatherReport.getDailyForecasts()[inx].getDayparts()[0].setMetricNarrative(jdoaDaypart.get(dayPartCounter).toString());
                                weatherReport.getDailyForecasts()[inx].getDayparts()[0].setImperialNarrative(jdoaDaypart.get(dayPartCounter).toString());
                            }
                            // Advancing after each part keeps dayPartCounter at two times inx when
                            // the next day starts.
                            dayPartCounter++;

                            weatherReport.getDailyForecasts()[inx].getDayparts()[1] = new Detail();
                            if (jdoadaypartname != null) {
                                weatherReport.getDailyForecasts()[inx].getDayparts()[1].setDaypartName(jdoadaypartname.get(dayPartCounter).toString());
                            }

                            if (jdoaDaypart != null) {
                                weatherReport.getDailyForecasts()[inx].getDayparts()[1].setMetricNarrative(jdoaDaypart.get(dayPartCounter).toString());
                                weatherReport.getDailyForecasts()[inx].getDayparts()[1].setImperialNarrative(jdoaDaypart.get(dayPartCounter).toString());
                            }
                            dayPartCounter++;


                            // validTimeLocal is split at "T" and its date part at "-", giving
                            // year, month and day-of-month strings in YYYY-MM-DD order.
                            String dateVar = jvalidTimeLocalArray.get(inx).toString();

                            String[] values = dateVar.split("T");
                            String date_value = values[0];
                            String[] values1 = date_value.split("-");
                            String yearStr = values1[0];
                            String month = values1[1];
                            String dateStr = values1[2];


                            // The hourly map is keyed by the two-digit day-of-month string, so a
                            // day the hourly response does not cover gets no lookup hit and keeps
                            // no hourly readings.
                            List<HourlyReading> dayReadings = forHourly.get(dateStr);
                            if(dayReadings!=null){
                                weatherReport
                                        .getDailyForecasts()[inx].setHourlyReadings(dayReadings.toArray(new HourlyReading[dayReadings.size()]));
                            }

                            weatherReport.getDailyForecasts()[inx].setDayOfWeek(dayOfWeeks.get(inx).toString());

                            // The pieces are concatenated as day, month, year to match the
                            // ddMMyyyy pattern, so DD, MM and YYYY become DDMMYYYY.
                            weatherReport.getDailyForecasts()[inx].setDate(dateFormatDmy.parse(dateStr + month + yearStr));

                            // The label is the weekday, two spaces, the day-of-month, a comma and
                            // the year.
                            weatherReport.getDailyForecasts()[inx].setDateLabel(dayOfWeeks.get(inx).toString() + "  " + dateStr + ", " + yearStr);

                            if (jdoaprecipChance != null) {
                                // Precipitation chance, phrase and icon are taken from
                                // dayPartIndex, the first part of each day, not the second part.
                                weatherReport.getDailyForecasts()[inx].setPrecipChance(jdoaprecipChance.get(dayPartIndex).toString());
                            }

                            if (jTemperatureMin != null) {
                                // Per-day lows and highs are indexed by day, and a JSON null entry
                                // becomes an empty string in both unit fields.
                                if (!jTemperatureMin.get(inx).toString().equals("null")) {
                                    weatherReport.getDailyForecasts()[inx].setMetricLow(jTemperatureMin.get(inx).toString());
                                    weatherReport.getDailyForecasts()[inx].setImperialLow(jTemperatureMin.get(inx).toString());
                                }else{
                                    weatherReport.getDailyForecasts()[inx].setMetricLow("");
                                    weatherReport.getDailyForecasts()[inx].setImperialLow("");
                                }
                            }


                            if (jTemperatureMax != null) {
                                if (!jTemperatureMax.get(inx).toString().equals("null")) {
                                    weatherReport.getDailyForecasts()[inx].setMetricHigh(jTemperatureMax.get(inx).toString());
                                    weatherReport.getDailyForecasts()[inx].setImperialHigh(jTemperatureMax.get(inx).toString());
                                }else{


                                    weatherReport.getDailyForecasts()[inx].setMetricHigh("");
                                    weatherReport.getDailyForecasts()[inx].setImperialHigh("");
                                }
                            }
                            weatherReport.getDailyForecasts()[inx].setPhrase(jdoaWxPhraseLong.get(dayPartIndex).toString());

                            // JSONArray.isNull is also true when the index is past the end of the
                            // array, so a short iconCode array falls back to the default here.
                            weatherReport.getDailyForecasts()[inx].setIconCode(!jdoaiconcode.isNull(dayPartIndex) ? Integer.valueOf(jdoaiconcode.get(dayPartIndex).toString()) : 44);

                            // Stepping by two keeps dayPartIndex on the first part of the next
                            // day.
                            dayPartIndex += 2;


                        }
                    }


                    }
                }
            }
        }

        // The report is returned even when none of the blocks above matched, leaving its fields
        // unset.
        return weatherReport;
    }

    /**
     * Requests current conditions for the coordinates and parses the body directly, so an
     * unparsable body throws JSONException to the caller.
     */
    private JSONObject fetchObservations(Double latitude, Double longitude,String units) throws JSONException {
        String json = fetch("https://api.weather.com/v1/geocode/"+latitude+"/"+longitude+"/observations.json?language=en-US&units="+units+"&apiKey="+"YOUR_API_KEY");

        return new JSONObject(json);
    }

    /**
     * Groups hourly forecast entries by day-of-month string so parseDailyReport can attach them to
     * the matching day; any exception is swallowed and the map filled so far is returned.
     */
    private Map<String,List<HourlyReading>> fetchHourlyByDay(Double latitude, Double longitude,String units) {
        // A Hashtable rejects null keys and values, but the keys here are always split substrings
        // and the values new lists.
        Map<String,List<HourlyReading>> hourlyReadingsMap = new Hashtable<String,List<HourlyReading>>();
        String json = fetch("https://api.weather.com/v3/wx/forecast/hourly/2day?geocode="+latitude+","+longitude+"&format=json&units="+units+"&language=en-US&apiKey="+"YOUR_API_KEY");



        try {

            JSONObject latJsonObject = new JSONObject(json);

            if(latJsonObject!=null){

                // dayOfWeek sets the loop length and is required; a missing key throws inside the
                // try and yields an empty map.
                JSONArray jdayOfWeek = latJsonObject.getJSONArray("dayOfWeek");
                JSONArray jvalidTimeLocal = null;
                if(latJsonObject.has("validTimeLocal")){
                    jvalidTimeLocal = latJsonObject.getJSONArray("validTimeLocal");
                }

                JSONArray jwxPhraseLong=null;
                if(latJsonObject.has("wxPhraseLong")){
                    jwxPhraseLong = latJsonObject.getJSONArray("wxPhraseLong");
                }

                JSONArray jiconCode=null;
                if(latJsonObject.has("iconCode")){
                    jiconCode = latJsonObject.getJSONArray("iconCode");
                }

                JSONArray jwindSpeed=null;
                if(latJsonObject.has("windSpeed")){
                    jwindSpeed = latJsonObject.getJSONArray("windSpeed");
                }

                JSONArray jwindDirectionCardinal=null;
                if(latJsonObject.has("windDirectionCardinal")){
                    jwindDirectionCardinal = latJsonObject.getJSONArray("windDirectionCardinal");
                }

                JSONArray jqpf=null;
                if(latJsonObject.has("qpf")){
                    jqpf = latJsonObject.getJSONArray("qpf");
                }

                JSONArray jqpfSnow=null;
                if(latJsonObject.has("qpfSnow")){
                    jqpfSnow = latJsonObject.getJSONArray("qpfSnow");
                }

                JSONArray jtemperature=null;
                if(latJsonObject.has("temperature")){
                    jtemperature = latJsonObject.getJSONArray("temperature");
                }

                JSONArray jtemperatureDewPoint=null;
                if(latJsonObject.has("temperatureDewPoint")){
                    jtemperatureDewPoint = latJsonObject.getJSONArray("temperatureDewPoint");
                }

                JSONArray jprecipChance=null;
                if(latJsonObject.has("precipChance")){
                    jprecipChance = latJsonObject.getJSONArray("precipChance");
                }

                int dayPartCounter = 0;
                for(int inx = 0; inx<jdayOfWeek.length();inx++){

                    HourlyReading hourlyReading = new HourlyReading();


                    // validTimeLocal is required by the loop even though it is read conditionally;
                    // if absent, the exception is caught and the map built so far is returned.
                    String dateVar = jvalidTimeLocal.get(inx).toString();

                    String[] values = dateVar.split("T");
                    String date_value = values[0];

                    String time =  values[1];
                    String[] timeValues = time.split(":");
                    // timeValues[0] is the hour, so a time part starting "14:00" gives 14, which
                    // becomes the reading's sort index.
                    String day =  timeValues[0];

                    String[] values1 = date_value.split("-");
                    // values1[2] is the day-of-month string, the same form parseDailyReport uses
                    // as its lookup key.
                    String str = values1[2];

                    hourlyReading.setSortIndex(Integer.parseInt(day));

                    // dayPartCounter grows by one per loop, so it always equals inx and each array
                    // is read at the same position as validTimeLocal.
                    if(jwxPhraseLong!=null){
                        hourlyReading.setPhrase((jwxPhraseLong.get(dayPartCounter).toString()));
                    }

                    if(jiconCode!=null){
                        // A JSON null icon prints as "null" and makes Integer.valueOf throw, which
                        // ends the loop with the readings gathered so far.
                        hourlyReading.setIconCode(Integer.valueOf(jiconCode.get(dayPartCounter).toString()));
                    }
                    if(jwindSpeed!=null){
                        hourlyReading.setWindSpeed((jwindSpeed.get(dayPartCounter).toString()));
                    }
                    if(jwindDirectionCardinal!=null){
                        hourlyReading.setWindDirection((jwindDirectionCardinal.get(dayPartCounter).toString()));
                    }
                    if(jqpf!=null){
                        hourlyReading.setPrecipitation((jqpf.get(dayPartCounter).toString()));
                    }
                    if(jqpfSnow!=null){
                        hourlyReading.setSnow((jqpfSnow.get(dayPartCounter).toString()));
                    }
                    if(jtemperature!=null){
                        hourlyReading.setTemperature((jtemperature.get(dayPartCounter).toString()));
                    }
                    if(jtemperatureDewPoint!=null){
                        hourlyReading.setDewPoint((jtemperatureDewPoint.get(dayPartCounter).toString()));
                    }
                    if (jtemperature != null) {
                        hourlyReading.setConditions((jtemperature.get(dayPartCounter).toString()));
                    }
                    if (jtemperatureDewPoint != null) {
                        hourlyReading.setTimeLabel((jtemperatureDewPoint.get(dayPartCounter).toString()));
                    }
                    if (jprecipChance != null) {
                        hourlyReading.setPrecipChance((jprecipChance.get(dayPartCounter).toString()));
                    }
                    dayPartCounter++;

                    // Readings sharing a day-of-month string, for example "05", are appended to
                    // one list in response order, so each list keeps time order.
                    if(hourlyReadingsMap.containsKey(str)){
                        List<HourlyReading> hourlyReadings = hourlyReadingsMap.get(str);
                        hourlyReadings.add(hourlyReading);
                    }else{
                        List<HourlyReading> hourlyReadings = new ArrayList<HourlyReading>();
                        hourlyReadings.add(hourlyReading);
                        hourlyReadingsMap.put(str,hourlyReadings);
                    }

                }
            }

        }catch (Exception e){}




        return hourlyReadingsMap;


    }



    /**
     * Returns one key/value pair per alert headline for the country, or null when the body has no
     * alerts key, the list is empty, or parsing fails.
     */
    private KeyValue[] fetchAlerts(String countryCode) {
        String json = fetch("https://api.weather.com/v3/alerts/headlines?countryCode="+countryCode+"&format=json&language=en-US&apiKey="+"YOUR_API_KEY");
        KeyValue[] keyValues = null;
        try {

            JSONObject latJsonObject = new JSONObject(json);
            if (latJsonObject != null && latJsonObject.has("alerts")) {

                JSONArray alerts = latJsonObject.getJSONArray("alerts");

                if (alerts != null && alerts.length()>0) {
                    // The array is sized to the alert count before filling, so if an alert lacks a
                    // field the inner catch stops the loop and later slots stay null.
                    keyValues = new KeyValue[alerts.length()];
                    try {
                        for (int i = 0; i < alerts.length(); i++) {
                                keyValues[i] = new KeyValue();
                                // The key holds the alert's local issue time and the value its
                                // event description, both read with getString, which throws when
                                // missing.
                                keyValues[i].setKey(alerts.getJSONObject(i).getString("issueTimeLocal"));
                                keyValues[i].setValue(alerts.getJSONObject(i).getString("eventDescription"));
                        }
                    }catch (Exception e){}
                }
            }
        }catch (Exception e){}
        return keyValues;
    }


    /**
     * Builds a ForecastGroup from a geolookup body; getString, getDouble and getJSONArray throw
     * JSONException for missing or mistyped fields, and that propagates to fetchStations.
     */
    private ForecastGroup parseStations(String json) throws JSONException {
        ForecastGroup forecastGroup = new ForecastGroup();
        JSONObject wrapperJsonObject = new JSONObject(json);
        // optJSONObject returns null rather than throwing, so a body without a location object
        // yields an empty ForecastGroup.
        JSONObject rootJsonObject = wrapperJsonObject.optJSONObject("location");
        if (rootJsonObject != null){
            rootJsonObject=rootJsonObject.getJSONObject("nearby_weather_stations");
            if (rootJsonObject!=null){
                // Airport stations go to the main list and personal stations to the other list;
                // either list stays unset when its object is absent.
                if (rootJsonObject.optJSONObject("airport")!=null){
                    //airport stations
                    List<Observation> airportStationHolder = new ArrayList<Observation>();
                    JSONObject StationsParentDoa = rootJsonObject.optJSONObject("airport");
                    JSONArray airports = StationsParentDoa.getJSONArray("station");
                    for (int i = 0; i < airports.length(); i++) {
                        JSONObject Station = airports.getJSONObject(i);

                        String city = Station.getString("city");
                        // An airport entry is skipped when its city or either coordinate is an
                        // empty string, so only located stations are kept.
                        if (!city.equals("")) {
                            String lat = Station.get("lat").toString();
                            String lon = Station.get("lon").toString();
                            if (!lat.equals("")&& !lon.equals("")) {
                                Observation stationLocation = new Observation();
                                stationLocation.setCity(city);
                                stationLocation.setLocality(city);

                                // The country field fills both the country code and the country
                                // name.
                                stationLocation.setCountryCode(Station.getString("country").toString());
                                stationLocation.setCountryName(Station.getString("country").toString());

                                stationLocation.setIcao(Station.getString("icao").toString());
                                stationLocation.setLatitude(Double.parseDouble(lat));
                                stationLocation.setLongitude(Double.parseDouble(lon));
                                airportStationHolder.add(stationLocation);
                            }
                        }
                    }
                    forecastGroup.setMainStations(airportStationHolder);
                }

                if (rootJsonObject.optJSONObject("pws")!=null){
                    //personal stations
                    List<Observation> freeStationHolder = new ArrayList<Observation>();
                    JSONObject StationsParentDoa = rootJsonObject.optJSONObject("pws");
                    JSONArray personalStations = StationsParentDoa.getJSONArray("station");
                    for (int i = 0; i < personalStations.length(); i++) {
                        JSONObject Station = personalStations.getJSONObject(i);

                        // Personal stations are added without filtering, and their coordinates are
                        // read with getDouble, which throws when a value is not numeric.
                        Observation stationLocation = new Observation();
                        stationLocation.setAdminArea(Station.getString("neighborhood"));
                        stationLocation.setNeighborhood(Station.getString("neighborhood"));
                        stationLocation.setLocality(Station.getString("city"));
                        stationLocation.setCity(Station.getString("city"));
                        stationLocation.setCountryCode(Station.getString("country").toString());
                        stationLocation.setCountryName(Station.getString("country").toString());
                        // The station id becomes the pws value that fetchWeatherReport prefers for
                        // its cache key, and also the station id.
                        stationLocation.setPws(Station.getString("id"));

                        stationLocation.setDistanceKm(Station.getString("distance_km"));
                        stationLocation.setDistanceMi(Station.getString("distance_mi"));

                        stationLocation.setLatitude(Station.getDouble("lat"));
                        stationLocation.setLongitude(Station.getDouble("lon"));
                        stationLocation.setStationId(Station.getString("id"));
                        freeStationHolder.add(stationLocation);
                    }
                    forecastGroup.setOtherStations(freeStationHolder);
                }
            }
        }
        return forecastGroup;
    }

    /**
     * Synchronized, so concurrent searches on the same service object run one at a time; returns
     * matching city places sorted, or an empty or partial list on failure.
     */
    public synchronized List<Observation> searchLocalities(Context context,String keyword, String language) {
        List<Observation> locations = new ArrayList<Observation>();

        Map<String, String> zmwMap = new HashMap<String, String>();
        try {

            // A null keyword skips the request and returns an empty list.
            if (keyword != null) {
                // Commas are removed and the rest percent-encoded, spaces as %20, before the keyword
                // is put into the query string.
                String url = "http://autocomplete.wunderground.com/aq?query="
                        + android.net.Uri.encode(keyword.replace(",", ""));
                String jsonString = fetch(url + "&city=1&format=JSON");

                JSONObject jsonObject = new JSONObject(jsonString);
                // RESULTS is required; without it getJSONArray throws and the empty list is
                // returned after logging.
                JSONArray jsonArray = jsonObject.getJSONArray("RESULTS");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String zmw = getStringOrNull(obj, "zmw");
                    String lat = getStringOrNull(obj, "lat");
                    String lon = getStringOrNull(obj, "lon");
                    String country = getStringOrNull(obj, "c");

                    // Results are kept only for a zmw not seen before; HashMap accepts a null key,
                    // so at most one result without a zmw is kept.
                    if (!zmwMap.containsKey(zmw)) {
                        String type = getStringOrNull(obj, "type");

                        // Only entries whose type is "city", in any letter case, become places;
                        // other result types are skipped without recording their zmw.
                        if (type != null && type.equalsIgnoreCase("city")) {
                            zmwMap.put(zmw, zmw);

                            Observation dcr = new Observation();
                            // The zmw id is stored with the place. fetchWeatherReport later uses
                            // it for the "zmw=" cache query.
                            dcr.setZmw(zmw);

                            dcr.setCountryCode(country);

                            // Coordinates are parsed only when present and not the text "null", so
                            // those entries keep default coordinates instead of failing.
                            if (lat != null && !lat.equalsIgnoreCase("null")) {
                                dcr.setLatitude(Double.valueOf(lat));
                            }

                            if (lon != null && !lon.equalsIgnoreCase("null")) {
                                dcr.setLongitude(Double.valueOf(lon));
                            }

                            dcr.setLocality(getStringOrNull(obj, "name"));

                            locations.add(dcr);
                        }
                    }
                }

            }
        } catch (Exception ex) {
            // The exception is logged and the places collected before it are kept, then sorted and
            // returned.
            Log.e("nhweather", "Exception while retreiving weather", ex);
        } finally {
            Log.d("nhweather", "Monitors.updateWeatherData(): finish");
        }
        // Collections.sort uses Observation's natural ordering, so Observation must be Comparable
        // for this call.
        Collections.sort(locations);

        return locations;
    }

    /**
     * Looks up nearby stations for the observation's coordinates and parses them; a body that is
     * not valid JSON or lacks required station fields throws JSONException to the caller.
     */
    public ForecastGroup fetchStations(Context context, Observation observation) throws JSONException {
        String json = fetch("http://api.wunderground.com/api/"+"YOUR_API_KEY"+"/geolookup/q/"+observation.getLatitude()+","+observation.getLongitude()+".json");
        return parseStations(json);
    }


}
