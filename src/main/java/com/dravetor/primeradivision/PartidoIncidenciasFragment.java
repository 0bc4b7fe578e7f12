/*
 * Shows the incidents of one match in a list and shares a text line for a tapped incident through
 * the system share chooser. newInstance hands the incident list to the instance and the match
 * number to the arguments; onCreateView binds that list to an IncidenciasAdapter, and updateData
 * later copies new incidents into the same list. getIncidencias asks incidenciasv3.php through
 * jParser for the incidents and the match header, filling m_resultados and mpartido. onItemClick
 * builds the shared text from the tapped incident and, once mpartido is set, adds the score.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartidoIncidenciasFragment extends MyFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    ProgressDialog m_ProgressDialog;
    ArrayList<Incidencia> m_resultados;
    IncidenciasAdapter m_adapter;

    ListView list;
    JSONParser jParser = new JSONParser();
    JSONArray resultadostabla = null;
    JSONArray resultadosPartido = null;

    int partido = 0;
    public ImageLoader imageLoader;

    private Partido mpartido = null;

    /**
     * The incident list goes on the instance field, not into the Bundle. A fragment the system
     * rebuilds from its arguments therefore has no list, and onCreateView starts it with an empty
     * one.
     */
    public static PartidoIncidenciasFragment newInstance(String text, int partido,ArrayList<Incidencia> resultados) {

        PartidoIncidenciasFragment f = new PartidoIncidenciasFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        f.m_resultados=resultados;
        args.putString("msg", text);
        args.putInt("partido", partido);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.incidencias_incidencias_fragment,
                container, false);
        
        // Falls back to 0 when the argument is missing.
        partido=getArguments().getInt("partido",0);

        // With no incidents handed in, the list starts empty and updateData fills it.
        if(m_resultados==null) m_resultados = new ArrayList<Incidencia>();
        if(m_resultados!=null){

            list = (ListView) v.findViewById(R.id.list);
            list.setOnItemClickListener(this);

            // The adapter is built on m_resultados itself, so any later change to that list shows
            // up after notifyDataSetChanged.
            m_adapter = new IncidenciasAdapter(getActivity(),
                    R.layout.incidencia, m_resultados);
            list.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();

        }

        return v;
    }

    /**
     * Sends a GET with the match number and the device model. A "success" of 1 fills m_resultados
     * from "resultados". A "successMarcador" of 1 with exactly one row in "resultadosPartido"
     * builds mpartido. Every exception is printed and swallowed, and returnRes is posted to the UI
     * thread at the end either way.
     */
    private void getIncidencias(int partido) {
        try {

            // A fresh list on each call, so a repeated call does not add the same incidents twice.
            m_resultados = new ArrayList<Incidencia>();

            // preparing request parameters
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("partido", Integer
                    .toString(partido));
            params.put("model", new Utils()
                    .getDeviceName());

            // getting JSON Object
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE
                            + "incidenciasv3.php", "GET", params);

            // check json success tag
            try {
                if (json.getInt("success") == 1) {
                    // resultados found
                    // Getting Array of resultadostabla

                    resultadostabla = json.getJSONArray("resultados");

                    // looping through All resultadostabla
                    for (int i = 0; i < resultadostabla.length(); i++) {
                        JSONObject c = resultadostabla.getJSONObject(i);

                        // Storing each json item in variable

                        m_resultados
                                .add(new Incidencia(c.getString("tipo"), c
                                        .getString("detalle"), c
                                        .getString("minuto"), Integer.parseInt(c
                                        .getString("local")), c
                                        .getString("equipo"), c
                                        .getString("jugador"),c.getString("sustituto"),
                                        c.getInt("idjugador"),c.getInt("idsustituto"),c.getString("nombreequipo")));

                    }

                }


                // Read even when "success" was not 1. A missing key throws JSONException, which
                // skips the score block.
                int successMarcador = json.getInt("successMarcador");

                Log.d("Incidencias", Integer.toString(successMarcador));
                if (successMarcador == 1) {
                    // resultados found
                    // Getting Array of resultadostabla
                    resultadosPartido = json.getJSONArray("resultadosPartido");

                    // Zero rows or several rows leave mpartido as it was.
                    if (resultadosPartido.length() == 1) {
                        JSONObject c = resultadosPartido.getJSONObject(0);

                        java.util.Date d = new java.util.Date();
                        SimpleDateFormat curFormater = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");

                        // If "fecha" does not match the pattern, d keeps the current time set just
                        // above.
                        try {
                            d = curFormater.parse(c.getString("fecha"));
                        } catch (ParseException e) {

                        }

                        mpartido = new Partido(
                                Integer.parseInt(c.getString("id")), d,
                                c.getString("local"), c.getString("visitante"),
                                Integer.parseInt(c.getString("goles_local")),
                                Integer.parseInt(c.getString("goles_visitante")),
                                0,0, c.getInt("estado"),c.getInt("parte"),
                                c.getString("nombre_local"),
                                c.getString("nombre_visitante"),
                                c.getInt("segundos"), c.getString("video"),
                                c.getString("nombre_jornada"),
                                c.getString("sede"), c.getInt("jornada"),false,c.getInt("id_sede"));

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // returnRes has an empty body, so this post has no visible effect.
        getActivity().runOnUiThread(returnRes);

    }

    // Create runnable for posting
    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Needs m_adapter, made in onCreateView. The adapter keeps the list it was made with, so the
     * incidents of a new list are copied into that one.
     */
    public void updateData(ArrayList<Incidencia> incidencias){
        // The identity check matters. If the adapter's own list were passed in, clear() would
        // empty it before addAll copied from it, leaving nothing.
        if (incidencias != m_resultados) { m_resultados.clear(); m_resultados.addAll(incidencias); }
        m_adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes m_resultados, the same list the adapter draws, so it matches the tapped
        // row.
        Incidencia i = m_resultados.get(position);
        // Stays empty when the type matches none of the codes below. The shared text is then only
        // the prefix and, if known, the score.
        String twt="";

        // Each type code is matched ignoring case. For tipo "gol" with minuto "23" the text is
        // "Min.23 - " followed by inc_gol filled with the player name. SUB fills in two names, and
        // OTH uses the free text instead of a string resource.
        if (i.getTipo().equalsIgnoreCase("GOL"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_gol, i.getJugador());
        if (i.getTipo().equalsIgnoreCase("AMA"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_ama, i.getJugador());
        if (i.getTipo().equalsIgnoreCase("ROJ"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_roj, i.getJugador());
        if (i.getTipo().equalsIgnoreCase("SUB"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_sub, i.getJugador(),i.getSustituto());
        if (i.getTipo().equalsIgnoreCase("POS"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_pos, i.getJugador());
        if (i.getTipo().equalsIgnoreCase("OFF"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_off,i.getJugador());
        if (i.getTipo().equalsIgnoreCase("FAL"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_fal,i.getJugador());
        if (i.getTipo().equalsIgnoreCase("PNS"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_pns,i.getJugador());
        if (i.getTipo().equalsIgnoreCase("PNF"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_pnf,i.getJugador());
        if (i.getTipo().equalsIgnoreCase("LES"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_les,i.getJugador());
        if (i.getTipo().equalsIgnoreCase("AUT"))
            twt = "Min." + i.getMinuto()
                    + " - " + getString(R.string.inc_aut,i.getJugador());
        if (i.getTipo().equalsIgnoreCase("OTH"))
            twt = "Min." + i.getMinuto()
                    + " - " + i.getTexto();
        // The prefix is added to every message, including an empty one.
        twt="RT @demo_account "+twt;
        // the match score is only known once the match data has been loaded
        if (mpartido != null)
            twt=twt+"// "+mpartido.getLocal()+" "+mpartido.getGolesLocal()+"-"+mpartido.getGolesVisitante()+" "+mpartido.getVisitante();

        // Plain text sent with ACTION_SEND and shown in a chooser titled "Compartir", so the user
        // picks the app that receives it.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, twt);

        startActivity(Intent.createChooser(intent, "Compartir"));
    }
}
