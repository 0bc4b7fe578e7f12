/*
 * Shows one news item. onCreate reads the title, id and image from the launching Intent and shows
 * the title and image at once, then getData fetches the full item on a background thread and posts
 * returnRes or returnError back to the UI thread. returnRes fills in the body, category, date and
 * outlet logo, and makes the link row open the article in another app. The text size is read from
 * the "Inicio" preferences under "fontsize" at start and saved again on every change. Tapping the
 * photo collapses or expands the title block with the static height animations.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetalleNoticia extends MyAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * Taken from the "id" Intent extra, which defaults to 0, and sent to the server as the "id"
	 * parameter.
	 */
	int id = 0;

    TextView tvContenido, tvCategoria, tvFecha;
    LinearLayout llOpenUrl;
    ImageView ivLogoPeriodico;
	
	/**
	 * Written on the worker thread by getData and read on the UI thread by returnRes and the link
	 * listener; it stays null until an item has been parsed.
	 */
	Noticia noticia;
	
	ImageLoader imageLoader;
	
    /**
     * Text size in sp, the unit TextView.setTextSize(float) uses.
     */
    int fontsize = 12;
    /**
     * True while the title block is collapsed; it flips after each photo tap starts its animation.
     */
    boolean collapsed = false;

    SharedPreferences settings;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticia);

        settings = getSharedPreferences("Inicio", MODE_PRIVATE);
		
		// Falls back to 12 when no size has been saved yet.
		fontsize = settings.getInt("fontsize", 12);
		
		imageLoader = new ImageLoader(getApplicationContext());
		
		tvContenido = (TextView) findViewById(R.id.tvContenido);
        tvContenido.setTextSize(fontsize);
        tvCategoria = (TextView) findViewById(R.id.tvCategoria);
        tvFecha = (TextView) findViewById(R.id.tvFecha);
        llOpenUrl = (LinearLayout) findViewById(R.id.llopenurl);
        ivLogoPeriodico = (ImageView) findViewById(R.id.ivLogoPeriodico);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final LinearLayout lltitulo = (LinearLayout) findViewById(R.id.lltitulo);
        final TextView tvFontLess = (TextView) findViewById(R.id.tvFontLess);
        tvFontLess.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The floor is 1: at size 1, pressing the smaller button leaves it at 1.
                fontsize = Math.max(1, fontsize - 1);
                setFontSize();
            }
        });
        final TextView tvFontMore = (TextView) findViewById(R.id.tvFontMore);
        tvFontMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    // Has no upper limit; each tap adds 1 and saves the new value.
                    fontsize = fontsize + 1;
                setFontSize();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Intent i = getIntent();
		String titulo = i.getStringExtra("titulo");
        id = i.getIntExtra("id", 0);
        TextView txttitulo = (TextView) findViewById(R.id.tvTitulo); 
        txttitulo.setText(titulo);
        
        String imagen = i.getStringExtra("imagen");
		
		ImageView ivFoto = (ImageView) findViewById(R.id.ivFoto);

        // The image passed in the Intent shows before the detail request returns.
        imageLoader.DisplayImage(imagen, ivFoto);
        ivFoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// First tap: collapsed is false, so the block collapses and the flag becomes true;
            	// the next tap expands it.
            	if(collapsed) {
            		expand(lltitulo);
            	}
            	else {
            		collapse(lltitulo);
            	}
            	collapsed = !collapsed;
            }
        });

        // An ad failure is printed and ignored so the rest of the screen still loads.
        try {
            loadAd(R.id.adView);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        Runnable run = new Runnable() {

            @Override
            public void run() {
                getData();
            }
        };
        // Keeps the network request off the UI thread; results come back only through
        // runOnUiThread.
        new Thread(null, run, "CargarDetalles").start();
        
        ReportarEvento(titulo, "Noticias");

	}

    /**
     * Runs on the worker thread. If the array holds several items, each one overwrites noticia and
     * only the last is kept. A missing key or a bad date jumps to returnError, and so does an
     * answer with no news item.
     */
    private void getData()  {
        try {
            final String APIUrl = Utils.APIBASE +
                    "get_news_detail.php";

            HashMap<String, String> params = new HashMap<String, String>();

            Utils utils = new Utils();
            params.put("model", utils.getDeviceName());
            // Sent as a decimal string, for example "0" when the Intent had no id.
            params.put("id", Integer.toString(id));

            JSONParser jParser = new JSONParser();
            JSONObject r = jParser.makeHttpRequest(APIUrl, "GET", params);

            // A missing "success" key or a null response throws, and the catch below posts
            // returnError.
            int success = r.getInt("success");

            if (success == 1) {
                JSONArray oNoticias = r.getJSONArray("noticias");

                for (int i = 0; i < oNoticias.length(); i++) {
                    JSONObject oNoticia = oNoticias.getJSONObject(i);
                    // Parses server dates with 24-hour time and seconds, using the device's
                    // default locale and time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    noticia = new Noticia(oNoticia.getInt("id"),
                            oNoticia.getString("titulo"),
                            oNoticia.getString("contenido"),
                            oNoticia.getString("medio"),
                            simpleDateFormat.parse(oNoticia.getString("fecha")),
                            oNoticia.getString("url"),
                            oNoticia.getString("imagen"),
                            oNoticia.getString("categoria")
                    );
                }
            }
            // noticia is assigned before the post, so the UI-thread runnable reads the finished
            // item.
            runOnUiThread(noticia != null ? returnRes : returnError);
        }
        catch(Exception e) {
            e.printStackTrace();
            runOnUiThread(returnError);
        }
    }

    private Runnable returnError = new Runnable() {

        @Override
        public void run() {
            // The title and image from the Intent stay on screen; only the detail fields remain
            // empty.
            Toast.makeText(getApplicationContext(), "Error conectando al servidor", Toast.LENGTH_SHORT).show();
        }
    };

    private Runnable returnRes = new Runnable() {

        
        @Override
        public void run() {
        	
        	// The body is HTML, so Html.fromHtml turns its tags into styled text.
        	tvContenido.setText(Html.fromHtml(noticia.getTexto()));
            tvCategoria.setText(noticia.getCategoria());

            // Twelve-hour time with an AM/PM marker; day and month names follow the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("E dd, MMM yyyy hh:mm aa");

            tvFecha.setText(dateFormat.format(noticia.getFecha()));

            // The logo image name is the outlet value from getPeriodico plus ".png".
            imageLoader.DisplayImage("http://sports-data.example/news_" +
                    "api/" + noticia.getPeriodico() + ".png", ivLogoPeriodico);
            
            // The link row gets this listener only after the data loads, so earlier taps run no
            // code from this class.
            llOpenUrl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				String url = noticia.getURL();
	                Intent i = new Intent(Intent.ACTION_VIEW);
	                // ACTION_VIEW lets the system pick an app for the URL; startActivity throws
	                // ActivityNotFoundException if none can handle it.
	                i.setData(Uri.parse(url));
	                startActivity(i);
					
				}
			});
        }
    };

    /**
     * Applies the current size and stores it; commit writes synchronously, so the next time this
     * screen opens, onCreate reads the new value.
     */
    private void setFontSize() {
        tvContenido.setTextSize(fontsize);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("fontsize", fontsize);
        editor.commit();
    }

    /**
     * Measures the view at its parent's width with unbounded height to find its natural height,
     * then grows it from 1 px to that height and ends at WRAP_CONTENT so later content changes
     * still resize it.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view starts at 1 px and is made visible before the animation begins, so it opens
        // from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With a target of 300 px, interpolatedTime 0.5 gives 150 px; at exactly 1 the
                // height switches to WRAP_CONTENT instead of a fixed number.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansión de 1dp/ms
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // With the 1 dp per ms duration set above, 300 px at density 2.0 lasts 150 ms; a target
        // height of 0 gives a 0 ms animation.
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its last measured height to nothing and then hides it; expand measures
     * the view again, so it does not depend on the height left here.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    // GONE removes the view from layout, so the block takes no space once
                    // collapsed.
                    v.setVisibility(View.GONE);
                }else{
                    // From an initial 300 px, interpolatedTime 0.25 gives 300 - 75 = 225 px.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Same rule as expand: 300 px at density 2.0 collapses in 150 ms.
        v.startAnimation(a);
    }

}
