/*
 * Robolectric tests for the tournament screens. ActivityTorneo is started with a "torneoid" extra,
 * and TorneoFragment, TablaPosFragment and ResultadosFragment are each hosted in a plain
 * AppCompatActivity. The tests then check the texts, list sizes and intents those screens produce.
 * Data arrives over HTTP in the background, so every check waits through LocalApi.waitFor or for
 * the loading dialog to close. The helpers build the activity and the hosted fragments, read the
 * next started intent and make fixture Partido, Grupo and Torneo objects. One test runs its own
 * slow server to show that leaving a page before its answer raises no uncaught exception.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    /**
     * With both annotations, JUnit runs this before and again after every test, so a test that
     * rewrites Utils.APIURL or Utils.APIBASE is always followed by a fresh LocalApi.point() call.
     */
    @Before
    @After
    public void pointAtApi() throws Exception {
        LocalApi.point();
    }

    private static ActivityTorneo torneo(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityTorneo.class).putExtra("torneoid", id);
        // setup() takes the activity through create, start and resume, so its loading dialog can
        // be read from ShadowDialog straight after this returns.
        return Robolectric.buildActivity(ActivityTorneo.class, i).setup().get();
    }

    /**
     * The tests take the dismissal of the ProgressDialog as the sign that loading ended, whether
     * with data or with an error toast.
     */
    private static void waitDismissed(final Dialog d) throws Exception {
        assertTrue(d instanceof ProgressDialog);
        LocalApi.waitFor(() -> !d.isShowing());
    }

    private static View host(Fragment f) {
        hosted(f);
        return f.getView();
    }

    /**
     * commitNow runs the transaction at once, so onCreateView has already run and getView() is not
     * null when this returns. The controller is returned so that callers can recreate the activity
     * or pause, stop and destroy it.
     */
    private static ActivityController<AppCompatActivity> hosted(Fragment f) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return c;
    }

    private static Intent started(View v) {
        // This needs the view's context to be the hosting Activity itself, because the cast is
        // what finds the activity whose started intents are read.
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // Arrays.asList alone gives a fixed-size List, not the ArrayList that the fixture
        // constructors are handed.
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Partido partido(int id, String l, String v, String nl, String nv, String jornada) {
        // Every fixture match gets the current date and the same fixed values in its other
        // arguments; only the ids, names and jornada label differ.
        return new Partido(id, new Date(), l, v, 1, 0, 0, 0, 1, 4, nl, nv, 0, "", jornada, "Estadio", 1, true, 1);
    }

    @Test
    public void torneoLoadsAndDrawerOpensItsScreens() throws Exception {
        // commit() writes synchronously, so the value is stored before the activity starts. The
        // loop below expects TV to receive exactly this value as its "url" extra.
        AppEsFutbol.preferences.edit().putString("tvurl", "http://127.0.0.1/android/tv/canal1.m3u8").commit();
        ActivityTorneo a = torneo("WC2018");
        waitDismissed(ShadowDialog.getLatestDialog());
        // A successful load shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Each menu id is paired with the activity it must start. nav_stadiums is expected to
        // reopen ActivityTorneo, not Stadiums.
        Object[][] items = {{R.id.nav_home, MainActivity.class}, {R.id.nav_teams, TeamsActivity.class},
                {R.id.nav_noticias, Noticias.class}, {R.id.nav_stadiums, ActivityTorneo.class},
                {R.id.nav_grupos, Posiciones.class}, {R.id.nav_goleadores, Goleadores.class},
                {R.id.nav_manage, Configuracion.class}, {R.id.nav_tv, TV.class}};
        for (Object[] item : items) {
            menu.performIdentifierAction((Integer) item[0], 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own item started. If an item starts nothing, i is null and the test fails
            // on getComponent.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), i.getComponent().getClassName());
            if (item[1] == ActivityTorneo.class) assertEquals("WC2018", i.getStringExtra("torneoid"));
            if (item[1] == TV.class) assertEquals("http://127.0.0.1/android/tv/canal1.m3u8", i.getStringExtra("url"));
        }
    }

    @Test
    public void torneoWithoutTvLinkOrServer() throws Exception {
        // The test expects no answer on port 1 of the loopback address, so the load fails with the
        // connection toast.
        Utils.APIURL = "http://127.0.0.1:1/android/";
        ActivityTorneo a = torneo("WC2018");
        waitDismissed(ShadowDialog.getLatestDialog());
        assertEquals("No hemos podido conectarnos al servidor", ShadowToast.getTextOfLatestToast());
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tv, 0);
        // After the failed load, the TV item starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // A tournament that the server doesn't know (success 0) fails the same way.
        LocalApi.point();
        torneo("nada");
        waitDismissed(ShadowDialog.getLatestDialog());
        // Robolectric counts toasts across activities within a test, so the count is two: one for
        // the refused connection and one for the unknown "nada" tournament.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void stadiumsLoads() throws Exception {
        Robolectric.buildActivity(Stadiums.class).setup();
        waitDismissed(ShadowDialog.getLatestDialog());
    }

    @Test
    public void torneoPageShowsFirstRoundAndButtonsOpenTables() throws Exception {
        // The tournament is passed in as "Copa", yet the heading expected below is "Copa de la
        // Liga".
        View v = host(TorneoFragment.newInstance(new TorneoBase("copa2026", "Copa", "", "")));
        final ListView list = v.findViewById(R.id.listResultados);
        // The rows appear only after the answer arrives. Waiting for more than one child keeps the
        // assertions from running against an empty list.
        LocalApi.waitFor(() -> list.getChildCount() > 1);
        assertEquals(2, list.getCount());
        String texts = LocalApi.texts(v);
        assertTrue(texts, texts.matches("(?s)Copa de la Liga\nJornada 3 - Grupo A\nLeones FC\n.*Club Aurora\n"
                + ".*Jornada 3 - Grupo B\nReal Río\n.*Marinos del Puerto\n.*"));

        // The two buttons spell the extra differently, "idTorneo" for PosicionesTorneo and
        // "idtorneo" for AllGames, and the test pins each spelling.
        v.findViewById(R.id.btnPosiciones).performClick();
        Intent i = started(v);
        assertEquals(PosicionesTorneo.class.getName(), i.getComponent().getClassName());
        assertEquals("copa2026", i.getStringExtra("idTorneo"));
        v.findViewById(R.id.btnMasPartidos).performClick();
        i = started(v);
        assertEquals(AllGames.class.getName(), i.getComponent().getClassName());
        assertEquals("copa2026", i.getStringExtra("idtorneo"));
    }

    /**
     * The tournament is built in memory: a group phase with Grupo A and Grupo B, then a knockout
     * phase whose single group "Partido final" has no table rows. Match 12 is Grupo B's only
     * match.
     */
    private static Torneo copa() {
        Grupo a = new Grupo("Grupo A", list(new EquipoTablaPos("aur", "Club Aurora", 1, 3, 1, 1, 0, 0, 2, 0),
                new EquipoTablaPos("nor", "Deportivo Norte", 2, 0, 1, 0, 0, 1, 0, 2)),
                list(new Jornada(1, "Jornada 1", list(partido(11, "aur", "nor", "Club Aurora", "Deportivo Norte", "J1 A")))));
        Grupo b = new Grupo("Grupo B", list(new EquipoTablaPos("sol", "Atlético Sol", 1, 3, 1, 1, 0, 0, 1, 0)),
                list(new Jornada(1, "Jornada 1", list(partido(12, "mar", "sol", "Marinos del Puerto", "Atlético Sol", "J1 B")))));
        Grupo f = new Grupo("Partido final", new ArrayList<EquipoTablaPos>(),
                list(new Jornada(4, "Final", list(partido(13, "aur", "sol", "Club Aurora", "Atlético Sol", "F")))));
        return new Torneo("copa2026", "Copa de la Liga", list(new Fase("Fase de grupos", list(a, b)), new Fase("Eliminatoria", list(f))));
    }

    @Test
    public void tablesAndResultsShowEachGroupAndOpenMatches() throws Exception {
        Torneo t = copa();
        final View tablas = host(TablaPosFragment.newInstance("Copa", t));
        // Atlético Sol is in the last group, so its name appearing means both group tables have
        // been built.
        LocalApi.waitFor(() -> LocalApi.texts(tablas).contains("Atlético Sol"));
        String texts = LocalApi.texts(tablas);
        assertTrue(texts, texts.matches("(?s)Copa de la Liga\nGrupo A\n.*Pts\n1\nClub Aurora\n1\n1\n0\n0\n2\n0\n3\n2\nDeportivo Norte\n"
                + ".*Grupo B\n.*Atlético Sol\n.*"));
        // The tables page leaves out a group with no table rows.
        assertFalse(texts, texts.contains("Partido final"));

        final View resultados = host(ResultadosFragment.newInstance("Copa", t));
        LocalApi.waitFor(() -> LocalApi.texts(resultados).contains("Marinos del Puerto"));
        texts = LocalApi.texts(resultados);
        // The results page lists the phases last first, with Eliminatoria ahead of Fase de grupos,
        // although copa() adds them the other way round.
        assertTrue(texts, texts.matches("(?s)Copa de la Liga\nEliminatoria\nPartido final\nFinal\nF\n.*"
                + "Fase de grupos\nGrupo A\nJornada 1\nJ1 A\n.*Grupo B\nJornada 1\nJ1 B\nMarinos del Puerto\n.*"));
        ViewGroup ll = resultados.findViewById(R.id.llTablas);
        // Grupo B comes last on the page, so the last child of llTablas is its list, and its first
        // row is match 12.
        ListView grupoB = (ListView) ll.getChildAt(ll.getChildCount() - 1);
        grupoB.performItemClick(grupoB.getChildAt(0), 0, grupoB.getItemIdAtPosition(0));
        Intent i = started(resultados);
        assertEquals(Incidencias.class.getName(), i.getComponent().getClassName());
        assertEquals(12, i.getIntExtra("partido", 0));
    }

    /** The system makes each page again (a rotation), or its view again (back from the back stack). */
    @Test
    public void tournamentPagesAreMadeAgain() throws Exception {
        Fragment[] pages = {TablaPosFragment.newInstance("Copa", copa()), ResultadosFragment.newInstance("Copa", copa()),
                TorneoFragment.newInstance(new TorneoBase("copa2026", "Copa", "", ""))};
        for (Fragment f : pages) {
            // recreate() destroys the activity and builds a new one; each page must rebuild itself
            // from its saved state. The wait reads b, the new instance that recreate() hands back.
            final AppCompatActivity b = hosted(f).recreate().get();
            LocalApi.waitFor(() -> LocalApi.texts(b.findViewById(android.R.id.content)).matches("(?s)Copa de la Liga\n.*Club Aurora\n.*"));
        }
        final Fragment tablas = TablaPosFragment.newInstance("Copa", copa());
        AppCompatActivity a = hosted(tablas).get();
        // Detaching and attaching again destroys and rebuilds the fragment's view while keeping
        // the same fragment object, so tablas.getView() returns the new view.
        a.getSupportFragmentManager().beginTransaction().detach(tablas).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(tablas).commitNow();
        LocalApi.waitFor(() -> LocalApi.texts(tablas.getView()).matches("(?s)Copa de la Liga\nGrupo A\n.*Grupo B\n.*Atlético Sol\n.*"));
    }

    /** Left before the answer arrives: the worker finds no activity and ends quietly. */
    @Test
    public void torneoPageLeftBeforeItsAnswer() throws Exception {
        // The latch is released only after LocalApi.relay returns, that is, once the slow server
        // has finished its answer.
        final CountDownLatch answered = new CountDownLatch(1);
        HttpServer slow = LocalApi.serve(ex -> {
            LocalApi.relay(ex, 1000);
            answered.countDown();
        });
        Utils.APIBASE = "http://127.0.0.1:" + slow.getAddress().getPort() + "/android/";
        final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This handler collects exceptions from any thread without a handler of its own, such as a
        // background loader, so a crash there fails the test instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> uncaught.add(e));
        try {
            // The page is left straight away, before the server has answered.
            hosted(TorneoFragment.newInstance(new TorneoBase("copa2026", "Copa", "", ""))).pause().stop().destroy();
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // This extra pause gives the worker time to handle the late answer after the server
            // has finished.
            Thread.sleep(500);
            // Comparing with "[]" makes a failure message list the exceptions that were caught.
            assertEquals("[]", uncaught.toString());
        } finally {
            // These steps are in finally so that the old handler comes back and the server stops
            // even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
            slow.stop(0);
        }
    }
}
