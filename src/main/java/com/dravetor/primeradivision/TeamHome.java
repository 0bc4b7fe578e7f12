/*
 * Loads one team's full record from the server and shows it as five swipeable pages under matching
 * tabs. onCreate reads the team id from the launching intent, resets the shared equipo object,
 * starts a worker thread that runs getData, and shows a progress dialog. getData fills equipo
 * field by field from teamhome.php and then posts returnRes, or returnError on any failure, back
 * to the main thread. returnRes is the only place the pager and tabs are built, so every page
 * fragment is handed an equipo the worker has already finished writing.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamHome extends MyAppCompatActivity {

    /**
     * Team id from the "team" intent extra; getStringExtra gives null when the extra is absent,
     * and that value is still passed on to getData.
     */
    String teamId =  "";
    ImageView ivShield;
    TextView tvName;
    ImageLoader imageLoader;
    EquipoData equipo =  new EquipoData();

    ArrayList<TeamPosTable> tabla;
    String eq = "";
    ProgressDialog m_ProgressDialog;
    JSONParser jParser = new JSONParser();

    String championships, appearances, best, confederation, coach;

    /**
     * Posted by the worker on failure: closes the progress dialog and shows a short toast, leaving
     * the pager unbuilt.
     */
    Runnable returnError = new Runnable() {
        @Override
        public void run() {
            m_ProgressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posted by the worker after equipo is complete; builds the whole UI from it, which is why the
     * pager adapter is not created in onCreate.
     */
    Runnable returnRes = new Runnable() {
        @Override
        public void run() {

            // The activity may have been closed or rotated away while the data was on its way.
            if (isDestroyed()) return;

            m_ProgressDialog.dismiss();

	        final ViewPager pager=(ViewPager) findViewById(R.id.viewPager);

            // Fragments get equipo through their arguments when first created, so creating the
            // adapter here, after getData has filled equipo, is what makes the pages show loaded
            // data.
            MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
	        pager.setAdapter(adapter);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toolbar.setTitle(equipo.getNombre());
            }

            int selectedColor = ContextCompat.getColor(getApplicationContext(), R.color.tab_color2);
            int unselectedColor = ContextCompat.getColor(getApplicationContext(), R.color.tab_color1);
            tabLayout.setTabTextColors(unselectedColor,selectedColor);
	        // The first tab's label is looked up in mapHome by language code; a code other than
	        // en, es, fr or de gives null text. The other labels are fixed.
	        tabLayout.addTab(tabLayout.newTab().setText(mapHome.get(defaultLang)));
	        // Tab order must match the page positions 0 to 4 in MyPagerAdapter.getItem, since tabs
	        // and pages are linked only by index.
	        tabLayout.addTab(tabLayout.newTab().setText("Resultados"));
            tabLayout.addTab(tabLayout.newTab().setText("Plantilla"));
            tabLayout.addTab(tabLayout.newTab().setText("Palmares"));
            tabLayout.addTab(tabLayout.newTab().setText("Social"));

	        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // Swiping the pager moves the tab selection; the listener below does the reverse, so
            // the two stay in sync both ways.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_home);

	    setNavigation();

        tabla = new ArrayList<>();

        ivShield = (ImageView) findViewById(R.id.ivShield);
        tvName = (TextView) findViewById(R.id.tvTeamName);
        imageLoader = new ImageLoader(this);

        Intent intent = getIntent();
        teamId = intent.getStringExtra("team");
        eq = intent.getStringExtra("equipo");

        // A fresh object filled with 0 and empty strings replaces the field-initialised one before
        // the worker starts, so the worker writes into this instance, the one later handed to the
        // fragments.
        equipo = new EquipoData(0,"","","","","","","","","","","","","","");
        final Runnable loadT = new Runnable() {
            @Override
            public void run() {

                getData(teamId);

            }
        };
        // The network call runs off the main thread. The dialog is created after start(), which
        // still works because runOnUiThread from the worker only queues returnRes or returnError,
        // and they run after onCreate returns.
        Thread thread =  new Thread(loadT, "WCBackground");
        thread.start();

        m_ProgressDialog = new ProgressDialog(this);
        m_ProgressDialog.show();
        // Set after show(), once the dialog has built its default content, so the custom layout
        // replaces it.
        m_ProgressDialog.setContentView(R.layout.my_progress_dialog);
    }

    /**
     * Runs on the worker thread. Any exception (network, a missing JSON key, a bad date), or a
     * success other than 1, posts returnError.
     */
    private void getData( String ID) {
        int success;
        try {

            // Request parameters: the device model name and, as "eq", the team id.
            HashMap<String, String> params = new HashMap<>();
            params.put("model", new Utils().getDeviceName());
            params.put("eq", ID);
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "teamhome.php", "GET", params);

            // A null json or a missing "success" key throws here; the outer catch then posts
            // returnError.
            success = json.getInt("success");

            if (success == 1) {
                // Every key here is required: getString throws JSONException on any missing one,
                // which aborts the whole load through the outer catch.
                equipo.setNombre(json.getString("teamname"));
                equipo.setNombrecorto(json.getString("shortname"));
                equipo.setSede(json.getString("home"));
                equipo.setFundacion(json.getString("foundation"));
                equipo.setFacebook(json.getString("facebook"));
                equipo.setTwitter(json.getString("twitter"));
                equipo.setInstagram(json.getString("instagram"));
                equipo.setEntrenador(json.getString("trainer"));
                equipo.setPresidente(json.getString("president"));
                equipo.setPalmares(json.getString("palmares"));
                equipo.setCapacidad(json.getString("capacidad"));
                equipo.setFiguras(json.getString("figuras"));

                JSONArray res = json.getJSONArray("resultados");
                ArrayList<Partido> results = new ArrayList<>();

                // One formatter serves the loop; a "fecha" that does not match yyyy-MM-dd HH:mm:ss
                // throws ParseException and fails the load, and parsing uses the device's default
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < res.length(); i++) {

                    JSONObject t = res.getJSONObject(i);

                    // The 18th argument is the slot TeamResultsFragment fills with its per-round
                    // header flag; here every match passes true.
                    results.add(new Partido(t.getInt("id"), sdf.parse(t.getString("fecha")), t.getString("local"), t.getString("visitante"),
                            t.getInt("goles_local"), t.getInt("goles_visitante"),
                            t.getInt("goles_penal_local"), t.getInt("goles_penal_visitante"),
                            t.getInt("estado"), t.getInt("parte"), t.getString("nombre_local"), t.getString("nombre_visitante"),
                            t.getInt("segundos"), t.getString("video"), t.getString("nombre_jornada"),
                            t.getString("sede"), t.getInt("jornada"), true, t.getInt("id_sede")));

                }

                equipo.setPartidos(results);

                JSONArray jugadoresArray = json.getJSONArray("jugadores");
                ArrayList<Jugador> jugadores = new ArrayList<>();

                for (int i=0;i<jugadoresArray.length();i++){
                    JSONObject j = jugadoresArray.getJSONObject(i);

                    // The last three constructor arguments are always 0 here; each JSON row
                    // supplies only the seven keys read.
                    jugadores.add(new Jugador(j.getInt("id_jugador"), j.getString("nombre"), j.getString("apellido"), j.getString("sobrenombre"), j.getString("nacionalidad"),
                            j.getInt("posicion"),j.getInt("numero"),0,0,0));

                }

                // Social data is optional: any exception in this block, such as a missing "social"
                // key or a bad row, is swallowed and setSocial is skipped, so a partial list is
                // dropped and the page still loads.
                try{
                    JSONArray twitsArray = json.getJSONArray("social");
                    ArrayList<Twit> twits = new ArrayList<>();

                    for (int i=0;i<twitsArray.length();i++){

                        JSONObject t = twitsArray.getJSONObject(i);
                        Twit tw = new Twit(t.getLong("id"), t.getString("picture"), t.getString("user"),t.getString("content"),
                                t.getString("fecha"), t.getLong("retweets"), t.getLong("likes"));
                        twits.add(tw);
                    }

                    equipo.setSocial(twits);
                }catch (Exception e){

                }

                // Unlike social, "palmaresArray" is required; its absence fails the load.
                JSONArray palmaresArray = json.getJSONArray("palmaresArray");
                ArrayList<Logro> logros = new ArrayList<>();

                for (int i=0;i<palmaresArray.length();i++) {
                    JSONObject l = palmaresArray.getJSONObject(i);
                    logros.add(new Logro(l.getString("id_equipo"),l.getString("temporada"),l.getString("titulo"),l.getString("trophy")));
                }

                equipo.setPalmaresArray(logros);

                equipo.setJugadores(jugadores);
                // All writes to equipo happen before this post, so returnRes sees a complete
                // object.
                runOnUiThread(returnRes);

            } else {
                runOnUiThread(returnError);
            }

        } catch(Exception e) {
            e.printStackTrace();
            runOnUiThread(returnError);
        }
    }

    /**
     * Label for the first tab by language code; built with an instance initialiser, so it is an
     * anonymous HashMap subclass.
     */
    Map<String, String> mapHome = new HashMap<String, String>() {
        {
            put("en", "General");
            put("es", "General");
            put("fr", "Généralités");
            put("de", "Verein");
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * onCreate always sets m_ProgressDialog, and dismissing it here keeps the dialog from
     * outliving the activity window.
     */
    @Override
    protected void onDestroy() {
        m_ProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter keeps each page fragment in the FragmentManager once made, so getItem
     * runs only the first time a position is needed.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

	    // Returns total number of pages
	    @Override
	    public int getCount() {
            // Must equal the five tabs added in returnRes.
            return 5;
	    }

	    // Returns the fragment to display for that page
	    @Override
	    public Fragment getItem(int position) {

            // Every page gets the same equipo instance, kept in its arguments bundle with the
            // message string.
            switch (position) {
                // Each newInstance stores equipo under its own key: TeamHomeFragment uses "ed",
                // the other four use "equipo".
                case 0: // Fragment # 0
                    return TeamHomeFragment.newInstance("FirstFragment", equipo);
                case 1: // Fragment # 1
                    return TeamResultsFragment.newInstance("SecondFragment, Instance 1", equipo);
                case 2: // Fragment # 2
                    return TeamRosterFragment.newInstance("ThirdFragment, Instance 1", equipo);
                case 3: // Fragment # 3
                    return TeamPalmaresFragment.newInstance("ThirdFragment, Instance 2", equipo);
                case 4: // Fragment # 4
                    return TeamSocialFragment.newInstance("ThirdFragment, Instance 2", equipo);
                // Not reached while getCount returns 5, since positions stay within 0 to 4.
                default:
                    return TeamHomeFragment.newInstance("ThirdFragment, Default", equipo);
            }
	    }
	}

}
