package com.jalvaro.agriculture.android.nhweather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalvaro.agriculture.android.nhweather.model.KeyValue;

public class NHAlertDetailActivity extends AppCompatActivity {
	
	private Toolbar toolbar;

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// This is null when the intent has no "alertDataKey" extra. The description then keeps its
		// layout text.
		KeyValue alertData = (KeyValue) intent.getSerializableExtra("alertDataKey");
		// Must come before any findViewById call, which would otherwise find nothing.
		setContentView(R.layout.activity_alert_detail);

        toolbar = (Toolbar) findViewById(R.id.alert_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        findViewById(R.id.alert_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        
        if (alertData != null){
        	((TextView)findViewById(R.id.alert_detail_description)).setText(alertData.getValue());
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
