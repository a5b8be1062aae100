/*
 * Formats to one decimal in the default locale; 2.46 gives "2.5".
 */
package com.jalvaro.agriculture.android.nhweather.util;

public class UnitConverter {

	/** The amount rounded to one decimal, as text. */
	public static String convert(double amount) {
		return String.format("%.1f", amount);
	}
}
