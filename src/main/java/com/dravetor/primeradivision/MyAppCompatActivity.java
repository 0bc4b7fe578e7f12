/*
 * Base for app-compat screens that share a navigation drawer, an options menu, fonts and
 * analytics. onCreate reads the saved language and TV url, loads the fonts and gets the shared
 * media player. setNavigation wires the toolbar, drawer toggle and drawer listener. Drawer picks
 * then launch the other screens, back closes an open drawer first, and the radio menu item starts
 * or stops playback. getTeamName uses the stored language to pick a team's localized name.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyAppCompatActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    protected String defaultLang = "es";
    protected Typeface face;
    protected Typeface facelight, facebold;
    protected String tvUrl = "";
    MediaPlayer player;
    private FirebaseAnalytics mFirebaseAnalytics;
    protected SharedPreferences prefs;
    protected final String METHOD_GET = "GET";
    protected final String METHOD_POST = "POST";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        player = AppEsFutbol.getPlayer();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The field's "es" value holds only until this line; with no saved "language" preference
        // the language becomes "en".
        defaultLang = prefs.getString("language", "en");
        face = Typeface.createFromAsset(getAssets(), "nexabold.otf");
        facelight = Typeface.createFromAsset(getAssets(), "nexalight.otf");
        facebold = Typeface.createFromAsset(getAssets(), "nexabold.otf");
        // An empty TV url leaves the TV drawer entry doing nothing.
        tvUrl = AppEsFutbol.preferences.getString("tvurl", "");
    }

    /**
     * Call after setContentView with a layout that has toolbar, drawer_layout and nav_view.
     * onNavigationItemSelected and onBackPressed also look up drawer_layout.
     */
    protected void setNavigation() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


    }

    protected void loadRewardedVideoAd(RewardedVideoAd tvRewarded) {

        final AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).addTestDevice(getString(R.string.test_device)).build();
        // The rewarded ad unit id comes from string resources; the caller owns the RewardedVideoAd
        // and its listener.
        tvRewarded.loadAd(getString(R.string.ads_tv_rewarded), request);
    }

    protected void loadAd(int id) {

        AdView mAdView = findViewById(id);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

        mAdView.loadAd(adRequest);
    }

    private void logEvent(String id, String name, String type) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        // Uses the literal event name "select_content", the same event MyActivity logs through the
        // constant.
        mFirebaseAnalytics.logEvent("select_content", bundle);

    }

    protected void ReportarEvento(String id, String nombre) {
        logEvent(id, nombre, "ES Futbol Select Content");
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer entry opens its screen. The TV entry opens only when a url is stored and
        // passes it as the "url" extra.
        if (id == R.id.nav_teams) {
            Intent intent = new Intent(this, TeamsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_noticias) {
            Intent intent = new Intent(this, Noticias.class);
            startActivity(intent);
        } else if (id == R.id.nav_posiciones) {
            Intent intent = new Intent(this, Posiciones.class);
            startActivity(intent);
        } else if (id == R.id.nav_goleadores) {
            Intent intent = new Intent(this, Goleadores.class);
            startActivity(intent);
        } else if (id == R.id.nav_videos) {
            Intent intent = new Intent(this, Videos.class);
            startActivity(intent);
        } else if (id == R.id.nav_manage) {
            Intent intent = new Intent(this, Configuracion.class);
            startActivity(intent);
        } else if (id == R.id.nav_tv) {
            if (!tvUrl.isEmpty()) {
                Intent intent = new Intent(this, TV.class);
                intent.putExtra("url", tvUrl);
                startActivity(intent);
            }
        }

        // The drawer closes after any pick, and returning true shows the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(this, Configuracion.class);
                startActivity(intent);
                return true;
            case R.id.action_radio:
                // Playback state lives in AppEsFutbol, and the icon shows the new state. An event
                // is logged only when playback starts.
                if (!AppEsFutbol.isPlaying()) {
                    AppEsFutbol.startPlaying();
                    item.setIcon(R.drawable.ic_radio_on);
                    ReportarEvento("Radio playing", "Radio");
                } else {
                    AppEsFutbol.stopPlaying();
                    item.setIcon(R.drawable.ic_radio);
                }

                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * English is the default; "es", "fr" and "de" are matched without case, so "FR" gives the
     * French name and "it" gives English.
     */
    public String getTeamName(Team team) {
        String name = team.getTeam_name_en();
        if (defaultLang.equalsIgnoreCase("es")) {
            name = team.getTeam_name_es();
        } else if (defaultLang.equalsIgnoreCase("fr")) {
            name = team.getTeam_name_fr();
        } else if (defaultLang.equalsIgnoreCase("de")) {
            name = team.getTeam_name_de();
        }
        return name;
    }

}
