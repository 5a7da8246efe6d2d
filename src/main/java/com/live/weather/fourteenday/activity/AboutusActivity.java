/*
 * Shows the about screen, with a toolbar whose up arrow closes it and a text view that shows the
 * app name and the installed version name. setupViews runs from onCreate after setContentView,
 * because it looks up views in that layout.
 */
package com.live.weather.fourteenday.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.live.weather.fourteenday.R;

/**
 * 
 * AboutusActivity
 * 
 * this activity configures the view with app description used for app
 */

public class AboutusActivity extends AppCompatActivity {

	Toolbar toolbar;
	TextView appNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		setupViews();
	}
//Configuring views
	public void setupViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("About Us");

		// Setting listener on toolbar to move onBack
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing through the up arrow returns RESULT_OK to the caller.
				setResult(RESULT_OK);
				finish();
			}
		});

		appNameText = findViewById(R.id.tvappname);
		try {
			// Setting version number

			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// With a versionName of "1.2" this shows the app name followed by " (V 1.2)".
			appNameText.setText(getResources().getString(R.string.app_name) + " (V " + versionName + ")");
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the text view keeps the text from the layout.
			e.printStackTrace();
		}

	}
}
