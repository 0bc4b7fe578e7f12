/*
 * Shows one round's matches, which it receives through its arguments, and opens the incidents
 * screen for a tapped match. newInstance packs the match list into a Bundle, and onCreateView
 * reads it back and binds a ResultadoTabla adapter to the list. The two Runnables finish a load:
 * each dismisses m_ProgressDialog, then refreshes the list or shows an error toast.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Clase para fragment de resultados con listview de partidos
 *
 */
public class JornadaResultsFragment extends Fragment implements AdapterView.OnItemClickListener {

	ExpandableHeightListView list;	
	ArrayList<Partido> m_resultados;
	ResultadoTabla m_adapter;


	JSONArray resultadostabla = null;
	JSONParser jParser = new JSONParser();
	ProgressDialog m_ProgressDialog;
    /**
     * Read from the arguments that newInstance sets, so a fragment the system recreates through
     * the empty constructor has it too.
     */
    ArrayList<Partido> data;

	/**
	 * A fragment needs a public no-argument constructor; build it through newInstance so the
	 * arguments are present.
	 */
	public JornadaResultsFragment() {

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_games_fragment, container, false);
        // Any failure, such as missing arguments, is logged, and the layout is returned with no
        // adapter.
        try {

            list = v.findViewById(R.id.list);
            // The cast is unchecked and depends on newInstance having stored an ArrayList of
            // Partido under "data".
            data = (ArrayList<Partido>) getArguments().getSerializable("data");
            m_resultados = data;
            m_adapter = new ResultadoTabla(v.getContext(), m_resultados);
            list.setAdapter(m_adapter);
            list.setOnItemClickListener(this);
            list.setExpanded(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static JornadaResultsFragment newInstance(String param, ArrayList<Partido> data) {
        JornadaResultsFragment fragment = new JornadaResultsFragment();
        Bundle args = new Bundle();
        args.putString("msg", param);
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(getActivity(), Incidencias.class);
		// pos indexes the same list the adapter shows, so the tapped match's id is sent under
		// "partido".
		intent.putExtra("partido", m_resultados.get(pos).getId());
		startActivity(intent);
	}


	

	Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// The list is refreshed only when it holds matches, but the dialog is dismissed in
			// both cases.
			if (m_resultados != null && m_resultados.size() > 0) {
				m_adapter.notifyDataSetChanged();
			}
			
			m_ProgressDialog.dismiss();
		}
	};
	
	Runnable returnError = new Runnable() {
		@Override
		public void run() {
			m_ProgressDialog.dismiss();

			Toast.makeText(getActivity(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
		}
	};
}
