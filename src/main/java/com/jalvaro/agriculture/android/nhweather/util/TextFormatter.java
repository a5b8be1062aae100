/*
 * Replaces null or empty text with the "n.d." mark for display; blank text passes through.
 */
package com.jalvaro.agriculture.android.nhweather.util;

public class TextFormatter {

	/** Text for display: null or empty shows the not-available mark. */
	public static String format(String text) {
		return text == null || text.isEmpty() ? "n.d." : text;
	}
}
