package com.dravetor.primeradivision;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravetor.primeradivision.apistub.ApiServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * The setting that points the app at the API stand-in: Utils' bases go to the local server and
 * the fixed http hosts reach it through the JVM's http proxy.
 */
public class LocalApi {
    static ApiServer server;

    public static ApiServer point() throws Exception {
        if (server == null) server = ApiServer.start(0);
        String base = "http://127.0.0.1:" + server.port() + "/android/";
        Utils.APIBASE = base;
        Utils.APIURL = base;
        Utils.TVBase = base;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds, while the app's worker threads answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** A test's own server on the loopback address, started. */
    public static HttpServer serve(HttpHandler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", h);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        return s;
    }

    /** Hands a request on to the API stand-in, and its answer back after delay ms. */
    public static void relay(HttpExchange ex, long delay) throws IOException {
        URI u = ex.getRequestURI();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Utils.CopyStream(new URL("http://127.0.0.1:" + server.port() + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery())).openStream(), b);
        ex.sendResponseHeaders(200, b.size());
        try (OutputStream os = ex.getResponseBody()) {
            b.writeTo(os);
        }
    }

    public static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** The texts of the shown TextViews under v, in layout order, one a line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
