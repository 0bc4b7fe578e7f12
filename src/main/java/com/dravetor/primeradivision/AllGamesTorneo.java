/*
 * Shows every round of a tournament as a swipeable page with a matching tab, and leaves the screen
 * title unchanged. setUp reads the tournament id from the "torneo" extra and starts a worker
 * thread that runs getData. getData fetches partidostorneo.php and rebuilds jornadas from the
 * reply. On success it posts returnRes, which attaches a pager adapter making one
 * JornadaResultsFragment per round, adds one tab per round and selects the last page. Any failure
 * posts returnError, which shows a toast.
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

public class AllGamesTorneo extends MyAppCompatActivity {
    ViewPager pager;
    JSONParser jParser = new JSONParser();
    /**
     * This default is replaced in setUp by the extra, which is null when the intent lacks it.
     */
    String idtorneo = "";
    ArrayList<Jornada> jornadas;
    /**
     * Created with the activity. Its getItem and getCount read jornadas, so pages depend on
     * getData having filled that list.
     */
    MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page at a position lists the matches of the round at the same index in jornadas.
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
        Intent intent = getIntent();
        // Read before the worker thread starts, so getData sees the id.
        idtorneo= intent.getStringExtra("torneo");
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

            // Cleared first so that a repeated load does not append to earlier rounds.
            jornadas.clear();
            //we build the url
            String MY_GET_URL = Utils.APIBASE +"partidostorneo.php";
            //we add the parameters
            HashMap<String, String> params =new HashMap<String, String>();
            params.put("torneo", idtorneo);
            // The device model is sent with the tournament id as a second request parameter.
            params.put("model",new Utils().getDeviceName());
            //we make the call to the api
            JSONObject json = jParser.makeHttpRequest(MY_GET_URL, "GET", params);
            int success = json.getInt("success");
            // Only success == 1 builds rounds and posts returnRes. Other values post returnError.
            if(success == 1){
                JSONArray appArray = json.getJSONArray("jornadas");

                String last_jornada = "";
                // Reads the server array backwards. With four rounds, i = 0..3 reads indexes 3, 2,
                // 1, 0, so the first page shows the server's last round.
                for (int i = 0; i < appArray.length(); i++) {

                    //we take the items in reverse order
                    JSONObject point = appArray.getJSONObject((appArray.length()-i)-1);
                    //we create the round with its matches
                    Jornada jornada = new Jornada(point.getInt("jornada"),point.getString("nombre"),new ArrayList<Partido>());
                    ArrayList<Partido> jornadaPartidos = new ArrayList<>();
                    for (int m = 0; m < point.getJSONArray("partidos").length(); m++){
                        JSONObject partido = point.getJSONArray("partidos").getJSONObject(m);
                        // Uses the device's default time zone. A date that does not fit this
                        // pattern throws ParseException, which sends the whole load to
                        // returnError.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // last_jornada persists across rounds, so a match is flagged first
                        // whenever its nombre_jornada differs, ignoring case, from the previous
                        // match's; names A, A, B give true, false, true.
                        Boolean isFirst = false;
                        if(!partido.getString("nombre_jornada").equalsIgnoreCase(last_jornada)){
                            isFirst = true;
                        }
                        last_jornada = partido.getString("nombre_jornada");
                        // A missing key or a non-numeric field throws JSONException. jornadas may
                        // then keep the rounds already built, but no tabs are added.
                        Partido partidoItem = new Partido(partido.getInt("id"),df.parse(partido.getString("fecha")),partido.getString("local"),partido.getString("visitante")
                                ,partido.getInt("goles_local"),partido.getInt("goles_visitante"),partido.getInt("goles_penal_local"),partido.getInt("goles_penal_visitante"),partido.getInt("estado"),partido.getInt("parte"),partido.getString("nombre_local"),partido.getString("nombre_visitante"),partido.getInt("segundos"),partido.getString("video"),partido.getString("nombre_jornada"),partido.getString("sede"),partido.getInt("jornada"),isFirst,partido.getInt("id_sede"));
                        jornadaPartidos.add(partidoItem);
                    }

                    // The matches replace the empty list the round was created with, only after
                    // every match in it has parsed.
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
            final ViewPager pager = (ViewPager)findViewById(R.id.viewPager);
            pager.setAdapter(mPagerAdapter);
            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.tab_color1),
                    ContextCompat.getColor(getApplicationContext(), R.color.tab_color2));
            for(int i=0;i<jornadas.size();i++){
                // Labels come from each round's "jornada" number, for example "Jornada 3"; tab i
                // lines up with page i.
                tabLayout.addTab(tabLayout.newTab().setText(String.format("Jornada %d", jornadas.get(i).getId())));
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Keeps the selected tab in step when the user swipes between pages.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            //we set the last tab as selected
            pager.setCurrentItem(jornadas.size()-1);
            // Given the reversed order, selecting the last page opens the server's first round.
            // This listener moves the page when a tab is tapped.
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
