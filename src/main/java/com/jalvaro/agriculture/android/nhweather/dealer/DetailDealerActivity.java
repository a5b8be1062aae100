/*
 * Shows the details of one dealer passed in through the launching intent, fetching its website
 * from a remote dealer locator before filling the views. onCreate logs a screen view, reads the
 * dealer, starts FetchWebsiteTask and wires the toolbar and a directions button. The task shows a
 * loading dialog, stores the website in websiteUrl on a worker thread, then on the main thread
 * calls fillDetails and dismisses the dialog. So fillDetails runs only after the fetch has
 * succeeded or failed. The directions button hands a DealerLocationCallback to LocationHelper,
 * which later opens a route to the dealer.
 */
package com.jalvaro.agriculture.android.nhweather.dealer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.jalvaro.agriculture.android.nhweather.R;
import com.jalvaro.agriculture.android.nhweather.dialog.LoadingDialog;
import com.jalvaro.agriculture.android.nhweather.model.CurrentConditions;
import com.jalvaro.agriculture.android.nhweather.util.LocationHelper;
import com.jalvaro.agriculture.android.nhweather.util.NHApplication;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DetailDealerActivity 
						extends AppCompatActivity
{
	private LoadingDialog progressDialog = null;
	private Toolbar toolbar;
	
	/**
	 * Package-private so DealerLocationCallback can log its own screen view through the same
	 * tracker.
	 */
	Tracker tracker;
	
	/**
	 * Read by fillDetails and by DealerLocationCallback; when the intent has no dealer_key_object
	 * extra it is null and fillDetails leaves every view untouched.
	 */
	CurrentConditions dealer;
	/**
	 * Written on the worker thread by fetchWebsite and read by fillDetails in onPostExecute; it
	 * stays null when the request or the parsing fails.
	 */
	private String websiteUrl;
	
	@Override
	public boolean onSupportNavigateUp () 
	{
		// The toolbar's up arrow behaves like back and closes this screen; returning true marks
		// the navigation as handled.
		onBackPressed();
		return true;
	}
	
	@Override    
	public void onCreate (Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_detail);

		tracker = ((NHApplication)DetailDealerActivity.this.getApplication()).getTracker();
		tracker.setAppName("Example Farm AG APP "+com.jalvaro.agriculture.android.nhweather.util.NHApplication.getAppVersion(getBaseContext())); 
		 
		tracker.setScreenName("/example_farm/android/dealers/detail");

		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setNewSession().build());
		
		dealer = (CurrentConditions)getIntent().getSerializableExtra("dealer_key_object");
        try
        {
        	// execute runs onPreExecute on this thread before returning, so the loading dialog is
        	// already up while the toolbar is set up below. The catch covers only a failure to
        	// start the task, since fetch errors are handled inside it.
        	new FetchWebsiteTask().execute();
        }
        catch (Exception e)
        {
        	websiteUrl = "n.a.";
        }
        
        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        findViewById(R.id.dealer_detail_directions).setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		// A fresh callback is made on every tap and pointed at this activity before the
        		// request, so onLocalityFound can reach dealer and tracker.
        		DealerLocationCallback callback = new DealerLocationCallback();
        		callback.activity = DetailDealerActivity.this;
        		// When requestLocation reports false, the GPS-disabled dialog is shown instead of
        		// waiting for a position.
        		if (!new LocationHelper().requestLocation(DetailDealerActivity.this, callback)) {
        			LocationHelper.showGpsDisabledDialog(DetailDealerActivity.this);
        		}
        	}
        });
	}

	// Fetch the website for the current dealer using the NH web service
	private class FetchWebsiteTask 
							extends AsyncTask<Void, Void, String>
	{
		@Override
	    protected void onPreExecute()
		{
			// A dialog is created only when none exists, so the task never stacks a second one.
			if (progressDialog == null)
			{
				progressDialog = new LoadingDialog(DetailDealerActivity.this);
				progressDialog.show();
	        }
	    }
		
		/**
		 * Runs on the worker thread: it GETs the locator page for the dealer number, parses the
		 * JSON path data, Results, Website, stores the value in websiteUrl and returns it. Any
		 * network or JSON error, including a missing key, is printed and yields null.
		 */
		protected String fetchWebsite(Void... params)
		{
			String response = null;
			JSONObject jObject;
			JSONObject data;
			JSONObject results;
						
			try
	  	        {
	  	        	
	  	        	DefaultHttpClient httpClient = new DefaultHttpClient();

	  	        	HttpGet httpPost = new HttpGet ("http://dealers.example/eu/it-it/_layouts/15/DealerLocator.aspx?idDealer=" + dealer.getDealerNumber());

					org.apache.http.HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
		            response = EntityUtils.toString(httpEntity);
		            jObject = new JSONObject(response);    
		            data = jObject.getJSONObject("data");
		            results = data.getJSONObject("Results");
		            // getString turns a JSON null into the text "null", which fillDetails treats
		            // as no website.
		            websiteUrl = results.getString("Website");
		            
		            Log.d ("Dealer Website: ", websiteUrl);
		            return websiteUrl;
	  	        }
	  	        
	  	        catch (Exception e)
	  	        {
	  	        	e.printStackTrace();
	  	        	return null;
	  	        }
	    }

		@Override
		protected String doInBackground(Void... params)
		{
			return fetchWebsite(params);
		}
		
		@Override
	    protected void onPostExecute(String result)
		{
	        // The result itself is not passed on; fillDetails reads websiteUrl directly.
	        finish(result);
	    }
	
		protected void finish(String result)
		{
			fillDetails();
			
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				// Cleared so that a later onPreExecute creates a fresh dialog.
				progressDialog = null;
			}
		}
	}
	
	private void fillDetails()
	{
		if (dealer != null)
		{
			((TextView)findViewById(R.id.dealer_name)).setText(dealer.getDealerName());
			final TextView addressView = (TextView)findViewById(R.id.address);
			// Non-null address parts are joined with single spaces, e.g. address1 "Via Roma 1",
			// city "Torino" and postal code "10100" give "Via Roma 1 Torino 10100"; when address1
			// is null the text starts with a space.
			String address = "";
			
			if (dealer.getAddress1() != null)
			{
				address += dealer.getAddress1();
			}
			if (dealer.getAddress2() != null)
			{
				address += " " + dealer.getAddress2();
			}
			if (dealer.getAddress3() != null)
			{
				address += " " + dealer.getAddress3();
			}
			
			if (dealer.getCity() != null)
			{
				address += " " + dealer.getCity();
			}
			
			if (dealer.getState() != null)
			{
				address += " " + dealer.getState();
			}

			if (dealer.getPostalCode() != null)
			{
				address += " " + dealer.getPostalCode();
			}

			if (dealer.getRegion() != null)
			{
				address += " " + dealer.getRegion();
			}
			
			// Html.fromHtml renders any markup in the stored address instead of showing it as
			// tags.
			addressView.setText(Html.fromHtml("<html>" + address + "</html>"), TextView.BufferType.NORMAL);
			addressView.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{		 
					// A geo:0,0?q= URI asks a maps app to search for the shown address text, which
					// is URL-encoded so that spaces become %20.
					String strUri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(addressView.getText().toString()));
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
					startActivity(intent);
				}
			});
			
	        TextView txtPhoneNumber = (TextView)findViewById(R.id.telephon_number);
	        String phoneNumber;
	        
	        if (dealer.getPhone() != null)
	        {
	        	// The number is HTML-escaped before it goes into the tel: link, so characters such
	        	// as & or ' cannot break the markup.
	        	phoneNumber = TextUtils.htmlEncode(dealer.getPhone());
	        	txtPhoneNumber.setText(Html.fromHtml("<html><a href='tel:" + phoneNumber + "'>" + phoneNumber + "</a></html>"), TextView.BufferType.SPANNABLE);
	  	    	txtPhoneNumber.setMovementMethod(LinkMovementMethod.getInstance());
	  	    	// The cast holds because the text was set as SPANNABLE. Html.fromHtml undoes the
	  	    	// escaping, so the shown text has the raw phone length and the white span covers
	  	    	// all of it.
	  	    	Spannable spans = (Spannable) txtPhoneNumber.getText();
	  	    	spans.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, dealer.getPhone().length(), 0);
	        }
	        else
	        {
	        	txtPhoneNumber.setText("n.a.");
	        }
	        
	        TextView txtMail = (TextView)findViewById(R.id.mail);
	        String mail;
	        
	        if (dealer.getEmail() != null)
	        {
	        	// The address is escaped for the same reason as the phone number, and the span
	        	// below relies on the same length match.
	        	mail = TextUtils.htmlEncode(dealer.getEmail());
	        	txtMail.setText(Html.fromHtml("<html><a href='mailto:" + mail + "'>" + mail + "</a></html>"), TextView.BufferType.SPANNABLE);
	  	    	txtMail.setMovementMethod(LinkMovementMethod.getInstance());
	  	    	Spannable spans = (Spannable) txtMail.getText();
	  	    	spans.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, dealer.getEmail().length(), 0);
	        }
	        else
	        {
	        	txtMail.setText("n.a.");
	        }

	        TextView txtWebSite = (TextView)findViewById(R.id.web_site);
	        String website;
	        
	        // Covers a failed fetch (null), an empty field and a JSON null that arrives as the
	        // text "null".
	        if ((websiteUrl == null) || websiteUrl.equals("") || (websiteUrl.equals("null")))
	        {
	        	txtWebSite.setText("n.a.");
	        }
	        else
	        {
	        	website = TextUtils.htmlEncode(websiteUrl);
	        	// The website is used as the link target exactly as returned, with no scheme
	        	// added.
	        	txtWebSite.setText(Html.fromHtml("<html><a href='" + website + "'>" + website + "</a></html>"), TextView.BufferType.SPANNABLE);
	  	    	txtWebSite.setMovementMethod(LinkMovementMethod.getInstance());
	  	    	Spannable spans = (Spannable) txtWebSite.getText();
	  	    	spans.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, websiteUrl.length(), 0);
	        }
	        
	        TextView txtFax = (TextView)findViewById(R.id.fax_number);
	        if (dealer.getFax() != null)
	        {
	        	// The fax is shown as plain text, not as a link.
	        	txtFax.setText(dealer.getFax());
	        }
	        else
	        {
	        	txtFax.setText("n.a.");
	        }
		}
	}
}
