/*
 * Shows a team's social posts in a list. newInstance stores the team in the fragment's arguments,
 * onCreateView reads it back through setEquipo, and the team's getSocial list is handed to a
 * TwitterAdapter that draws one row per post.
 */
package com.dravetor.primeradivision;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class TeamSocialFragment extends Fragment {

    ListView list;
    TwitterAdapter adapter;
    ArrayList<Twit> items;
    /**
     * Set in onCreateView from the arguments, so getEquipo is null until the view has been
     * created.
     */
    private EquipoData equipo;

    public TeamSocialFragment() {
        // Required empty public constructor
    }

    public EquipoData getEquipo() {
        return equipo;
    }

    public void setEquipo(EquipoData equipo) {
        this.equipo = equipo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.team_social_fragment, container, false);
        list = (ListView)view.findViewById(R.id.list);
        // The team comes from the arguments set by newInstance.
        setEquipo((EquipoData) getArguments().getSerializable("equipo"));
        // The adapter is given this same list, so row positions are indexes into items.
        items = getEquipo().getSocial();
        adapter = new TwitterAdapter(getActivity(), items);
        list.setAdapter(adapter);
        return view;
    }

    public static TeamSocialFragment newInstance(String text, EquipoData equipo) {

        TeamSocialFragment f = new TeamSocialFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        // The team goes into the arguments bundle, so a fragment rebuilt by the system has it.
        b.putSerializable("equipo", equipo);
        f.setArguments(b);
        return f;
    }
}
