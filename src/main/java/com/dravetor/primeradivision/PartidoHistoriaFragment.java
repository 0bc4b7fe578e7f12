/*
 * Lists the matches that the server returns for one match id. onCreateView binds an empty
 * ResultadoTabla adapter, starts a background thread running getResultadosTabla and shows a
 * progress dialog. getResultadosTabla requests historiapartido.php, parses the "partidos" array
 * into Partido objects, and posts returnRes on success or returnError otherwise. Both runnables
 * dismiss the dialog on the UI thread. Tapping a row opens Incidencias for that row's match.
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
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartidoHistoriaFragment extends MyFragment implements AdapterView.OnItemClickListener{
	ListView list;
    ArrayList<Partido> m_resultados;
    ResultadoTabla m_adapter;
    ProgressDialog m_ProgressDialog;
	JSONArray resultadostabla = null;
	JSONParser jParser = new JSONParser();
	int partido = 0;
    
	
	public static PartidoHistoriaFragment newInstance(String text, int partido) {
        
		PartidoHistoriaFragment f = new PartidoHistoriaFragment();

        
        Bundle args = new Bundle();
        args.putString("msg", text);
        args.putInt("partido",partido);
        
        
        f.setArguments(args);

        return f;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.incidencias_historia_fragment, container, false);
		list = (ListView)v.findViewById(R.id.list);		
		m_resultados = new ArrayList<Partido>();
        this.m_adapter= new ResultadoTabla(v.getContext(), m_resultados);
        list.setAdapter(this.m_adapter);
        list.setOnItemClickListener(this);
        
		// A missing id falls back to 0.
		partido = getArguments().getInt("partido",0);
        Runnable viewResultadosTabla = new Runnable(){
            public void run() {
                    getResultadosTabla(partido);
            }};
   
    Thread thread =  new Thread(null, viewResultadosTabla, "MagentoBackground");
        thread.start();
        // Shown with indeterminate progress, and it stays until returnRes or returnError runs.
        m_ProgressDialog = ProgressDialog.show(getActivity(), "Por favor espere...", "Descargando información...", true);
        return v;
    }
    
    Runnable returnError = new Runnable(){
     	@Override
     	public void run(){
     		// The answer may come after the user has left the page.
     		if (!isAdded()) return;
     		m_ProgressDialog.dismiss();
     		Toast.makeText(getActivity(), "Error conectando al servidor", Toast.LENGTH_LONG).show();
     	}
    };
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
        	if (!isAdded()) return;
            // An empty result keeps the first adapter. Otherwise a new adapter is built over the
            // list filled in the background, so its positions match the m_resultados that
            // onItemClick reads.
            if(m_resultados != null && m_resultados.size() > 0){
            	m_adapter = new ResultadoTabla(getActivity(), m_resultados);
            	list.setAdapter(m_adapter);
            }
            m_ProgressDialog.dismiss();
            m_adapter.notifyDataSetChanged();
        }
      };

    private void getResultadosTabla(int p){
		 try{
	         m_adapter.clear();
	         // A fresh list replaces the one bound in onCreateView. The adapter sees it only once
	         // returnRes builds a new adapter over it.
	         m_resultados = new ArrayList<Partido>();
	            HashMap<String, String> params = new HashMap<String, String>();
	            params.put("partido", Integer.toString(p));
				params.put("model", new Utils().getDeviceName());
	           // Sends the match id as partido and the device name as model. If json comes back
	           // null, the log call below throws and the outer catch posts returnError.
	           JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "historiapartido.php", "GET", params);
	           Log.d("Equipos Tabla", json.toString());
	         try {
	         	int success = json.getInt("success");
	         	if(success==1){
	         		resultadostabla = json.getJSONArray("partidos");
	         		Boolean flag = false;
	         		String fecha = "";
	         		for(int x = 0; x < resultadostabla.length(); x++){
	         			JSONObject r = resultadostabla.getJSONObject(x);
	         			
                   	 Log.d("Resultado", r.getString("local"));
                   	 
                   	 // marca el primer partido de cada jornada
                   	 flag = false;
                   	 // The flag is true when this row's nombre_jornada differs from the previous
                   	 // row's, ignoring case. Names A, A, B give true, false, true.
                   	 if(!r.getString("nombre_jornada").equalsIgnoreCase(fecha)){
                   		 flag = true;
                   	 }
                   	 // Dates must match yyyy-MM-dd HH:mm:ss. A parse failure is not a
                   	 // JSONException, so it reaches the outer catch, which also posts returnError.
                   	 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                   	fecha = r.getString("nombre_jornada");
                   	Partido m = new Partido(
                   			r.getInt("id"),
                   			df.parse(r.getString("fecha")),
                   			r.getString("local"),
                   			r.getString("visitante"),
                   			r.getInt("goles_local"),
                   			r.getInt("goles_visitante"),
                   			r.getInt("goles_penal_local"),
                   			r.getInt("goles_penal_visitante"),
                   			r.getInt("estado"),
                   			r.getInt("parte"),
                   			r.getString("nombre_local"),
                   			r.getString("nombre_visitante"),
                   			r.getInt("segundos"), 
                   			r.getString("video"), 
                   			r.getString("nombre_jornada"), 
                   			r.getString("sede"),
                               r.getInt("jornada"),
                               flag,
			r.getInt("id_sede"));

                	m_resultados.add(m);
	         		}
	         		// A page that has been left has no activity to post to.
	         		runOnUiThread(returnRes);
	         	}else{
	         		runOnUiThread(returnError);
	         	}
	         } catch (JSONException e) {
	             e.printStackTrace();
	             runOnUiThread(returnError);
	         } 
		 }catch(Exception e){
			 e.printStackTrace();
			 runOnUiThread(returnError);
		 }
	 }


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		Intent i = new Intent(getActivity(), Incidencias.class);
		// pos indexes m_resultados, the same list that returnRes handed to the adapter, so the
		// tapped row and the id agree.
		i.putExtra("partido", m_resultados.get(pos).getId());
		startActivity(i);
		
	}

}
