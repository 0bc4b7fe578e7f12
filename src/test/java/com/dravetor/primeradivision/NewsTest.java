/*
 * Drives the news grid and the news detail screens under Robolectric against the local API that
 * LocalApi.point() sets up before each test. Each check first waits with LocalApi.waitFor for the
 * asynchronous load it depends on, then reads views or the next intent recorded by shadowOf. The
 * detail's text size outlives one instance: a second open() shows the size the earlier detail
 * left.
 */
package com.dravetor.primeradivision;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-high screen lets every row be laid out, which getChildCount and getChildAt depend on,
 * since they only see laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        LocalApi.point();
    }

    @Test
    public void newsGridOpensDetail() throws Exception {
        final Noticias a = Robolectric.buildActivity(Noticias.class).setup().get();
        final GridView grid = a.findViewById(R.id.list);
        // Rows appear only after the feed arrives, so three children marks the end of the load.
        LocalApi.waitFor(() -> grid.getChildCount() == 3);
        // Today's news (day 0) only, newest first; the age is "Hace %d Horas" in whole hours.
        assertEquals("El Club Aurora recupera a Tomás Vera para la tercera jornada\nHace 2 Horas\n",
                LocalApi.texts(grid.getChildAt(0)));
        assertEquals("Hace 5 Horas", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTimeAgo)).getText());
        assertEquals("Hace 9 Horas", ((TextView) grid.getChildAt(2).findViewById(R.id.tvTimeAgo)).getText());
        // Position 1 is the second row, the item aged five hours; its intent carries id 2, its
        // title and its image URL.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetalleNoticia.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("id", 0));
        assertEquals("Leones y Marinos, en plena batalla por el liderato", i.getStringExtra("titulo"));
        // The host and port depend on the local server, so only the path is checked.
        assertTrue(i.getStringExtra("imagen").endsWith("/android/news/2.png"));
    }

    @Test
    public void newsDetail() throws Exception {
        final DetalleNoticia a = open();
        TextView body = a.findViewById(R.id.tvContenido);
        assertTrue(body.getText().toString().startsWith("Tomás Vera recibió el alta médica"));
        assertEquals("El Club Aurora recupera a Tomás Vera", ((TextView) a.findViewById(R.id.tvTitulo)).getText());
        long fecha = new SimpleDateFormat("E dd, MMM yyyy hh:mm aa")
                .parse(((TextView) a.findViewById(R.id.tvFecha)).getText().toString()).getTime();
        // The detail date must be two hours ago, as in the grid's first row: now minus 7,200,000
        // ms, within 120,000 ms, which also covers the seconds lost by the minute-precision
        // pattern.
        assertTrue(Math.abs(System.currentTimeMillis() - 2 * 3600_000L - fecha) < 120_000);
        final ImageView logo = a.findViewById(R.id.ivLogoPeriodico);
        LocalApi.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);

        // scaledDensity turns sp into pixels; the body starts at 12sp, one tap of tvFontMore gives
        // 13, two taps of tvFontLess give 11.
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(12 * sp, body.getTextSize(), 0.01);
        a.findViewById(R.id.tvFontMore).performClick();
        assertEquals(13 * sp, body.getTextSize(), 0.01);
        a.findViewById(R.id.tvFontLess).performClick();
        a.findViewById(R.id.tvFontLess).performClick();
        assertEquals(11 * sp, body.getTextSize(), 0.01);
        // A new detail activity also starts at 11sp, so the size is stored beyond one instance.
        assertEquals(11 * sp, ((TextView) open().findViewById(R.id.tvContenido)).getTextSize(), 0.01);

        a.findViewById(R.id.llopenurl).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://diariogol.example/aurora-vera", i.getDataString());

        final View titulo = a.findViewById(R.id.lltitulo);
        a.findViewById(R.id.ivFoto).performClick();
        // The first tap on the photo hides the title block; the second shows it again, and it must
        // also be laid out with a height.
        LocalApi.waitFor(() -> titulo.getVisibility() == View.GONE);
        a.findViewById(R.id.ivFoto).performClick();
        LocalApi.waitFor(() -> titulo.getVisibility() == View.VISIBLE && titulo.getHeight() > 0);
    }

    /** An id that the server doesn't know: its error, and no body. */
    @Test
    public void unknownNewsItem() throws Exception {
        DetalleNoticia a = Robolectric.buildActivity(DetalleNoticia.class, new Intent().putExtra("id", 999)).setup().get();
        LocalApi.waitFor(() -> "Error conectando al servidor".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) a.findViewById(R.id.tvContenido)).getText().toString());
    }

    /**
     * Opens the detail of item 1 with the extras the grid would send, the image on the local
     * server's port, and returns once the category reads deportes, which marks the detail's reply
     * as shown.
     */
    private static DetalleNoticia open() throws Exception {
        Intent in = new Intent().putExtra("id", 1).putExtra("titulo", "El Club Aurora recupera a Tomás Vera")
                .putExtra("imagen", "http://127.0.0.1:" + LocalApi.server.port() + "/android/news/1.png");
        final DetalleNoticia a = Robolectric.buildActivity(DetalleNoticia.class, in).setup().get();
        final TextView cat = a.findViewById(R.id.tvCategoria);
        LocalApi.waitFor(() -> "deportes".contentEquals(cat.getText()));
        return a;
    }
}
