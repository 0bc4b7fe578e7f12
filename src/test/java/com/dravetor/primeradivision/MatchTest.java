/*
 * Robolectric tests that drive the match screen Incidencias, its tab fragments, the NewLineups
 * screen and the prediction fragment against a local HTTP server, checking texts, fonts, loaded
 * images, tab selection and started intents. Each Incidencias comes from open(), which records its
 * controller in the static opened list. After each test, closeAll interrupts that activity's
 * polling and clock threads and then pauses, stops and destroys it, so no thread keeps running
 * into the next test. Match data arrives on background threads, so the tests wait on a condition
 * with LocalApi.waitFor instead of asserting at once.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The match screens and predictions, run against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MatchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; MessagingTest also calls it again after it changes
        // http.proxyPort.
        LocalApi.point();
    }

    @After
    public void tearDown() throws Exception {
        // Tears down only what open() recorded; the NewLineups and prediction hosts in other tests
        // are built directly and are not in that list.
        closeAll();
    }

    @Test
    public void matchCentreShowsHeaderRunningClockAndPolls() throws Exception {
        // Estado 2 is expected to open on tab 1, as the later tab() check confirms.
        Incidencias a = open(5, 2);
        final TextView local = a.findViewById(R.id.marcador_local), goals = a.findViewById(R.id.marcador_glocal);
        final TextView clock = a.findViewById(R.id.tvTiempo);
        // Both the header and the clock are filled asynchronously, so reading them before this
        // wait could see empty views.
        LocalApi.waitFor(() -> "Leones FC".contentEquals(local.getText()) && clock.length() > 0);
        assertEquals("Marinos del Puerto", text(a, R.id.marcador_visitante));
        assertEquals("1", goals.getText().toString());
        assertEquals("1", text(a, R.id.marcador_gvisitante));
        // The font is read back through Robolectric's typeface shadow, which keeps the asset file
        // name as the family name.
        assertEquals("nexabold.otf", shadowOf(local.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("nexalight.otf", shadowOf(goals.getTypeface()).getFontDescription().getFamilyName());
        // Expected form is venue, " | ", a dd/dd/20dd date, hh:mm, then one token with no spaces;
        // the text is the failure message.
        assertTrue(text(a, R.id.tvSede), text(a, R.id.tvSede).matches("Arena Leones \\| \\d\\d/\\d\\d/20\\d\\d \\d\\d:\\d\\d \\S+"));
        shows(a.findViewById(R.id.iv_marcador_local), Utils.APIBASE + "teams/hires/leo.png");
        shows(a.findViewById(R.id.iv_marcador_visitante), Utils.APIBASE + "teams/hires/mar.png");
        assertEquals(1, tab(a));
        final String first = clock.getText().toString();
        // Accepts a two-digit minute or stoppage time, followed by seconds, e.g. "37:05" or
        // "90:00+02:10".
        assertTrue(first, first.matches("(\\d\\d|90:00\\+\\d\\d):\\d\\d"));
        // The clock thread must change the text on its own; nothing in the test touches it.
        LocalApi.waitFor(() -> !first.contentEquals(clock.getText()));
        // The next answer (10 s on) writes the score again.
        goals.setText("");
        // After clearing the score, the fixed 8-second wait plus the next waitFor must reach the
        // poll; "1" can only come back if that poll rewrites the view.
        final long later = System.currentTimeMillis() + 8000;
        LocalApi.waitFor(() -> System.currentTimeMillis() > later);
        LocalApi.waitFor(() -> "1".contentEquals(goals.getText()));
    }

    @Test
    public void historyTabGroupsByJornadaAndOpensAMatch() throws Exception {
        // Estado 0 is expected to select the history tab, index 0.
        Incidencias a = open(7, 0);
        final ListView list = page(a, PartidoHistoriaFragment.class).getView().findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() >= 4);
        assertEquals(0, tab(a));
        // A row shows its tv_separador only when it starts a new jornada, so row 1 of the same
        // jornada gives null.
        assertEquals("Jornada 1", header(list.getChildAt(0)));
        assertNull(header(list.getChildAt(1)));
        assertEquals("Jornada 2", header(list.getChildAt(2)));
        String row = LocalApi.texts(list.getChildAt(1));
        assertTrue(row, row.startsWith("Marinos del Puerto\n") && row.contains("Deportivo Norte\nFinalizado\n"));
        // Opening a match from history passes only the match id; unlike open(), no estado extra is
        // added.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = started(a, Incidencias.class);
        assertEquals(2, next.getIntExtra("partido", 0));
        assertFalse(next.hasExtra("estado"));
    }

    @Test
    public void incidentsTabListsEventsByTypeAndSharesOne() throws Exception {
        // Estado 1 also lands on tab 1, the incidents list.
        Incidencias a = open(1, 1);
        final ListView list = page(a, PartidoIncidenciasFragment.class).getView().findViewById(R.id.list);
        // Exactly nine rows are expected, one per event the server returns for match 1.
        LocalApi.waitFor(() -> list.getChildCount() == 9);
        assertEquals(1, tab(a));
        String shown = LocalApi.texts(list);
        for (String s : new String[]{"Los capitanes antes del saque inicial\n'12\n¡Gol de Tomás Vera!\nClub Aurora\n",
                "'27\nTarjeta amarilla para Facundo Acosta\nLeones FC\n", "'45\nFinal del primer tiempo\n",
                "'60\nEntra: Iván Robles\nSale: Andrés Castaño\nClub Aurora\n", "'88\nTarjeta roja para Facundo Acosta\n"})
            assertTrue(shown, shown.contains(s));
        // Row 1 is the minute-12 goal; tapping it wraps an ACTION_SEND in a chooser whose text is
        // built as "RT <account> Min.<minute> - <event text>".
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("RT @demo_account Min.12 - ¡Gol de Tomás Vera!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lineupsTabDrawsBothTeamsWithCardsAndGoals() throws Exception {
        // incidenciasv3.php answers late, as on a mobile network, so the tab is made before the match is known.
        HttpServer slow = LocalApi.serve(ex -> LocalApi.relay(ex, ex.getRequestURI().getPath().endsWith("incidenciasv3.php") ? 1500 : 0));
        // Every path other than incidenciasv3.php is relayed with no delay, so the lineups can
        // draw before team names are known.
        Utils.APIBASE = "http://127.0.0.1:" + slow.getAddress().getPort() + "/android/";
        Incidencias a = open(1, 3);
        final View v = page(a, PartidoAlineacionesFragment.class).getView();
        LocalApi.waitFor(() -> ((ViewGroup) v.findViewById(R.id.ll_pv)).getChildCount() > 0);
        // Estado 3 is expected to select tab 2, the lineups.
        assertEquals(2, tab(a));
        checkLineups(v);
        // The team names come from the delayed reply, so they are awaited separately after the
        // lineups are checked.
        LocalApi.waitFor(() -> "Club Aurora".contentEquals(((TextView) v.findViewById(R.id.tvLocal)).getText()));
        assertEquals("Leones FC", ((TextView) v.findViewById(R.id.tvVisitante)).getText().toString());
        ViewGroup pitch = v.findViewById(R.id.rl_cancha);
        // The last two children of the pitch are taken as the home crest and then the away crest,
        // each loaded from the hires path.
        shows((ImageView) pitch.getChildAt(pitch.getChildCount() - 2), Utils.APIBASE + "teams/hires/aur.png");
        shows((ImageView) pitch.getChildAt(pitch.getChildCount() - 1), Utils.APIBASE + "teams/hires/leo.png");
        assertEquals(View.VISIBLE, player(v, R.id.ll_fv, "Alejandro Vidal").findViewById(R.id.ivGol).getVisibility());
        player(v, R.id.ll_fl, "Tomás Vera").performClick();
        // A player row's click starts DetalleJugador with that player's id.
        assertEquals(106, started(a, DetalleJugador.class).getIntExtra("idJugador", 0));
        slow.stop(0);
    }

    @Test
    public void matchMenuPlaysTheVideoOrSaysThereIsNoneAndOpensSettings() throws Exception {
        // Match 4 has a video link, so the menu item starts a view intent once the data has
        // loaded.
        final Incidencias a = open(4, 1);
        LocalApi.waitFor(() -> "Atlético Sol".equals(text(a, R.id.marcador_local)));
        shadowOf(a).clickMenuItem(R.id.action_video);
        LocalApi.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=Kx7pQ2mZr4T", video.getDataString());
        shadowOf(a).clickMenuItem(R.id.action_settings);
        started(a, Configuracion.class);

        // Match 7 has no video, so the same item shows a toast and starts nothing.
        final Incidencias b = open(7, 0);
        LocalApi.waitFor(() -> "Club Aurora".equals(text(b, R.id.marcador_local)));
        shadowOf(b).clickMenuItem(R.id.action_video);
        assertEquals("No hay video para este partido", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void lineupsScreenShowsBothTeamsAndOpensAPlayer() throws Exception {
        // Only the match id is passed; NewLineups takes no estado.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewLineups.class).putExtra("partido", 1);
        NewLineups a = Robolectric.buildActivity(NewLineups.class, i).setup().get();
        final View v = a.getWindow().getDecorView();
        LocalApi.waitFor(() -> ((ViewGroup) v.findViewById(R.id.ll_pv)).getChildCount() > 0);
        assertEquals("Club Aurora - Leones FC", a.getTitle().toString());
        assertEquals("Club Aurora", text(a, R.id.tvLocal));
        assertEquals("Leones FC", text(a, R.id.tvVisitante));
        ViewGroup pitch = a.findViewById(R.id.rl_cancha);
        // Unlike the lineups tab, this screen loads crests from the teams/ path without hires.
        shows((ImageView) pitch.getChildAt(pitch.getChildCount() - 2), Utils.APIBASE + "teams/aur.png");
        shows((ImageView) pitch.getChildAt(pitch.getChildCount() - 1), Utils.APIBASE + "teams/leo.png");
        checkLineups(v);
        player(v, R.id.ll_dv, "Facundo Acosta").performClick();
        assertEquals(203, started(a, DetalleJugador.class).getIntExtra("idJugador", 0));
    }

    @Test
    public void predictionAsksForSignInThenSendsWithAToken() throws Exception {
        // A plain FragmentActivity is enough to host the prediction fragment on its own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View buttons = predict(host, 4).getView();
        // With no token stored, a vote opens LoginActivity and shows no progress dialog.
        buttons.findViewById(R.id.btnLocal).performClick();
        started(host, LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // Signed in, the user is back on the same page.
        final SharedPreferences prefs = host.getSharedPreferences("pronosticador", 0);
        // commit() writes synchronously, so the next click already sees the token.
        prefs.edit().putString("token", "t0k").commit();
        buttons.findViewById(R.id.btnVisita).performClick();
        // A progress dialog is shown while the prediction is sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The reply both shows the toast and stores a userid above 1000; the token must remain
        // unchanged.
        LocalApi.waitFor(() -> "Pronostico Enviado".equals(ShadowToast.getTextOfLatestToast()) && prefs.getInt("userid", 0) > 1000);
        assertEquals("t0k", prefs.getString("token", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- shared with MatchRulesTest ----

    static final List<ActivityController<Incidencias>> opened = new ArrayList<>();

    /** Incidencias as the home screen starts it. */
    static Incidencias open(int partido, int estado) {
        // Supplies the same two extras, match id and estado, as the home screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Incidencias.class)
                .putExtra("partido", partido).putExtra("estado", estado);
        // setup() takes the activity through create, start and resume, which starts its threads.
        ActivityController<Incidencias> c = Robolectric.buildActivity(Incidencias.class, i).setup();
        // Recorded so that closeAll can stop it even when the test fails.
        opened.add(c);
        return c.get();
    }

    /** Its polling and clock threads run until interrupted. */
    static void stop(Incidencias a) throws InterruptedException {
        // Both threads are interrupted, but only threadData is joined, for at most 5 seconds.
        a.threadData.interrupt();
        a.thread.interrupt();
        a.threadData.join(5000);
    }

    static void closeAll() throws Exception {
        for (ActivityController<Incidencias> c : opened) {
            // The threads are stopped before the lifecycle teardown.
            stop(c.get());
            c.pause().stop().destroy();
        }
        // The list is static, so it is emptied to keep the next test from stopping activities
        // twice.
        opened.clear();
    }

    static <T extends Fragment> T page(Incidencias a, Class<T> k) {
        // Returns the first attached fragment of the class and fails the test if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (k.isInstance(f)) return k.cast(f);
        throw new AssertionError("no " + k.getSimpleName());
    }

    static int tab(Incidencias a) {
        int page = ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem();
        // The pager page and the selected tab must agree; otherwise the assertion fails, naming
        // "selected tab".
        assertEquals("selected tab", page, ((TabLayout) a.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        return page;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent started(android.app.Activity a, Class<?> k) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(k.getName(), i.getComponent().getClassName());
        return i;
    }

    static String header(View row) {
        TextView t = row.findViewById(R.id.tv_separador);
        // A hidden separator gives null, so a row that continues a group can be told apart from a
        // header row.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /** Waits until the view shows the image loaded from url (the image loader's file for it). */
    static void shows(final ImageView v, String url) throws Exception {
        // The expected file name is the separator plus url.hashCode() in decimal, e.g. a hash of
        // -12345 gives "/-12345"; String.valueOf turns a missing path into "null", so the check
        // fails rather than throwing.
        final String file = File.separator + url.hashCode();
        LocalApi.waitFor(() -> v.getDrawable() instanceof BitmapDrawable
                && String.valueOf(shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromPath()).endsWith(file));
    }

    static int resId(ImageView v) {
        // Gives the drawable resource a view was set from, for comparison with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static View player(View pitch, int line, String name) {
        ViewGroup g = pitch.findViewById(line);
        // Looks through the line's rows for the one whose tvNombre matches exactly, failing if
        // none does.
        for (int k = 0; k < g.getChildCount(); k++)
            if (name.contentEquals(((TextView) g.getChildAt(k).findViewById(R.id.tvNombre)).getText())) return g.getChildAt(k);
        throw new AssertionError(name + " not in its line");
    }

    /** Match 1, Club Aurora 2-1 Leones FC: starters in their lines, cards and goals. */
    static void checkLineups(View v) {
        player(v, R.id.ll_pl, "Martín Ruiz");
        player(v, R.id.ll_vl, "Diego Salinas");
        player(v, R.id.ll_pv, "Raúl Ortega");
        player(v, R.id.ll_fv, "Mateo Cárdenas");
        // A player who came on as a substitute must not appear anywhere on the pitch.
        assertFalse(LocalApi.texts(v).contains("Iván Robles"));
        View scorer = player(v, R.id.ll_fl, "Tomás Vera"), sentOff = player(v, R.id.ll_dv, "Facundo Acosta");
        assertEquals("9", ((TextView) scorer.findViewById(R.id.tvNumero)).getText().toString());
        // The scorer shows no card, while the sent-off player shows the ico_roj drawable.
        assertEquals(View.GONE, scorer.findViewById(R.id.ivTarjeta).getVisibility());
        ImageView card = sentOff.findViewById(R.id.ivTarjeta);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(R.drawable.ico_roj, resId(card));
        // The pitch background must be drawn by Cancha2D.
        assertTrue(v.findViewById(R.id.cancha).getBackground() instanceof Cancha2D);
    }

    static PartidoPronosticos predict(FragmentActivity host, int partido) {
        PartidoPronosticos f = PartidoPronosticos.newInstance("Pronostico", partido);
        // commitNow attaches the fragment synchronously, so getView() is ready as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }
}
