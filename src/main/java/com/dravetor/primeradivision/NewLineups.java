/*
 * Shows both teams' lineups for the match whose id arrives in the "partido" extra. onCreate binds
 * the views and starts a background thread that calls lineups.php. The thread fills m_local,
 * m_visitante, eql and eqv, then posts returnRes1 to the UI thread, or returnError if parsing
 * fails. returnRes1 sets the title and team labels from string resources named after the team
 * codes, adds both team badges, and inflates one row per player into position columns. It then
 * draws a Cancha2D pitch as the background. Tapping a player row opens DetalleJugador with that
 * player's id. The worker thread writes these fields and the UI runnables read them.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLineups extends MyActivity implements View.OnClickListener{

    LinearLayout cancha, ll_pv, ll_dv, ll_vv, ll_fv,
            ll_pl, ll_dl, ll_vl, ll_fl;
    /**
     * Team codes, taken from each player row's "eq" field; they keep their initial value when a
     * side has no rows.
     */
    String eql ="", eqv="";

    ArrayList<Jugador> m_local, m_visitante;
    public ImageLoader imageLoader;
    private ProgressDialog m_ProgressDialog = null;
    JSONParser jParser = new JSONParser();
    JSONArray resultadostabla = null;
    DisplayMetrics dm;
    int partido = 0;
    ScrollView scrollView1;
    RelativeLayout rlCancha;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RectF r = new RectF();
        int[] l = new int[2];
        scrollView1.getLocationOnScreen(l);
        // This rectangle spans from the origin to the scroll view's right and bottom edges within
        // its parent, while returnRes1 adds the view's on-screen offset instead.
        r = new RectF(0,0,scrollView1.getRight(), scrollView1.getBottom());
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Cancha2D cancha2d = new Cancha2D(dm, r);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            cancha.setBackgroundDrawable(cancha2d);
        } else {
            cancha.setBackgroundDrawable(cancha2d);
        }
    }

    TextView tvLocal, tvVisitante;

    private Runnable viewRunnable;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_lineups);
        ll_pl = (LinearLayout)findViewById(R.id.ll_pl);
        ll_pv = (LinearLayout)findViewById(R.id.ll_pv);
        ll_dl = (LinearLayout)findViewById(R.id.ll_dl);
        ll_vl = (LinearLayout)findViewById(R.id.ll_vl);
        ll_fl = (LinearLayout)findViewById(R.id.ll_fl);
        ll_dv = (LinearLayout)findViewById(R.id.ll_dv);
        ll_vv = (LinearLayout)findViewById(R.id.ll_vv);
        ll_fv = (LinearLayout)findViewById(R.id.ll_fv);
        tvLocal = (TextView)findViewById(R.id.tvLocal);
        tvVisitante = (TextView)findViewById(R.id.tvVisitante);
        cancha = (LinearLayout)findViewById(R.id.cancha);
        scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
        rlCancha = (RelativeLayout)findViewById(R.id.rl_cancha);
        imageLoader=new ImageLoader(this);
        m_local = new ArrayList<Jugador>();
        m_visitante = new ArrayList<Jugador>();

        final Intent myIntent = new Intent(getIntent());
        // Without the extra, the match id is 0 and is sent to the server as "0".
        partido = myIntent.getIntExtra("partido", 0);
        viewRunnable = new Runnable(){
            public void run(){
                getResultados(partido);
            }
        };

        // The request runs off the UI thread, and results come back only through the fields and
        // the runnables posted with runOnUiThread.
        Thread thread =  new Thread(null, viewRunnable, "MagentoBackground");
        thread.start();
    }

    private void getResultados(int partido){
        try{
            // Fresh lists are created on the worker thread before the request, replacing those
            // made in onCreate, so returnRes1 sees only this response's players.
            m_local = new ArrayList<Jugador>();
            m_visitante = new ArrayList<Jugador>();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("p", Integer.toString(partido));
            map.put("model", new Utils().getDeviceName());
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "lineups.php", "GET", map);
            try {
                // Any success value other than 1 skips parsing but still posts returnRes1, which
                // then finds empty lists and draws no player rows.
                int success = json.getInt("success");
                if (success == 1)
                {
                    resultadostabla = json.getJSONArray("local");

                    // eql is overwritten on every row, so it ends as the last row's code.
                    for (int i = 0; i < resultadostabla.length(); i++) {
                        JSONObject c = resultadostabla.getJSONObject(i);
                        eql = c.getString("eq");
                        // getInt and getString throw JSONException for a missing field or a value
                        // of the wrong type, which aborts the whole parse and posts returnError;
                        // one bad row therefore drops both lineups.
                        Jugador jugador = new Jugador(c.getInt("id_jugador"), c.getString("nombre"), c.getString("apellido"),c.getString("sobrenombre"),c.getString("nacionalidad"), c.getInt("posicion"), c.getInt("numero"), c.getInt("goles"), c.getInt("tarjetas_amarillas"), c.getInt("tarjetas_rojas"));
                        m_local.add(jugador);
                    }
                    resultadostabla = json.getJSONArray("visitante");
                    for (int i = 0; i < resultadostabla.length(); i++) {
                        JSONObject c = resultadostabla.getJSONObject(i);
                        eqv = c.getString("eq");
                        Jugador jugador = new Jugador(c.getInt("id_jugador"), c.getString("nombre"), c.getString("apellido"),c.getString("sobrenombre"),c.getString("nacionalidad"), c.getInt("posicion"), c.getInt("numero"), c.getInt("goles"), c.getInt("tarjetas_amarillas"), c.getInt("tarjetas_rojas"));
                        m_visitante.add(jugador);
                    }
                }
                runOnUiThread(returnRes1);
            }
            catch (JSONException e) {
                e.printStackTrace();
                runOnUiThread(returnError);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            runOnUiThread(returnError);
        }
    }
    /**
     * Dismisses the progress dialog only if one exists; no message is shown to the user.
     */
    private Runnable returnError = new Runnable() {

        @Override
        public void run() {
            if (m_ProgressDialog != null)
                m_ProgressDialog.dismiss();
        }
    };

    private Runnable returnRes1 = new Runnable() {

        @Override
        public void run() {
            String nl = "";
            String nv = "";
            try{
                // Looks up a string resource named n_ plus the lowercased code, so code "ABC"
                // resolves to n_abc. If it is missing, getIdentifier returns 0 and getString
                // throws, and the empty catch below skips the title, labels and badges, while the
                // player rows are still built.
                nl = getResources().getString(getResources().getIdentifier("@string/n_" + eql.toLowerCase(), null, getPackageName()));
                nv = getResources().getString(getResources().getIdentifier("@string/n_" + eqv.toLowerCase(), null, getPackageName()));
                setTitle(nl + " - " + nv);
                tvLocal.setText(nl);
                tvVisitante.setText(nv);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Each badge is a square one sixth of the screen width; a 1080 px wide display
                // gives 180 by 180 px.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(displayMetrics.widthPixels/6, displayMetrics.widthPixels/6);
                RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(displayMetrics.widthPixels/6, displayMetrics.widthPixels/6);
                ImageView im = new ImageView(getApplicationContext());
                rl.addRule(RelativeLayout.BELOW, tvLocal.getId());
                im.setLayoutParams(rl);
                // Uses the bundled drawable ic_ plus the lowercased code when one exists; a
                // missing drawable makes getDrawable throw, and the image is then loaded from
                // teams/<code>.png. The finally block adds the view in both cases.
                try{
                    im.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier("@drawable/ic_" + eql.toLowerCase(), null, getPackageName())));
                }catch(Exception e){
                    imageLoader.DisplayImage(Utils.APIBASE + "teams/" + eql + ".png", im);
                }finally {
                    rlCancha.addView(im);
                }
                ImageView iv = new ImageView(getApplicationContext());
                // The visitor badge sits above the visitor label at the right edge, mirroring the
                // local badge below the local label.
                vl.addRule(RelativeLayout.ABOVE, tvVisitante.getId());
                vl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv.setLayoutParams(vl);
                try{
                    iv.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier("@drawable/ic_" + eqv.toLowerCase(), null, getPackageName())));
                }catch(Exception e){
                    imageLoader.DisplayImage(Utils.APIBASE + "teams/" + eqv + ".png", iv);
                }finally {
                    rlCancha.addView(iv);
                }
            }
            catch (Exception e){}
            if(m_visitante!=null && m_visitante.size() > 0){
                try{
                    for(int i = 0; i < m_visitante.size(); i++){
                        View convertView = getLayoutInflater().inflate(R.layout.lineup_item, null);
                        TextView nombre = (TextView) convertView.findViewById(R.id.tvNombre);
                        ImageView foto = (ImageView)convertView.findViewById(R.id.ivFoto);
                        TextView numero = (TextView) convertView.findViewById(R.id.tvNumero);
                        // The tag stores the player id as an Integer; onClick casts it back to
                        // pass as the "idJugador" extra.
                        convertView.setTag(m_visitante.get(i).getId());
                        convertView.setOnClickListener(NewLineups.this);
                        ImageView tarjeta = (ImageView)convertView.findViewById(R.id.ivTarjeta);
                        // The card icon shows for any yellow or red card; a red card switches it
                        // to ico_roj, and otherwise the image from the layout stays.
                        if(m_visitante.get(i).getAmarillas() > 0 || m_visitante.get(i).getRojas() > 0)
                            tarjeta.setVisibility(View.VISIBLE);
                        else
                            tarjeta.setVisibility(View.GONE);
                        if(m_visitante.get(i).getRojas() > 0)
                            tarjeta.setImageResource(R.drawable.ico_roj);
                        numero.setText(Integer.toString(m_visitante.get(i).getNumero()));

                        imageLoader.DisplayProfileImage("http://photos.example/fantasy_devel/"
                                + "sfoto.ashx?p=" + Integer.toString(m_visitante.get(i).getId()) + "&team=" + eqv, foto);
                        nombre.setText(m_visitante.get(i).getNombre() + " " + m_visitante.get(i).getApellido());
                        // Positions 0 to 3 map to the four visitor columns, and a row with any
                        // other position is inflated but never added. Columns 1 and 2 overflow
                        // into each other once the target already holds five children: the sixth
                        // position-1 player goes to ll_vv.
                        switch(m_visitante.get(i).getPosicion()){
                            case 0:
                                ll_pv.addView(convertView);
                                break;
                            case 1:
                                if(ll_dv.getChildCount() > 4)
                                    ll_vv.addView(convertView);
                                else
                                    ll_dv.addView(convertView);
                                break;
                            case 2:
                                if(ll_vv.getChildCount() > 4)
                                    ll_dv.addView(convertView);
                                else
                                    ll_vv.addView(convertView);
                                break;
                            case 3:
                                ll_fv.addView(convertView);
                                break;
                        }
                    }
                }catch(Exception e){e.printStackTrace();}
            }
            // The local side repeats the visitor layout rules, using the ll_*l columns and eql.
            if(m_local!=null && m_local.size() > 0){
                try{
                    for(int i = 0; i < m_local.size(); i++){
                        View convertView = getLayoutInflater().inflate(R.layout.lineup_item, null);
                        TextView nombre = (TextView) convertView.findViewById(R.id.tvNombre);
                        TextView numero = (TextView) convertView.findViewById(R.id.tvNumero);
                        ImageView foto = (ImageView)convertView.findViewById(R.id.ivFoto);
                        ImageView tarjeta = (ImageView)convertView.findViewById(R.id.ivTarjeta);
                        if(m_local.get(i).getAmarillas() > 0 || m_local.get(i).getRojas() > 0)
                            tarjeta.setVisibility(View.VISIBLE);
                        else
                            tarjeta.setVisibility(View.GONE);
                        if(m_local.get(i).getRojas() > 0)
                            tarjeta.setImageResource(R.drawable.ico_roj);
                        numero.setText(Integer.toString(m_local.get(i).getNumero()));
                        convertView.setTag(m_local.get(i).getId());
                        convertView.setOnClickListener(NewLineups.this);

                        imageLoader.DisplayProfileImage("http://photos.example/fantasy_devel/"
                                + "sfoto.ashx?p=" + Integer.toString(m_local.get(i).getId()) + "&team=" + eql, foto);
                        nombre.setText(m_local.get(i).getNombre() + " " + m_local.get(i).getApellido());
                        // The same five-child overflow between the local columns 1 and 2 applies
                        // here, and positions outside 0 to 3 are dropped.
                        switch(m_local.get(i).getPosicion()){
                            case 0:
                                ll_pl.addView(convertView);
                                break;
                            case 1:
                                if(ll_dl.getChildCount() > 4)
                                    ll_vl.addView(convertView);
                                else
                                    ll_dl.addView(convertView);
                                break;
                            case 2:
                                if(ll_vl.getChildCount() > 4)
                                    ll_dl.addView(convertView);
                                else
                                    ll_vl.addView(convertView);
                                break;
                            case 3:
                                ll_fl.addView(convertView);
                                break;
                        }
                    }
                }catch(Exception e){e.printStackTrace();}
            }

            RectF r = new RectF();
            int[] l = new int[2];
            scrollView1.getLocationOnScreen(l);
            // The rectangle reaches the scroll view's on-screen right and bottom edges; a view at
            // (0, 200) sized 1080 by 1500 gives a 1080 by 1700 rectangle.
            r = new RectF(0,0,l[0] + scrollView1.getWidth(), l[1] + scrollView1.getHeight());
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Cancha2D cancha2d = new Cancha2D(dm, r);
            // setBackground exists only from API 16 (Jelly Bean), so older versions use
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                cancha.setBackgroundDrawable(cancha2d);
            } else {
                cancha.setBackground(cancha2d);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Only player rows register this listener, and each one carries an Integer id tag, so the
        // cast holds.
        Intent playIntent = new Intent(getApplicationContext(), DetalleJugador.class);
        playIntent.putExtra("idJugador", (Integer)v.getTag());
        startActivity(playIntent);
    }
}
