/*
 * Tests that text is non-null with some non-whitespace character; "  " fails.
 */
package com.jalvaro.agriculture.android.nhweather.util;

public class TextUtils {

	/** Not null and not blank. */
	public static boolean hasText(String text) {
		return text != null && !text.trim().isEmpty();
	}
}
