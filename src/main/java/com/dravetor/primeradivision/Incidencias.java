/*
 * Shows one football match, picked by the "partido" intent extra, with a score header, a running
 * match clock and a three-page pager of history, incidents and lineups. Once the activity resumes,
 * threadData polls the server every ten seconds through getIncidencias, which fills m_resultados
 * and mpartido on that background thread and then posts returnRes to the UI thread. returnRes
 * redraws the header, hands the new data to whichever fragments the pager has created, resets
 * inicio and starts the one-second clock thread, which extrapolates elapsed time from the server's
 * seconds plus the time since inicio. The video menu item first loads and shows a rewarded ad and
 * then opens the match's YouTube video; onDestroy interrupts both threads and detaches the ad
 * listener.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own rewarded-ad listener, so the ad callbacks further down drive the video flow
 * started from the options menu.
 */
public class Incidencias extends MyAppCompatActivity implements RewardedVideoAdListener {
	
    ImageButton ibtn;
    TextView tvl;
    TextView tvv;
    TextView tvgl;
    TextView tvgv;
    TextView tvTiempo;
    TextView tvSede;
    ImageView ivl;
    ImageView ivv;
    Button btnEmpate;
    Button btnVisitante;
    Button btnLocal;
    
    /**
     * Wall-clock time in milliseconds at the last refresh, set in returnRes; the clock adds the
     * seconds since then to the server's segundos count.
     */
    Long inicio;
    String nLocal;
	String nVisitante;    
    
    ListView list;
   
	
	ViewPager pager;
	MyPagerAdapter mPagerAdapter;
	
	private ArrayList<Incidencia> m_resultados = null;
	private IncidenciasAdapter m_adapter = null;
    private ProgressDialog m_ProgressDialog = null;
    
    JSONParser jParser = new JSONParser();
    JSONArray resultadostabla = null;
    JSONArray resultadosPartido = null;
    public ImageLoader imageLoader;
    /**
     * Latest match header from the server; stays null until a response has exactly one match row,
     * and a later response without one keeps the old value.
     */
    private Partido mpartido = null;
    /**
     * Match id from the intent, 0 when the extra is missing; sent as the partido request parameter
     * on every fetch.
     */
    int partido = 0;
    int primerEstado = 0;
    
    String video = null;
    
