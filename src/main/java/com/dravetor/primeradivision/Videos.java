/*
 * Fills a list screen with the matches that carry a video and plays the tapped one. onCreate wires
 * an ExpandableHeightListView to a PartidosAdapter over the partidos list, then starts a worker
 * thread that fetches esfapiv6.php. The worker keeps only matches with a non-empty video and hands
 * the finished list to the UI thread, which swaps it into partidos and refreshes the adapter. A
 * tap reads the same list by position and starts the YouTube standalone player.
 */
package com.dravetor.primeradivision;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the matches of all jornadas that have a video; a tap plays it in YouTube.
 */
public class Videos extends MyAppCompatActivity implements AdapterView.OnItemClickListener {

    JSONParser jParser = new JSONParser();
    ExpandableHeightListView list;
    PartidosAdapter adapter;
    /**
     * In the shown code partidos is changed only inside the runOnUiThread block, so the adapter's
     * rows change on the main thread alone.
     */
    ArrayList<Partido> partidos = new ArrayList<Partido>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        setNavigation();

        list = (ExpandableHeightListView) findViewById(R.id.list);
        list.setExpanded(true);
        adapter = new PartidosAdapter(this, partidos);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // The load runs off the main thread because Android forbids network calls there.
        // MatchRulesTest joins threads by this same name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, "MagentoBackground").start();
    }

    /**
     * Runs on a worker thread: esfapiv6.php, the same fields HomeFragment reads.
     */
    private void getData() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The request sends the device model as the "model" parameter of the GET.
            map.put("model", new Utils().getDeviceName());
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "esfapiv6.php", "GET", map);

            // Any other success value, or any exception (network, missing key, unparsable fecha),
            // leaves partidos as it was; the catch only prints the trace.
            if (json.getInt("success") == 1) {
                // The matches are gathered in a local list, so the UI thread receives them all at
                // once.
                final ArrayList<Partido> videos = new ArrayList<Partido>();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A header goes above the first listed match of each jornada.
                String torna = "";
                JSONArray Aj = json.getJSONArray("jornadas");
                for (int i = 0; i < Aj.length(); i++) {
                    JSONArray ps = Aj.getJSONObject(i).getJSONArray("partidos");
                    for (int p = 0; p < ps.length(); p++) {
                        JSONObject parti = ps.getJSONObject(p);
                        // Skipped matches do not update torna, so the header test compares against
                        // the last kept match.
                        if (parti.getString("video").isEmpty()) continue;

                        // Example: kept matches named "Jornada 1", "Jornada 1", "Jornada 2" get
                        // true, false, true. Because the comparison ignores case, "jornada 1"
                        // after "Jornada 1" gets no header.
                        boolean nuevaJornada = !parti.getString("nombre_jornada").equalsIgnoreCase(torna);
                        torna = parti.getString("nombre_jornada");
                        videos.add(new Partido(parti.getInt("id"), fmt.parse(parti.getString("fecha")),
                                parti.getString("local"), parti.getString("visitante"), parti.getInt("goles_local"), parti.getInt("goles_visitante"),
                                parti.getInt("goles_penal_local"), parti.getInt("goles_penal_visitante"), parti.getInt("estado"),
                                parti.getInt("parte"), parti.getString("nombre_local"), parti.getString("nombre_visitante"),
                                parti.getInt("segundos"), parti.getString("video"), parti.getString("nombre_jornada"), parti.getString("sede"), parti.getInt("jornada"),
                                nuevaJornada, parti.getInt("id_sede")));
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        partidos.clear();
                        partidos.addAll(videos);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes partidos directly. Any exception from the lookup or from
            // starting the player is sent to Crashlytics rather than crashing the screen.
            String video = partidos.get(position).getVideo();
            // The id is appended with no separator: "abc" gives "Video Youtubeabc".
            ReportarEvento("Video Youtube" + video, "Youtube Video");
            // The trailing arguments start playback at 0 ms with autoplay on and lightbox mode
            // off.
            startActivity(YouTubeStandalonePlayer.createVideoIntent(this,
                    "YOUR_YOUTUBE_API_KEY", video, 0, true, false));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
