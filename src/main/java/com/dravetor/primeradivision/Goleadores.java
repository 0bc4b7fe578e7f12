/*
 * Shows player rankings for goals, assists, yellow cards or red cards, chosen from the options
 * menu. Each choice sets tipo and titulo and calls getData, which updates the heading, starts a
 * worker running getResultados and shows a progress dialog. getResultados parses the "goleadores"
 * array into a local list, then on the UI thread copies it into m_items and runs returnRes, which
 * binds a fresh adapter and dismisses the dialog. Tapping a row opens DetalleJugador with that
 * player's id.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goleadores extends MyAppCompatActivity implements AdapterView.OnItemClickListener  {
	
    /**
     * A new dialog is created on each getData call; returnRes, returnError and onDestroy dismiss
     * the one currently held here.
     */
    private ProgressDialog m_ProgressDialog = null; 
    JSONParser jParser = new JSONParser();
    private Runnable viewRunnable;
    /**
     * The rows shown and read by onItemClick; they change only on the UI thread.
     */
    private ArrayList<Goleador> m_items = null;
    GoleadoresAdapter adapter;
    JSONArray jsonarray = null;
    ListView list;
    TextView tvTitulo;
    
    
    String titulo = "Goles";
    /**
     * 1 goals, 2 assists, 3 yellow cards, 4 red cards; sent to the server as "op".
     */
    int tipo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goleadores);
		
		setNavigation();

        m_items = new ArrayList<Goleador>();


        adapter = new GoleadoresAdapter(getApplicationContext(), m_items);

        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        
        tvTitulo = (TextView) findViewById(R.id.tvTitulo);
        tvTitulo.setTypeface(face);
		tvTitulo.setText(titulo);
		
		loadAd(R.id.adView);
		
		// The first load shows goals, matching the default titulo "Goles".
		getData(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.goleadores, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        if (id == R.id.g_goles) {
        	tipo = 1;
			titulo="Goles";
			getData(tipo);
		}
        if (id == R.id.g_asistencias) {
        	tipo = 2;
			titulo="Asistencias";
			getData(tipo);
		}
        if (id == R.id.g_amarillas) {
        	tipo = 3;
			titulo="Amarillas";
			getData(tipo);
		}
        if (id == R.id.g_rojas) {
        	tipo = 4;
			titulo="Rojas";
			getData(tipo);
		}
		// The superclass handles every item, including the four ranking choices.
		return super.onOptionsItemSelected(item);
	}
	
	private void getData(final int opcion) {
		
		tvTitulo.setText(titulo);
	    viewRunnable = new Runnable() {
	        public void run() {
	    		getResultados(opcion);
	        }
	    };

		Thread thread = new Thread(null, viewRunnable, "MagentoBackground");
        thread.start();
        // getData runs on the UI thread, so a result posted by the worker cannot run until this
        // method returns; show() therefore always comes before dismiss().
        m_ProgressDialog = new ProgressDialog(Goleadores.this);
        m_ProgressDialog.show();
        m_ProgressDialog.setContentView(R.layout.my_progress_dialog);
		
	}

    private void getResultados(int opcion) {
        // The rows are built here and copied into m_items on the UI thread, so the rows shown
        // and tapped don't change under the user.
        final ArrayList<Goleador> items = new ArrayList<Goleador>();
    	try {

    	
            // Building Parameters
            HashMap<String, String> parametros = new HashMap<String, String>();
    		parametros.put("op", Integer.toString(opcion));

            Utils utils = new Utils();
            parametros.put("model", utils.getDeviceName());
    		
    		String APIUrl = "";
    		
    		// 1 uses goleadores.php and 2 to 4 use performance.php; a value below 1 leaves APIUrl
    		// empty.
    		if(opcion == 1) {
    			APIUrl = Utils.APIBASE + "goleadores.php";
    		}
    		if(opcion > 1) {
    			APIUrl = Utils.APIBASE + "performance.php";
    		}
    		
    		// getting JSON string from URL

            JSONObject json = jParser.makeHttpRequest(APIUrl, "GET", parametros);
            
            // A null response throws here, and the outer catch posts returnError.
            Log.d("Equipos Tabla", json.toString());

            // A JSON error stops parsing at the bad entry but keeps earlier rows; if the third
            // entry is bad, the first two are still shown.
            try {
				int success = json.getInt("success");
				
				if(success == 1)
				{
				jsonarray = json.getJSONArray("goleadores");
	            for (int i = 0; i < jsonarray.length(); i++) {
	            	JSONObject goleadorjson = jsonarray.getJSONObject(i);


		                // "goles" holds the count for the chosen statistic, and "id_jugador" must
		                // be an integer.
		                Goleador goleador = new Goleador(goleadorjson.getString("nombre"),
							goleadorjson.getString("goles"),
							goleadorjson.getInt("id_jugador"), goleadorjson.getString("id_equipo"),
							goleadorjson.getString("nombre_equipo"));
		                
		                items.add(goleador);
		                
		           }
		       }
			} catch (JSONException e) {
				e.printStackTrace();
			}
           
	}
	catch(Exception e) {
        e.printStackTrace();
        runOnUiThread(returnError);
	}
    // Control continues past either catch, so this refresh also runs with whatever rows were
    // parsed, possibly none.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            m_items.clear();
            m_items.addAll(items);
            returnRes.run();
        }
    });
}
    private Runnable returnError = new Runnable() {

        @Override
        public void run() {
            m_ProgressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Sin conexion", Toast.LENGTH_SHORT).show();
        }
    };

    private Runnable returnRes = new Runnable() {

    	@Override
    	public void run() {
    		if(m_items != null && m_items.size() > 0){
                adapter.notifyDataSetChanged();
    		}
            // Rebinds the list to m_items, which now holds the new rows.
            adapter = new GoleadoresAdapter(getApplicationContext(), m_items);
            m_ProgressDialog.dismiss();
            adapter.notifyDataSetChanged();
            list.setAdapter(adapter);
    	}
    };

	@Override
	protected void onDestroy() {
		// getData in onCreate always creates the dialog, so this field is set by the time the
		// activity is destroyed.
		m_ProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
        Intent i = new Intent(Goleadores.this, DetalleJugador.class);
        // The adapter shows m_items in list order, so position indexes the tapped player directly.
        i.putExtra("idJugador", m_items.get(position).getIdJugador());
        startActivity(i);
		
	}
}
