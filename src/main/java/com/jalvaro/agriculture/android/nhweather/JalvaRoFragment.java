/*
 * Builds an information screen from two raw HTML resources, a collapsible privacy text and a
 * company text, plus a feedback link. On creation it sends a screen view with a new session to the
 * application's Analytics tracker. Raw text is read byte by byte and decoded with a charset chosen
 * from the device language, then shown as clickable HTML with a white colour span over the whole
 * text. The feedback URL is also picked from the device language, and tapping the privacy arrow
 * toggles the privacy section and scrolls to the top.
 */
package com.jalvaro.agriculture.android.nhweather;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvaro.agriculture.android.nhweather.business.BusinessManager;
import com.jalvaro.agriculture.android.nhweather.model.Region;
import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class JalvaRoFragment extends Fragment {

    private Tracker tracker;
    private View privacyDetail;
    private ImageView privacyArrow;
    private View jalvaRoDetail;
    private ImageView jalvaRoArrow;
    private RelativeLayout feedbackContainer;
    /**
     * Used by toggleAccordion; set in onCreateView before any listener that can trigger a toggle
     * is attached.
     */
    private NestedScrollView scroller;

    /**
     * Flips detail between VISIBLE and GONE and sets the arrow to the up image when opening and
     * back to the plain image when closing.
     */
    private void toggleAccordion(View detail, ImageView arrow, View closeDetail, ImageView closeArrow) {

        if (detail.getVisibility() == View.VISIBLE) {

            detail.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.harrow_accordion);

        } else {

            detail.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.harrow_accordion_up);
        }

        // Jumps to the top after every toggle, whatever the scroll position was before.
        scroller.fullScroll(NestedScrollView.FOCUS_UP);
    }

    private String loadRawText(int resId) {

        // getLanguage gives the lowercase language code, so any Portuguese locale, whatever its
        // country, yields "pt".
        String language = Locale.getDefault().getLanguage();

        // the Portuguese texts, which the device language picks, are read as ISO-8859-1
        if (language.equals("pt")) {

            return readRawIso88591(resId);
        }

        // Every other language reads UTF-8, so those raw files must be UTF-8 encoded.
        return readRawUtf8(resId);
    }

    /**
     * Collects every byte until read returns -1, then decodes the whole buffer; an IOException is
     * logged and yields an empty string, so the TextView is left blank.
     */
    private String readRawIso88591(int resId) {

        InputStream inputStream = getResources()
                .openRawResource(resId);

        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();

        int i;

        try {

            i = inputStream.read();

            while (i != -1) {

                byteArrayOutputStream.write(i);

                i = inputStream.read();
            }

            inputStream.close();

            // In ISO-8859-1 each byte maps to exactly one character.
            return byteArrayOutputStream.toString("iso-8859-1");

        } catch (IOException e) {

            e.printStackTrace();

            return "";
        }
    }

    /**
     * Same loop as readRawIso88591; decoding the complete buffer at once keeps multi-byte UTF-8
     * sequences whole.
     */
    private String readRawUtf8(int resId) {

        InputStream inputStream = getResources()
                .openRawResource(resId);

        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();

        int i;

        try {

            i = inputStream.read();

            while (i != -1) {

                byteArrayOutputStream.write(i);

                i = inputStream.read();
            }

            inputStream.close();

            return byteArrayOutputStream.toString("UTF-8");

        } catch (IOException e) {

            e.printStackTrace();

            return "";
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = inflater.inflate(R.layout.fragment_new_holland,
				container, false);

        // The app name carries the version and the screen name is set before send, so the hit
        // reports both.
        tracker = ((NHApplication)getActivity().getApplication()).getTracker();
        tracker.setAppName("New Holland AG APP " + NHApplication.getAppVersion(getActivity()));
        tracker.setScreenName("/new_holland/android/jalvaro/home");
        tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession()
                .build());

        scroller = (NestedScrollView) mainView.findViewById(R.id.scroller);

		feedbackContainer = (RelativeLayout) mainView.findViewById(R.id.feedback_container);
		feedbackContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String baseUrl;
				
				// Picks the feedback URL by language code: "pl" gives the Polish URL, while "de"
				// or any other unlisted code falls to English.
				switch(Locale.getDefault().getLanguage()) {
				case "pt":
					baseUrl = getString(R.string.new_holland_feedback_url_pt);
					break;
				case "pl":
					baseUrl = getString(R.string.new_holland_feedback_url_pl);
					break;
				case "fr":
					baseUrl = getString(R.string.new_holland_feedback_url_fr);
					break;
				default:
					baseUrl = getString(R.string.new_holland_feedback_url_en);
				}
				
				// ACTION_VIEW with the parsed URL lets the system open it in a browser.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				intent.setData(Uri.parse(baseUrl));
				
				startActivity(intent);
			}
		});
		
		privacyDetail = mainView.findViewById(R.id.privacy_detail);
		privacyArrow = (ImageView) mainView.findViewById(R.id.privacy_arrow);
		
		// Only the arrow toggles the privacy section; the text itself has no click listener.
		privacyArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleAccordion(privacyDetail, privacyArrow, jalvaRoDetail, jalvaRoArrow);
            }
        });

        List<Region> regions = BusinessManager.getInstance().getRegions(getActivity());
		
		// Inserting at index 0 requires getRegions to return a modifiable list, or add throws
		// UnsupportedOperationException.
		regions.add(0, new Region(null, getResources().getString(R.string.dealer_find_selected_spinner)));
		
        // Same view as privacyDetail, so the HTML fills the section that toggleAccordion shows and
        // hides.
        TextView privacyText = (TextView) mainView.findViewById(R.id.privacy_detail);

		// BufferType.SPANNABLE makes getText return a Spannable, which the cast below depends on;
		// LinkMovementMethod makes the HTML links tappable.
		privacyText.setText(Html.fromHtml(loadRawText(R.raw.privacy), null, null), TextView.BufferType.SPANNABLE);
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());

		Spannable s = (Spannable) privacyText.getText();   
		// The span runs from 0 to the full text length, colouring every character white.
		s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, privacyText.getText().length(), 0);

        TextView text = (TextView) mainView.findViewById(R.id.new_holland_html_container);

        // Same treatment as the privacy text: spannable HTML, tappable links, then a white span
        // over the whole text.
        text.setText(Html.fromHtml(loadRawText(R.raw.new_holland), null, null), TextView.BufferType.SPANNABLE);
        text.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable s1 = (Spannable) text.getText();
        s1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.getText().length(), 0);

		return mainView;
	}

}
