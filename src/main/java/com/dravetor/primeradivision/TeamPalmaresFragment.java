/*
 * Shows the titles held in the passed EquipoData as rows of a PalmaresAdapter inside a ListView,
 * using the team_social_fragment layout.
 */
package com.dravetor.primeradivision;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the team's titles. newInstance puts equipo into the arguments, where onCreateView reads it.
 */
public class TeamPalmaresFragment extends Fragment {

    private EquipoData equipo;

    ListView list;
    PalmaresAdapter adapter;
    ArrayList<Logro> items;

    /**
     * The empty constructor lets the system recreate the fragment, which then reads equipo back
     * from its kept arguments.
     */
    public TeamPalmaresFragment() {
    }

    public EquipoData getEquipo() {
        return equipo;
    }

    public void setEquipo(EquipoData equipo) {
        this.equipo = equipo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.team_social_fragment, container, false);

        list = (ListView) v.findViewById(R.id.list);
        // The key "equipo" must match newInstance; if it is absent getEquipo() returns null and
        // the following getPalmaresArray call throws NullPointerException.
        setEquipo((EquipoData) getArguments().getSerializable("equipo"));
        items = getEquipo().getPalmaresArray();
        // The adapter is given the Logro list from equipo itself, so it shows exactly what
        // getPalmaresArray returned.
        adapter = new PalmaresAdapter(getActivity(), items);
        list.setAdapter(adapter);

        return v;
    }

    public static TeamPalmaresFragment newInstance(String text, EquipoData ed) {

        TeamPalmaresFragment f = new TeamPalmaresFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        b.putSerializable("equipo", ed);
        f.setArguments(b);

        return f;
    }

}
