/*
 * Shows the standings of one tournament split into groups, with one tab and one swipeable page per
 * group. onCreate reads the tournament id from the launching intent and starts GetData. Its
 * background step requests posiciones_torneo.php and fills grupos and tablas in matching order.
 * onPostExecute then runs on the UI thread: it adds a tab per group title, attaches a pager whose
 * pages are PosicionesFragment instances built from tablas, and links tab selection and page
 * swipes in both directions.
 */
package com.dravetor.primeradivision;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosicionesTorneo extends MyAppCompatActivity {

    JSONParser jParser = new JSONParser();
    String idTorneo = "";
    /**
     * Parallel lists: index i of tablas holds the rows for the group titled by index i of grupos.
     * Only GetData adds to them.
     */
    ArrayList<ArrayList<EquipoTabla>> tablas;
    ArrayList<String> grupos;
    TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posiciones_torneo);

        setNavigation();

        loadAd(R.id.adView);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabTextColors(
                ContextCompat.getColor(getApplicationContext(), R.color.tab_color1),
                ContextCompat.getColor(getApplicationContext(), R.color.tab_color2)
        );

        grupos = new ArrayList<>();
        tablas = new ArrayList<>();

        // This id is sent as the torneo query parameter.
        idTorneo = getIntent().getStringExtra("idTorneo");

        // The task starts after the lists and tabLayout exist, because both the background and
        // post-execute steps use them.
        new GetData().execute();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets a new fragment that receives that group's row list through its
            // arguments.
            return PosicionesFragment.newInstance(tablas.get(i));
        }

        @Override
        public int getCount() {
            // The page count follows the number of groups parsed, e.g. three groups give three
            // pages to match three tabs.
            return tablas.size();
        }
    }

    private class GetData extends AsyncTask<Void, Void, Void> {

        /** Set when the answer can't be read or doesn't report success. */
        boolean error = false;

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                HashMap<String, String> params = new HashMap<>();

                params.put("torneo", idTorneo);

                JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "posiciones_torneo.php", "GET", params);

                int success = json.getInt("success");

                // On any other value, or on an exception, the groups read so far are shown and the
                // error is reported.
                if (success == 1) {
                    // Each entry of "tablas" is one group, with its title under "grupo" and its
                    // rows under "posiciones".
                    JSONArray jsonTablas = json.getJSONArray("tablas");
                    for (int v=0;v<jsonTablas.length();v++){
                        JSONObject c = jsonTablas.getJSONObject(v);
                        JSONArray equipostabla = c.getJSONArray("posiciones");

                        ArrayList<EquipoTabla> s_equipostabla = new ArrayList<>();
                        // looping through All posiciones
                        for (int i = 0; i < equipostabla.length(); i++) {
                            JSONObject e = equipostabla.getJSONObject(i);
                            EquipoTabla equipoTabla = new EquipoTabla(e.getString("posicion"),
                                    e.getString("Eq"),
                                    e.getString("PJ"),
                                    e.getString("PG"),
                                    e.getString("PE"),
                                    e.getString("PP"),
                                    e.getString("GF"),
                                    e.getString("GC"),
                                    e.getString("Puntos"),
                                    e.getString("logo"));

                            s_equipostabla.add(equipoTabla);
                        }
                        // The title goes in only with its table, so tabs and pages stay in step.
                        grupos.add(c.getString("grupo"));
                        tablas.add(s_equipostabla);
                    }
                } else {
                    error = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);

            if (error) {
                Toast.makeText(getApplicationContext(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
            }

            // If no groups were parsed, no tabs or pager adapter are set up, and after an error
            // the toast is all that appears.
            if(tablas.size() > 0) {
                MyPagerAdapter mAdapter = null;
                // Tabs are added in grupos order, the same order the pager uses for tablas, so tab
                // i matches page i.
                for (String t : grupos)
                    tabLayout.addTab(tabLayout.newTab().setText(t));

                final ViewPager pager = (ViewPager) findViewById(R.id.pager);
                mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                pager.setAdapter(mAdapter);

                // Swiping the pager moves the tab indicator. The listener below does the reverse,
                // so each control keeps the other in step.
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
        }
    }
}
