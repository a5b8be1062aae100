/*
 * Pins down WeatherUtils' static calculations and resource lookups with hand-worked values, using
 * plain JUnit with no Android runner.
 */
package com.jalvaro.agriculture.android.nhweather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvaro.agriculture.android.nhweather.R;

import java.util.Calendar;

import org.junit.Test;

/** The agronomy and almanac rules the weather card shows. */
public class WeatherUtilsTest {

	@Test
	public void degreeDaysCountOnlyTheMeanAboveTheBase() {
		// Arguments are base, high, low: (26+14)/2 = 20, minus base 10, gives 10. A mean at or
		// below the base gives 0, never a negative, and (75+61)/2 = 68 minus 50 gives 18.
		assertEquals(10, WeatherUtils.degreeDays(10, 26, 14));
		assertEquals(0, WeatherUtils.degreeDays(10, 12, 8));
		assertEquals(0, WeatherUtils.degreeDays(10, 6, 2));
		assertEquals(18, WeatherUtils.degreeDays(50, 75, 61));
	}

	@Test
	public void hargreavesEvapotranspirationMatchesAHandWorkedDay() {
		// FAO-56 example 8: 20°S on 3 September (day 246) gives Ra = 32.2 MJ/m²/day = 13.14 mm/day;
		// 0.0023 · 13.14 · (23 + 17.8) · √14 = 4.61 mm/day.
		assertEquals(4.61, WeatherUtils.evapotranspiration(-20, 246, 30, 16), 0.03);
		// Equal maximum and minimum give exactly 0; at latitude 45, day 172 gives more than day
		// 355 for the same temperatures.
		assertEquals(0.0, WeatherUtils.evapotranspiration(-20, 246, 20, 20), 0.0);
		assertTrue(WeatherUtils.evapotranspiration(45, 172, 30, 16) > WeatherUtils.evapotranspiration(45, 355, 30, 16));
	}

	@Test
	public void nightIsBeforeSunriseOrAfterSunset() {
		// Sunrise 6:00 and sunset 20:30 both count as day, and one minute either side is night.
		assertTrue(WeatherUtils.isNightTime(at(5, 59), 6, 0, 20, 30));
		assertFalse(WeatherUtils.isNightTime(at(6, 0), 6, 0, 20, 30));
		assertFalse(WeatherUtils.isNightTime(at(20, 30), 6, 0, 20, 30));
		assertTrue(WeatherUtils.isNightTime(at(20, 31), 6, 0, 20, 30));
	}

	@Test
	public void moonPhaseDaysMapToEightPhasesAndMinusOneToNotAvailable() {
		// Moon age is in days. Ages 13 and 16 both give full, so full spans several days, and day
		// 29 wraps back to new like day 1; -1 gives the not-available text and icon.
		assertEquals(R.string.moon_phase_new, WeatherUtils.getMoonPhaseStringRes(1));
		assertEquals(R.string.moon_phase_waxing_crescent, WeatherUtils.getMoonPhaseStringRes(2));
		assertEquals(R.string.moon_phase_waxing_gibbous, WeatherUtils.getMoonPhaseStringRes(12));
		assertEquals(R.string.moon_phase_full, WeatherUtils.getMoonPhaseStringRes(13));
		assertEquals(R.string.moon_phase_full, WeatherUtils.getMoonPhaseStringRes(16));
		assertEquals(R.string.moon_phase_waning_gibbous, WeatherUtils.getMoonPhaseStringRes(17));
		assertEquals(R.string.moon_phase_waning_crescent, WeatherUtils.getMoonPhaseStringRes(27));
		assertEquals(R.string.moon_phase_new, WeatherUtils.getMoonPhaseStringRes(29));
		assertEquals(R.string.moon_phase_not_available, WeatherUtils.getMoonPhaseStringRes(-1));
		assertEquals(R.drawable.moon_full, WeatherUtils.getMoonPhaseIcon(14));
		assertEquals(R.drawable.moon_na, WeatherUtils.getMoonPhaseIcon(-1));
	}

	@Test
	public void windSectorsAreCentredOnTheCompassPoints() {
		// Eight 45° sectors are centred on the compass points: 22 is still north and 23
		// north-east, 337 north-west and 338 north again, so north covers both ends of the circle.
		assertEquals(R.drawable.wind_n, WeatherUtils.getWindDirectionIcon(0));
		assertEquals(R.drawable.wind_n, WeatherUtils.getWindDirectionIcon(22));
		assertEquals(R.drawable.wind_ne, WeatherUtils.getWindDirectionIcon(23));
		assertEquals(R.drawable.wind_s, WeatherUtils.getWindDirectionIcon(180));
		assertEquals(R.drawable.wind_nw, WeatherUtils.getWindDirectionIcon(337));
		assertEquals(R.drawable.wind_n, WeatherUtils.getWindDirectionIcon(338));
		assertEquals(R.drawable.wind_n, WeatherUtils.getWindDirectionIcon(359));
	}

	private static Calendar at(int hour, int minute) {
		// Today's date with the current seconds and milliseconds; only hour and minute are set.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}
}
