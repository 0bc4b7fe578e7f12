/*
 * Base activity for screens that report analytics and show banner ads. onCreate gets the Firebase
 * Analytics instance and loads the bold font. ReportarEvento sends a select_content event with a
 * fixed content type, so subclasses must call super.onCreate before reporting.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Actividad raiz que reporta eventos a Firebase Analytics
 */

public class MyActivity extends Activity {

	private String ScreenName = getClass().getName();
	protected Typeface face;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Loaded from assets on every creation and kept in face for subclasses.
		face = Typeface.createFromAsset(getAssets(), "nexabold.otf"); 

	}


	private void logEvent(String id, String name, String type) {

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

	}

	protected void ReportarEvento(String id, String nombre){
		logEvent(id, nombre, "ES Futbol Select Content");
	}
	
	/**
	 * Needs a content view that has an AdView with this id; the request also registers the test
	 * device from resources.
	 */
	protected void loadAd(int id){
		AdView mAdView = findViewById(id);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
		mAdView.loadAd(adRequest);
	}

}
