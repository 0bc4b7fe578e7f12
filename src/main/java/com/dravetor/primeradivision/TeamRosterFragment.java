package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the players of one team. Tapping a row opens the player detail screen with that player's
 * id.
 */
public class TeamRosterFragment extends Fragment implements AdapterView.OnItemClickListener {
    ArrayList<Jugador> items;
    PlantillaAdapter adapter;
    ListView list;
    ProgressDialog progressDialog;
    EquipoData equipo;

    public TeamRosterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.team_roster_fragment, container, false);

        list = (ListView) view.findViewById(R.id.list);
        // equipo comes from the arguments set by newInstance. The adapter shares this same list, so
        // a row position is also an index into items.
        equipo = (EquipoData) getArguments().getSerializable("equipo");
        items = equipo.getJugadores();
        adapter = new PlantillaAdapter(getActivity(), items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);


        return view;
    }

    public static TeamRosterFragment newInstance(String text, EquipoData equipo) {

        TeamRosterFragment f = new TeamRosterFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        // The team goes into the arguments too, so a fragment rebuilt by the system has it.
        b.putSerializable("equipo", equipo);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent playerDetail = new Intent(getActivity(), DetalleJugador.class);
        // i indexes items directly because the adapter was built over this same list.
        playerDetail.putExtra("idJugador", items.get(i).getId());
        startActivity(playerDetail);
    }
}
