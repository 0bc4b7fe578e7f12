/*
 * Shows a tournament screen. onCreate attaches an empty match list adapter, sets up the drawer and
 * an ad, and reads the tournament id from the "torneoid" extra. It then starts a worker thread
 * that runs getData while a progress dialog is shown. getData requests torneo.ashx with that id
 * and posts returnRes or returnError to the UI thread; both dismiss the dialog, and the error path
 * also shows a toast.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityTorneo extends MyAppCompatActivity   {

    JSONParser jParser = new JSONParser();
    /**
     * This default is replaced in onCreate by the intent extra, which is null when the intent
     * lacks it.
     */
    String torneoID="WC2018";
    Torneo torneo;
    /**
     * Assigned in onCreate after the worker thread has started, and read by both result runnables
     * on the UI thread.
     */
    ProgressDialog mProgressDialog = null;
    ArrayList<Partido> partidosArray;
    PartidosAdapter adapterPartidos;
    String icon;
    ExpandableHeightListView list;
    Activity mActivity;
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torneox);
        mTitle = getTitle();
        mActivity = this;
        list = (ExpandableHeightListView)findViewById(R.id.list);

        //we set the adapter and array for the matches list
        partidosArray = new ArrayList<>();
        adapterPartidos = new PartidosAdapter(mActivity,partidosArray);
        list.setAdapter(adapterPartidos);

        list.setExpanded(true);
        //we set the menu
        setNavigation();
        loadAd(R.id.adView);
        Intent intent = getIntent();
        torneoID = intent.getStringExtra("torneoid");
        //we get the data
        Runnable r = new Runnable() {
            @Override
            public void run() {
                getData();
            }
        };
        Thread thread = new Thread(r, "Background");
        thread.start();
        // Shown right after the worker starts; returnRes or returnError dismisses it when the
        // request ends.
        mProgressDialog = ProgressDialog.show(this,
                "Conectando",
                "Espere mientras descargamos la informacion" );
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Each drawer id starts its own activity. An id that is not listed starts nothing but
        // still closes the drawer below.
        if (id == R.id.nav_teams) {
            Intent intentTeams= new Intent(ActivityTorneo.this, TeamsActivity.class);
            startActivity(intentTeams);
        } else if (id == R.id.nav_noticias) {
            Intent intentHome= new Intent(ActivityTorneo.this, Noticias.class);
            startActivity(intentHome);
        } else if (id == R.id.nav_stadiums) {
            // The stadiums entry reopens this activity with the tournament fixed to WC2018.
            Intent intentActivity= new Intent(ActivityTorneo.this, ActivityTorneo.class);
            intentActivity.putExtra("torneoid","WC2018");
            startActivity(intentActivity);
        } else if (id == R.id.nav_grupos) {
            Intent intentActivity= new Intent(ActivityTorneo.this, Posiciones.class);
            startActivity(intentActivity);
        } else if (id == R.id.nav_goleadores) {
            Intent intentActivity= new Intent(ActivityTorneo.this, Goleadores.class);
            startActivity(intentActivity);
        } else if (id == R.id.nav_home) {
            Intent intentActivity= new Intent(ActivityTorneo.this, MainActivity.class);
            startActivity(intentActivity);
        }  else if (id == R.id.nav_manage) {
            Intent intent= new Intent(ActivityTorneo.this, Configuracion.class);
            startActivity(intent);
        } else if (id == R.id.nav_tv) {
            //only if there is a tv url
            if(!tvUrl.isEmpty()){
                Intent intentTV= new Intent(ActivityTorneo.this, TV.class);
                intentTV.putExtra("url",tvUrl);
                startActivity(intentTV);
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the menu selection as handled.
        return true;
    }

    private void getData() {
        try {
            //get the parameters
            JSONParser jsonParser = new JSONParser();

            // Runs on the worker thread, so the network call below does not hold up the UI thread.
            String urlAPI = Utils.APIURL +"torneo.ashx";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("torneo", torneoID);
            // If the reply is null, the getInt that follows throws and the catch posts
            // returnError.
            JSONObject json = jsonParser.makeHttpRequest(urlAPI, "GET", params);
            // Throws when "success" is missing or not a number, which sends control to the catch
            // block instead of returnRes; any value other than 1 is a failure too.
            //we notify the UI
            runOnUiThread(json.getInt("success") == 1 ? returnRes : returnError);


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from the request itself or from reading the reply, posts the same error
            // runnable.
            runOnUiThread(returnError);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to the base class. Android calls this just for configuration changes the
        // activity declares it handles, and for those it keeps the activity instead of recreating
        // it.
        super.onConfigurationChanged(newConfig);
    }

    Runnable returnError = new Runnable() {

        @Override
        public void run() {

            // The dismiss and the toast happen only while a dialog reference exists.
            if(mProgressDialog!=null){
                mProgressDialog.dismiss();
                String message = "No hemos podido conectarnos al servidor";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

        }
    };

    Runnable returnRes = new Runnable() {

        @Override
        public void run() {
            // A successful reply only dismisses the dialog; nothing from the reply is kept.
            if(mProgressDialog!=null){
                mProgressDialog.dismiss();
            }

        }
    };

    @Override
    protected void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    public void restoreActionBar() {
        // Restores standard navigation mode and the title saved from getTitle in onCreate.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

}
