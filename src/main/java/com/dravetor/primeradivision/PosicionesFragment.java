/*
 * Displays one standings table passed in through the fragment arguments, under a grey header row
 * of bold column titles. newInstance stores the row list in a Bundle, and onCreateView reads it
 * back through setData before building the adapter. The arguments must therefore hold "data"
 * before the view is created.
 */
package com.dravetor.primeradivision;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PosicionesFragment extends MyFragment {

    EquipoTablaAdapter adapter;
    /**
     * Rows for this page. onCreateView reloads this field from the arguments each time, and the
     * adapter is built from the list held at that moment.
     */
    private ArrayList<EquipoTabla> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_posiciones, container, false);

        ListView list = (ListView) rootView.findViewById(R.id.list);

        // fontbold and font are reassigned on each view creation. Only fontbold is used here, for
        // the header titles.
        fontbold = Typeface.createFromAsset(getActivity().getAssets(), "nexabold.otf");
        font = Typeface.createFromAsset(getActivity().getAssets(), "nexalight.otf");


        // The data comes from the arguments set by newInstance.
        setData((ArrayList<EquipoTabla>) getArguments().getSerializable("data"));
        adapter = new EquipoTablaAdapter(getActivity(), R.layout.item_tabla, data);
        list.setAdapter(adapter);

        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.equipo, list, false);
        header.setBackgroundColor(Color.LTGRAY);
        // The header is added after setAdapter as a non-selectable row at position 0, above the
        // team rows.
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
        posicion.setTypeface(this.fontbold);
        eq.setTypeface(this.fontbold);
        pj.setTypeface(this.fontbold);
        pg.setTypeface(this.fontbold);
        pe.setTypeface(this.fontbold);
        pp.setTypeface(this.fontbold);
        gf.setTypeface(this.fontbold);
        gc.setTypeface(this.fontbold);
        punts.setTypeface(this.fontbold);
        return rootView;
    }

    public static PosicionesFragment newInstance (ArrayList<EquipoTabla> data){
        PosicionesFragment f = new PosicionesFragment();
        // The rows go into the arguments, so a page rebuilt by the system has them.
        Bundle b = new Bundle();
        // Stored as a Serializable under the same "data" key that onCreateView reads.
        b.putSerializable("data", data);
        f.setArguments(b);
        return f;
    }

    public ArrayList<EquipoTabla> getData() {
        return data;
    }

    public void setData(ArrayList<EquipoTabla> data) {
        this.data = data;
    }
}
