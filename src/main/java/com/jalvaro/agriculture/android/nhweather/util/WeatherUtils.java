/*
 * Stateless helpers for the weather screens: day or night from sunrise and sunset, growing degree
 * days, reference evapotranspiration, moon phase, wind sector, and the mapping of the service's
 * icon codes to drawables. Conditions are small int constants that index parallel drawable arrays,
 * so condition() decides both the icon and the background for a code. Drawables are loaded from
 * the passed context on each call.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.jalvaro.agriculture.android.nhweather.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The agronomy and icon rules of the weather page.
 */
public class WeatherUtils {

	/**
	 * These values are indexes into CONDITION_ICONS and CONDITION_BACKGROUNDS, so both arrays must
	 * keep this order and ten entries.
	 */
	private static final int CLEAR = 0, CLEAR_NIGHT = 1, PARTLY_CLOUDY = 2, PARTLY_CLOUDY_NIGHT = 3,
			CLOUDY = 4, RAIN = 5, SNOW = 6, STORM = 7, FOG = 8, NOT_AVAILABLE = 9;

	private static final int[] CONDITION_ICONS = {R.drawable.cond_clear, R.drawable.cond_clear_night,
			R.drawable.cond_partly_cloudy, R.drawable.cond_partly_cloudy_night, R.drawable.cond_cloudy,
			R.drawable.cond_rain, R.drawable.cond_snow, R.drawable.cond_storm, R.drawable.cond_fog,
			R.drawable.cond_na};

	/**
	 * Night variants share one background, partly cloudy reuses the clear one and storm reuses
	 * rain.
	 */
	private static final int[] CONDITION_BACKGROUNDS = {R.drawable.bg_clear, R.drawable.bg_night,
			R.drawable.bg_clear, R.drawable.bg_night, R.drawable.bg_cloudy, R.drawable.bg_rain,
			R.drawable.bg_snow, R.drawable.bg_rain, R.drawable.bg_fog, R.drawable.bg_cloudy};

	/** The eight phases from new moon on, each centred on its day of the 29.53-day cycle. */
	private static final int[] MOON_PHASE_TEXTS = {R.string.moon_phase_new, R.string.moon_phase_waxing_crescent,
			R.string.moon_phase_first_quarter, R.string.moon_phase_waxing_gibbous, R.string.moon_phase_full,
			R.string.moon_phase_waning_gibbous, R.string.moon_phase_last_quarter, R.string.moon_phase_waning_crescent};

	/**
	 * Same order as MOON_PHASE_TEXTS, indexed by moonPhase().
	 */
	private static final int[] MOON_PHASE_ICONS = {R.drawable.moon_new, R.drawable.moon_waxing_crescent,
			R.drawable.moon_first_quarter, R.drawable.moon_waxing_gibbous, R.drawable.moon_full,
			R.drawable.moon_waning_gibbous, R.drawable.moon_last_quarter, R.drawable.moon_waning_crescent};

	/** Clockwise from north, one per 45° sector. */
	private static final int[] WIND_ICONS = {R.drawable.wind_n, R.drawable.wind_ne, R.drawable.wind_e,
			R.drawable.wind_se, R.drawable.wind_s, R.drawable.wind_sw, R.drawable.wind_w, R.drawable.wind_nw};

	/** The default locale's language, e.g. "en". */
	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	/** Now is before sunrise or after sunset. */
	public static boolean isNightTime(int sunriseHour, int sunriseMinute, int sunsetHour, int sunsetMinute) {
		return isNightTime(Calendar.getInstance(), sunriseHour, sunriseMinute, sunsetHour, sunsetMinute);
	}

	static boolean isNightTime(Calendar now, int sunriseHour, int sunriseMinute, int sunsetHour, int sunsetMinute) {
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// Compares minutes since midnight. A 6:30 sunrise is 390, so 6:00 (360) is night, while
		// the sunset minute itself still counts as day.
		return minute < sunriseHour * 60 + sunriseMinute || minute > sunsetHour * 60 + sunsetMinute;
	}

	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Large and extra-large layouts both count, because the size constants increase with
		// screen size.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Growing degree days of one day: the mean temperature above the base, never below zero. */
	public static int degreeDays(int base, int max, int min) {
		// Base 10, max 25 and min 12 give a mean of 18.5, so 8.5, which rounds to 9; max 8 and min
		// 4 give -4, which is clamped to 0.
		return (int) Math.max(0, Math.round((max + min) / 2.0 - base));
	}

	/**
	 * Hargreaves reference evapotranspiration in mm/day (FAO-56 eq. 52), with the extraterrestrial
	 * radiation from latitude in degrees and day of year (eq. 21), as evaporation equivalent.
	 */
	public static double evapotranspiration(double latitude, int dayOfYear, int tMax, int tMin) {
		double phi = Math.toRadians(latitude);
		// Earth-sun distance factor, near 1.033 in early January and 0.967 at mid-year.
		double dr = 1 + 0.033 * Math.cos(2 * Math.PI * dayOfYear / 365);
		// Solar declination in radians, within about ±0.409.
		double delta = 0.409 * Math.sin(2 * Math.PI * dayOfYear / 365 - 1.39);
		// Sunset hour angle. The clamp keeps acos defined at high latitudes, giving π in polar day
		// and 0 in polar night.
		double omega = Math.acos(Math.max(-1, Math.min(1, -Math.tan(phi) * Math.tan(delta))));
		double ra = 24 * 60 / Math.PI * 0.0820 * dr
				* (omega * Math.sin(phi) * Math.sin(delta) + Math.cos(phi) * Math.cos(delta) * Math.sin(omega));
		// The temperature range is floored at zero, so the square root stays defined when tMin
		// exceeds tMax.
		double et0 = 0.0023 * 0.408 * ra * ((tMax + tMin) / 2.0 + 17.8) * Math.sqrt(Math.max(0, tMax - tMin));
		// A mean below -17.8 °C makes the factor negative, hence the floor at zero.
		return Math.max(0, et0);
	}

