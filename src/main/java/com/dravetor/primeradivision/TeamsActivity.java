/*
 * Shows every team in a list, fetched from the server on a background thread while a progress
 * dialog blocks the screen. getData builds a new list and posts returnRes or returnError to the UI
 * thread. returnRes hands the new list to the adapter, and a tap opens TeamHome with that team's
 * id and name.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamsActivity extends MyAppCompatActivity implements AdapterView.OnItemClickListener {


    ArrayList<Team> items;
    TeamsAdapter adapter;
    ListView list;
    ProgressDialog m_ProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);
        setNavigation();

        items = new ArrayList<>();
        // The adapter starts with this empty list; returnRes later points it at the list built by
        // getData.
        adapter = new TeamsAdapter(this, items, defaultLang);

        list = (ListView)findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        TextView title = (TextView)findViewById(R.id.tvTitulo);
        title.setTypeface(face);

        Runnable viewTeams = new Runnable() {
            @Override
            public void run() {
                getData();
            }
        };
        // The dialog is assigned after the thread starts. This still works because returnRes and
        // returnError are posted to the main thread, which is busy in onCreate until the dialog
        // exists.
        Thread thread =  new Thread(null, viewTeams, "MagentoBackground");
        thread.start();
        m_ProgressDialog = ProgressDialog.show(TeamsActivity.this, "Por favor espere...", "Descargando información...", true);
    }

    private void getData (){

        try {
            // A new list replaces the one the adapter holds, so the rows do not change until
            // returnRes swaps it in on the UI thread.
            items = new ArrayList<Team>();
            items.clear();
            HashMap<String, String> args = new HashMap<>();
            JSONParser jParser = new JSONParser();
            Utils utils = new Utils();
            String model = utils.getDeviceName();
            args.put("model", model);
            args.put("isgroup", Integer.toString(0));
            args.put("eq", "All");
            JSONObject j = jParser.makeHttpRequest(Utils.APIBASE + "equipos.php", "GET", args);
            if (j.getInt("success") == 1) {
                JSONArray arr = j.getJSONArray("equipos");
                for (int q=0; q < arr.length(); q++){


                    JSONObject o = arr.getJSONObject(q);
                    try {
                        // The server's nombre fills all four language slots, so TeamsAdapter shows
                        // the same name whatever the language.
                        Team t = new Team(o.getString("id"),o.getString("nombre"), o.getString("nombre"),
                                o.getString("nombre"), o.getString("nombre"), "nocoach", 0, 0, "", "");
                        items.add(t);
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                runOnUiThread(returnError);
            }
            runOnUiThread(returnRes);
        }catch(Exception e) {
            e.printStackTrace();
            runOnUiThread(returnError);
        }
    }

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            m_ProgressDialog.dismiss();
            // An empty or failed fetch keeps the current rows.
            if(items != null && items.size()>0) {
                // After this assignment the adapter and items are the same list, so a clicked
                // position indexes items correctly.
                adapter.data = items;
                adapter.notifyDataSetChanged();
            }
        }
    };

    private Runnable returnError = new Runnable() {
        @Override
        public void run() {
            if(m_ProgressDialog !=null) {
                m_ProgressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        m_ProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent teamDetail = new Intent(this, TeamHome.class);
        // items.get(i) matches the row only because returnRes made the adapter use this same list.
        teamDetail.putExtra("team", items.get(i).getId());
        teamDetail.putExtra("teamName", getTeamName(items.get(i)));
        startActivity(teamDetail);
    }
}
