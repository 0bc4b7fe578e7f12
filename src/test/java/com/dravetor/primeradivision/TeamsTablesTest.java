/*
 * Drives the teams, team home, player, scorers, standings, group standings and match list screens
 * under Robolectric, reading each list row as one line of text through rows and opening items
 * through click, menu and tab. Most tests use the local API from LocalApi.point(); held and
 * LocalApi.serve start another server and point the static Utils.APIBASE at it to delay replies or
 * send malformed ones. The default zone is UTC in every test, so post times print as the server
 * sends them, and @After restores the zone saved per instance.
 */
package com.dravetor.primeradivision;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TeamsTablesTest {

    /**
     * JUnit builds a new instance per test, so this holds the zone from before setUp replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        LocalApi.point();
        // Post times are UTC; the screens are read as on a device in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void teamsListOpensTeam() throws Exception {
        TeamsActivity a = Robolectric.buildActivity(TeamsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        // Six children means every team row is laid out; the list fills only after the reply.
        LocalApi.waitFor(() -> list.getChildCount() == 6);
        assertEquals(Arrays.asList("Club Aurora", "Leones FC", "Marinos del Puerto", "Deportivo Norte", "Real Río",
                "Atlético Sol"), rows(list));
        // Row 2 is Marinos del Puerto, so the intent must carry its id mar and its name.
        Intent i = click(a, list, 2);
        assertEquals(TeamHome.class.getName(), i.getComponent().getClassName());
        assertEquals("mar", i.getStringExtra("team"));
        assertEquals("Marinos del Puerto", i.getStringExtra("teamName"));
    }

    @Test
    public void teamHomeTabs() throws Exception {
        TeamHome a = team("aur");
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        List<String> labels = new ArrayList<>();
        for (int k = 0; k < tabs.getTabCount(); k++) labels.add(tabs.getTabAt(k).getText().toString());
        assertEquals(Arrays.asList("General", "Resultados", "Plantilla", "Palmares", "Social"), labels);
        assertEquals("Club Aurora", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        // Page 0 is the General tab's fragment, found by the tag its pager gives it; its texts
        // join into one line in layout order.
        View home = page(a, R.id.viewPager, 0);
        assertEquals("Club Aurora Estadio Aurora 1921 D.T.: Ramón Ibáñez Presidente: Julia Ferrer ClubAuroraOficial"
                + " ClubAurora clubaurora Liga (2019, 2023), Copa (2021)", LocalApi.texts(home).trim().replace('\n', ' '));
        home.findViewById(R.id.tvFacebook).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Facebook and Instagram links name the app package, Twitter's does not; data and package
        // are joined to check both at once.
        assertEquals("http://www.facebook.com/ClubAuroraOficial com.facebook.katana", i.getDataString() + " " + i.getPackage());
        home.findViewById(R.id.tvTwitter).performClick();
        assertEquals("http://www.twitter.com/ClubAurora", shadowOf(a).getNextStartedActivity().getDataString());
        home.findViewById(R.id.tvInstagram).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals("http://instagram.com/_u/clubaurora com.instagram.android", i.getDataString() + " " + i.getPackage());

        // Each tab call taps the tab and waits until its page fragment exists; the list inside
        // still fills on its own.
        ListView results = tab(a, 1).findViewById(R.id.list);
        LocalApi.waitFor(() -> results.getChildCount() == 5);
        assertTrue(rows(results).get(1).startsWith("Jornada 1 Club Aurora  2   1 Leones FC Finalizado E. Aurora | "));
        // The row checked above, position 1, opens Incidencias for match 1.
        i = click(a, results, 1);
        assertEquals(Incidencias.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("partido", 0));

        // PlantillaAdapter names the positions 0-3.
        ListView squad = tab(a, 2).findViewById(R.id.list);
        // Eight rows; the four checked show each of the four position names, and position 3, Diego
        // Salinas, must open player 104.
        LocalApi.waitFor(() -> squad.getChildCount() == 8);
        List<String> r = rows(squad);
        assertEquals(Arrays.asList("1 Martín Ruiz Arquero", "4 Pablo Herrera Defensa", "10 Diego Salinas Mediocampista",
                "9 Tomás Vera Delantero"), Arrays.asList(r.get(0), r.get(1), r.get(3), r.get(5)));
        i = click(a, squad, 3);
        assertEquals(DetalleJugador.class.getName(), i.getComponent().getClassName());
        assertEquals(104, i.getIntExtra("idJugador", 0));

        ListView titles = tab(a, 3).findViewById(R.id.list);
        LocalApi.waitFor(() -> titles.getChildCount() == 3);
        assertEquals(Arrays.asList("Campeón de Liga 2019", "Campeón de Copa 2021", "Campeón de Liga 2023"), rows(titles));
        // Row 1, the Copa title, must use ico_copa; the shadow drawable records the resource it
        // came from.
        assertEquals(R.drawable.ico_copa, shadowOf(((ImageView) titles.getChildAt(1).findViewById(R.id.iv_trofeo))
                .getDrawable()).getCreatedFromResId());

        ListView social = tab(a, 4).findViewById(R.id.list);
        LocalApi.waitFor(() -> social.getChildCount() == 2);
        // The post is shown at 20:05:00 because setUp made UTC the default zone.
        assertEquals("@ClubAurora ¡Victoria en casa! Gracias, afición. Sun, Mar 01, 2026 | 20:05:00   54 310",
                rows(social).get(0));
    }

    @Test
    public void playerDetail() throws Exception {
        DetalleJugador a = Robolectric.buildActivity(DetalleJugador.class,
                new Intent().putExtra("idJugador", 104)).setup().get();
        // The latest dialog is the loading one; its closing marks the reply as shown.
        Dialog d = ShadowDialog.getLatestDialog();
        LocalApi.waitFor(() -> !d.isShowing());
        // The decor view's text covers the player's fields, the column heads Jor to PF and the two
        // match rows.
        assertEquals("10 - Diego Salinas Club Aurora Volante arg 2 1 2 180 0 0 Jor Rival Min GA AS TA TR GC PA PF"
                        + " 1 Leones FC 90 0 2 0 0 0 0 0 2 Atlético Sol 90 1 0 0 0 0 0 0",
                LocalApi.texts(a.getWindow().getDecorView()).trim().replace('\n', ' '));
        ImageView flag = a.findViewById(R.id.ivNacionalidad);
        // The flag image loads after the text, so it is awaited apart.
        LocalApi.waitFor(() -> flag.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void scorersMenu() throws Exception {
        Goleadores a = Robolectric.buildActivity(Goleadores.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        TextView title = a.findViewById(R.id.tvTitulo);
        // The goals list opens first: ten rows, from Alejandro Vidal with 2 to Tomás Vera with 1.
        LocalApi.waitFor(() -> list.getChildCount() == 10);
        assertEquals("Goles", title.getText());
        assertEquals("Alejandro Vidal Leones FC 2", rows(list).get(0));
        assertEquals("Tomás Vera Club Aurora 1", rows(list).get(9));
        // Each menu item reloads the list for its category and retitles it; counts change from 10
        // to 8, 7 and 1.
        menu(a, R.id.g_asistencias);
        assertEquals("Asistencias", title.getText());
        LocalApi.waitFor(() -> list.getChildCount() == 8);
        assertEquals("Diego Salinas Club Aurora 2", rows(list).get(0));
        menu(a, R.id.g_amarillas);
        LocalApi.waitFor(() -> list.getChildCount() == 7);
        assertEquals("Adrián Navarro Marinos del Puerto 1", rows(list).get(0));
        menu(a, R.id.g_rojas);
        LocalApi.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Rojas", title.getText());
        assertEquals("Facundo Acosta Leones FC 1", rows(list).get(0));
        // The single red card row opens player 203.
        Intent i = click(a, list, 0);
        assertEquals(DetalleJugador.class.getName(), i.getComponent().getClassName());
        assertEquals(203, i.getIntExtra("idJugador", 0));
    }

    /** The server's order (points, then goal difference), the DG column from GF-GC, the toggle both ways. */
    @Test
    public void standings() throws Exception {
        Posiciones a = Robolectric.buildActivity(Posiciones.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        TextView torneo = a.findViewById(R.id.tvTorneo);
        // Seven children are the header plus six teams.
        LocalApi.waitFor(() -> list.getChildCount() == 7);
        List<String> torneoRows = Arrays.asList("# Equipo PJ PG PE PP GF GC DG Pts", "1 Atlético Sol 1 1 0 0 2 1 1 3",
                "2 Deportivo Norte 0 0 0 0 0 0 0 0", "3 Leones FC 0 0 0 0 0 0 0 0", "4 Marinos del Puerto 0 0 0 0 0 0 0 0",
                "5 Real Río 0 0 0 0 0 0 0 0", "6 Club Aurora 1 0 0 1 1 2 -1 0");
        assertEquals("Primera División - Clausura 2026", torneo.getText());
        // DG is GF minus GC on each row: Club Aurora 1 - 2 = -1, Atlético Sol 2 - 1 = 1.
        assertEquals(torneoRows, rows(list));
        MenuItem toggle = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_acumulada);
        assertEquals("Acumulada", toggle.getTitle());
        // The toggle loads the accumulated table and its title becomes Torneo; tvTorneo ending in
        // acumulada marks the reload.
        menu(a, R.id.action_acumulada);
        LocalApi.waitFor(() -> torneo.getText().toString().endsWith("acumulada"));
        assertEquals("Torneo", toggle.getTitle());
        // Accumulated rows: Atlético Sol 4 - 1 = 3 with 6 points; Leones FC at -1 sits above Real
        // Río at -2 on equal points, by goal difference.
        assertEquals(Arrays.asList("# Equipo PJ PG PE PP GF GC DG Pts", "1 Atlético Sol 2 2 0 0 4 1 3 6",
                "2 Club Aurora 2 1 0 1 3 3 0 3", "3 Deportivo Norte 1 0 1 0 1 1 0 1", "4 Marinos del Puerto 1 0 1 0 1 1 0 1",
                "5 Leones FC 1 0 0 1 1 2 -1 0", "6 Real Río 1 0 0 1 0 2 -2 0"), rows(list));
        // Row 2 of the accumulated table is Club Aurora, id aur.
        Intent i = click(a, list, 2);
        assertEquals(TeamHome.class.getName(), i.getComponent().getClassName());
        assertEquals("aur", i.getStringExtra("team"));
        // A second tap goes back to the tournament table with the same rows as before.
        menu(a, R.id.action_acumulada);
        LocalApi.waitFor(() -> torneo.getText().toString().endsWith("2026"));
        assertEquals(torneoRows, rows(list));
        // Settings opens Configuracion once (the base class's own start is not reached as well).
        menu(a, R.id.action_settings);
        assertEquals(Configuracion.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void groupStandings() throws Exception {
        PosicionesTorneo a = Robolectric.buildActivity(PosicionesTorneo.class,
                new Intent().putExtra("idTorneo", "copa2026")).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // copa2026 has two groups, one tab each, read from the reply.
        LocalApi.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Grupo A Grupo B", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // Tab 1 is Grupo B: header and three teams.
        ListView list = tab(a, 1).findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("# Equipo PJ PG PE PP GF GC DG Pts", "1 Atlético Sol 2 0 2 0 2 2 0 2",
                "2 Marinos del Puerto 1 0 1 0 2 2 0 1", "3 Real Río 1 0 1 0 0 0 0 1"), rows(list));
        // Page 0, Grupo A, is next to the shown page, so the pager has already built it and it is
        // read without a tap.
        assertEquals("1 Club Aurora 1 1 0 0 1 0 1 3",
                rows((ListView) page(a, R.id.pager, 0).findViewById(R.id.list)).get(1));
    }

    @Test
    public void allMatches() throws Exception {
        AllGames a = Robolectric.buildActivity(AllGames.class, new Intent().putExtra("idtorneo", "liga2026")).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Three tabs, Jornada 1 to Jornada 3; the pager opens on the last, position 2.
        LocalApi.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Primera División", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Jornada 1 Jornada 3", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals(2, tabs.getSelectedTabPosition());
        ListView list = page(a, R.id.viewPager, 2).findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() == 3);
        // Match 7 is still programmed, shown with Prog and 0 0.
        assertTrue(rows(list).get(0).startsWith("Jornada 3 Club Aurora  0   0 Marinos del Puerto Prog E. Aurora | "));
        Intent i = click(a, list, 0);
        assertEquals(Incidencias.class.getName(), i.getComponent().getClassName());
        assertEquals(7, i.getIntExtra("partido", 0));

        // The tournament variant takes its id under the extra key torneo and labels rows with the
        // round and the group.
        AllGamesTorneo t = Robolectric.buildActivity(AllGamesTorneo.class,
                new Intent().putExtra("torneo", "copa2026")).setup().get();
        TabLayout tabs2 = t.findViewById(R.id.tab_layout);
        LocalApi.waitFor(() -> tabs2.getTabCount() == 3);
        ListView list2 = tab(t, 0).findViewById(R.id.list);
        LocalApi.waitFor(() -> list2.getChildCount() == 2);
        assertTrue(rows(list2).get(1).startsWith("Jornada 1 - Grupo B Marinos del Puerto  2   2 Atlético Sol Finalizado"));
        // Row 1 of the first tab is the Grupo B match 12.
        i = click(t, list2, 1);
        assertEquals(Incidencias.class.getName(), i.getComponent().getClassName());
        assertEquals(12, i.getIntExtra("partido", 0));
    }

    /** All four team names are equipos.php's one name; only TeamHome's first tab label changes. */
    @Test
    public void languagePreference() throws Exception {
        // commit writes synchronously, so the preference is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language", "fr").commit();
        TeamsActivity t = Robolectric.buildActivity(TeamsActivity.class).setup().get();
        ListView list = t.findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() == 6);
        assertEquals("Club Aurora", rows(list).get(0));
        assertEquals("Club Aurora", click(t, list, 0).getStringExtra("teamName"));
        TabLayout tabs = team("aur").findViewById(R.id.tab_layout);
        assertEquals("Généralités", tabs.getTabAt(0).getText());
    }

    /** success 0: TeamHome closes its dialog and says so, with no tabs; DetalleJugador closes its dialog, fills nothing. */
    @Test
    public void unknownTeamAndPlayer() throws Exception {
        // Player 999 is unknown: the loading dialog closes and only the fixed column heads remain.
        DetalleJugador p = Robolectric.buildActivity(DetalleJugador.class,
                new Intent().putExtra("idJugador", 999)).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        LocalApi.waitFor(() -> !d.isShowing());
        assertEquals("Jor Rival Min GA AS TA TR GC PA PF", LocalApi.texts(p.getWindow().getDecorView()).trim().replace('\n', ' '));

        // Clears earlier toasts so the one checked below can only come from TeamHome.
        ShadowToast.reset();
        TeamHome a = Robolectric.buildActivity(TeamHome.class, new Intent().putExtra("team", "xyz")).setup().get();
        Dialog d2 = ShadowDialog.getLatestDialog();
        LocalApi.waitFor(() -> !d2.isShowing());
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Error conectando al servidor", ShadowToast.getTextOfLatestToast());
    }

    /** Pages rebuilt by the system after a rotation show their data again. */
    @Test
    public void rotatedPagesShowTheirData() throws Exception {
        ActivityController<TeamHome> c = Robolectric.buildActivity(TeamHome.class, new Intent().putExtra("team", "aur")).setup();
        LocalApi.waitFor(() -> ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabCount() == 5);
        // Tapping tabs 4 down to 0 makes every page exist before recreate, and leaves tab 0
        // selected.
        for (int k = 4; k >= 0; k--) tab(c.get(), k);
        TeamHome a = c.recreate().get();
        LocalApi.waitFor(() -> ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount() == 5);
        assertTrue(LocalApi.texts(page(a, R.id.viewPager, 0)).startsWith("Club Aurora\nEstadio Aurora"));
        // Expected row counts per tab; index 0 is unused because the General page is not a list.
        int[] counts = {0, 5, 8, 3, 2};
        for (int k = 1; k < 5; k++) {
            ListView list = tab(a, k).findViewById(R.id.list);
            // A local copy, effectively final, is what the lambda below may capture.
            int n = counts[k];
            LocalApi.waitFor(() -> list.getChildCount() == n);
        }

        ActivityController<PosicionesTorneo> g = Robolectric.buildActivity(PosicionesTorneo.class,
                new Intent().putExtra("idTorneo", "copa2026")).setup();
        LocalApi.waitFor(() -> ((TabLayout) g.get().findViewById(R.id.tab_layout)).getTabCount() == 2);
        // recreate destroys and rebuilds the activity as a configuration change does, so pages
        // come back from saved state.
        PosicionesTorneo b = g.recreate().get();
        LocalApi.waitFor(() -> ((TabLayout) b.findViewById(R.id.tab_layout)).getTabCount() == 2);
        ListView groups = page(b, R.id.pager, 0).findViewById(R.id.list);
        LocalApi.waitFor(() -> groups.getChildCount() == 4);
        assertEquals("1 Club Aurora 1 1 0 0 1 0 1 3", rows(groups).get(1));

        ActivityController<AllGames> m = Robolectric.buildActivity(AllGames.class, new Intent().putExtra("idtorneo", "liga2026")).setup();
        LocalApi.waitFor(() -> ((TabLayout) m.get().findViewById(R.id.tab_layout)).getTabCount() == 3);
        AllGames r = m.recreate().get();
        LocalApi.waitFor(() -> ((TabLayout) r.findViewById(R.id.tab_layout)).getTabCount() == 3);
        ListView games = page(r, R.id.viewPager, 2).findViewById(R.id.list);
        LocalApi.waitFor(() -> games.getChildCount() == 3);
        assertTrue(rows(games).get(0).startsWith("Jornada 3 Club Aurora  0   0 Marinos del Puerto"));
    }

    /** Rotating or leaving a screen before its answer: the dialog goes with it and the late answer harms nothing. */
    @Test
    public void leavingWhileLoading() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Every request now waits on answer, so each screen is still loading when it is recreated
        // or destroyed.
        HttpServer s = held(null, answer);
        ActivityController<TeamHome> c = Robolectric.buildActivity(TeamHome.class, new Intent().putExtra("team", "aur")).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        TeamHome a = c.recreate().get();
        // The old instance's loading dialog must be gone once recreate finishes.
        assertFalse(d.isShowing());

        ActivityController<TeamsActivity> t = Robolectric.buildActivity(TeamsActivity.class).setup();
        Dialog d2 = ShadowDialog.getLatestDialog();
        // The teams screen goes through pause, stop and destroy while its request is held.
        t.pause().stop().destroy();
        assertFalse(d2.isShowing());
        answer.countDown();
        // Waits until no thread named MagentoBackground or WCBackground is left after the requests
        // are released.
        LocalApi.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(x -> x.getName().equals("MagentoBackground") || x.getName().equals("WCBackground")));
        // The recreated TeamHome ends with its five tabs.
        LocalApi.waitFor(() -> ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount() == 5);
        // stop(0) closes the server at once without waiting for exchanges.
        s.stop(0);
    }

    /** A row tapped while the next category loads opens the player it shows. */
    @Test
    public void scorerTappedDuringReload() throws Exception {
        Goleadores a = Robolectric.buildActivity(Goleadores.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() == 10);
        // asked falls when the reload's request reaches the server; answer holds its reply.
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        HttpServer s = held(asked, answer);
        menu(a, R.id.g_rojas);
        // The loading dialog is cancelled before the tap; the request stays held.
        ShadowDialog.getLatestDialog().cancel();
        asked.await();
        // The list still shows goals, and its row 0, Alejandro Vidal, must open player 206 rather
        // than the red card row's 203.
        assertEquals(206, click(a, list, 0).getIntExtra("idJugador", 0));
        answer.countDown();
        // Once released, the red card list replaces the goals list.
        LocalApi.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Facundo Acosta Leones FC 1", rows(list).get(0));
        s.stop(0);
    }

    /** The player's rows change only with the list's notice, so a layout before it is shown stays consistent. */
    @Test
    public void playerRowsArriveOnTheUiThread() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer s = held(null, answer);
        DetalleJugador a = Robolectric.buildActivity(DetalleJugador.class,
                new Intent().putExtra("idJugador", 104)).setup().get();
        answer.countDown();
        // Polls at most 400 times 50 ms, 20 seconds, until the background thread has ended.
        for (int i = 0; i < 400 && Thread.getAllStackTraces().keySet().stream().anyMatch(x -> x.getName().equals("MagentoBackground")); i++)
            Thread.sleep(50);
        ListView list = a.findViewById(R.id.list);
        // Growing the bottom by one pixel changes the bounds, so the list lays itself out again
        // before the rows are checked.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        LocalApi.waitFor(() -> list.getChildCount() == 3);
        assertEquals("2 Atlético Sol 90 1 0 0 0 0 0 0", rows(list).get(2));
        s.stop(0);
    }

    /** A recycled match row shows its own match; a post's UTC time is shown in the device's zone. */
    @Test
    public void rowsShowTheirOwnData() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        ArrayList<Partido> ps = new ArrayList<>(Arrays.asList(
                new Partido(1, new Date(), "aur", "leo", 2, 1, 0, 0, 1, 4, "Club Aurora", "Leones FC", 0, "v1", "Jornada 1", "E. Aurora", 1, true, 1),
                new Partido(7, new Date(), "mar", "nor", 0, 0, 0, 0, 0, 0, "Marinos del Puerto", "Deportivo Norte", 0, "", "Jornada 3", "Puerto", 3, false, 3)));
        PartidosAdapter p = new PartidosAdapter(a, ps);
        // Row 1 built fresh and row 1 built into the recycled view of row 0 must give the same
        // texts, so no field of match 1 survives.
        assertEquals(LocalApi.texts(p.getView(1, null, parent)), LocalApi.texts(p.getView(1, p.getView(0, null, parent), parent)));

        TimeZone zone = TimeZone.getDefault();
        // Buenos Aires is UTC-3, so 20:05:00Z shows as 17:05:00.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        try {
            // Utils.APIBASE supplies the image URL's prefix; the time is in ISO form with a Z
            // suffix.
            ArrayList<Twit> ts = new ArrayList<>(Arrays.asList(new Twit(1, Utils.APIBASE + "social/aur.png", "@ClubAurora", "Hola", "2026-03-01T20:05:00Z", 1, 2)));
            View row = new TwitterAdapter(a, ts).getView(0, null, parent);
            assertEquals("Sun, Mar 01, 2026 | 17:05:00  ", ((TextView) row.findViewById(R.id.tvFecha)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A group table that can't be read, or an unknown tournament, is reported; tabs and pages stay in step. */
    @Test
    public void groupStandingsErrors() throws Exception {
        PosicionesTorneo a = Robolectric.buildActivity(PosicionesTorneo.class,
                new Intent().putExtra("idTorneo", "xyz")).setup().get();
        // Tournament xyz gets an error toast and no tabs.
        LocalApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error conectando al servidor", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount());

        ShadowToast.reset();
        // The fields shared by both group rows; only Grupo A's adds Puntos.
        String row = "\"posicion\":\"1\",\"Eq\":\"Club Aurora\",\"PJ\":\"1\",\"PG\":\"1\",\"PE\":\"0\",\"PP\":\"0\",\"GF\":\"1\",\"GC\":\"0\",\"logo\":\"aur\"";
        HttpServer s = LocalApi.serve(ex -> LocalApi.reply(ex, 200, "{\"success\":1,\"tablas\":[{\"grupo\":\"Grupo A\",\"posiciones\":[{"
                + row + ",\"Puntos\":\"3\"}]},{\"grupo\":\"Grupo B\",\"posiciones\":[{" + row + "}]}]}"));
        // Points the app at this server instead of the local API.
        Utils.APIBASE = "http://127.0.0.1:" + s.getAddress().getPort() + "/android/";
        PosicionesTorneo b = Robolectric.buildActivity(PosicionesTorneo.class,
                new Intent().putExtra("idTorneo", "copa2026")).setup().get();
        LocalApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        TabLayout tabs = b.findViewById(R.id.tab_layout);
        // Grupo B's row lacks Puntos; once the toast appears, the pager must hold exactly as many
        // pages as there are tabs, with Grupo A first.
        assertEquals(((ViewPager) b.findViewById(R.id.pager)).getAdapter().getCount(), tabs.getTabCount());
        assertEquals("Grupo A", tabs.getTabAt(0).getText());
        s.stop(0);
    }

    /** The stand-in behind a relay that counts each request down on asked (if any) and answers once answer is down. */
    private static HttpServer held(CountDownLatch asked, CountDownLatch answer) throws Exception {
        // An interrupt while waiting becomes an IOException, the only checked exception an
        // HttpHandler may throw.
        HttpServer s = LocalApi.serve(ex -> {
            if (asked != null) asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            LocalApi.relay(ex, 0);
        });
        // Every screen built after this call uses the held server.
        Utils.APIBASE = "http://127.0.0.1:" + s.getAddress().getPort() + "/android/";
        return s;
    }

    /**
     * Opens TeamHome for a team id and returns once its five tabs exist.
     */
    private static TeamHome team(String id) throws Exception {
        TeamHome a = Robolectric.buildActivity(TeamHome.class, new Intent().putExtra("team", id)).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        LocalApi.waitFor(() -> tabs.getTabCount() == 5);
        return a;
    }

    private static List<String> rows(ListView list) {
        List<String> r = new ArrayList<>();
        // Each row's texts, newlines turned to spaces and trimmed, make one string per laid-out
        // child.
        for (int k = 0; k < list.getChildCount(); k++) r.add(LocalApi.texts(list.getChildAt(k)).trim().replace('\n', ' '));
        return r;
    }

    private static Intent click(Activity a, ListView list, int pos) {
        // Clicks with the adapter's own id at pos and returns the activity it started, or null if
        // none.
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Runs a toolbar menu item as a tap on it would.
     */
    private static void menu(AppCompatActivity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static View page(AppCompatActivity a, int pager, int pos) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; a page not
        // yet created gives a null fragment and so a NullPointerException.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + pos).getView();
    }

    /** Taps the tab's own view and returns its page. */
    private static View tab(AppCompatActivity a, int pos) throws Exception {
        // TabLayout's first child is the strip holding one view per tab.
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(pos).performClick();
        // PosicionesTorneo's pager has the id pager; the other screens use viewPager.
        int pager = a instanceof PosicionesTorneo ? R.id.pager : R.id.viewPager;
        LocalApi.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + pos) != null);
        return page(a, pager, pos);
    }
}
