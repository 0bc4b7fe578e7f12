/*
 * Shows a tournament's standings: its name, a remote icon, and for each group of the first phase a
 * title, a header row and a list of that group's teams. The Torneo travels in the argument bundle,
 * so a fragment the system recreates can rebuild the same tables. One TablaAdapter and one list
 * view per group are kept in two parallel lists whose indices match the group index.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TablaPosFragment extends MyFragment {

    LayoutInflater inflater;
    ArrayList<ExpandableHeightListView> lists;
    ArrayList<TablaAdapter> adapters;
    private Torneo torneo;

    private static final String ARG_NOMBRE_TORNEO = "nombre_torneo";
    private String idTorneo = null;
    /**
     * Goes through the one-argument constructor, which also sets the screen name. The Torneo must
     * be Serializable to go into the bundle, and onCreateView reads it back from there rather than
     * from the field.
     */
    public static Fragment newInstance(String nt, Torneo t){
        TablaPosFragment fragment = new TablaPosFragment(t);
        Bundle args = new Bundle();
        args.putString(ARG_NOMBRE_TORNEO, nt);
        args.putSerializable("torneo", t);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Used when the system recreates the fragment; onCreateView takes the tournament from the
     * arguments.
     */
    public TablaPosFragment(){
        adapters = new ArrayList<TablaAdapter>();
        lists = new ArrayList<ExpandableHeightListView>();
    }

    /**
     * t must not be null, because its name is read at once for the screen name.
     */
    public TablaPosFragment(Torneo t){
        torneo = t;
        adapters = new ArrayList<TablaAdapter>();
        lists = new ArrayList<ExpandableHeightListView>();
        setScreenName("Tabla Posiciones -"+t.getNombre());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_torneo, container, false);
        // Reading from the arguments covers both constructors, since the no-argument one leaves
        // the field null.
        torneo = (Torneo) getArguments().getSerializable("torneo");
        // A view made again (back from the back stack) gets new lists, not the old ones.
        adapters.clear();
        lists.clear();

        TextView nombre = (TextView)view.findViewById(R.id.tvNombre) ;
        ImageView icono = (ImageView)view.findViewById(R.id.ivIcono) ;

        ImageLoader imageLoader = new ImageLoader(getActivity().getApplicationContext() );
        imageLoader.DisplayImage(Utils.APIBASE+"torneos/"+torneo.getId()+".png", icono);
        LinearLayout llTablas = (LinearLayout)view.findViewById(R.id.llTablas);

        nombre.setText(torneo.getNombre());
        // With no phases, nothing goes below the name and icon. Only phase 0 is drawn, and each
        // group adds three children to llTablas: title, header and list.
        if(torneo.getFases().size()>0) {
            for (int i = 0; i < torneo.getFases().get(0).getGrupos().size(); i++) {
                ExpandableHeightListView listView = new ExpandableHeightListView(getActivity().getBaseContext());

                ArrayList<EquipoTablaPos> teams = torneo.getFases().get(0).getGrupos().get(i).getTabla();
                TablaAdapter adapter = new TablaAdapter(getActivity().getBaseContext(), teams);
                adapters.add(adapter);

                // adapters.get(i) is the adapter just added, because both lists were cleared above
                // and grow by one entry per group.
                listView.setAdapter(adapters.get(i));
                listView.setExpanded(true);
                lists.add(listView);
                // The header is a plain item_tabla row that keeps the layout's own texts. Its
                // crest is INVISIBLE rather than GONE, so it still takes up space and the header
                // columns line up with the team rows below.
                View header = inflater.inflate(R.layout.item_tabla,null );
                header.findViewById(R.id.ivEquipo).setVisibility(View.INVISIBLE);

                TextView tvTitleGroup = new TextView(getActivity().getBaseContext());
                tvTitleGroup.setTextColor(Color.argb(255, 0, 51, 122));
                tvTitleGroup.setTextSize(15);
                tvTitleGroup.setText(torneo.getFases().get(0).getGrupos().get(i).getNombre());
                tvTitleGroup.setBackgroundResource(R.drawable.gradient);

                llTablas.addView(tvTitleGroup);
                llTablas.addView(header);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins works in pixels: 10 on the left and right, and 50 below each list to
                // separate it from the next group's title.
                lparams.setMargins(10, 0, 10, 50);
                llTablas.addView(lists.get(i), lparams);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