    private Handler handler = new Handler();

    Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getIncidencias(partido);
        }
    };
    
    /**
     * Polls the server every ten seconds off the UI thread, since getIncidencias makes a blocking
     * HTTP request. The loop also stops once the clock thread is interrupted, and interrupting
     * this thread ends it through the InterruptedException from sleep, as a set flag makes the
     * next sleep throw at once.
     */
    Thread threadData = new Thread(){
        @Override
        public void run(){
          try {
            while(!thread.isInterrupted()){
              getIncidencias(partido);
              Thread.sleep(10000);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      };    
    
    /**
     * Ticks once a second and posts the label update to the UI thread, because views may only be
     * touched there. returnRes starts it only after mpartido is set, so the tick can read it
     * without a null check.
     */
    Thread thread = new Thread(){
        @Override
        public void run(){
          try {
            while(!thread.isInterrupted()){
              Thread.sleep(1000);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // update TextView here!                	              	 
                	 int est = mpartido.getEstado();
                	 // estado picks the label: 3 suspended, 0 programmed, 1 ended; only 2, a match
                	 // in play, shows a running clock.
                	 switch (est){
                	 case 3:
                		 tvTiempo.setText(R.string.status_suspended);
                		 break;
                	 case 0:
                		 tvTiempo.setText(R.string.status_programmed);
                		 break;
                	 case 1:
                		 tvTiempo.setText(R.string.status_ended);
                		 break;
                	 case 2:
                		 tvTiempo.setText(R.string.status_programmed);
                		 
                		 // Elapsed seconds in the current period: server seconds at fetch time
                		 // plus the whole seconds since inicio. Example: segundos 2700 and 130 s
                		 // since the fetch give c 2830, so cm 47 and cs 10.
                		 long c = mpartido.getSegundos() + (System.currentTimeMillis() - inicio)/1000;    
                		 long cm = c/60;
                		 long cs = c % 60;
                		 long timeinicial = 0;
                		 String min = "";
                		 // parte picks the period; playing periods add the minutes played before
                		 // them and show stoppage time past the period's length, while breaks and
                		 // penalties show a fixed status text.
                		 switch (mpartido.getParte()){  
	                		 case 0:
	                        		 min = getText(R.string.status_programmed).toString();   
	                				 break;                				 
	                        	 case 1:                      		
	                        		 // First half example: cm 47, cs 10 exceeds 45 and shows
	                        		 // 45:00+02:10; cm 30, cs 10 shows 30:10.
	                        		 if (cm <= 45) 
	                        			 min = String.format("%02d:%02d", cm + timeinicial, cs);
	                        		 else
	                        			 min = String.format("45:00+%02d:%02d", cm + timeinicial - 45 , cs);
	                        	     break;
	                        	 case 2:                      		 
	                        		 min = getText(R.string.status_halftime).toString();
	                        		 break;
	                        	 case 3:
	                        		 // Second half counts on from 45: cm 20, cs 5 shows 65:05, and
	                        		 // cm 48, cs 5 shows 90:00+03:05 since 48 + 45 - 90 = 3.
	                        		 timeinicial = 45;
	                        		 if (cm <= 45) 
	                        			 min = String.format("%02d:%02d", cm + timeinicial, cs);
	                        		 else
	                        			 min = String.format("90:00+%02d:%02d", cm + timeinicial - 90 , cs);
	                        		 break;
	                        	 case 4:
	                        		 min = getText(R.string.status_full_time).toString();
	                        		 break;
	                        	 case 5:
	                        		 // Extra-time halves run 15 minutes, counted on from 90 and
	                        		 // from 105; for example cm 17, cs 0 here shows 105:00+02:00,
	                        		 // as 17 + 90 - 105 = 2.
	                        		 timeinicial = 90;
	                        		 if (cm <= 15) 
	                        			 min = String.format("%02d:%02d", cm + timeinicial, cs);
	                        		 else
	                        			 min = String.format("105:00+%02d:%02d", cm + timeinicial -105 , cs);
	                        		 break;
	                        	 case 6:
	                        		 min = getText(R.string.status_halftime_extra).toString();
	                        		 break;
	                        	 case 7:
	                        		 timeinicial = 105;
	                        		 if (cm <= 15) 
	                        			 min = String.format("%02d:%02d", cm + timeinicial, cs);
	                        		 else
	                        			 min = String.format("120:00+%02d:%02d", cm + timeinicial -120 , cs);
	                        		 break;
	                        	 case 8:
	                        		 min = getText(R.string.status_fulltime_extra).toString();
	                        		 break;
	                        	 case 9:
	                        		 min = getText(R.string.status_penalties).toString();
	                        		 break;
                		 }                			 	                		 
                		 cs = cs % 60;
                		 // A parte outside 0 to 9 leaves min empty, which blanks the label.
                		 tvTiempo.setText(min);
                		 break;                		 
                	 }
                }
              });
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      };    
    
    
    private Runnable cargadatos;     
    
    /**
     * Runs on the UI thread after each fetch. It refreshes the header, pushes incidents and the
     * match to the pages, and restarts the local clock base.
     */
    private Runnable returnRes = new Runnable() {               

        @Override
        public void run() {
      	  // A fetch that ends after the screen is gone starts no clock.
      	  if (isDestroyed()) return;
      	  try{
      	  if (mpartido != null){
      		  
                tvl.setText(mpartido.getLocal());
                tvv.setText(mpartido.getVisitante());            	
              	tvgl.setTypeface(facelight);
              	tvgv.setTypeface(facelight);
              	tvl.setTypeface(facebold);
              	tvv.setTypeface(facebold);
              	tvTiempo.setTypeface(facebold);
              	tvSede.setTypeface(facebold);            	  
              	// Crest URLs are built from the team codes returned by the server.
              	imageLoader.DisplayImage(Utils.APIBASE + "teams/hires/" + mpartido.getLocal() + ".png", ivl);
              	imageLoader.DisplayImage(Utils.APIBASE + "teams/hires/" + mpartido.getVisitante() + ".png", ivv);
              	tvl.setText(mpartido.getNombreLocal());
              	tvv.setText(mpartido.getNombreVisitante());
              	tvgl.setText(Integer.toString(mpartido.getGolesLocal()));
              	tvgv.setText(Integer.toString(mpartido.getGolesVisitante()));
              	String fds = "";
              	try{
              		// hh with a gives a 12-hour time; a failed format, such as with a null date,
              		// leaves fds empty so the venue still shows before the separator.
              		fds = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(mpartido.getFecha());	
              	}catch (Exception e){
              	}
              	                
              	tvSede.setText(String.format("%s | %s", mpartido.getSede(), fds));                	             	                  	                 
      	  }
      	  // The references are set in instantiateItem and stay null until the pager creates the pages.
      	  if (partidoIncidenciasFragment != null)
      		partidoIncidenciasFragment.updateData(m_resultados);
      	  if (partidoAlineacionesFragment != null)
      		partidoAlineacionesFragment.updatePartido(mpartido);
      	  // Resetting the base right after fresh segundos arrived keeps the clock from counting
      	  // the same seconds twice.
      	  inicio = System.currentTimeMillis();
      	  // The tick reads mpartido, so it starts only once the match is known. A Thread can be
      	  // started only once. This guard skips start while it runs, but once the thread has ended
      	  // start throws IllegalThreadStateException, which the catch below logs.
      	  if (mpartido != null && !thread.isAlive())
      		  thread.start();
      	  }catch (Exception e){
      		  Crashlytics.logException(e);
      	  }
        } 
	};
	
      
    /**
     * Posted when the response cannot be parsed; it only dismisses a progress dialog if one is
     * set.
     */
    Runnable returnError = new Runnable() {         
        @Override
        public void run() {        	
      	  if (m_ProgressDialog != null)
                m_ProgressDialog.dismiss();
        }
    };
       
	PartidoIncidenciasFragment partidoIncidenciasFragment;
	PartidoAlineacionesFragment partidoAlineacionesFragment;
	PartidoHistoriaFragment partidoHistoriaFragment;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
      		
	}
	
	/**
	 * Builds a period tag and time label from estado and parte in one pass, without the ticking
	 * base; in play, parte adds the seconds of earlier periods to segundos. Example: parte 2 with
	 * segundos 600 gives 2700 + 600 = 3300 s, shown as 2T 55:00.
	 */
	private void updateClock(){
		if (mpartido != null){
			TextView tiempo = (TextView) findViewById(R.id.tvTiempo);
			
			int minutos = 0;
			String numparte = ""; 
			String tinicio = "Programado";
			
			if (mpartido.getEstado() == 0){
				// Scheduled matches show the kick-off date instead of a time, on a 12-hour clock.
				tinicio = new SimpleDateFormat("EE dd, MMM hh:mm a").format(mpartido.getFecha());	
			}  

			if (mpartido.getEstado() == 1)
				tinicio = "Finalizado"; 
			
			if (mpartido.getEstado() == 2){				
				switch (mpartido.getParte()){
				case 1: 
					numparte = "1T";
					minutos = 0;
				break;
				case 0: 
					numparte = "";
					minutos = 0;
				break;
				case 2: 
					numparte = "2T";
					minutos = 45*60;
				break;					
				case 3: 
					numparte = "1TE";
					minutos = 90*60;
				break;
				case 4: 
					numparte = "2TE";
					minutos = 105*60;
				break;
				case 5: 
					numparte = "Pen";
					minutos = 120*60;
				}

				minutos = minutos + mpartido.getSegundos();
				int m = minutos/60;
				int s = minutos - m*60;
				tinicio = String.format("%02d:%02d", m, s);
				// Past 45 minutes in parte 1, or past 105 in parte 3, the label switches to a
				// break text instead of the time.
				if (m >= 45)
					if (mpartido.getParte() == 1) tinicio = "Descanso";				
				if (m >= 105)
					if (mpartido.getParte() == 3) tinicio = "Descanso TE";				
			
			}
				    		
			tiempo.setText(numparte + " " + tinicio);
		}		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_incidencias);
		setNavigation();
		imageLoader = new ImageLoader(this);
		
		Intent i = getIntent();
		partido = i.getIntExtra("partido", 0);		
		
        tvl = (TextView) this.findViewById(R.id.marcador_local);
		tvv = (TextView) this.findViewById(R.id.marcador_visitante);
        tvgl = (TextView) this.findViewById(R.id.marcador_glocal);
        tvgv = (TextView) this.findViewById(R.id.marcador_gvisitante);
        tvTiempo = (TextView) this.findViewById(R.id.tvTiempo);
        tvSede = (TextView) this.findViewById(R.id.tvSede);
        ivl = (ImageView) this.findViewById(R.id.iv_marcador_local);
        ivv = (ImageView) this.findViewById(R.id.iv_marcador_visitante);
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) this.findViewById(R.id.viewPager);
		pager.setAdapter(mPagerAdapter);
		
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
	
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            toolbar.setTitle("");
        }
		tabLayout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.tab_color1), ContextCompat.getColor(getApplicationContext(), R.color.tab_color2));        
        // Tab order must match the page positions in MyPagerAdapter.getItem: 0 history, 1
        // incidents, 2 lineups.
        tabLayout.addTab(tabLayout.newTab().setText("Historia"));
        tabLayout.addTab(tabLayout.newTab().setText("Incidencias"));
        tabLayout.addTab(tabLayout.newTab().setText("Alineaciones"));
        
        // Swipes update the selected tab here, and the listener below makes taps move the pager,
        // keeping both in sync. Added before the starting page is set, so its tab is selected too.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Starting page from the estado extra: 0 opens history, 1 and 2 open incidents, 3 opens
        // lineups, and any other value keeps the first page.
        switch (i.getIntExtra("estado", 0)){
        case 0:
            pager.setCurrentItem(0);
        	break;
        case 1:
            pager.setCurrentItem(1);
        	break;
        case 2:
            pager.setCurrentItem(1);
        	break;
        case 3:
            pager.setCurrentItem(2);
        	break;        	        	        	        	
        }
        
        
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
          }); 
        
        loadAd(R.id.adView);

	     cargadatos = new Runnable(){
	            @Override
	            public void run() {
	          	  getIncidencias(partido);
	            }
	        };              
	}
	
	boolean adShown = false;


	
	
	/**
	 * Creates the three pages on demand and records each created fragment, so returnRes can push
	 * fresh data into them without recreating them.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter{
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 3;
		}

		/**
		 * Fragments get m_resultados and mpartido as they are at creation time, which is null
		 * before the first successful fetch; returnRes hands both on after each fetch.
		 */
		@Override
		public Fragment getItem(int pos) {
			switch(pos) {
	        case 0: return PartidoHistoriaFragment.newInstance("FirstFragment", partido);
	        case 1: return PartidoIncidenciasFragment.newInstance("ThirdFragment, Default", partido, m_resultados);
	        case 2: return PartidoAlineacionesFragment.newInstance("SecondFragment", partido, mpartido);
	        default: return PartidoIncidenciasFragment.newInstance("ThirdFragment, Default", partido, m_resultados);		        		        
	        }

		}
		
		@Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // keep a reference to each fragment so it can be updated later
	        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
	        // super returns a fragment restored by the FragmentManager when one exists, so these
	        // fields also point at restored pages after a configuration change.
	        switch (position) {
	            case 0:
	                partidoHistoriaFragment = (PartidoHistoriaFragment) createdFragment;
	                break;
	            case 1:
	                partidoIncidenciasFragment = (PartidoIncidenciasFragment) createdFragment;
	                break;
	            case 2:
	                partidoAlineacionesFragment = (PartidoAlineacionesFragment) createdFragment;
	                break;
	        }
	        return createdFragment;
	    }		
		

	}	
	
    @Override
    protected void onResume() {
        //inicia los hilos de datos
        super.onResume();  
        // A Thread can be started only once; the guard keeps a later onResume from calling start
        // on the poller while it runs.
        if (!threadData.isAlive())
        	threadData.start();
        
    }	

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling and the clock end with the screen, and a late ad answer no longer reaches it.
        threadData.interrupt();
        thread.interrupt();
        // mRewardedVideoAd stays null until the video menu item is first used.
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.setRewardedVideoAdListener(null);
    }
		
	/**
	 * Runs on a background thread: makes a blocking GET with the match id and device model, parses
	 * incidents and the match row into fields, then posts returnRes. A JSONException posts
	 * returnError instead; any other failure, such as a null response or a non-numeric local
	 * value, is only printed and posts nothing.
	 */
	private void getIncidencias(int partido){
		try{
			//obtiene los resultados de los partidos
			m_resultados = new ArrayList<Incidencia>();
	 
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("partido", Integer.toString(partido));
	        params.put("model", new Utils().getDeviceName());
			JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "incidenciasv3.php", "GET",  params);		
				
			try {
				// A missing success or successMarcador key throws JSONException, which routes to
				// returnError.
				if (json.getInt("success") == 1) {
					resultadostabla = json.getJSONArray("resultados");		
		            for(int i2 = 0; i2 < resultadostabla.length(); i2++){
		                JSONObject c = resultadostabla.getJSONObject(i2);		     
		                
		                
		                m_resultados.add(new Incidencia(	                		
		                		c.getString("tipo"),
		                		c.getString("detalle"),
		                		c.getString("minuto"),
		                		Integer.parseInt(c.getString("local")),		    				                						
		                		c.getString("equipo"),
		                		c.getString("jugador"),	
		                		c.getString("sustituto"),
		                		c.getInt("idjugador"),
		                		c.getInt("idsustituto"),
		                		c.getString("nombreequipo")
		                		));
		            }
				}
				if (json.getInt("successMarcador") == 1){
					resultadosPartido = json.getJSONArray("resultadosPartido");		
					// Only a single match row is accepted; with zero or several rows mpartido
					// keeps its previous value.
					if (resultadosPartido.length() == 1){
		                JSONObject c = resultadosPartido.getJSONObject(0);
		                
		                SimpleDateFormat parser = null;
		                // If fecha fails to parse, the match date falls back to the current time.
		                Date sqlDate = new Date();
		                try {       		
		                	parser = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		                	sqlDate = parser.parse(c.getString("fecha"));	
		                } catch (ParseException e){
		                }

		                mpartido = new Partido(c.getInt("id"), 
		                		sqlDate, 
		                		c.getString("local"), 
		                		c.getString("visitante"),
		                		c.getInt("goles_local"),
		                		c.getInt("goles_visitante"),
		                		c.getInt("goles_penal_local"),
		                		c.getInt("goles_penal_visitante"),
		                		c.getInt("estado"),
		                		c.getInt("parte"),
		                		c.getString("nombre_local"),
		                		c.getString("nombre_visitante"),
		                		c.getInt("segundos"),
		                		c.getString("video"),
		                		c.getString("nombre_jornada"),
		                		c.getString("sede"),
		                		c.getInt("jornada"),
		                		false,
		                		c.getInt("id_sede")
		                );
		                
		                // The menu's video check reads this copy, while readyVid reads the video
		                // from mpartido again.
		                this.playingVideo = c.getString("video");
					}			
				}				

				
				//se notifica al thread principal y a su vez se inicia el thread para contar los
				//segundos y minutos en partidos en curso
            	runOnUiThread(returnRes);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
				runOnUiThread(returnError);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
                
	}	

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.incidencias, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent i = new Intent(this, Configuracion.class);
            startActivity(i);
            return true;
        }
        
        if (id == R.id.action_video) {
        	// An empty playingVideo, as before the first match row arrives, shows a toast instead.
        	if (!this.playingVideo.isEmpty()){
        		//mostrar un anuncio 
        		if (!adShown){
        			mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        			mRewardedVideoAd.setRewardedVideoAdListener(this);
        			loadRewardedVideoAd(mRewardedVideoAd);
        		}else{
        			if (!this.playingVideo.isEmpty())
        				readyVid();
        		}
        		
        	}
        	else
        		Toast.makeText(this, "No hay video para este partido", Toast.LENGTH_SHORT).show();
        }        


        // action_video also falls through to here, so its result comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

	RewardedVideoAd mRewardedVideoAd;
	boolean rewarded = false;
	String playingVideo = "";

	@Override
	public void onRewardedVideoAdLoaded() {
		// Shows the ad as soon as it loads, so the tap leads straight into the ad.
		mRewardedVideoAd.show();
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// Closing without a reward opens nothing, and the next tap loads another ad.
		if (this.rewarded || this.adShown)
			//launch video	
			readyVid();
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		// adShown stays true for the life of the activity, so later taps skip the ad.
		this.rewarded = true;
		this.adShown = true;
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// A failed ad load still opens the video, without a reward being recorded.
		readyVid();
	}	
	
	@Override
	public void onRewardedVideoAdLeftApplication() {


	}


	@Override
	public void onRewardedVideoAdOpened() {
		
	}


	@Override
	public void onRewardedVideoCompleted() {


	}


	@Override
	public void onRewardedVideoStarted() {
	}	
	
	/**
	 * Opens the match video in the standalone YouTube player from the start, with autoplay on and
	 * full screen rather than lightbox. A null mpartido makes the call throw, which is logged to
	 * Crashlytics instead of crashing the screen.
	 */
	private void readyVid(){
		try{
			playingVideo = mpartido.getVideo();
    		ReportarEvento("Video Youtube" + playingVideo,"Youtube Video");   
    		
			startActivity(YouTubeStandalonePlayer.createVideoIntent(this, 
						"YOUR_YOUTUBE_API_KEY", playingVideo, 0, true, false));			      				
		}catch (Exception e){
			Crashlytics.logException(e);
		}
	}

}
