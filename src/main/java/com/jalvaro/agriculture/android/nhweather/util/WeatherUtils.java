package com.jalvaro.agriculture.android.nhweather.util;

import java.util.Locale;

/**
 * The agronomy and icon rules of the weather page.
 */
public class WeatherUtils {

	/** The default locale's language, e.g. "en". */
	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}
}
