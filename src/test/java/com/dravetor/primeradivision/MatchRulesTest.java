/*
 * Checks the rules behind the match screens: Incidencias' clock text for each estado and parte,
 * PartidosAdapter's status text and icon, IncidenciasAdapter's row per incident type, and the
 * replies of the prediction fragment. Lifecycle paths are covered too: rotation keeping lists and
 * the clock, threads ending when the match centre closes, and pages removed before slow answers
 * arrive, which must leave no uncaught exception. MatchTest helpers open and inspect the screens,
 * and tearDown closes what they opened. Tests that swap Utils.APIBASE rely on the next setUp's
 * LocalApi.point to restore it.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths under the match screens: clock, row status, incident rows, predictions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MatchRulesTest {

    @Before
    public void setUp() throws Exception {
        LocalApi.point();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the activities that MatchTest opened, so their threads do not run into the next
        // test.
        MatchTest.closeAll();
    }

    /**
     * Only estado, parte, segundos and fecha vary; ids, names and the 2-1 score stay fixed.
     */
    private static Partido match(int estado, int parte, int segundos, Date fecha) {
        return new Partido(1, fecha, "aur", "leo", 2, 1, 0, 0, estado, parte, "Club Aurora", "Leones FC",
                segundos, "", "Jornada 1", "Estadio Aurora", 1, false, 1);
    }

    @Test
    public void clockFollowsEstadoAndParte() throws Exception {
        // The match this opens shows "Suspendido" and starts on tab 2.
        Incidencias a = MatchTest.open(6, 3);
        final TextView clock = a.findViewById(R.id.tvTiempo);
        LocalApi.waitFor(() -> "Suspendido".contentEquals(clock.getText()));
        assertEquals(2, MatchTest.tab(a));
        // Stopping the data thread keeps polls from replacing the mpartido set below by
        // reflection; only the clock keeps running.
        a.threadData.interrupt();
        a.threadData.join(5000);
        Field shown = Incidencias.class.getDeclaredField("mpartido");
        shown.setAccessible(true);
        // Each case is estado, parte, segundos and a pattern. 600 s in the first half shows 10:0x.
        // 47*60+5 s is capped at 45:00 with +02:0x added. The second half starts at 45 min, so 600
        // s shows 55:0x and 46 min shows 90:00+01:0x. Extra time starts at 90 and 105 min. The
        // last digit is left open for seconds elapsed since inicio.
        Object[][] cases = {{0, 0, 0, "Programado"}, {1, 4, 0, "Finalizado"}, {2, 0, 0, "Programado"},
                {2, 1, 600, "10:0\\d"}, {2, 1, 47 * 60 + 5, "45:00\\+02:0\\d"}, {2, 2, 0, "Descanso"},
                {2, 3, 600, "55:0\\d"}, {2, 3, 46 * 60, "90:00\\+01:0\\d"}, {2, 4, 0, "Final 2T"},
                {2, 5, 600, "100:0\\d"}, {2, 5, 16 * 60, "105:00\\+01:0\\d"}, {2, 6, 0, "Descanso TE"},
                {2, 7, 600, "115:0\\d"}, {2, 7, 16 * 60, "120:00\\+01:0\\d"}, {2, 8, 0, "Final 2TE"}, {2, 9, 0, "Penales"}};
        for (Object[] c : cases) {
            shown.set(a, match((Integer) c[0], (Integer) c[1], (Integer) c[2], new Date()));
            // Resetting inicio keeps elapsed time near zero, so the expected minutes hold.
            a.inicio = System.currentTimeMillis();
            // Clearing the text lets waitFor notice the clock's next write.
            clock.setText("");
            LocalApi.waitFor(() -> clock.length() > 0);
            assertTrue(c[0] + "/" + c[1] + ": " + clock.getText(), clock.getText().toString().matches((String) c[3]));
        }
    }

    @Test
    public void matchRowStatusFollowsEstadoAndParte() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = home.findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() >= 3);
        // Fixture matches 4, 5 and 6 are finished, live (green dot) and suspended.
        assertEquals("Finalizado", status(row(list, 4)));
        assertTrue(status(row(list, 5)), status(row(list, 5)).matches("En juego: \\d\\d:\\d\\d"));
        assertEquals(R.drawable.green_dot, MatchTest.resId((ImageView) row(list, 5).findViewById(R.id.ivCalendar)));
        View suspended = row(list, 6);
        String shown = LocalApi.texts(suspended);
        // The suspended row shows teams, scores and venue, but its status does not read "En
        // juego".
        assertTrue(shown, shown.matches("Deportivo Norte\n\\d\n\\d\nReal Río\nCampo del Norte\n"));
        assertFalse(status(suspended).startsWith("En juego"));

        Date fecha = new GregorianCalendar(2026, 0, 4, 18, 30).getTime();
        // 754 s is 12:34. Parte 5 adds 90 min (102:34) and parte 7 adds 105 (117:34). A negative
        // segundos shows a bare "En juego"; estado 2 with parte 0 shows "Prog.".
        Object[][] cases = {{0, 0, 0, "Sun 04/January 06:30 PM"}, {2, 1, 754, "En juego: 12:34"}, {2, 2, 0, "Descanso"},
                {2, 4, 0, "Final 2T"}, {2, 5, 754, "Tiempo extra: 102:34"}, {2, 6, 0, "Descanso TE"},
                {2, 7, 754, "Tiempo extra: 117:34"}, {2, 8, 0, "Final 2TE"}, {2, 9, 0, "Penales"},
                {2, 1, -1, "En juego"}, {2, 0, 0, "Prog."}};
        ArrayList<Partido> partidos = new ArrayList<>();
        for (Object[] c : cases) partidos.add(match((Integer) c[0], (Integer) c[1], (Integer) c[2], fecha));
        PartidosAdapter adapter = new PartidosAdapter(home, partidos);
        for (int k = 0; k < cases.length; k++)
            assertEquals(cases[k][3], status(adapter.getView(k, null, list)));
        // A scheduled row shows the calendar icon instead of the green dot.
        assertEquals(R.drawable.ic_mcalendar, MatchTest.resId((ImageView) adapter.getView(0, null, list).findViewById(R.id.ivCalendar)));
    }

    private static View row(ListView list, int partido) {
        // Converts the adapter position to a child index by subtracting the first visible
        // position; a missing id fails the test.
        for (int k = 0; k < list.getCount(); k++)
            if (((Partido) list.getItemAtPosition(k)).getId() == partido) return list.getChildAt(k - list.getFirstVisiblePosition());
        throw new AssertionError("no match " + partido);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_fecha)).getText().toString();
    }

    @Test
    public void incidentRowsFollowTheirType() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String[][] cases = {{"GOL", "¡Gol de Tomás Vera!"}, {"AMA", "Tarjeta amarilla para Tomás Vera"},
                {"ROJ", "Tarjeta roja para Tomás Vera"}, {"POS", "Posible tarjeta roja para Tomás Vera"},
                {"OFF", "Fuera de juego de Tomás Vera"}, {"FAL", "Falta de Tomás Vera"}, {"PNS", "Penal a favor: Tomás Vera"},
                {"PNF", "Penal en contra: Tomás Vera"}, {"LES", "Lesión de Tomás Vera"}, {"AUT", "Autogol de Tomás Vera"},
                {"oth", "Pausa de hidratación"}, {"SUB", null}, {"FOT", "Pausa de hidratación"}};
        ArrayList<Incidencia> list = new ArrayList<>();
        // Every incident shares text, minute, players and photo ids, so only the type changes what
        // is shown.
        for (String[] k : cases)
            list.add(new Incidencia(k[0], "Pausa de hidratación", "31", 1, "aur", "Tomás Vera", "Iván Robles", 106, 108, "Club Aurora"));
        IncidenciasAdapter adapter = new IncidenciasAdapter(c, R.layout.incidencia, list);
        FrameLayout parent = new FrameLayout(c);
        for (int k = 0; k < cases.length; k++) {
            View row = adapter.getView(k, null, parent);
            // The lowercased type names the icon: "AMA" expects drawable ico_ama.
            String tipo = cases[k][0].toLowerCase();
            // A FOT row shows only its text and a thumbnail built from the first player id, 106.
            if (tipo.equals("fot")) {
                assertEquals(cases[k][1], LocalApi.texts(row).trim());
                MatchTest.shows((ImageView) row.findViewById(R.id.ivFoto), Utils.APIBASE + "thumb.ashx?f=106");
                continue;
            }
            String shown = LocalApi.texts(row);
            assertTrue(tipo + ": " + shown, shown.startsWith("'31\n") && shown.endsWith("Club Aurora\n"));
            assertEquals(c.getResources().getIdentifier("ico_" + tipo, "drawable", c.getPackageName()),
                    MatchTest.resId((ImageView) row.findViewById(R.id.iv_icono_incidencia)));
            // A substitution lists entering (108) and leaving (106) players, each with a photo.
            if (tipo.equals("sub")) {
                assertTrue(shown, shown.contains("Entra: Iván Robles\nSale: Tomás Vera\n"));
                MatchTest.shows((ImageView) row.findViewById(R.id.ivEntra), Utils.APIBASE + "fotog.ashx?p=108");
                MatchTest.shows((ImageView) row.findViewById(R.id.ivSale), Utils.APIBASE + "fotog.ashx?p=106");
                continue;
            }
            assertEquals(cases[k][1], ((TextView) row.findViewById(R.id.tv_incidencia)).getText().toString());
            if (tipo.equals("gol"))
                MatchTest.shows((ImageView) row.findViewById(R.id.ivAnotador), Utils.APIBASE + "fotog.ashx?p=106");
        }
        // A penalty row has no layout of its own and shows in the generic one.
        list.add(new Incidencia("PKK", "Penal", "90", 1, "aur", "Tomás Vera", "", 106, 0, "Club Aurora"));
        assertEquals("'90\nClub Aurora\n", LocalApi.texts(adapter.getView(list.size() - 1, null, parent)));
    }

    @Test
    public void rotatedMatchCentreStillListsIncidentsAndRunsTheClock() throws Exception {
        MatchTest.open(1, 1);
        ActivityController<Incidencias> c = MatchTest.opened.get(0);
        final TextView clock = c.get().findViewById(R.id.tvTiempo);
        LocalApi.waitFor(() -> "Finalizado".contentEquals(clock.getText()));
        // The first instance's threads are stopped before the activity is recreated.
        MatchTest.stop(c.get());
        final Incidencias b = c.recreate().get();
        final ListView list = MatchTest.page(b, PartidoIncidenciasFragment.class).getView().findViewById(R.id.list);
        // The recreated screen must list all 9 incidents, show the final clock and open on tab 1.
        LocalApi.waitFor(() -> list.getChildCount() == 9 && "Finalizado".equals(MatchTest.text(b, R.id.tvTiempo)));
        assertEquals(1, MatchTest.tab(b));
    }

    @Test
    public void clockWaitsForTheScoreboard() throws Exception {
        // The incidents come before the match's scoreboard row does.
        final AtomicInteger polls = new AtomicInteger();
        // Incident polls get empty incidents and an empty scoreboard; every other request is
        // forwarded unchanged.
        HttpServer s = LocalApi.serve(ex -> {
            if (!ex.getRequestURI().getPath().endsWith("incidenciasv3.php")) {
                LocalApi.relay(ex, 0);
                return;
            }
            LocalApi.reply(ex, 200, "{\"success\":1,\"resultados\":[],\"successMarcador\":1,\"resultadosPartido\":[]}");
            polls.incrementAndGet();
        });
        Utils.APIBASE = "http://127.0.0.1:" + s.getAddress().getPort() + "/android/";
        Incidencias a = MatchTest.open(1, 1);
        String clock = MatchTest.text(a, R.id.tvTiempo);
        LocalApi.waitFor(() -> polls.get() > 0);
        final long later = System.currentTimeMillis() + 2500;
        LocalApi.waitFor(() -> System.currentTimeMillis() > later);
        // With no scoreboard row, the clock text must stay as it was for 2.5 s.
        assertEquals(clock, MatchTest.text(a, R.id.tvTiempo));
        s.stop(0);
    }

    @Test
    public void leavingTheMatchCentreStopsItsThreads() throws Exception {
        Incidencias a = MatchTest.open(5, 2);
        // Removed from opened, so tearDown does not close the controller this test destroys.
        ActivityController<Incidencias> c = MatchTest.opened.remove(0);
        LocalApi.waitFor(() -> a.thread.isAlive());
        // After the full close lifecycle, both threads must end within 5 s.
        c.pause().stop().destroy();
        a.threadData.join(5000);
        a.thread.join(5000);
        try {
            assertFalse(a.threadData.isAlive() || a.thread.isAlive());
        } finally {
            MatchTest.stop(a);
        }
    }

    @Test
    public void pagesLeftBeforeTheirAnswerCrashNothing() throws Exception {
        // Every answer is delayed by 2 s, so the pages are gone before any reply.
        HttpServer slow = LocalApi.serve(ex -> LocalApi.relay(ex, 2000));
        Utils.APIBASE = "http://127.0.0.1:" + slow.getAddress().getPort() + "/android/";
        final List<Throwable> caught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread, for example a worker that reaches a
        // removed fragment.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> caught.add(e));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // A stored token lets the prediction button send its request.
            host.getSharedPreferences("pronosticador", 0).edit().putString("token", "t0k").commit();
            FragmentManager fm = host.getSupportFragmentManager();
            Fragment lineups = PartidoAlineacionesFragment.newInstance("x", 1, null), history = PartidoHistoriaFragment.newInstance("x", 1);
            fm.beginTransaction().add(android.R.id.content, lineups).add(android.R.id.content, history).commitNow();
            Fragment prediction = MatchTest.predict(host, 4);
            prediction.getView().findViewById(R.id.btnLocal).performClick();
            // The user leaves the pages before their answers come.
            fm.beginTransaction().remove(lineups).remove(history).remove(prediction).commitNow();
            // Joins each thread named MagentoBackground for up to 10 s, then runs the main-thread
            // tasks they posted.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("MagentoBackground")) t.join(10000);
            shadowOf(Looper.getMainLooper()).idle();
            // "[]" means no thread threw.
            assertEquals("[]", caught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
            slow.stop(0);
        }
    }

    @Test
    public void recreatedLineupsTabKeepsItsMatch() throws Exception {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                PartidoAlineacionesFragment.newInstance("x", 1, match(1, 4, 0, new Date()))).commitNow();
        LocalApi.waitFor(() -> ((TextView) c.get().findViewById(R.id.tvLocal)).length() > 0);
        FragmentActivity b = c.recreate().get();
        final View v = b.getSupportFragmentManager().getFragments().get(0).getView();
        LocalApi.waitFor(() -> ((ViewGroup) v.findViewById(R.id.ll_pv)).getChildCount() > 0);
        assertEquals("Club Aurora", ((TextView) v.findViewById(R.id.tvLocal)).getText().toString());
        assertEquals("Leones FC", ((TextView) v.findViewById(R.id.tvVisitante)).getText().toString());
    }

    @Test
    public void predictionShowsTheServersErrorAndSendsForAKnownUser() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SharedPreferences prefs = host.getSharedPreferences("pronosticador", 0);
        prefs.edit().putString("token", "t0k").putInt("userid", 7).commit();
        // Match 999 makes the server reply with an error toast; match 4 succeeds. Neither reply
        // may change the stored user id or token.
        MatchTest.predict(host, 999).getView().findViewById(R.id.btnEmpate).performClick();
        LocalApi.waitFor(() -> "Error enviando datos".equals(ShadowToast.getTextOfLatestToast()));
        MatchTest.predict(host, 4).getView().findViewById(R.id.btnEmpate).performClick();
        LocalApi.waitFor(() -> "Pronostico Enviado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, prefs.getInt("userid", 0));
        assertEquals("t0k", prefs.getString("token", ""));
    }
}
