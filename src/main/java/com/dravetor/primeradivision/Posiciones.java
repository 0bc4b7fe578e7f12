/*
 * Shows a league standings table fetched from a remote endpoint, under a header row of bold column
 * titles, with a menu item that switches between two table modes. onCreate wires the list, header,
 * drawer and ad, then callGetData shows a progress dialog and starts a background thread that runs
 * getData. getData requests tabla.php with the device model and the acumulada flag, builds a new
 * row list and posts returnRes to the UI thread, which swaps the rows into the adapter and sets
 * the tournament title. Tapping a row opens TeamHome for that team, and toggling the menu item
 * flips acumulada and fetches again.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Posiciones extends MyAppCompatActivity implements AdapterView.OnItemClickListener{

    ListView list;
    TextView tvTorneo;
    private Runnable viewEquiposTabla;
    private EquipoTablaAdapter m_adapter;
    private ProgressDialog m_ProgressDialog = null;
    /**
     * Rows currently on screen. Each fetch replaces the whole list on the UI thread, and
     * onItemClick reads it to map a tap to a team.
     */
    private ArrayList<EquipoTabla> m_equipostabla = null;
    Typeface facebold, facelight;
    JSONParser jParser = new JSONParser();
    JSONArray equipostabla = null;
    /**
     * Sent to the server as "true" or "false". The action_acumulada menu item flips it before each
     * refetch.
     */
    private boolean acumulada = false;
    /**
     * Tournament title from the last successful response. It is only assigned in the success
     * branch, so a failed fetch leaves the previous title on screen.
     */
    String torneoNombre = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posiciones);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.facebold = Typeface.createFromAsset(this.getAssets(), "nexabold.otf");
        this.facelight = Typeface.createFromAsset(this.getAssets(), "nexalight.otf");
        this.m_equipostabla = new ArrayList<EquipoTabla>();
        this.m_adapter = new EquipoTablaAdapter(this, R.layout.item_table, m_equipostabla);
        tvTorneo = (TextView) findViewById(R.id.tvTorneo);
        tvTorneo.setTypeface(face);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(this.m_adapter);
        list.setOnItemClickListener(this);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.equipo, list, false);
        header.setBackgroundColor(Color.LTGRAY);
        // The header becomes a non-selectable row at list position 0, so each data row's list
        // position is one more than its index in m_equipostabla.
        list.addHeaderView(header, null, false);
        TextView posicion = (TextView) header.findViewById(R.id.posicion);
        TextView eq = (TextView) header.findViewById(R.id.Eq);
        TextView pj = (TextView) header.findViewById(R.id.PJ);
        TextView pg = (TextView) header.findViewById(R.id.PG);
        TextView pe = (TextView) header.findViewById(R.id.PE);
        TextView pp = (TextView) header.findViewById(R.id.PP);
        TextView gf = (TextView) header.findViewById(R.id.GF);
        TextView gc = (TextView) header.findViewById(R.id.GC);
        TextView punts = (TextView) header.findViewById(R.id.Punts);
        posicion.setTypeface(this.facebold);
        eq.setTypeface(this.facebold);
        pj.setTypeface(this.facebold);
        pg.setTypeface(this.facebold);
        pe.setTypeface(this.facebold);
        pp.setTypeface(this.facebold);
        gf.setTypeface(this.facebold);
        gc.setTypeface(this.facebold);
        punts.setTypeface(this.facebold);

        loadAd(R.id.adView);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The first fetch starts only after the adapter and tvTorneo exist, because returnRes
        // writes into both.
        callGetData();
    }

    private void callGetData(){
        // Network requests must not run on the UI thread on Android, so getData runs on its own
        // thread. The dialog is shown first and is dismissed later by returnError or returnRes.
        Thread thread = new Thread(null, getDataRunnable, "MagentoBackground");
        m_ProgressDialog = new ProgressDialog(Posiciones.this);
        m_ProgressDialog.show();
        // Called after show(), this replaces the dialog's default body with the custom progress
        // layout.
        m_ProgressDialog.setContentView(R.layout.my_progress_dialog);
        thread.start();
    }

    Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };

    /**
     * Posted when success is not 1 or when reading the response throws. It dismisses the dialog
     * and shows a short toast.
     */
    private Runnable returnError = new Runnable() {
        @Override
        public void run() {
            m_ProgressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Sin conexion", Toast.LENGTH_SHORT).show();
        }
    };

    private void getData(){
        // A fresh list is built on each call and handed over on the UI thread. If parsing throws
        // partway, the rows added before the failure are still shown.
        final ArrayList<EquipoTabla> tabla = new ArrayList<EquipoTabla>();
        try{
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("model", new Utils().getDeviceName());
            // Boolean.toString turns the flag into "true" or "false", e.g. acumulada=false on the
            // first load.
            params.put("acumulada", Boolean.toString(this.acumulada));

            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "tabla.php", "GET", params);

            // Check your log cat for JSON response
            Log.d("Equipos Tabla", json.toString());

            // getInt throws if "success" is missing or not numeric, and the catch below then posts
            // returnError.
            int success = json.getInt("success");

            if (success == 1) {
                // Equipos found
                // Getting Array of Equipos
                equipostabla = json.getJSONArray("equipos");

                // looping through All posiciones
                for (int i = 0; i < equipostabla.length(); i++) {
                    JSONObject c = equipostabla.getJSONObject(i);

                    // Each getString throws if its key is missing, which stops the loop at that
                    // team and keeps the teams read before it.
                    tabla.add(new EquipoTabla(c.getString("posicion"),
                            c.getString("Eq"),
                            c.getString("PJ"),
                            c.getString("PG"),
                            c.getString("PE"),
                            c.getString("PP"),
                            c.getString("GF"),
                            c.getString("GC"),
                            c.getString("Puntos"),
                            c.getString("logo")));
                }

                torneoNombre = json.getString("torneo");
            }else{
                runOnUiThread(returnError);
            }
        }catch(Exception e){
            e.printStackTrace();
            runOnUiThread(returnError);
        }
        // This runs after both branches. On failure, returnError is posted first, so the toast
        // appears and then the rows built so far are swapped in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The assignment happens on the UI thread, the same thread onItemClick runs on, so
                // taps map against the rows returnRes just loaded.
                m_equipostabla = tabla;
                returnRes.run();
            }
        });
    }

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {

            m_ProgressDialog.dismiss();
            // The adapter is cleared first so a refetch replaces rows instead of appending to
            // them. An empty result leaves an empty table.
            m_adapter.clear();

            if(m_equipostabla != null && m_equipostabla.size() > 0){
                m_adapter.notifyDataSetChanged();
                for(int i=0;i<m_equipostabla.size();i++)
                    m_adapter.add(m_equipostabla.get(i));
            }

            tvTorneo.setText(torneoNombre);
            m_adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        m_ProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.posiciones, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if(id == R.id.action_acumulada){
            this.acumulada = !this.acumulada;
            // The title names the mode the next tap switches to: after switching to acumulada it
            // reads "Torneo".
            item.setTitle(this.acumulada?"Torneo":"Acumulada");
            callGetData();
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent mySettings = new Intent(Posiciones.this,Configuracion.class);
            startActivity(mySettings);
            return true;
        }

        // action_acumulada is still passed to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            Intent intent = new Intent(Posiciones.this, TeamHome.class);
            // Subtract one for the header row: tapping the first team (position 1) reads index 0.
            // The value passed is that row's logo, lower-cased. Any exception is swallowed, so a
            // failed lookup simply does nothing.
            intent.putExtra("team",m_equipostabla.get(position - 1).getLogo().toLowerCase());
            startActivity(intent);
        }catch (Exception e){ }
    }
}
