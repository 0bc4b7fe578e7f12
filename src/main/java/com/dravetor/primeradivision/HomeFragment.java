/*
 * Builds the home screen: a news slider, the matches of the first matchday, a top-scorer list, an
 * ad banner and a TV tile. onCreateView wires the views and creates the lists, then onResume (and
 * the floating button) start a background thread that runs getData. getData makes the network
 * requests, with getNoticias for the slider, and parses the JSON into fields shared with the UI
 * thread. It then posts returnRes or returnError to the activity, which copy the results into the
 * adapter-backed lists and close the progress dialog. Tapping the TV tile first requests a
 * rewarded ad, and the ad callbacks start playback.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends MyFragment implements RewardedVideoAdListener {

    ArrayList<Jornada> jornadas;
    /**
     * Matches of the first matchday in the last response. getData swaps in a new list object, so
     * returnRes builds a fresh PartidosAdapter on it rather than only notifying the old one.
     */
    ArrayList<Partido> partidos;
    PartidosAdapter adapter;
    ExpandableHeightListView list;
    private ClickableViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Refilled by getData from the main response's "noticias" array. An entry whose date fails to
     * parse is skipped on its own.
     */
    ArrayList<Noticia> noticias;
    /**
     * The slider's list, the same object ScreenSlidePagerAdapter reads. Only returnRes changes it,
     * on the UI thread, so the pager never sees a half-built list.
     */
    ArrayList<Noticia> items;
    /**
     * What the last load parsed, handed to items and goleadores by returnRes on the UI thread.
     */
    ArrayList<Noticia> itemsNuevos = new ArrayList<Noticia>();
    ArrayList<Goleador> goleadoresNuevos = new ArrayList<Goleador>();
    /**
     * adURL is the banner image and adLink is where a banner tap goes; both are set from "adurl"
     * and "adlink" in getData.
     */
    String adURL;
    String adLink = "";
    ResizableImageView ivAnuncio;
    ExpandableHeightListView list2;
    /**
     * appVersion is the installed versionCode and currentVersion the server's "currentversion".
     * returnRes shows the update toast only when the server's value is larger.
     */
    int appVersion = 0;
    int currentVersion = 0;
    ArrayList<Goleador> goleadores;
    GoleadoresAdapter adapterGoleadores;
    Goleador goleador;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Stays false until the ad is closed, rewarded or completed. While it is false, a tap on the
     * TV tile requests an ad instead of playing at once.
     */
    private boolean adShown = false;
    Torneo torneo;
    String torneoLmf;
    ArrayList<TorneoBase> torneos;
    LinearLayout llcontenido;


    //Header TV
    Boolean tvON = false;
    ResizableImageView ivThumbTV;
    /**
     * Thumbnail decoded on the background thread and read by returnRes on the UI thread.
     */
    Bitmap bmp;
    LinearLayout llTV;
    /**
     * Stream address from "tvlinkhls", passed to the TV activity as the "url" extra.
     */
    String tvUrl = "";

    /**
     * Loading is asynchronous: the result arrives in the listener callbacks below, and
     * onRewardedVideoAdLoaded shows the ad.
     */
    protected void loadRewardedVideoAd(RewardedVideoAd ad) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getString(R.string.test_device));
        builder.addTestDevice(getString(R.string.test_device));
        ad.loadAd(getString(R.string.ads_tv_rewarded), builder.build());
    }

    private void playVideo()
    {
        Intent videoIntent = new Intent(getActivity(), TV.class);
        videoIntent.putExtra("url",tvUrl);
        startActivity(videoIntent);
    }

    /**
     * Captured in onCreateView so the background thread can post to the UI with runOnUiThread and
     * returnRes can read package info. getData needs it set before it runs.
     */
    Activity mActivity;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        Button btnMasPartidos = (Button) rootView.findViewById(R.id.btnMasPartidos);
        btnMasPartidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // torneoLmf stays null until a load has parsed "temporada", so an early tap passes
                // a null extra.
                Intent intent = new Intent(getActivity(), AllGames.class).putExtra("idtorneo", torneoLmf);
                startActivity(intent);
            }


        });




        mActivity = getActivity();
        ivThumbTV = (ResizableImageView) rootView.findViewById(R.id.ivThumbTV);
        llTV = (LinearLayout) rootView.findViewById(R.id.llTV);
        llTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap while adShown is false creates a rewarded ad with this fragment as
                // listener, and playback waits for the callbacks. Once the flag is true, taps play
                // the stream directly.
                if(!adShown) {
                    //show video ad
                    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity().getApplicationContext());
                    mRewardedVideoAd.setRewardedVideoAdListener(HomeFragment.this);
                    loadRewardedVideoAd(mRewardedVideoAd);
                }
                else
                {
                    playVideo();
                }

            }
        });




        list = (ExpandableHeightListView) rootView.findViewById(R.id.list);

        list.setExpanded(true);
        // listener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(getActivity(), Incidencias.class);

                // Positions index the adapter bound in returnRes; getData replaces the partidos
                // list with a new one before that adapter is rebound.
                Partido partido = (Partido) parent.getItemAtPosition(position);

                intent.putExtra("partido", partido.getId());
                intent.putExtra("estado", partido.getEstado());

                ReportarEvento("Incidencias " + partido.getLocal() + " vs " + partido.getVisitante(), "Incidencias");

                startActivity(intent);
            }
        });


        ((TextView) rootView.findViewById(R.id.tvNewsHeader)).setTypeface(fontbold);
        ((TextView) rootView.findViewById(R.id.tvNewsHeader)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Noticias.class);
                startActivity(intent);
            }
        });
        ((TextView) rootView.findViewById(R.id.tvHeaderResultados)).setTypeface(fontbold);
        adapter = new PartidosAdapter(getActivity(), partidos);


        // The lists are created here, and getData clears and refills them. A load started before
        // this point would fail on the null lists.
        partidos = new ArrayList<Partido>();
        jornadas = new ArrayList<Jornada>();
        noticias = new ArrayList<Noticia>();
        torneos = new ArrayList<TorneoBase>();

        ivAnuncio = (ResizableImageView) rootView.findViewById(R.id.ivAnuncio);

        list2 = (ExpandableHeightListView) rootView.findViewById(R.id.list2);

        goleadores = new ArrayList<Goleador>();
        // returnRes refills this same goleadores list in place, so the adapter keeps a valid
        // reference without being rebuilt.
        adapterGoleadores = new GoleadoresAdapter(getActivity(), goleadores);
        list2.setAdapter(adapterGoleadores);
        list2.setExpanded(true);
        // listener
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getting values from selected ListItem
                Intent intent = new Intent(getActivity(), DetalleJugador.class);
                // The position indexes goleadores directly, which matches the rows because the
                // adapter shows that same list.
                Goleador goleador = goleadores.get(position);

                intent.putExtra("idJugador", goleador.getIdJugador());
                startActivity(intent);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog opened here is dismissed by returnRes or returnError; one
                // still open from an earlier load is closed first. The snackbar appears when the
                // refresh starts, not when it finishes.
                Thread thread = new Thread(getDataRunnable, "MagentoBackground");
                thread.start();

                if (mProgressDialog != null) mProgressDialog.dismiss();
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.my_progress_dialog);


                Snackbar.make(view, "Datos Actualizados", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });









        LinearLayout llGoleadores = (LinearLayout) rootView.findViewById(R.id.llGoleadores);

        llGoleadores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), Goleadores.class);
                startActivity(intent);
            }
        });









        //Slider
        items = new ArrayList<Noticia>();
        mPager = (ClickableViewPager) rootView.findViewById(R.id.pager);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Sets a 16:9 height from the screen width: for a width of 1080, 1080*9/16 = 9720/16 = 607
        // after integer division. Multiplying first keeps the fraction from being lost early.
        mPager.getLayoutParams().height = size.x *9/16;

        // Set a PagerAdapter that generates screens for each data.
        mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager(), items);

        mPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener(){
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), DetalleNoticia.class);
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("titulo", items.get(position).getTitulo());
                intent.putExtra("imagen", items.get(position).getFotoURL());

                startActivity(intent);

            }
        });



        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabDots);
        // With autoRefresh set to true, the dots follow changes in the adapter's page count.
        tabLayout.setupWithViewPager(mPager, true);



        llcontenido = (LinearLayout) rootView.findViewById(R.id.llcontenido);

        // Opened for the first load, which onResume starts; returnRes or returnError dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.my_progress_dialog);

        return rootView;
    }


    ProgressDialog m_ProgressDialog;

    /**
     * Runs on the UI thread after getData succeeds. An exception in the binding steps is logged to
     * Crashlytics, and the version check below still runs.
     */
    Runnable returnRes = new Runnable(){
        @Override
        public void run() {

            try {


                if (mProgressDialog != null) mProgressDialog.dismiss();

                // The lists that getData filled are copied here, on the UI thread, into the ones
                // the adapters show. The adapter is attached only once there are news items to
                // page through.
                items.clear();
                items.addAll(itemsNuevos);
                mPagerAdapter.notifyDataSetChanged();
                if (items.size() > 0) {
                    mPager.setAdapter(mPagerAdapter);


                }

                goleadores.clear();
                goleadores.addAll(goleadoresNuevos);
                adapterGoleadores.notifyDataSetChanged();



                // Each successful load rebinds the banner image and its click handler, so a tap
                // opens the adLink of the latest response.
                imageLoader.DisplayImage(adURL, ivAnuncio);

                ivAnuncio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(adLink));
                        startActivity(i);


                        ReportarEvento("Click anuncio: " + adLink, "Banner");
                    }
                });

                // If the thumbnail download failed, the tile's image and visibility are left as
                // they were.
                if (bmp != null) {
                    ivThumbTV.setImageBitmap(bmp);
                    llTV.setVisibility(tvON ? View.VISIBLE : View.GONE);
                }




                adapter.notifyDataSetChanged();
                // The old adapter still holds the previous partidos list. Binding a new one is
                // what makes the rows show the list getData just built.
                adapter = new PartidosAdapter(mActivity, partidos);
                list.setAdapter(adapter);


            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
            // version check
            PackageInfo pInfo = null;
            try {
                pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
                appVersion = pInfo.versionCode;
                // For example, a server value of 12 with version 11 installed shows the toast.
                // currentVersion is 0 until a response is parsed, so an installed versionCode
                // above 0 gives no toast before that.
                if(currentVersion >appVersion)
                {
                    Toast.makeText(mActivity,"Por favor actualiza la aplicaci\u00f3n",Toast.LENGTH_SHORT).show();
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }



        }

    };


    /**
     * Both onResume and the floating button start a new thread with this. Because getData is
     * synchronized, a second load waits for the first to finish.
     */
    Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {

            getData();

        }
    };

    JSONParser jParser = new JSONParser();
    ProgressDialog mProgressDialog = null;


    /**
     * Only dismisses the dialog. The lists and adapters keep what the last successful load showed.
     */
    private Runnable returnError = new Runnable(){
        @Override
        public void run() {

            if (mProgressDialog != null) mProgressDialog.dismiss();

        }
    };

    /**
     * Runs off the UI thread because it makes network calls. Any missing JSON key or bad match
     * date throws, which abandons the rest of the parse and posts returnError. returnRes is posted
     * only when "success" is 1, returnError otherwise. Loads run one at a time.
     */
    private synchronized void getData() {
        try {
            jornadas.clear();
            String url_all_places = Utils.APIBASE + "esfapiv6.php";
            HashMap<String, String> map = new HashMap<String, String>();

            // The device model goes with the request as "model".
            map.put("model",new Utils().getDeviceName());

            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_all_places, "GET", map);

            // Checking for SUCCESS TAG
            int success = 0;


            // A response without "success", or a null result, throws here and ends in returnError.
            success = json.getInt("success");


            if (success == 1) {

                tvUrl = json.getString("tvlinkhls");
                tvON = json.getBoolean("tvOn");
                String tvthumbUrl = json.getString("tvthumb2");


                try {
                    // A failure while saving tvUrl to preferences or casting the activity is
                    // swallowed, so parsing continues.
                    SharedPreferences.Editor editor = AppEsFutbol.preferences.edit();
                    editor.putString("tvurl", tvUrl);

                    editor.commit();
                    ((MyAppCompatActivity) getActivity()).tvUrl = tvUrl;
                }
                catch (Exception ex) { }





                JSONArray Aj = json.getJSONArray("jornadas");

                // Holds the previous match's matchday name and carries over between matchdays.
                // nuevaJornada is true when a name differs, ignoring case, from the one before:
                // for names J1, J1, J2, the second match gets false and the third true.
                String torna = "";
                for (int i = 0; i < Aj.length(); i++) {
                    JSONObject j = Aj.getJSONObject(i);
                    ArrayList<Partido> partidos = new ArrayList<Partido>();
                    for (int p = 0; p < j.getJSONArray("partidos").length(); p++) {
                        JSONObject parti = j.getJSONArray("partidos").getJSONObject(p);

                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Boolean nuevaJornada = false;


                        if (!parti.getString("nombre_jornada").equalsIgnoreCase(torna)) {
                            nuevaJornada = true;
                        }

                        torna = parti.getString("nombre_jornada");
                        Partido partido = new Partido(parti.getInt("id"), fmt.parse(parti.getString("fecha")),
                                parti.getString("local"), parti.getString("visitante"), parti.getInt("goles_local"), parti.getInt("goles_visitante"),
                                parti.getInt("goles_penal_local"), parti.getInt("goles_penal_visitante"), parti.getInt("estado"),
                                parti.getInt("parte"),parti.getString("nombre_local"), parti.getString("nombre_visitante"),
                                parti.getInt("segundos"), parti.getString("video"), parti.getString("nombre_jornada"),parti.getString("sede"), parti.getInt("jornada"),
                                nuevaJornada, parti.getInt("id_sede"));

                        partidos.add(partido);
                    }

                    // Only the first matchday's list is kept. Later matchdays are still parsed, so
                    // a missing key in any of them aborts the whole load.
                    if (i == 0) {
                        this.partidos = partidos;
                    }

                }


                // Runs its own request first and swallows its own errors, so a news failure does
                // not stop the rest of this parse.
                getNoticias();

                noticias.clear();
                // This local array shadows the field, which is why the loop adds through
                // this.noticias.
                JSONArray noticias = json.getJSONArray("noticias");


                for (int i = 0; i < noticias.length(); i++) {
                    JSONObject jn = noticias.getJSONObject(i);

                    // Only a date ParseException is caught per item. A missing key throws
                    // JSONException, which ends the load.
                    try {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Noticia noticia = new Noticia(jn.getInt("id"), jn.getString("titulo"),
                                "", jn.getString("medio"), fmt.parse(jn.getString("fecha")), jn.getString("url"), jn.getString("imagen"), jn.getString("categoria"));

                        this.noticias.add(noticia);
                    } catch (ParseException ex) {
                    }
                }






                // Shadows the field. The shown list is changed only by returnRes, from
                // goleadoresNuevos.
                JSONArray goleadores = json.getJSONArray("goleadores");

                ArrayList<Goleador> goleadoresNuevos = new ArrayList<Goleador>();

                for (int i = 0; i < goleadores.length(); i++) {
                    JSONObject jn = goleadores.getJSONObject(i);


                    // The goleador field is overwritten on each pass and ends up holding the last
                    // scorer parsed.
                    goleador = new Goleador(jn.getString("nombre"), jn.getString("goles"),jn.getInt("id_jugador"), "", "");

                    goleadoresNuevos.add(goleador);

                }
                this.goleadoresNuevos = goleadoresNuevos;





                JSONArray competencias = json.getJSONArray("competencias");
                torneos.clear();
                for (int i = 0; i < competencias.length(); i++) {
                    JSONObject tp = competencias.getJSONObject(i);


                    TorneoBase t = new TorneoBase(
                            tp.getString("id"),
                            tp.getString("nombre"),
                            tp.getString("icon"),
                            tp.getString("header"));



                    torneos.add(t);

                }

                // Read by the "more matches" button as the "idtorneo" extra.
                torneoLmf = json.getString("temporada");

                currentVersion = json.getInt("currentversion");


                adURL = json.getString("adurl");
                adLink = json.getString("adlink");


                // A failed thumbnail download leaves bmp at its previous value (null before any
                // success) and does not block returnRes.
                try {

                    InputStream is = new URL(tvthumbUrl).openConnection().getInputStream();
                    bmp = BitmapFactory.decodeStream(is);
                    is.close();

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }


                // updating UI from Background Thread
                mActivity.runOnUiThread(returnRes);

            } else {
                mActivity.runOnUiThread(returnError);
            }


        } catch (Exception e) {
            // Any exception from the request or parse lands here, so returnError still closes the
            // dialog.
            e.printStackTrace();
            mActivity.runOnUiThread(returnError);
        }





    }

    /**
     * Returns true only if the string builds a URL and that URL converts to a URI. For example,
     * "abc" has no protocol and fails at the first step.
     */
    public boolean isValidURL(String url) {

        URL u = null;

        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }

        try {
            u.toURI();
        } catch (URISyntaxException e) {
            return false;
        }
        return true;
    }

    /**
     * Fills a new list with at most maxCount sports news items, which returnRes hands to the
     * slider's items. An error partway through leaves only the items parsed before it.
     */
    private void getNoticias() {


        try {

            JSONParser jParser = new JSONParser();

            HashMap<String, String> map = new HashMap<String, String>();
            // Asks the news service for the "deportes" category with day set to "0".
            map.put("categoria","deportes");
            map.put("day","0");

            String baseUrl = Utils.APIBASE + "news_api.php";
            JSONObject json = jParser.makeHttpRequest(baseUrl, "GET", map);


            JSONArray Aj = json.getJSONArray("noticias");
            ArrayList<Noticia> items = new ArrayList<Noticia>();
            // itemsNuevos points to the new list before it is filled. A failure before this line,
            // in the request or at "noticias", leaves the previous load's list in place.
            itemsNuevos = items;
            int counter = 0;

            int maxCount = 10;

            for (int i = 0; i < Aj.length(); i++) {
                JSONObject j = Aj.getJSONObject(i);

                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Noticia noticia = new Noticia(
                        j.getInt("id"),
                        j.getString("titulo"),
                        "",
                        j.getString("medio"),
                        fmt.parse(j.getString("fecha")),
                        j.getString("url"),
                        j.getString("imagen"),
                        j.getString("categoria"));

                items.add(noticia);


                counter += 1;

                // The counter stops the loop at maxCount: a response with 25 items keeps the first
                // 10.
                if (counter == maxCount) {
                    break;
                }



            }





        } catch(Exception ex){
            ex.printStackTrace();
        }




    }

    /**
     * Starts a fresh load on every resume. Before the first one finishes, the dialog opened in
     * onCreateView stays up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.getActivity() != null) {
            Thread thread = new Thread(getDataRunnable, "MagentoBackground");
            thread.start();
        }



    }

    @Override
    public void onDestroy() {
        // Closes the dialog so it does not outlive the fragment when a load is still pending.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        // A late ad answer no longer reaches this fragment.
        if (mRewardedVideoAd != null) mRewardedVideoAd.setRewardedVideoAdListener(null);
        super.onDestroy();
    }

    /**
     * Reached only after a tile tap called loadRewardedVideoAd, so the ad is shown as soon as it
     * is ready.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Marks the ad as seen and starts the stream, so later taps skip the ad.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        adShown = true;
        playVideo();
    }

    /**
     * Only sets the flag. Playback waits for onRewardedVideoAdClosed.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        adShown = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Keeps the flag false so the next tap tries an ad again, but plays the stream now so the user
     * is not blocked.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        adShown = false;
        playVideo();
    }

    /**
     * Only sets the flag, like onRewarded; playback still waits for the close.
     */
    @Override
    public void onRewardedVideoCompleted() {
        adShown = true;
    }

    int NUM_PAGES = 5;

    /**
     * getCount reads the shared list's current size, so the page count follows what returnRes
     * copies into it without rebuilding the adapter.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same list object as the fragment's items, not a copy.
         */
        ArrayList<Noticia> data;

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Noticia> data) {
            super(fm);

            this.data = data;

        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new page fragment for the news item at that position.
            return ScreenSlidePageFragment.newInstance(data.get(position));
        }






        @Override
        public int getCount() {
            return this.data.size();
        }
    }








}
