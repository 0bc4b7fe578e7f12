/*
 * Lists the team's matches from the EquipoData in its arguments through a ResultadoTabla adapter,
 * and opens Incidencias for the tapped match. getResultadosTabla can rebuild the list from
 * esfapiv6.php instead: it marks where each round starts, then posts returnRes or returnError to
 * the UI thread.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamResultsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set from the arguments in onCreateView; its match list is what the ListView shows.
     */
    private EquipoData equipo;

    ListView list;
    ArrayList<Partido> m_resultados;
    ResultadoTabla m_adapter;
    ProgressDialog m_ProgressDialog;
    JSONArray resultadostabla = null;
    JSONParser jParser = new JSONParser();

    Runnable returnError = new Runnable() {
        @Override
        public void run() {
            m_ProgressDialog.dismiss();
            Toast.makeText(getActivity(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Refreshes the list only when m_resultados has rows; an empty or null list leaves the adapter
     * untouched.
     */
    Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            if (m_resultados != null && m_resultados.size() > 0) {
                m_adapter.notifyDataSetChanged();
            }
            m_ProgressDialog.dismiss();
        }
    };

    public TeamResultsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.team_results_fragment, container, false);

        list = (ListView) view.findViewById(R.id.list);

        // Reads the key "equipo" written by newInstance; the list from getPartidos is passed
        // straight to the adapter, and onItemClick indexes the same list.
        setEquipo((EquipoData) getArguments().getSerializable("equipo"));
        m_resultados = getEquipo().getPartidos();
        m_adapter = new ResultadoTabla(view.getContext(), m_resultados);
        list.setAdapter(m_adapter);

        list.setOnItemClickListener(this);

        return view;
    }

    public EquipoData getEquipo() {
        return equipo;
    }

    public void setEquipo(EquipoData equipo) {
        this.equipo = equipo;
    }

    public static TeamResultsFragment newInstance(String text, EquipoData ed) {

        TeamResultsFragment f = new TeamResultsFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        b.putSerializable("equipo", ed);
        f.setArguments(b);

        return f;
    }

    /**
     * Performs a blocking HTTP GET, so it belongs off the main thread; every failure path ends in
     * returnError posted through getActivity().
     */
    private void getResultadosTabla(String eq) {
        try {
            m_adapter.clear();
            m_resultados = new ArrayList<>();
            HashMap<String, String> params = new HashMap<>();
            params.put("eq", eq);
            params.put("model", new Utils().getDeviceName());
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "esfapiv6.php", "GET", params);
            Log.d("Equipos Tabla", json.toString());

            try {
                // A missing "success" key throws JSONException into the catch below.
                int success = json.getInt("success");

                if (success == 1) {
                    resultadostabla = json.getJSONArray("resultados");
                    try {
                        String nombrejornada = "";
                        // nombrejornada holds the previous row's round name; a row gets showHeader
                        // true when its round differs, ignoring case. For rounds "J1", "J1", "J2"
                        // the flags are true, false, true, and "j1" after "J1" gets no header.
                        for (int i = 0; i < resultadostabla.length(); i++) {
                            JSONObject s = resultadostabla.getJSONObject(i);
                            Log.d("Resultado", s.getString("local"));
                            Boolean showHeader = false;
                            if (!s.getString("nombre_jornada").equalsIgnoreCase(nombrejornada)) {
                                showHeader = true;
                            }
                            nombrejornada = s.getString("nombre_jornada");

                            // A "fecha" not in yyyy-MM-dd HH:mm:ss throws ParseException, which is
                            // not a JSONException, so it reaches the middle catch, which also
                            // posts returnError.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            m_resultados.add(new Partido(s.getInt("id"), sdf.parse(s.getString("fecha")), s.getString("local"), s.getString("visitante"),
                                    s.getInt("goles_local"), s.getInt("goles_visitante"),
                                    s.getInt("goles_penal_local"), s.getInt("goles_penal_visitante"),
                                    s.getInt("estado"), s.getInt("parte"), s.getString("nombre_local"), s.getString("nombre_visitante"),
                                    s.getInt("segundos"), s.getString("video"), s.getString("nombre_jornada"),
                                    s.getString("sede"), s.getInt("jornada"), showHeader, s.getInt("id_sede")));
                        }
                        getActivity().runOnUiThread(returnRes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getActivity().runOnUiThread(returnError);
                    }
                } else {
                    // Any success value other than 1 counts as an error.
                    getActivity().runOnUiThread(returnError);
                }
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().runOnUiThread(returnError);
            }
        }catch (Exception e){
            e.printStackTrace();
            getActivity().runOnUiThread(returnError);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is used directly as an index into m_resultados, so it must be the same list the
        // adapter shows; Incidencias receives the match id as the "partido" extra.
        Intent intent = new Intent(getActivity(), Incidencias.class);
        intent.putExtra("partido",m_resultados.get(position).getId());
        startActivity(intent);
    }

}
