/*
 * Robolectric tests for the TV player, the Videos list and the language setting. TV is started
 * with a "url" extra and the main looper is idled so its queued tasks run. The tests then check
 * the fullscreen dialog, the fullscreen button moving the same video view between that dialog and
 * ll_contenido, and the error dialog and spinner on player errors. Videos and TeamHome load their
 * data over HTTP after LocalApi.point(), so their checks wait through LocalApi.waitFor.
 */
package com.dravetor.primeradivision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvVideosTest {

    private static void idle() {
        // idle() runs every task queued on the main looper, including delayed ones that are due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** TV as the drawer starts it; the ad stand-in has no ad, so playback starts. */
    private static TV tv() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TV.class)
                .putExtra("url", "http://127.0.0.1/android/tv/canal1.m3u8");
        TV tv = Robolectric.buildActivity(TV.class, i).setup().get();
        idle();
        return tv;
    }

    private static int icon(View video) {
        ImageView icon = video.findViewById(R.id.exo_fullscreen_icon);
        // This gives the resource id the icon's drawable was made from, which is how the test
        // tells the expand picture from the shrink picture.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tvPlaysFullscreenAndTogglesBack() {
        TV tv = tv();
        Dialog full = ShadowDialog.getLatestDialog();
        View video = full.findViewById(R.id.videoView);
        assertTrue(full.isShowing());
        // Playback opens in the fullscreen dialog, with the shrink icon shown and the spinner
        // hidden.
        assertEquals(R.drawable.ic_fullscreen_skrink, icon(video));
        assertEquals(View.GONE, tv.findViewById(R.id.progressBar).getVisibility());

        video.findViewById(R.id.exo_fullscreen_button).performClick();
        assertFalse(full.isShowing());
        // The first click closes the dialog and moves the very same view, not a copy, to the top
        // of ll_contenido.
        assertSame(video, ((ViewGroup) tv.findViewById(R.id.ll_contenido)).getChildAt(0));
        assertEquals(R.drawable.ic_fullscreen_expand, icon(video));

        video.findViewById(R.id.exo_fullscreen_button).performClick();
        assertTrue(full.isShowing());
        assertSame(video, full.findViewById(R.id.videoView));
        assertEquals(R.drawable.ic_fullscreen_skrink, icon(video));
    }

    @Test
    public void playerErrorShowsDialogAndBehindLiveWindowAlsoReprepares() {
        TV tv = tv();
        View spinner = tv.findViewById(R.id.progressBar);
        // A plain IO error shows the error dialog, with both strings and with the spinner hidden.
        tv.onPlayerError(new ExoPlaybackException(new IOException("x")));
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        String texts = LocalApi.texts(alert.getWindow().getDecorView());
        assertTrue(texts, texts.contains(tv.getString(R.string.label_error_tvplayer)));
        assertTrue(texts, texts.contains(tv.getString(R.string.label_msg_tverror)));
        assertEquals(View.GONE, spinner.getVisibility());

        tv.onPlayerError(new ExoPlaybackException(new BehindLiveWindowException()));
        // A BehindLiveWindowException also shows a new dialog, which is why the latest dialog must
        // differ from the first one.
        assertNotSame(alert, ShadowDialog.getLatestDialog());
        // Tasks run one at a time, at most 50, so the test can see the spinner shown while the
        // player prepares again. idle() would also run the later tasks that hide it.
        for (int k = 0; k < 50 && spinner.getVisibility() != View.VISIBLE; k++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, spinner.getVisibility());
        idle();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void videosListsMatchesWithVideoAndTapPlaysIt() throws Exception {
        LocalApi.point();
        Videos videos = Robolectric.buildActivity(Videos.class).setup().get();
        final ListView list = videos.findViewById(R.id.list);
        LocalApi.waitFor(() -> list.getChildCount() > 1);
        // The two matches are listed with the newest jornada first.
        assertEquals(2, list.getCount());
        String texts = LocalApi.texts(list);
        assertTrue(texts, texts.matches("(?s)Jornada 2\nAtlético Sol\n.*Club Aurora\n.*Jornada 1\nClub Aurora\n.*Leones FC\n.*"));

        // Tapping a row starts an ACTION_VIEW intent for the YouTube watch page of that match's
        // video.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=Kx7pQ2mZr4T", play.getDataString());
    }

    @Test
    public void languageChosenInSettingsRenamesTeamTab() throws Exception {
        LocalApi.point();
        PreferenceActivity settings = Robolectric.buildActivity(Configuracion.class).setup().get();
        ListView prefs = settings.getListView();
        // The first preference row is the language choice, and clicking it opens the list dialog.
        prefs.performItemClick(prefs.getAdapter().getView(0, null, prefs), 0, 0);
        final AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item click is made only after the dialog's window is attached, because the dialog's
        // list needs a window.
        LocalApi.waitFor(() -> choose.getWindow().getDecorView().isAttachedToWindow());
        // Item 3 stores "de", and TeamHome then names its first tab in German.
        choose.getListView().performItemClick(null, 3, 3);
        LocalApi.waitFor(() -> !choose.isShowing());
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(settings).getString("language", null));

        Intent i = new Intent(settings, TeamHome.class).putExtra("team", "aur");
        TeamHome team = Robolectric.buildActivity(TeamHome.class, i).setup().get();
        final TabLayout tabs = team.findViewById(R.id.tab_layout);
        LocalApi.waitFor(() -> tabs.getTabCount() > 0);
        assertEquals("Verein", tabs.getTabAt(0).getText().toString());
    }
}
