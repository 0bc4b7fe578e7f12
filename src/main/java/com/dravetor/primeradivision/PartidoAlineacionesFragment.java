/*
 * Shows the two teams' lineups for one match. onCreateView starts a background thread that calls
 * getResultados, which requests the lineups, parses the "local" and "visitante" arrays into
 * m_local and m_visitante, and posts returnRes1 or returnError to the UI thread. returnRes1
 * inflates one row per player into the layout row picked by the player's position, draws the
 * header through encabezado and sets the pitch background. The header needs both the lineups and
 * mPartido, so whichever of returnRes1 and updatePartido comes second draws it. The
 * encabezadoHecho flag keeps it to a single draw.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartidoAlineacionesFragment extends MyFragment implements View.OnClickListener{
	LinearLayout ll_pl, ll_pv;
	LinearLayout ll_dl, ll_vl, ll_fl, ll_dv, ll_vv, ll_fv;
	TextView tvLocal, tvVisitante;
	LinearLayout cancha;
	/**
	 * Team codes taken from the "eq" field of the parsed rows of each side. They go into the
	 * player photo requests and stay empty when a side has no rows.
	 */
	String eql = "";
	String eqv = "";
	RelativeLayout rlCancha;
	DisplayMetrics dm;
	ScrollView scrollView1;
    public ImageLoader imageLoader; 
	
    /**
     * Filled on the background thread by getResultados, which swaps in fresh lists. They are read
     * on the UI thread by returnRes1 only after it has been posted.
     */
    ArrayList<Jugador> m_local;
    ArrayList<Jugador> m_visitante;
    Partido mPartido;

    private Runnable viewRunnable;
	private ProgressDialog m_ProgressDialog = null;
	JSONParser jParser = new JSONParser();
	JSONArray resultadostabla = null;
	
    /**
     * The Partido goes into the arguments with "msg" and the match id, so a fragment that Android
     * re-creates keeps it.
     */
    public static PartidoAlineacionesFragment newInstance(String text, int partido, Partido m) {        
    	PartidoAlineacionesFragment f = new PartidoAlineacionesFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        args.putInt("partido",partido);
        args.putSerializable("mPartido", m);
        // The field is set as well, but onCreateView reads the match back from the arguments and
        // overwrites it.
        f.mPartido = m;
        f.setArguments(args);
        return f;
    }
    


	int partido = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View v = inflator.inflate(R.layout.new_lineups, container, false);

        ll_pl = (LinearLayout)v.findViewById(R.id.ll_pl);
        ll_pv = (LinearLayout)v.findViewById(R.id.ll_pv);
        ll_dl = (LinearLayout)v.findViewById(R.id.ll_dl);
        ll_vl = (LinearLayout)v.findViewById(R.id.ll_vl);
        ll_fl = (LinearLayout)v.findViewById(R.id.ll_fl);
        ll_dv = (LinearLayout)v.findViewById(R.id.ll_dv);
        ll_vv = (LinearLayout)v.findViewById(R.id.ll_vv);
        ll_fv = (LinearLayout)v.findViewById(R.id.ll_fv);
		tvLocal = (TextView)v.findViewById(R.id.tvLocal);
		tvVisitante = (TextView)v.findViewById(R.id.tvVisitante);
		cancha = (LinearLayout)v.findViewById(R.id.cancha);
		scrollView1 = (ScrollView)v.findViewById(R.id.scrollView1);
		rlCancha = (RelativeLayout)v.findViewById(R.id.rl_cancha);
        imageLoader=new ImageLoader(getActivity());
		
		m_local = new ArrayList<Jugador>();
		m_visitante = new ArrayList<Jugador>();
		// A missing id falls back to 0, which is still sent as the p parameter.
		partido = getArguments().getInt("partido",0);
		mPartido = (Partido) getArguments().getSerializable("mPartido");
		// cargar la alineacion en segundo plano y mandar los datos a la vista
        viewRunnable = new Runnable(){
            public void run() {
            	getResultados(partido);
            }
		}; 
        Thread thread =  new Thread(null, viewRunnable, "MagentoBackground");
        thread.start();

		return v;
	}
	
	 /**
	  * alineado turns true once returnRes1 has started drawing. encabezadoHecho guards encabezado
	  * so the crests are added once and not stacked by a second call.
	  */
	 boolean alineado = false, encabezadoHecho = false;

	 /**
	  * Incidencias hands the match over after each fetch; the header waits for the lineups too.
	  */
	 public void updatePartido(Partido m){
	 	mPartido = m;
	 	if (alineado && m != null && !encabezadoHecho) encabezado();
	 }

	 private void encabezado(){
	 	    // Set before the work, so an attempt that fails in the catch below is not retried
	 	    // either.
	 	    encabezadoHecho = true;
	 	    try{
                    tvLocal.setText(mPartido.getNombreLocal());
                    tvVisitante.setText(mPartido.getNombreVisitante());

                    DisplayMetrics dm1 = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
                    // Each crest is a square a tenth of the screen width; on a 1080-pixel-wide
                    // screen that is 108 by 108 pixels.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm1.widthPixels/10, dm1.widthPixels/10);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dm1.widthPixels/10, dm1.widthPixels/10);
                    ImageView escudoLocal = new ImageView(getActivity());
                    // The home crest sits under tvLocal, and the away crest sits above tvVisitante
                    // against the right edge of rlCancha.
                    params.addRule(RelativeLayout.BELOW,tvLocal.getId());
                    escudoLocal.setLayoutParams(params);
                    // Crest images are requested by team id from the teams/hires path under
                    // Utils.APIBASE.
                    imageLoader.DisplayImage(Utils.APIBASE + "teams/hires/"+mPartido.getLocal()+".png", escudoLocal);
                    rlCancha.addView(escudoLocal);
                    ImageView escudoVisitante = new ImageView(getActivity());
                    params2.addRule(RelativeLayout.ABOVE,tvVisitante.getId());
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    escudoVisitante.setLayoutParams(params2);
                    imageLoader.DisplayImage(Utils.APIBASE + "teams/hires/"+mPartido.getVisitante()+".png", escudoVisitante);
                    rlCancha.addView(escudoVisitante);
	         }catch(Exception e){
	         	e.printStackTrace();
	         }
	 }

	 /**
	  * Dismisses the dialog when one exists, and says that the lineups couldn't be loaded.
	  */
	 private Runnable returnError = new Runnable(){
	 	@Override
	 	public void run(){
	 		if(m_ProgressDialog != null){
	 			m_ProgressDialog.dismiss();
	 		}
	 		if (isAdded())
	 			Toast.makeText(getActivity(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
	 	}
	 };
	 
	 private Runnable returnRes1 = new Runnable(){
	 	@Override
	 	public void run(){
	 	    // The lineups may come after the user has left the page.
	 	    if (!isAdded()) return;
            // Each row carries its player id as its tag, which this listener passes to
            // DetalleJugador as idJugador.
            View.OnClickListener playerClick = new View.OnClickListener(){
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), DetalleJugador.class);
        			i.putExtra("idJugador", (Integer)v.getTag());
        			startActivity(i);
                }};
	 	    // The header is drawn once, here or when the match arrives later (updatePartido).
	 	    alineado = true;
	 	    if (mPartido != null) encabezado();

	 	    	// The away side is added before the home side. Each side's rows share one try, so
	 	    	// an error stops only the remaining rows of that side.
	 	    	if(m_visitante != null)
			     if(m_visitante.size()>0){
			     try{
				 for(int x = 0; x < m_visitante.size(); x++){
					 View rowview = getActivity().getLayoutInflater().inflate(R.layout.lineup_item, null);
					 TextView nombre = (TextView)rowview.findViewById(R.id.tvNombre);
                     ImageView fotog = (ImageView)rowview.findViewById(R.id.ivFoto);
					 TextView numero = (TextView)rowview.findViewById(R.id.tvNumero);
					 ImageView tarjeta = (ImageView)rowview.findViewById(R.id.ivTarjeta);
					 ImageView gol = (ImageView)rowview.findViewById(R.id.ivGol);
			            // The id is boxed to an Integer, which the listener's cast relies on.
			            rowview.setTag(m_visitante.get(x).getId());
			            rowview.setOnClickListener(playerClick);
			            numero.setText(Integer.toString(m_visitante.get(x).getNumero()));
			            imageLoader.DisplayProfileImage("http://www.players.example/photos/fotog.ashx?p="+Integer.toString(m_visitante.get(x).getId())+"&team="+eqv, fotog);
			            
                        TextView cantidad = (TextView)rowview.findViewById(R.id.tvTotalGoles);
					 // Red is checked after yellow, so a player with both shows only the red icon.
					 if(m_visitante.get(x).getAmarillas()>0){
						 tarjeta.setVisibility(View.VISIBLE);
						 tarjeta.setImageResource(R.drawable.ico_ama);
					 }
					 if(m_visitante.get(x).getRojas()>0){
						 tarjeta.setVisibility(View.VISIBLE);
						 tarjeta.setImageResource(R.drawable.ico_roj);
					 }
					 // The goal icon appears from one goal, while the count text is filled only
					 // from two; a player with 3 goals shows the icon and "3".
					 if(m_visitante.get(x).getGoles()>0){
						 gol.setVisibility(View.VISIBLE);
	                	  if(m_visitante.get(x).getGoles()>1){
	                          cantidad.setText(Integer.toString(m_visitante.get(x).getGoles()));
	                	  }
	                	
					 }
					 nombre.setText(m_visitante.get(x).getNombre()+" "+m_visitante.get(x).getApellido());
					 // Position 0 goes to ll_pv and 3 goes to ll_fv. Codes 1 and 2 share ll_dv and
					 // ll_vv: a code-1 player goes to ll_dv until it holds five rows, then to
					 // ll_vv, and code 2 does the opposite. With six code-1 players, the sixth
					 // lands in ll_vv. Any other code adds no row.
					 switch(m_visitante.get(x).getPosicion()){
					 case 0:
						 ll_pv.addView(rowview);
						 
						 break;
					 case 1:
						 if(ll_dv.getChildCount()>4)
							 ll_vv.addView(rowview);
						 else
							 ll_dv.addView(rowview);
						 break;
					 case 2:
						 if(ll_vv.getChildCount()>4)
							 ll_dv.addView(rowview);
						 else
							 ll_vv.addView(rowview);
						 break;
					 case 3:
						 ll_fv.addView(rowview);
						 break;
					 }
				 }
			     }catch(Exception e){
			    	 e.printStackTrace();
			     }
			     }
			    
				 if(m_local != null)
			     if(m_local.size() > 0){
			     try{
				 // Same row building as the away side, into the home rows ll_pl, ll_dl, ll_vl and
				 // ll_fl.
				 for(int x = 0; x < m_local.size(); x++){
					 View rowview = getActivity().getLayoutInflater().inflate(R.layout.lineup_item, null);
					 TextView nombre = (TextView)rowview.findViewById(R.id.tvNombre);
					 TextView numero = (TextView)rowview.findViewById(R.id.tvNumero);
                     ImageView fotog = (ImageView)rowview.findViewById(R.id.ivFoto);
			            numero.setText(Integer.toString(m_local.get(x).getNumero()));
			            rowview.setTag(m_local.get(x).getId());
			            rowview.setOnClickListener(playerClick);
			            imageLoader.DisplayProfileImage("http://www.players.example/photos/fotog.ashx?p="+Integer.toString(m_local.get(x).getId())+"&team="+eql, fotog);
					 ImageView tarjeta = (ImageView)rowview.findViewById(R.id.ivTarjeta);
					 ImageView gol = (ImageView)rowview.findViewById(R.id.ivGol);
                     TextView cantidad = (TextView)rowview.findViewById(R.id.tvTotalGoles);
					 if(m_local.get(x).getAmarillas()>0){
						 tarjeta.setVisibility(View.VISIBLE);
						 tarjeta.setImageResource(R.drawable.ico_ama);
					 }
					 if(m_local.get(x).getRojas()>0){
						 tarjeta.setVisibility(View.VISIBLE);
						 tarjeta.setImageResource(R.drawable.ico_roj);
					 }
					 if(m_local.get(x).getGoles()>0){
						 gol.setVisibility(View.VISIBLE);
	                	  if(m_local.get(x).getGoles()>1){
	                          cantidad.setText(Integer.toString(m_local.get(x).getGoles()));
	                	  }
	                	
					 }
					 nombre.setText(m_local.get(x).getNombre()+" "+m_local.get(x).getApellido());
					 switch(m_local.get(x).getPosicion()){
					 case 0:
						 ll_pl.addView(rowview);
						 
						 break;
					 case 1:
						 if(ll_dl.getChildCount()>4)
							 ll_vl.addView(rowview);
						 else
							 ll_dl.addView(rowview);
						 break;
					 case 2:
						 if(ll_vl.getChildCount()>4)
							 ll_dl.addView(rowview);
						 else
							 ll_vl.addView(rowview);
						 break;
					 case 3:
						 ll_fl.addView(rowview);
						 break;
					 }
				 }
			     }catch(Exception e){
			    	 e.printStackTrace();
			     }
			     }

	         // The rectangle runs from the origin to the bottom-right corner of scrollView1 on
	         // screen. It is passed with the display metrics to the Cancha2D drawable that becomes
	         // the background of cancha.
	         RectF rf = new RectF();
	         int[] location= new int[2];
	         scrollView1.getLocationOnScreen(location);
	         rf.set(0, 0, location[0]+scrollView1.getWidth(), location[1]+scrollView1.getHeight());
	 		dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Cancha2D cancha2d = new Cancha2D(dm, rf);
	         if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	        	 cancha.setBackgroundDrawable(cancha2d);
	         else
	        	 cancha.setBackground(cancha2d);
	
	 	}
	 };
	
	private void getResultados(int partido){
		 try{
	         // Fresh lists replace the ones made in onCreateView, so a second call never appends
	         // to old rows.
	         m_local = new ArrayList<Jugador>(); 
	         m_visitante = new ArrayList<Jugador>();  
	            HashMap<String, String> params = new HashMap<String, String>();
	            // The request sends the match id as p and the device name as model.
	            params.put("p", Integer.toString(partido));
				params.put("model", new Utils().getDeviceName());
	           // If the request gives back null, json.getInt throws and the outer catch posts
	           // returnError.
	           JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "lineups.php", "GET", params);
	           
	         try {
	         	int success = json.getInt("success");
	         	// A success value other than 1 skips parsing but still posts returnRes1, which
	         	// then draws the header and the pitch with no player rows.
	         	if(success==1){
	         		resultadostabla = json.getJSONArray("local");
	         		for(int x = 0; x < resultadostabla.length(); x++){
	         			JSONObject r = resultadostabla.getJSONObject(x);
    	    			// Each row overwrites eql, so the last home row decides the code used for
    	    			// every home photo.
    	    			eql = r.getString("eq");
    	    			Jugador jugador = new Jugador(
    	    					
    	    					r.getInt("id_jugador"),
    	    					r.getString("nombre"),
    	    					r.getString("apellido"),
    	    					r.getString("sobrenombre"),
    	    					r.getString("nacionalidad"),
    	    					r.getInt("posicion"),
    	    					r.getInt("numero"), 
    	    					r.getInt("goles"), 
    	    					r.getInt("tarjetas_amarillas"), 
    	    					r.getInt("tarjetas_rojas"));
    	    			
    	    			m_local.add(jugador);
	         		}
	         		
	         		resultadostabla = json.getJSONArray("visitante");
	         		for(int x = 0; x < resultadostabla.length(); x++){
	         			JSONObject r = resultadostabla.getJSONObject(x);
	         			eqv = r.getString("eq");
    	    			Jugador jugador = new Jugador(
    	    					
    	    					r.getInt("id_jugador"),
    	    					r.getString("nombre"),
    	    					r.getString("apellido"),
    	    					r.getString("sobrenombre"),
    	    					r.getString("nacionalidad"),
    	    					r.getInt("posicion"),
    	    					r.getInt("numero"), 
    	    					r.getInt("goles"), 
    	    					r.getInt("tarjetas_amarillas"), 
    	    					r.getInt("tarjetas_rojas"));
    	    			
    	    			m_visitante.add(jugador);
	         		}
	         	}
	         // Posted only after both arrays are parsed, so the UI never sees a half-filled pair
	         // of lists. A page that has been left has no activity to post to.
	         runOnUiThread(returnRes1);
	         } catch (JSONException e) {
	             // A missing or mistyped key ends parsing here. returnRes1 is not posted, so any
	             // rows already parsed are never drawn.
	             e.printStackTrace();
	             runOnUiThread(returnError);
	         } 
		 }catch(Exception e){
			 e.printStackTrace();
			 runOnUiThread(returnError);
		 }
	 }



    /**
     * Does the same as playerClick in returnRes1: it reads the Integer id from the tag and opens
     * DetalleJugador.
     */
    @Override
	public void onClick(View v) {
        Intent i = new Intent(getActivity(), DetalleJugador.class);
        i.putExtra("idJugador", (Integer)v.getTag());
        startActivity(i);
		
	}
}
