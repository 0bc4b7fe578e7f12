/*
 * Shows every round of a tournament as a swipeable page with a matching tab. onCreate reads the
 * "idtorneo" extra, and setUp starts a worker thread that runs getData. getData fetches
 * partidostorneo.php and rebuilds jornadas and nombreTorneo from the reply. It then posts
 * returnRes, which sets the title, attaches the pager adapter, adds one tab per round and selects
 * the last page. Any failure posts returnError instead, which shows a toast.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllGames extends MyAppCompatActivity {
    ViewPager pager;
    JSONParser jParser = new JSONParser();
    String idtorneo;
    String nombreTorneo;
    ArrayList<Jornada> jornadas;
    /**
     * Built along with the activity. Its getItem and getCount read jornadas, so pages only make
     * sense once getData has filled that list.
     */
    MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page at a position shows the matches of the round at the same index in jornadas.
            return JornadaResultsFragment.newInstance("SecondFragment, Instance 1",jornadas.get(position).getPartidos());
        }

        @Override
        public int getCount() {
            return jornadas.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_games);

        setNavigation();
        Intent intent = getIntent();
        idtorneo= intent.getStringExtra("idtorneo");
        jornadas = new ArrayList<>();
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setUp()
    {
        pager = (ViewPager)findViewById(R.id.viewPager);
        loadAd(R.id.adView);


        //get the data in background
        Runnable r = new Runnable() {
            @Override
            public void run() {
                getData();
            }
        };

        Thread thread = new Thread(r, "MagentoBackground");
        thread.start();
    }

    private void getData() {
        try {

            // Emptied first so that a repeated load does not append to rounds built earlier.
            jornadas.clear();
            //we build the url
            String MY_GET_URL = Utils.APIBASE +"partidostorneo.php";
            //we add the parameters
            HashMap<String, String> params =new HashMap<String, String>();
            params.put("torneo", idtorneo);
            // The device model is sent along with the tournament id as a request parameter.
            params.put("model",new Utils().getDeviceName());
            //we make the call to the api
            JSONObject json = jParser.makeHttpRequest(MY_GET_URL, "GET", params);
            int success = json.getInt("success");
            // Only success == 1 builds rounds and posts returnRes. Other values post returnError.
            if(success == 1){
                nombreTorneo = json.getString("nombreTorneo");
                JSONArray appArray = json.getJSONArray("jornadas");

                String last_jornada = "";
                // Walks the server array backwards. With three rounds, i = 0, 1, 2 reads indexes
                // 2, 1, 0, so jornadas[0] holds the server's last round.
                for (int i = 0; i < appArray.length(); i++) {

                    //we take the items in reverse order
                    JSONObject point = appArray.getJSONObject((appArray.length()-i)-1);
                    //we create the round with its matches
                    Jornada jornada = new Jornada(point.getInt("jornada"),point.getString("nombre"),new ArrayList<Partido>());
                    ArrayList<Partido> jornadaPartidos = new ArrayList<>();
                    for (int m = 0; m < point.getJSONArray("partidos").length(); m++){
                        JSONObject partido = point.getJSONArray("partidos").getJSONObject(m);
                        // Parsed in the device's default time zone. A date that does not fit this
                        // pattern throws ParseException, and the whole load ends in returnError.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // last_jornada is declared outside the round loop, so it carries over
                        // between rounds. The flag is set when a match's nombre_jornada differs,
                        // ignoring case, from the previous match's; names A, A, B give true,
                        // false, true.
                        Boolean isFirst = false;
                        if(!partido.getString("nombre_jornada").equalsIgnoreCase(last_jornada)){
                            isFirst = true;
                        }
                        last_jornada = partido.getString("nombre_jornada");
                        // A missing key or a non-numeric value throws JSONException. In that case
                        // jornadas may still hold the rounds built so far, but returnRes is never
                        // posted.
                        Partido partidoItem = new Partido(partido.getInt("id"),df.parse(partido.getString("fecha")),partido.getString("local"),partido.getString("visitante")
                                ,partido.getInt("goles_local"),partido.getInt("goles_visitante"),partido.getInt("goles_penal_local"),partido.getInt("goles_penal_visitante"),partido.getInt("estado"),partido.getInt("parte"),partido.getString("nombre_local"),partido.getString("nombre_visitante"),partido.getInt("segundos"),partido.getString("video"),partido.getString("nombre_jornada"),partido.getString("sede"),partido.getInt("jornada"),isFirst,partido.getInt("id_sede"));
                        jornadaPartidos.add(partidoItem);
                    }

                    // The round was created with an empty list and receives its matches only here,
                    // after all of them have parsed.
                    jornada.setPartidos(jornadaPartidos);
                    jornadas.add(jornada);
                }

                //we notify the UI
                runOnUiThread(returnRes);
            } else {
                runOnUiThread(returnError);
            }


        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(returnError);
        }
    }

    private Runnable returnError = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(getApplicationContext(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
        }
    };


    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
            // nombreTorneo was set by the worker before it posted this runnable.
            setTitle(nombreTorneo);
            final ViewPager pager=(ViewPager)findViewById(R.id.viewPager);
            pager.setAdapter(mPagerAdapter);
            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.tab_color1),
                    ContextCompat.getColor(getApplicationContext(), R.color.tab_color2));
            // Tab labels use each round's "jornada" number, for example "Jornada 5", and tab i
            // matches page i.
            for(int i=0;i<jornadas.size();i++){
                tabLayout.addTab(tabLayout.newTab().setText(String.format("Jornada %d", jornadas.get(i).getId())));
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Moves the selected tab when the user swipes to another page.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            //we set the last tab as selected
            pager.setCurrentItem(jornadas.size()-1);
            // Because rounds are reversed, selecting the last page opens the server's first round;
            // with three rounds, page 2 holds server index 0. This listener moves the page when a
            // tab is tapped.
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

}
