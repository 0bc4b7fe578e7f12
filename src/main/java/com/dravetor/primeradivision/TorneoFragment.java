/*
 * Shows a tournament's name and its first round of matches, with buttons that open the standings
 * and the full match list. The tournament comes from the arguments. Each onResume starts a new
 * thread that calls getData, which requests torneoinfo.php, updates the tournament name, builds
 * the match list and posts returnRes or returnError back to the UI thread. returnRes then rebuilds
 * the adapter and sets the title.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorneoFragment extends MyFragment {

    ArrayList<Partido> partidos;
    PartidosAdapter adapter;
    ExpandableHeightListView list;
    TorneoBase torneo;


    public TorneoFragment() {}


    /**
     * The tournament is kept in the arguments, so a fragment that the system recreates still has
     * it.
     */
    public static TorneoFragment newInstance(TorneoBase torneo) {
        TorneoFragment fragment = new TorneoFragment();
        // onCreateView reads the tournament back from the arguments, so this field assignment
        // matters only before the view exists.
        fragment.torneo = torneo;
        Bundle args = new Bundle();
        args.putSerializable("torneo", torneo);
        fragment.setArguments(args);

        return fragment;
    }


    Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };

    Runnable returnRes = new Runnable() {
        @Override
        public void run() {

            try {


                if (partidos != null) {
                    // getData put a new list in partidos, so a new adapter is needed; the one made
                    // in onCreateView still holds the empty list.
                    adapter = new PartidosAdapter(getActivity(), partidos);
                    list.setAdapter(adapter);
                    list.setExpanded(true);
                }

                ((TextView) getView().findViewById(R.id.tvNombreTorneo)).setTypeface(fontbold);
                ((TextView) getView().findViewById(R.id.tvNombreTorneo)).setText(torneo.getNombre());


            } catch (Exception e) {
            }
        }
    };


    /**
     * On failure the list stays empty and the title is never set; a message says so.
     */
    Runnable returnError = new Runnable() {
        @Override
        public void run() {
            if (isAdded())
                Toast.makeText(getActivity(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_segunda, container, false);
        // Read from the arguments so that a fragment rebuilt by the system, which skipped
        // newInstance, still has its tournament.
        torneo = (TorneoBase) getArguments().getSerializable("torneo");
        list = (ExpandableHeightListView) view.findViewById(R.id.listResultados);
        partidos = new ArrayList<Partido>();
        adapter = new PartidosAdapter(getActivity(), partidos);
        list.setExpanded(true);
        list.setAdapter(adapter);
        ReportarEvento("Torneo" + torneo.getNombre(), "Torneo");

        Button btnPositions = (Button)view.findViewById(R.id.btnPosiciones);
        btnPositions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PosicionesTorneo.class).putExtra("idTorneo", torneo.getId()));
            }
        });

        Button btnMore = (Button)view.findViewById(R.id.btnMasPartidos);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AllGames.class).putExtra("idtorneo", torneo.getId()));
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch starts on every resume, so returning to the screen reloads the matches.
        if (getActivity() != null) {
            Thread thread = new Thread(getDataRunnable);
            thread.start();
        }
    }





    private void getData (){

        try {
            JSONArray arr = null;

            HashMap<String, String> args = new HashMap<>();
            JSONParser jParser = new JSONParser();


            args.put("torneo", torneo.getId());
            JSONObject j = jParser.makeHttpRequest(Utils.APIBASE + "torneoinfo.php", "GET", args);
            if (j.getInt("success") == 1) {

                // This mutates the same object returnRes later reads, so the title shows the
                // server's name.
                torneo.setNombre(j.getString("nombreTorneo"));

                arr = j.getJSONArray("jornadas");
                // lastJornada lives outside both loops, so the first match of each new round name
                // is marked as a divider.
                String lastJornada = "";
                for (int q=0; q < arr.length(); q++){

                    JSONObject juego =  arr.getJSONObject(q);
                    ArrayList<Partido> partidosArr = new ArrayList<Partido>();
                    for(int k=0; k<juego.getJSONArray("partidos").length();k++){
                        JSONObject o = juego.getJSONArray("partidos").getJSONObject(k);
                        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Boolean dividir = false;
                        // For round names A, A, B the flags are true, false, true. The comparison
                        // ignores case.
                        if(!o.getString("nombre_jornada").equalsIgnoreCase(lastJornada)){
                            dividir = true;
                        }
                        lastJornada = o.getString("nombre_jornada");
                        Partido p = new Partido(o.getInt("id"), format.parse(o.getString("fecha")),
                                o.getString("local"), o.getString("visitante"), o.getInt("goles_local"),
                                o.getInt("goles_visitante"), o.getInt("goles_penal_local"), o.getInt("goles_penal_visitante"),
                                o.getInt("estado"), o.getInt("parte"), o.getString("nombre_local"),
                                o.getString("nombre_visitante"), o.getInt("segundos"), o.getString("video"), o.getString("nombre_jornada"),
                                o.getString("sede"), o.getInt("jornada"), dividir, o.getInt("id_sede"));


                        partidosArr.add(p);
                    }
                    // Only the first round in the array is kept; later rounds are parsed and then
                    // dropped.
                    if(q == 0){
                        partidos = partidosArr;
                    }
                }
                runOnUiThread(returnRes);
            } else {
                runOnUiThread(returnError);
            }
        }catch(Exception e) {
            e.printStackTrace();
            runOnUiThread(returnError);
        }
    }
}
