/*
 * Builds one tournament's results page: a header with its name and icon, then, for each phase from
 * last to first, a title followed by each group and each round. Every round gets its own list with
 * a PartidosAdapter over that round's matches. Tapping a match opens Incidencias with that match's
 * id. onCreateView takes the tournament from the fragment arguments, so the fragment needs
 * arguments holding it, as newInstance sets.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultadosFragment extends MyFragment {

	private static final String ARG_NOMBRE_TORNEO = "nombre_torneo";
	private String idTorneo;
	private Torneo torneo;
	
	ArrayList<PartidosAdapter> adapters;
	ArrayList<ExpandableHeightListView> lists;
	
	LayoutInflater inflater;
	/**
	 * Returns a new instance of this fragment for the given tournament.
	 */
	
	public static Fragment newInstance(String nombreTorneo, Torneo torneo) {
		// The tournament goes into the arguments with the name, so a fragment that the system
		// recreates still has it.
		ResultadosFragment fragment = new ResultadosFragment(torneo);
		Bundle args = new Bundle();
		args.putString(ARG_NOMBRE_TORNEO, nombreTorneo);
		args.putSerializable("torneo", torneo);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Used when the system recreates the fragment; onCreateView takes the tournament from the
	 * arguments.
	 */
	public ResultadosFragment()
	{
			adapters = new ArrayList<PartidosAdapter>();
			lists = new ArrayList<ExpandableHeightListView>();
	}
	
    /**
     * Sets the screen name from the tournament name, so t must be non-null.
     */
    public ResultadosFragment(Torneo t)
    {
    		torneo = t; 
    		adapters = new ArrayList<PartidosAdapter>();
    		lists = new ArrayList<ExpandableHeightListView>();
    		setScreenName("Resultados -" + t.getNombre());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view built below is appended to llTablas in order, so the order of addView calls
		// is the order on screen.
		View rootView = inflater.inflate(R.layout.activity_torneo,
				container, false);
		// The tournament is always re-read from the arguments, replacing any set by the
		// constructor, so a recreated fragment gets the same one.
		torneo = (Torneo) getArguments().getSerializable("torneo");
		TextView tvNombre = (TextView)rootView.findViewById(R.id.tvNombre);
		ImageView iv = (ImageView)rootView.findViewById(R.id.ivIcono);
		ImageLoader loader = new ImageLoader(getActivity().getApplicationContext());
		loader.DisplayImage(Utils.APIBASE + "torneos/"+torneo.getId()+".png", iv);
		LinearLayout linear = (LinearLayout)rootView.findViewById(R.id.llTablas);
		 
		tvNombre.setText(torneo.getNombre());
		
		if(torneo.getFases().size()>0){
			// Phases are listed from the last one to the first one
			for(int i= torneo.getFases().size();i>0;i--){
				// i runs from the phase count down to 1, and i-1 is the index read; with three
				// phases it reads indexes 2, 1, 0.
				TextView tvFase = new TextView(getActivity().getBaseContext());
				tvFase.setTextColor(Color.argb(255, 0, 51, 102));
				tvFase.setTextSize(15);
				tvFase.setText(torneo.getFases().get(i-1).getNombre());
				tvFase.setBackgroundResource(R.drawable.gradient);
				linear.addView(tvFase);
				
				
				// Groups, and the rounds inside them, keep their list order.
				for(int i2 = 0; i2<torneo.getFases().get(i-1).getGrupos().size();i2++){
					TextView tvGrupo = new TextView(getActivity().getBaseContext());
					tvGrupo.setTextColor(Color.argb(255, 255, 255, 255));
					tvGrupo.setTextSize(16);
					tvGrupo.setPadding(20, 20, 20, 0);
					tvGrupo.setText(torneo.getFases().get(i-1).getGrupos().get(i2).getNombre());
					linear.addView(tvGrupo);
					
					for(int i3 = 0; i3 < torneo.getFases().get(i-1).getGrupos().get(i2).getJornadas().size();i3++){
					TextView tvJornada = new TextView(getActivity().getBaseContext());
					tvJornada.setTextColor(Color.argb(255, 255, 255, 255));
					tvJornada.setTextSize(13);
					tvJornada.setPadding(40, 10, 10, 0);
					// These params, with a 100-pixel left margin, apply only to the round title;
					// setMargins takes pixels, not density-independent units.
					LinearLayout.LayoutParams parametrosLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					parametrosLinearLayout.setMargins(100, 0, 0, 0);
		
					tvJornada.setText(torneo.getFases().get(i-1).getGrupos().get(i2).getJornadas().get(i3).getNombre());
					tvJornada.setBackgroundColor(Color.BLUE);
					linear.addView(tvJornada,parametrosLinearLayout);
				
					
					// A new list and adapter are made for every round, so all rounds' lists exist
					// at once.
					ExpandableHeightListView lv = new ExpandableHeightListView(getActivity().getBaseContext());
					PartidosAdapter adapter = new PartidosAdapter(this.getActivity().getBaseContext(),torneo.getFases().get(i-1).getGrupos().get(i2).getJornadas().get(i3).getPartidos());
					lv.setAdapter(adapter);
					lv.setExpanded(true);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			            @Override
			            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			            	Intent intent = new Intent(getActivity().getBaseContext(), Incidencias.class); 
			            	// The adapter argument is the clicked list, so its own PartidosAdapter
			            	// maps the position to the match id sent as the partido extra.
			            	intent.putExtra("partido",((PartidosAdapter) (((ExpandableHeightListView) adapter).getAdapter() )).getPartidoId(position));
			                startActivity(intent);
			              }
			        });
					LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					// The 50-pixel bottom margin separates each round list from the next title.
					parametros.setMargins(10, 0, 10, 50);
					linear.addView(lv,parametros);
					
					}
				}
			}
		}
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

}
