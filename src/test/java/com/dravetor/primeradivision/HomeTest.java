/*
 * Runs MainActivity's home screen under Robolectric against a local API server and checks what it
 * shows and which screens its taps open. setUp aims the app at the server; each test builds the
 * activity and polls with LocalApi.waitFor until worker threads have filled the match list, scorer
 * list and news pager. Some tests place a front server between the app and the API. It forwards
 * each .php request, lets an Edit lambda rewrite the JSON, and records every request's file name
 * in the shared calls list. Those tests stop their servers and call LocalApi.point again in
 * finally, so later tests reach the plain API.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen lets every list row be laid out as a child view, which getChildAt-based
 * checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest {
    /**
     * Each test reassigns this; the helpers below read it.
     */
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        // Runs before every test because some tests reassign Utils.APIBASE and the proxy port.
        LocalApi.point();
        // Decode images for real (a missing or broken file gives null), as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /**
     * Waits until both lists have rows and the pager has an adapter, then advances the main looper
     * 500 ms so work those loads posted can run.
     */
    private void home() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalApi.waitFor(() -> list(R.id.list).getCount() > 0 && list(R.id.list2).getCount() > 0
                && pager().getAdapter() != null);
        idle(500);
    }

    private ListView list(int id) {
        return a.findViewById(id);
    }

    private ViewPager pager() {
        return a.findViewById(R.id.pager);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean hasBitmap(View v) {
        return ((ImageView) v).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * Robolectric hands out started intents in order and removes each one it returns, so each call
     * consumes one launch; it gives null when none is left.
     */
    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Compares class names, so the intent must name a component; an ACTION_VIEW intent is checked
     * separately.
     */
    private void assertOpens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void homeShowsFirstJornadaNewsScorersAdAndTv() throws Exception {
        home();
        LocalApi.waitFor(() -> hasBitmap(a.findViewById(R.id.ivAnuncio)));
        String t = LocalApi.texts(a.findViewById(R.id.llcontenido));
        assertEquals(3, list(R.id.list).getCount());
        assertTrue(t, t.contains("Jornada 2\nAtlético Sol\n2\n1\nClub Aurora"));
        assertFalse(t, t.contains("Jornada 1"));
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tabDots)).getTabCount());
        assertTrue(t, t.contains("El Club Aurora recupera a Tomás Vera"));
        assertEquals(5, list(R.id.list2).getCount());
        assertTrue(t, t.contains("Goleadores\nAlejandro Vidal\n2\nSantiago Gil\n2"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llTV).getVisibility());
        assertTrue(hasBitmap(a.findViewById(R.id.ivThumbTV)));
        assertEquals("Por favor actualiza la aplicación", ShadowToast.getTextOfLatestToast());
    }

    /** Passes the API through, editing the home answers; n counts the calls to each. */
    interface Edit {
        /**
         * n includes the current call, so the first esfapiv6.php request gets 1 and a refresh gets
         * 2. json is changed in place before it is sent back.
         */
        void apply(String name, int n, JSONObject json) throws Exception;
    }

    /**
     * Static so the server lambdas can reach it; a copy-on-write list because server threads add
     * to it while the test thread reads and filters it.
     */
    private static final List<String> calls = new CopyOnWriteArrayList<>();

    private static HttpServer front(Edit edit) throws Exception {
        // APIBASE is read before it is pointed at this server, so forwards still reach the real
        // API instead of looping back here.
        String api = Utils.APIBASE;
        HttpServer s = LocalApi.serve(ex -> {
            try {
                // Keeps the text after the last slash: "/android/esfapiv6.php" becomes
                // "esfapiv6.php" and a proxied photo request becomes "fotog.ashx".
                String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
                calls.add(name);
                String q = ex.getRequestURI().getRawQuery();
                // Requests that are not .php, such as photos arriving through the proxy, are
                // counted and then answered 404. That is how the refresh test makes the first
                // photo loads fail.
                if (!name.endsWith(".php")) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                Utils.CopyStream(new URL(api + name + (q == null ? "" : "?" + q)).openStream(), body);
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                // The count is taken after this call was added, so it includes the current
                // request.
                edit.apply(name, (int) calls.stream().filter(name::equals).count(), json);
                LocalApi.reply(ex, 200, json.toString());
            } catch (Exception e) {
                // Any error in forwarding, parsing or the edit becomes a bodiless 500.
                ex.sendResponseHeaders(500, -1);
            }
        });
        // Clearing here makes the counts start from zero for each front server.
        calls.clear();
        Utils.APIBASE = "http://127.0.0.1:" + s.getAddress().getPort() + "/android/";
        return s;
    }

    @Test
    public void refreshLoadsAllAgainAndFailedPhotosArrive() throws Exception {
        // The second answer's TV thumbnail comes late, while the screen is laid out again.
        CountDownLatch thumbAsked = new CountDownLatch(1);
        // Marks the latch on its first request, then forwards that request to the API after 1.5 s.
        HttpServer slow = LocalApi.serve(ex -> {
            thumbAsked.countDown();
            LocalApi.relay(ex, 1500);
        });
        // Scorer ids that no other test loads, so their photos are not in ImageLoader's cache.
        HttpServer s = front((name, n, json) -> {
            if (name.equals("esfapiv6.php")) {
                JSONArray g = json.getJSONArray("goleadores");
                // Ids run 99000, 99001 and so on.
                for (int i = 0; i < g.length(); i++) g.getJSONObject(i).put("id_jugador", 99000 + i);
                // On the refresh answer the first match's home name changes, the first scorer
                // (99000) is dropped so the list goes from 5 to 4, and tvthumb2 keeps its path but
                // points at the slow server.
                if (n == 2) {
                    json.getJSONArray("jornadas").getJSONObject(0).getJSONArray("partidos").getJSONObject(0)
                            .put("nombre_local", "Sol Renovado");
                    g.remove(0);
                    json.put("tvthumb2", "http://127.0.0.1:" + slow.getAddress().getPort() + new URL(json.getString("tvthumb2")).getPath());
                }
            }
            // Removing one news item takes the pager from 3 slides to 2 on refresh.
            if (name.equals("news_api.php") && n == 2) json.getJSONArray("noticias").remove(0);
        });
        // Photos come through the http proxy: first from one that answers 404.
        System.setProperty("http.proxyPort", Integer.toString(s.getAddress().getPort()));
        try {
            home();
            // Waits until at least five photo requests (one per scorer) have failed, then lets 300
            // ms of wall time pass for late callbacks.
            LocalApi.waitFor(() -> calls.stream().filter("fotog.ashx"::equals).count() >= 5);
            long end = System.currentTimeMillis() + 300;
            LocalApi.waitFor(() -> System.currentTimeMillis() > end);
            View photo = list(R.id.list2).getChildAt(0).findViewById(R.id.image);
            assertFalse(hasBitmap(photo));
            // A failed load leaves the R.drawable.empty placeholder in place.
            assertEquals(R.drawable.empty, shadowOf(((ImageView) photo).getDrawable()).getCreatedFromResId());

            // point sends the proxy back to the real API so refreshed photos succeed; APIBASE is
            // then set to the front again so the JSON edits still apply.
            LocalApi.point();
            Utils.APIBASE = "http://127.0.0.1:" + s.getAddress().getPort() + "/android/";
            int before = calls.size();
            a.findViewById(R.id.fab).performClick();
            idle(100);
            assertTrue(LocalApi.texts(a.getWindow().getDecorView()).contains("Datos Actualizados"));
            // While the thumbnail is on its way, the slider is laid out again and a tap opens
            // the scorer shown.
            assertTrue(thumbAsked.await(10, TimeUnit.SECONDS));
            // The tap happens while the old scorer list is still shown, so row 0 still carries
            // 99000; the refreshed list without it arrives later.
            pager().requestLayout();
            idle(100);
            list(R.id.list2).performItemClick(list(R.id.list2).getChildAt(0), 0, 0);
            assertEquals(99000, next().getIntExtra("idJugador", 0));
            LocalApi.waitFor(() -> LocalApi.texts(list(R.id.list)).contains("Sol Renovado"));
            // Only calls made after the refresh tap are checked, so both endpoints must have been
            // asked again.
            assertTrue(calls.subList(before, calls.size()).containsAll(Arrays.asList("esfapiv6.php", "news_api.php")));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(4, list(R.id.list2).getCount());
            assertEquals(2, pager().getAdapter().getCount());
            // The first row's photo now arrives, because the proxy reaches the real API.
            LocalApi.waitFor(() -> hasBitmap(list(R.id.list2).getChildAt(0).findViewById(R.id.image)));
        } finally {
            s.stop(0);
            slow.stop(0);
            LocalApi.point();
        }
    }

    @Test
    public void failedAnswerClosesTheDialog() throws Exception {
        // Every answer reports failure: the lists stay empty, yet the progress dialog must still
        // close.
        HttpServer s = front((name, n, json) -> json.put("success", 0));
        try {
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            LocalApi.waitFor(() -> calls.contains("esfapiv6.php") && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, list(R.id.list).getCount());
        } finally {
            s.stop(0);
            LocalApi.point();
        }
    }

    /** After a rotation the system makes the slides again. */
    @Test
    public void rotatedHomeShowsItsSlides() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        LocalApi.waitFor(() -> pager().getAdapter() != null);
        // recreate destroys the activity and builds a new instance, which must load its slides
        // again.
        a = c.recreate().get();
        LocalApi.waitFor(() -> LocalApi.texts(pager()).startsWith("El Club Aurora recupera a Tomás Vera")
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionNoTvAndTwelveNews() throws Exception {
        HttpServer s = front((name, n, json) -> {
            if (name.equals("esfapiv6.php")) {
                // A current version brings no update toast (compare the first test); tvOn false
                // hides the TV row.
                json.put("currentversion", 1);
                json.put("tvOn", false);
            } else if (name.equals("news_api.php")) {
                JSONArray ns = json.getJSONArray("noticias");
                // Appends re-parsed copies of existing items until there are 12; the pager then
                // shows only 10.
                for (int i = 0; ns.length() < 12; i++) ns.put(new JSONObject(ns.getJSONObject(i).toString()));
            }
        });
        try {
            home();
            assertEquals(10, pager().getAdapter().getCount());
            assertEquals(10, ((TabLayout) a.findViewById(R.id.tabDots)).getTabCount());
            assertEquals(View.GONE, a.findViewById(R.id.llTV).getVisibility());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            s.stop(0);
            LocalApi.point();
        }
    }

    @Test
    public void tapsOnMatchScorerAndSlide() throws Exception {
        home();
        ListView matches = list(R.id.list);
        // Row 1 is match 5 in estado 2; the intent carries both values.
        matches.performItemClick(matches.getChildAt(1), 1, matches.getItemIdAtPosition(1));
        Intent i = next();
        assertOpens(Incidencias.class, i);
        assertEquals(5, i.getIntExtra("partido", 0));
        assertEquals(2, i.getIntExtra("estado", 0));

        ListView scorers = list(R.id.list2);
        scorers.performItemClick(scorers.getChildAt(0), 0, 0);
        i = next();
        assertOpens(DetalleJugador.class, i);
        assertEquals(206, i.getIntExtra("idJugador", 0));

        ViewPager p = pager();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap on the current slide. The
        // idle lets its click handling run.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        idle(500);
        i = next();
        assertOpens(DetalleNoticia.class, i);
        assertEquals(1, i.getIntExtra("id", 0));
        assertEquals("El Club Aurora recupera a Tomás Vera para la tercera jornada", i.getStringExtra("titulo"));
        assertTrue(i.getStringExtra("imagen").endsWith("/android/news/1.png"));
    }

    @Test
    public void tapsOnButtonsHeadersAdAndTv() throws Exception {
        home();
        a.findViewById(R.id.btnMasPartidos).performClick();
        Intent i = next();
        assertOpens(AllGames.class, i);
        assertEquals("liga2026", i.getStringExtra("idtorneo"));
        a.findViewById(R.id.tvNewsHeader).performClick();
        assertOpens(Noticias.class, next());
        a.findViewById(R.id.llGoleadores).performClick();
        assertOpens(Goleadores.class, next());
        // The ad opens an ACTION_VIEW intent for its link rather than an app screen.
        a.findViewById(R.id.ivAnuncio).performClick();
        i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.primeradivision.example/entradas", i.getDataString());
        a.findViewById(R.id.llTV).performClick();
        // The TV launch is checked only after the looper has run for 100 ms.
        idle(100);
        i = next();
        assertOpens(TV.class, i);
        assertTrue(i.getStringExtra("url").endsWith("/android/tv/canal1.m3u8"));
    }

    /**
     * performIdentifierAction runs the item as if it were selected; the intent it started is
     * returned.
     */
    private Intent drawerTap(int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next();
    }

    /** Robolectric draws no frames: computeScroll runs the drawer's slide to its end. */
    private static void settle(DrawerLayout d) {
        idle(1000);
        d.computeScroll();
        idle(10);
    }

    @Test
    public void drawerItemsAndBack() throws Exception {
        home();
        assertOpens(TeamsActivity.class, drawerTap(R.id.nav_teams));
        assertOpens(Noticias.class, drawerTap(R.id.nav_noticias));
        assertOpens(Posiciones.class, drawerTap(R.id.nav_posiciones));
        assertOpens(Goleadores.class, drawerTap(R.id.nav_goleadores));
        assertOpens(Videos.class, drawerTap(R.id.nav_videos));
        assertOpens(Configuracion.class, drawerTap(R.id.nav_manage));
        // On the home screen the TV item carries the channel URL from the home data.
        Intent tv = drawerTap(R.id.nav_tv);
        assertOpens(TV.class, tv);
        assertTrue(tv.getStringExtra("url").endsWith("/android/tv/canal1.m3u8"));

        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        d.openDrawer(GravityCompat.START);
        settle(d);
        assertTrue(d.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the second finishes the activity.
        a.onBackPressed();
        settle(d);
        assertFalse(d.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerTvWithoutLinkOpensNothingOnAnotherScreen() throws Exception {
        // Noticias has no TV link, so tapping TV only closes the drawer and starts nothing, while
        // other items still launch.
        Noticias n = Robolectric.buildActivity(Noticias.class).setup().get();
        DrawerLayout d = n.findViewById(R.id.drawer_layout);
        d.openDrawer(GravityCompat.START);
        settle(d);
        ((NavigationView) n.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tv, 0);
        settle(d);
        assertNull(shadowOf(n).getNextStartedActivity());
        assertFalse(d.isDrawerOpen(GravityCompat.START));
        ((NavigationView) n.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_teams, 0);
        assertEquals(TeamsActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSettingsAndRadio() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String radio = a.getString(R.string.radio_url);
        // Registers the radio URL with ShadowMediaPlayer: 60000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        idle(100);
        Menu m = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        m.performIdentifierAction(R.id.action_settings, 0);
        assertOpens(Configuracion.class, next());

        m.performIdentifierAction(R.id.action_radio, 0);
        idle(100);
        // The player is shared through AppEsFutbol; each tap toggles playback and swaps the menu
        // icon.
        assertTrue(AppEsFutbol.getPlayer().isPlaying());
        assertEquals(R.drawable.ic_radio_on, shadowOf(m.findItem(R.id.action_radio).getIcon()).getCreatedFromResId());
        m.performIdentifierAction(R.id.action_radio, 0);
        idle(100);
        assertFalse(AppEsFutbol.getPlayer().isPlaying());
        assertEquals(R.drawable.ic_radio, shadowOf(m.findItem(R.id.action_radio).getIcon()).getCreatedFromResId());
    }
}
