/*
 * Shows a grid of news items from the news API for the "deportes" category, and opens a detail
 * screen when one is tapped. onCreate binds an empty list to the grid adapter. runCargaDatos then
 * starts a background thread running getResultados and shows a modal progress dialog.
 * getResultados fills items from the JSON response and posts returnRes, or returnError, back to
 * the UI thread, where the dialog is dismissed and the adapter refilled. onItemClick reads the
 * same items list, so grid positions match the order returnRes added them.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Noticias  extends MyAppCompatActivity implements AdapterView.OnItemClickListener {
	JSONParser jParser = new JSONParser();
	Activity mActivity;
	ProgressDialog m_ProgressDialog;
    Runnable cargadatos;
	
	GridView list;
	NoticiasAdapter adapter;
	ArrayList<Noticia> items;
	
	String categoria = "deportes";
	int dia = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_noticias);
        setNavigation();

		list = (GridView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		
		items = new ArrayList<Noticia>();
		adapter = new NoticiasAdapter(getApplicationContext(), R.layout.noticia, items);
        list.setAdapter(adapter);

        cargadatos = new Runnable() {
            public void run() {
                getResultados();
            }
        };

		runCargaDatos();
	}
	
	private void runCargaDatos() {
        Thread thread = new Thread(null, cargadatos, "MagentoBackground");
        thread.start();
        // The dialog is assigned after the thread starts, yet it is set in time: the worker posts
        // its results with runOnUiThread, and they cannot run until onCreate returns on the UI
        // thread.
        m_ProgressDialog = ProgressDialog.show(Noticias.this, "Por favor espere...", "Descargando informaci\u00f3n...", true);
    }
	
	private Runnable returnError = new Runnable() {
        @Override
        public void run() {
            if (m_ProgressDialog != null)
            	m_ProgressDialog.dismiss();
        }
    };
    @Override
    protected void onDestroy() {
        m_ProgressDialog.dismiss();
        super.onDestroy();
    }

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        	m_ProgressDialog.dismiss();
        	// Rows are replaced only when the fetch produced at least one item. With an empty
        	// result, as after returnError, the grid keeps what it showed.
        	if(items != null && items.size() > 0){
        		adapter.clear();
        		adapter.notifyDataSetChanged();
        		for(int i=0 ; i< items.size() ; i++){
        			adapter.add(items.get(i));
	            }
            }
        	adapter.notifyDataSetChanged();
        }
    };
    
    private void getResultados(){
    	try {
    		items = new ArrayList<Noticia>();
    		items.clear();
			
	    	String model = new Utils().getDeviceName();
	    	HashMap<String, String> params = new HashMap<String, String>();
	        params.put("model", model);
	        params.put("day", "0");
	        params.put("categoria", this.categoria);
	        
	        // getting JSON string from URL
	        JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "news_api.php", "GET", params);
	        // Any success value other than 1 posts returnError, but returnRes is still posted
	        // after it and finds items empty.
	        if(json.getInt("success") == 1){
	        	JSONArray nots = json.getJSONArray("noticias");
	        	for(int i = 0 ; i < nots.length() ; i++){
	        		JSONObject n = nots.getJSONObject(i);
	            
		            // Each entry is parsed on its own, so one with a missing field or a fecha that
		            // doesn't match the pattern is skipped and the rest still load.
		            try {
		            	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    		items.add(new Noticia(n.getInt("id"), n.getString("titulo"), "", n.getString("medio"),  simpleDateFormat.parse(n.getString("fecha")), n.getString("url"), n.getString("imagen"), n.getString("categoria")));
			     	} catch (Exception e) {
			    		e.printStackTrace();
			    	}	            
		        }
            }else
            	runOnUiThread(returnError);
    		
            runOnUiThread(returnRes);
    	}catch(Exception e){
    		e.printStackTrace();
    		runOnUiThread(returnError);
    	}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			Intent intent = new Intent(Noticias.this, DetalleNoticia.class);
			// position indexes items directly. If items holds fewer entries than the grid, get
			// throws, the exception is printed and no screen opens.
			intent.putExtra("id", items.get(position).getId());
			intent.putExtra("titulo", items.get(position).getTitulo());
			intent.putExtra("imagen", items.get(position).getFotoURL());
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