	public static int dayOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 1 for January 1, up to 366 in leap years, in the default time zone.
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/** -1 when the report has no moon data, else 0 (new moon) to 7 (waning crescent). */
	private static int moonPhase(int moonPhaseDay) {
		// Maps the 29.53-day cycle onto eight phases. Day 15 gives 120/29.53 ≈ 4.06, which rounds
		// to 4 (full); day 29 gives 7.86, which rounds to 8 and wraps by % 8 to 0 (new).
		return moonPhaseDay < 0 ? -1 : (int) Math.round(moonPhaseDay * 8 / 29.53) % 8;
	}

	public static int getMoonPhaseStringRes(int moonPhaseDay) {
		int phase = moonPhase(moonPhaseDay);
		return phase < 0 ? R.string.moon_phase_not_available : MOON_PHASE_TEXTS[phase];
	}

	public static int getMoonPhaseIcon(int moonPhaseDay) {
		int phase = moonPhase(moonPhaseDay);
		return phase < 0 ? R.drawable.moon_na : MOON_PHASE_ICONS[phase];
	}

	/** The direction the wind comes from, in 45° sectors centred on north = 0°. */
	public static int getWindDirectionIcon(int degrees) {
		// Brings negative or large angles into 0–359, so -90 becomes 270.
		int normalized = (degrees % 360 + 360) % 360;
		// Doubling before adding 45 centres the sectors on the compass points. 22° gives 89/90 = 0
		// (north), 23° gives 91/90 = 1 (northeast), and 338° gives 721/90 = 8, which wraps to
		// north.
		return WIND_ICONS[(normalized * 2 + 45) / 90 % 8];
	}

	/** The service's icon codes 0-47 grouped into conditions; 44 and unknown codes are not available. */
	private static int condition(int iconCode, boolean night) {
		// Codes 29, 31 and 33 always give night icons whatever night says; 30, 32, 34 and 36
		// follow the flag.
		switch (iconCode) {
			case 0: case 1: case 2: case 3: case 4: case 37: case 38: case 47:
				return STORM;
			case 5: case 7: case 13: case 14: case 15: case 16: case 25: case 41: case 42: case 43: case 46:
				return SNOW;
			case 6: case 8: case 9: case 10: case 11: case 12: case 17: case 18: case 35: case 39: case 40: case 45:
				return RAIN;
			case 19: case 20: case 21: case 22:
				return FOG;
			case 23: case 24: case 26: case 27: case 28:
				return CLOUDY;
			case 29:
				return PARTLY_CLOUDY_NIGHT;
			case 30:
				return night ? PARTLY_CLOUDY_NIGHT : PARTLY_CLOUDY;
			case 31: case 33:
				return CLEAR_NIGHT;
			case 32: case 34: case 36:
				return night ? CLEAR_NIGHT : CLEAR;
			default:
				return NOT_AVAILABLE;
		}
	}

	/** The condition icon for the main card and the day strip; dark darkens it for the dark theme. */
	public static Drawable getForecastIcon100(Context context, int iconCode, boolean night, boolean dark) {
		// mutate() gives this drawable its own state, so the tint does not reach other drawables
		// loaded from the same resource.
		Drawable icon = context.getDrawable(CONDITION_ICONS[condition(iconCode, night)]).mutate();
		if (dark) {
			icon.setTintMode(PorterDuff.Mode.MULTIPLY);
			// Multiplying by mid grey roughly halves each color channel.
			icon.setTint(0xFF808080);
		}
		return icon;
	}

	/** The condition icon of an hourly column. */
	public static Drawable getForecastIcon54(Context context, int iconCode) {
		// Passing false gives the day variant, except for the night-only codes.
		return context.getDrawable(CONDITION_ICONS[condition(iconCode, false)]);
	}

	public static Drawable getWeatherBackground(Context context, int iconCode, boolean night) {
		return context.getDrawable(CONDITION_BACKGROUNDS[condition(iconCode, night)]);
	}

	/** The globe facing the place: Americas, Europe and Africa, or Asia and Oceania. */
	public static Drawable getGlobeBackground(Context context, double longitude) {
		int globe;
		// Everything outside -170 to 60, including the Pacific near the date line, falls to the
		// Asia and Oceania globe.
		if (longitude >= -170 && longitude < -30) {
			globe = R.drawable.globe_americas;
		} else if (longitude >= -30 && longitude < 60) {
			globe = R.drawable.globe_europe_africa;
		} else {
			globe = R.drawable.globe_asia_oceania;
		}
		return context.getDrawable(globe);
	}
}
