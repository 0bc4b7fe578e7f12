/*
 * Base fragment that sets up shared helpers in onCreate: Firebase Analytics, an ImageLoader, the
 * default shared preferences with the stored "uniqueId", and two typefaces loaded from assets.
 * Subclasses can use these protected members only after onCreate has run. It also loads a banner
 * ad into a view by id, logs a select-content analytics event for a screen, and moves work from
 * worker threads to the UI thread. showError combines these: it posts a "unable to connect" toast
 * and reports the exception to Crashlytics.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class MyFragment extends Fragment {
    protected ImageLoader imageLoader;
    /**
     * getClass() returns the runtime subclass, so each subclass gets its own fully qualified name
     * here without calling setScreenName.
     */
    private String ScreenName = this.getClass().getName();
    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    protected SharedPreferences prefs;
    protected String uniqueId;
    /**
     * Captured once when the fragment is constructed, so a later change of device locale does not
     * update it.
     */
    protected String defaultLang = Locale.getDefault().getLanguage();
    Typeface font;
    Typeface fontbold;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        imageLoader=new ImageLoader(getActivity());

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        uniqueId = prefs.getString("uniqueId", "");

        // The typefaces are created again for every fragment instance; createFromAsset throws if
        // either file is missing from assets.
        font = Typeface.createFromAsset(getActivity().getAssets(), "nexalight.otf");
        fontbold = Typeface.createFromAsset(getActivity().getAssets(), "nexabold.otf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    protected void showAd(int adInt){
        // getView() is null until onCreateView has returned a view, so ads can be loaded only
        // after that; adInt must name an AdView in that layout, or the cast or loadAd fails.
        if(getView() != null) {
            AdView mAdView = (AdView) getView().findViewById(adInt);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device))
                    .build();
            mAdView.loadAd(adRequest);
        }
    }
    private void logEvent(String contentId, String contentName, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    /**
     * Each call logs SELECT_CONTENT with the fixed content type "Fragment View"; it relies on
     * mFirebaseAnalytics, which onCreate sets.
     */
    protected void ReportarEvento(String id, String nombre){
        logEvent(id, nombre, "Fragment View");
    }
    protected void showError(Exception e){
        // When the fragment is no longer attached to an activity, neither the toast nor the
        // Crashlytics report happens.
        if(getActivity() != null) {
            getActivity().runOnUiThread(returnError);
            Crashlytics.logException(e);
        }
    }
    /**
     * For worker threads: posts r to the activity's UI thread, or does nothing once the fragment
     * has left its activity.
     */
    protected void runOnUiThread(Runnable r){
        Activity a = getActivity();
        if(a != null)
            a.runOnUiThread(r);
    }
    protected Runnable returnError = new Runnable() {
        @Override
        public void run() {
            // Checked again because the runnable runs later on the UI thread, and the fragment may
            // detach in between.
            if(getActivity() != null)
                Toast.makeText(getActivity(), getString(R.string.label_unable_to_connect), Toast.LENGTH_SHORT).show();
        }
    };
}
