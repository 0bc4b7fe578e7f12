/*
 * Robolectric tests for the push service MyFirebaseMessagingService, token registration with the
 * server, JSONParser's HTTP requests and failures, the incident comparator and
 * TwitterAdapter.clickify. Registration runs on threads the app starts, so joinNew records the
 * live threads, runs the call and joins the new ones before anything is checked. Servers made with
 * LocalApi.serve are stopped in finally blocks so their ports are released even when an assertion
 * fails.
 */
package com.dravetor.primeradivision;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Set again in every setUp, so each test works with the current application.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        LocalApi.point();
        app = RuntimeEnvironment.getApplication();
    }

    private MyFirebaseMessagingService service() {
        // create() runs the service's onCreate before messages are delivered to it.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs r and waits for the threads it started (the app's unnamed worker threads). */
    private static void joinNew(Runnable r) throws InterruptedException {
        // Snapshot of live threads; the calling thread itself is never joined because it is
        // already in the set.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        r.run();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
    }

    @Test
    public void pushWithTitleShownOpensMainAndDataSchedulesJob() {
        Map<String, String> data = Collections.singletonMap("partido", "5");
        // The message has both a data payload and a title/body pair, which show a notification and
        // start a job.
        service().onMessageReceived(new RemoteMessage("/topics/goles", data, "¡Gol!", "Leones FC 2 - 1 Marinos"));
        // The notification is expected under id 1.
        Notification n = notifications().getNotification(1);
        assertEquals("¡Gol!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Leones FC 2 - 1 Marinos", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow gives back the intent it wraps.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        // The host finds both services by these actions.
        assertEquals(MyFirebaseMessagingService.class.getName(), byAction("com.google.firebase.MESSAGING_EVENT"));
        assertEquals(MyJobService.class.getName(), byAction("com.firebase.jobdispatcher.ACTION_EXECUTE"));
    }

    private String byAction(String action) {
        // Takes the first service in this app's manifest that answers the action.
        return app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
    }

    @Test
    public void noTitleOrNotificationsOffShowsNothing() {
        MyFirebaseMessagingService s = service();
        // With a null title and an empty data map, no notification is posted and no service is
        // started.
        s.onMessageReceived(new RemoteMessage("x", new HashMap<String, String>(), null, "Sin título"));
        assertEquals(0, notifications().size());
        assertNull(shadowOf(app).getNextStartedService());
        // Turning the notifications preference off suppresses even a message that has a title.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_new_message", false).commit();
        s.onMessageReceived(new RemoteMessage("x", new HashMap<String, String>(), "Gol", "1-0"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void newTokenStoredAndRegisteredThroughProxy() throws Exception {
        final List<URI> seen = Collections.synchronizedList(new ArrayList<URI>());
        // A proxy that notes the request and hands it on to the API stand-in.
        HttpServer proxy = LocalApi.serve(ex -> {
            seen.add(ex.getRequestURI());
            LocalApi.relay(ex, 0);
        });
        // Only the port is set here; the logged host api.example shows the request went through
        // this proxy.
        System.setProperty("http.proxyPort", Integer.toString(proxy.getAddress().getPort()));
        try {
            final MyFirebaseMessagingService s = service();
            joinNew(() -> s.onNewToken("tokenA"));
            assertEquals("tokenA", AppEsFutbol.preferences.getString("FCMToken", ""));
            assertTrue(AppEsFutbol.preferences.getBoolean("FCMRegistered", false));
            // One token change gives exactly one registration request.
            assertEquals(1, seen.size());
            URI u = seen.get(0);
            assertEquals("api.example", u.getHost());
            assertEquals("/android/fcmRegister.php", u.getPath());
            // Query parameters are compared as a set, so their order does not matter.
            assertTrue(u.getQuery(), Arrays.asList(u.getQuery().split("&")).containsAll(Arrays.asList("app=AppEsFutbol", "token=tokenA")));
            joinNew(() -> s.onNewToken("tokenC"));
            u = seen.get(1);
            // The second registration also sends the previous token as old.
            assertTrue(u.getQuery(), Arrays.asList(u.getQuery().split("&")).containsAll(Arrays.asList("old=tokenA", "token=tokenC")));
        } finally {
            proxy.stop(0);
            LocalApi.point();
        }
    }

    @Test
    public void registrationMarkedOnlyWhenServerSaysOk() throws Exception {
        // The stand-in answers ERROR for an empty token.
        joinNew(() -> MyFirebaseMessagingService.sendRegistrationToServer(""));
        // An ERROR reply leaves FCMRegistered unset, not false.
        assertFalse(AppEsFutbol.preferences.contains("FCMRegistered"));
        joinNew(() -> MyFirebaseMessagingService.sendRegistrationToServer("tokenB"));
        assertTrue(AppEsFutbol.preferences.getBoolean("FCMRegistered", false));
        assertEquals("tokenB", AppEsFutbol.preferences.getString("FCMToken", ""));
    }

    @Test
    public void jsonParserGetPostAndFailures() throws Exception {
        // The echo server returns the method, raw query and body as JSON; /text returns HTML and
        // /missing returns 404.
        HttpServer echo = LocalApi.serve(ex -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            Utils.CopyStream(ex.getRequestBody(), b);
            String q = ex.getRequestURI().getRawQuery();
            if (ex.getRequestURI().getPath().equals("/text")) LocalApi.reply(ex, 200, "<html>no</html>");
            else if (ex.getRequestURI().getPath().equals("/missing")) LocalApi.reply(ex, 404, "{}");
            else {
                Map<String, String> m = new HashMap<>();
                m.put("method", ex.getRequestMethod());
                m.put("query", q == null ? "" : q);
                m.put("body", b.toString("UTF-8"));
                LocalApi.reply(ex, 200, new JSONObject(m).toString());
            }
        });
        String base = "http://127.0.0.1:" + echo.getAddress().getPort();
        HashMap<String, String> p = new HashMap<>();
        p.put("equipo", "Real Río");
        // A parameter with a null value is left out of the request entirely.
        p.put("none", null);
        JSONParser jp = new JSONParser();
        try {
            JSONObject get = jp.makeHttpRequest(base + "/echo", "GET", p);
            assertEquals("GET", get.getString("method"));
            // Values are form-encoded in UTF-8: the space becomes + and í becomes %C3%AD.
            assertEquals("equipo=Real+R%C3%ADo", get.getString("query"));
            assertEquals("", get.getString("body"));
            JSONObject post = jp.makeHttpRequest(base + "/echo", "POST", p);
            assertEquals("POST", post.getString("method"));
            // For POST, the parameters go in the body and the query stays empty.
            assertEquals("", post.getString("query"));
            assertEquals("equipo=Real+R%C3%ADo", post.getString("body"));

            // A 404 status raises IOException, while a 200 response with non-JSON text raises
            // JSONException.
            assertThrows(IOException.class, () -> jp.makeHttpRequest(base + "/missing", "GET", p));
            assertThrows(JSONException.class, () -> jp.makeHttpRequest(base + "/text", "GET", p));
            // A port that was bound and then closed gives a refused connection, which surfaces as
            // IOException.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            assertThrows(IOException.class,
                    () -> jp.makeHttpRequest("http://127.0.0.1:" + closed.getLocalPort() + "/x", "GET", p));
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void comparatorPutsLatestMinuteFirst() {
        List<Incidencia> l = new ArrayList<>();
        for (String m : new String[]{"12", "90", "3", "45"})
            l.add(new Incidencia("GOL", "", m, 1, "aur", "", "", 0, 0, "Club Aurora"));
        Collections.sort(l, new CustomComparator());
        List<String> order = new ArrayList<>();
        for (Incidencia i : l) order.add(i.getMinuto());
        // The order is descending by number: "3" comes after "12", which a plain string comparison
        // would not give.
        assertEquals(Arrays.asList("90", "45", "12", "3"), order);
    }

    @Test
    public void clickSpanOnTwitTextCallsListener() {
        TextView tv = new TextView(app);
        tv.setText("Gol de @ClubAurora en el minuto 90");
        final int[] clicks = {0};
        // Only the "@ClubAurora" range gets a ClickableSpan; the rest of the text stays plain.
        TwitterAdapter.clickify(tv, "@ClubAurora", () -> clicks[0]++);
        Spannable text = (Spannable) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("@ClubAurora", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Clicking the span calls the listener exactly once.
        spans[0].onClick(tv);
        assertEquals(1, clicks[0]);
    }
}
