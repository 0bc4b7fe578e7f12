/*
 * Shows one player's profile and per-matchday record in a window reduced to 70% of the screen.
 * onCreate reads the player id from the launching intent, starts the photo download, and runs
 * getDetalles on a worker thread behind a progress dialog. getDetalles requests playerdetails.php
 * and parses the player and the activity rows. It then posts to the UI thread, where the rows
 * replace the adapter's list and returnRes either fills the header views or shows an error toast.
 * The dialog is dismissed in returnRes or in onDestroy.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalleJugador extends MyActivity {

    ActivityAdapter adapter;
    /**
     * This is the adapter's backing list. It changes only on the UI thread, and each change is
     * followed by notifyDataSetChanged.
     */
    ArrayList<ActuacionJugador> data;
    public ImageLoader imageLoader;
    ExpandableHeightListView list;
    Runnable viewDetalles = null;
    private ProgressDialog m_ProgressDialog = null;
    /**
     * Written by the worker thread in getDetalles and read by returnRes on the UI thread.
     */
    private JugadorDetalles jugador = null;
    int idJugador = 0;
    JSONParser jParser = new JSONParser();
    JSONArray resultadostabla = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player);
        Intent intent = getIntent();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        wmlp.x = -20;   //x position
        // Scales the window to 70% of the screen with integer math.
        wmlp.height = (getResources().getDisplayMetrics().heightPixels * 70 / 100);
        // For example, a display 1080 px wide gives 1080 * 70 / 100 = 756 px.
        wmlp.width = (getResources().getDisplayMetrics().widthPixels * 70 / 100);
        wmlp.y = -10;   //y position
        getWindow().setAttributes(wmlp);

        data = new ArrayList<ActuacionJugador>();
        adapter = new ActivityAdapter(DetalleJugador.this,
                data);

        list = (ExpandableHeightListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setExpanded(true);

        ViewGroup header = (ViewGroup)getLayoutInflater().inflate(
                R.layout.header_player_actions,
                list,
                false);
        // Passing false makes the header row non-selectable, so taps on it are not handled as list
        // items.
        list.addHeaderView(header, null, false);

        loadAd(R.id.adView);

        imageLoader = new ImageLoader(getApplicationContext());

        // A missing extra gives 0, and that 0 is still used as the id for both the photo and the
        // details request.
        idJugador = intent.getIntExtra("idJugador", 0);

        ImageView img = (ImageView) findViewById(R.id.iv_player);


        imageLoader.DisplayImage(String
                        .format("http://players.example/fantasy_devel/fotog.ashx?p=%d",
                                idJugador),
                img);

        viewDetalles = new Runnable() {
            @Override
            public void run() {
                getDetalles(idJugador);
            }
        };

        // The worker reports back through runOnUiThread. That posted task cannot run until
        // onCreate returns, so m_ProgressDialog is assigned before returnRes dismisses it.
        Thread thread = new Thread(null, viewDetalles, "MagentoBackground");
        thread.start();
        m_ProgressDialog = ProgressDialog.show(DetalleJugador.this,
                "Por favor espere...", "Descargando datos...", true);


    }

    private void getDetalles(int idJugador) {
        // The rows are built here and copied into the adapter's list on the UI thread.
        final ArrayList<ActuacionJugador> actuaciones = new ArrayList<ActuacionJugador>();

        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("p", Integer.toString(idJugador));
            Utils utils = new Utils();
            params.put("model", utils.getDeviceName());

            // Sends p as the player id and model as the device name. Any exception thrown by the
            // request or while reading its result is caught by the outer catch, which leaves the
            // list empty.
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE
                            + "playerdetails.php", "GET",

                    params);

            try {
                // Any other success value skips all parsing, which leaves jugador null and the
                // list empty.
                if (json.getInt("success") == 1) {

                    resultadostabla = json.getJSONArray("jugadores");

                    // Each entry overwrites jugador, so when there are several entries the last
                    // one is shown.
                    for (int i = 0; i < resultadostabla.length(); i++) {
                        JSONObject c = resultadostabla.getJSONObject(i);

                        this.jugador = new JugadorDetalles (
                                c.getInt("idJugador"),
                                c.getInt("numero"),
                                c.getInt("posicion"),
                                c.getString("nombre"),
                                c.getString("apellido"),
                                c.getString("sobrenombre"),
                                c.getString("equipo"),
                                c.getInt("goles"),
                                c.getInt("asistencias"),
                                c.getInt("minutos"),
                                c.getInt("amonestaciones"),
                                c.getInt("expulsiones"),
                                c.getString("nacionalidad"),
                                c.getString("nombre_equipo"),
                                c.getInt("partidos")

                        );

                    }

                    // Activity rows have their own catch. A bad row stops the loop, but the rows
                    // already added and the player data are kept.
                    try {
                        JSONArray jsonArray = json.getJSONArray("activity");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);

                            actuaciones.add(new ActuacionJugador(
                                    c.getInt("jornada"),
                                    c.getString("rival"),
                                    c.getInt("min"),
                                    c.getInt("ga"),
                                    c.getInt("as"),
                                    c.getInt("ta"),
                                    c.getInt("tr"),
                                    c.getInt("gc"),
                                    c.getInt("pa"),
                                    c.getInt("pf")));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is also reached after every caught failure, so returnRes still dismisses the dialog
        // and reports the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data is the adapter's backing list, so the old rows are replaced in place.
                data.clear();
                data.addAll(actuaciones);
                adapter.notifyDataSetChanged();
                // returnRes runs inline after the list has been updated, so the views are filled
                // in the same UI-thread pass.
                returnRes.run();
            }
        });

    }

    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

            // jugador is null when the request fails, success is not 1, or the first player fails
            // to parse. In that case no view is filled and the error is shown.
            if (jugador != null) {

                if (data != null) {
                    adapter.notifyDataSetChanged();

                }
                TextView amo = (TextView) findViewById(R.id.t_amojug);
                TextView exp = (TextView) findViewById(R.id.t_expjug);
                TextView goles = (TextView) findViewById(R.id.t_golesjug);
                TextView asistencias = (TextView) findViewById(R.id.t_assistjug);
                TextView minutos = (TextView) findViewById(R.id.t_minplayedjug);
                TextView pos = (TextView) findViewById(R.id.t_posjug);
                TextView partidos = (TextView) findViewById(R.id.tvPartidos);
                TextView nombreJugador = (TextView) findViewById(R.id.tvNombreJugador);
                nombreJugador.setTypeface(face);
                TextView equipo = (TextView) findViewById(R.id.tvEquipo);
                ImageView ivEquipo = (ImageView) findViewById(R.id.iv_logoequipo);
                ImageView ivNacionalidad = (ImageView) findViewById(R.id.ivNacionalidad);
                TextView tvNacText = (TextView) findViewById(R.id.tvNacText);

                DetalleJugador.this.setTitle("Detalle del Jugador:");

                String mDrawableName = "";
                int resID = 0;

                nombreJugador.setText(Integer.toString(jugador.getNumero())
                        + " - " + jugador.getNombre() + " "
                        + jugador.getApellido());
                equipo.setText(jugador.getNombreEquipo());


                // Builds a resource name from the lower-cased team code, so team "ABC" becomes
                // @drawable/ic_abc, and getIdentifier returns 0 when there is no such drawable.
                // The download fallback keeps the code's original case in the file name.
                mDrawableName = "@drawable/ic_"
                        + jugador.getEquipo().toLowerCase();
                resID = getApplicationContext().getResources().getIdentifier(
                        mDrawableName, null, getPackageName());

                // use the bundled team logo if present, otherwise download it
                if (resID != 0) {
                    ivEquipo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(mDrawableName, null, getPackageName())));
                } else
                    imageLoader.DisplayImage(Utils.APIBASE + "teams/hires/"
                            + jugador.getEquipo() + ".png", ivEquipo);


                // Codes 0 to 3 map to goalkeeper, defender, midfielder and forward. Any other
                // value leaves the position text as the layout set it.
                switch (jugador.getPosicion()) {
                    case 0:

                        pos.setText("Portero");

                        break;
                    case 1:

                        pos.setText("Defensa");

                        break;

                    case 2:
                        pos.setText("Volante");
                        break;

                    case 3:
                        pos.setText("Delantero");

                        break;
                }
                goles.setText(Integer.toString(jugador.getGoles()));
                asistencias.setText(Integer.toString(jugador.getAsistencias()));
                minutos.setText(Integer.toString(jugador.getMinutos()));
                exp.setText(Integer.toString(jugador.getExpulsiones()));
                amo.setText(Integer.toString(jugador.getAmonestaciones()));
                partidos.setText(Integer.toString(jugador.getPartidos()));
                tvNacText.setText(jugador.getNacionalidad());

                // The flag file is named after the nationality text, which is also shown in
                // tvNacText.
                imageLoader.DisplayImage(Utils.APIBASE + "flags/"
                                + jugador.getNacionalidad() + ".png",
                        ivNacionalidad);

                ReportarEvento(String.format("Jugador:  %s %s",
                        jugador.getNombre(), jugador.getApellido()),"Ficha Jugador");
            } else {
                Toast.makeText(getApplicationContext(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
            }

            // The dialog is dismissed on both branches, so it does not stay up once a result has
            // arrived.
            m_ProgressDialog.dismiss();

        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when the activity
        // closes before the data arrives. Dismissing a dialog that is already closed has no
        // effect.
        m_ProgressDialog.dismiss();
        super.onDestroy();
    }

}
