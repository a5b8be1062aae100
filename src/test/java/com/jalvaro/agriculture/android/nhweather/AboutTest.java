/*
 * Robolectric tests of the about page reached through the drawer. aboutPage sets the default
 * locale and taps the drawer entry. assertWhiteWithLink checks a text view's styled text, and
 * feedbackLink clicks the feedback container and reads the VIEW intent it starts. The business
 * manager singleton is cleared before each test through DrawerTest, and the locale captured when
 * the test instance is built is restored after each test.
 */
package com.jalvaro.agriculture.android.nhweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: the about page from the drawer: the raw texts, the privacy accordion, the feedback link by language. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * Captured when the test instance is built, before any test changes the default locale, so
	 * restoreLocale can put it back and later tests do not run in the last language set here.
	 */
	private final Locale before = Locale.getDefault();

	@Before
	public void forgetManager() throws Exception {
		// Reuses DrawerTest's reflective reset of BusinessManager's static instance instead of
		// repeating it.
		new DrawerTest().forgetManager();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/**
	 * Requires one white foreground span covering the whole text, from 0 to its length, and a
	 * first URL span pointing at an https address. The view must also use LinkMovementMethod so
	 * links react to taps. Only the first span of each kind is checked.
	 */
	private static void assertWhiteWithLink(TextView text, String words) {
		Spanned shown = (Spanned) text.getText();
		assertTrue(shown.toString().contains(words));
		ForegroundColorSpan white = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.WHITE, white.getForegroundColor());
		assertEquals(0, shown.getSpanStart(white));
		assertEquals(shown.length(), shown.getSpanEnd(white));
		assertTrue(shown.getSpans(0, shown.length(), URLSpan.class)[0].getURL().startsWith("https://"));
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
	}

	private static View aboutPage(String language) {
		// Set before the home activity is built, so the page is created under this language.
		Locale.setDefault(new Locale(language));
		return DrawerTest.tap(DrawerTest.home(), R.string.drawer_about).getView();
	}

	private static String feedbackLink(View page) {
		page.findViewById(R.id.feedback_container).performClick();
		// Robolectric records the started activity synchronously on click, so the next started
		// activity is the VIEW intent; if none was started, getAction fails on null.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	@Test
	public void aboutPageShowsTheTextsTogglesPrivacyAndOpensTheFeedbackLink() {
		// Polish is used because it has its own feedback URL string, while German in the second
		// test falls back to English.
		View page = aboutPage("pl");
		assertWhiteWithLink((TextView) page.findViewById(R.id.new_holland_html_container), "Farm Weather shows the weather");
		TextView privacy = page.findViewById(R.id.privacy_detail);
		assertWhiteWithLink(privacy, "on this device only");

		ImageView arrow = page.findViewById(R.id.privacy_arrow);
		// The privacy detail starts hidden. Each arrow click flips its visibility and swaps the
		// arrow between the up and down drawables, checked by the resource id the drawable was
		// created from.
		assertEquals(View.GONE, privacy.getVisibility());
		arrow.performClick();
		assertEquals(View.VISIBLE, privacy.getVisibility());
		assertEquals(R.drawable.harrow_accordion_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		arrow.performClick();
		assertEquals(View.GONE, privacy.getVisibility());
		assertEquals(R.drawable.harrow_accordion, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_holland_feedback_url_pl), feedbackLink(page));
		// The tracker keeps every hit in a list; the last one, recorded after the feedback tap,
		// must carry this path as its cd value.
		List<Map<String, String>> hits = ((NHApplication) RuntimeEnvironment.getApplication()).getTracker().hits;
		Map<String, String> hit = hits.get(hits.size() - 1);
		assertEquals("/new_holland/android/jalvaro/home", hit.get("cd"));
	}

	@Test
	public void otherLanguagesGetTheEnglishFeedbackLink() {
		// Any language without its own feedback URL, here German, gets the English link.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_holland_feedback_url_en), feedbackLink(aboutPage("de")));
	}
}
