/*
 * Sends one HTTP request and parses the full response body as a JSON object. The parameters are
 * encoded once, then go on the URL unless the method is exactly "POST", in which case they form
 * the body; any other method string goes out as a GET. The finally block disconnects whether
 * reading or parsing succeeds or throws.
 */
package com.dravetor.primeradivision;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP request that returns the response body as a JSONObject. Call it off the UI thread.
 */
public class JSONParser {

    public JSONParser() {
    }

    /**
     * "GET" sends params in the query string, "POST" as a form body. Null values are left out.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params)
            throws IOException, JSONException {
        String query = encode(params);
        boolean post = "POST".equals(method);
        // Uses "&" when the URL already has a query, e.g. "a.php?x=1" with "id=5" gives
        // "a.php?x=1&id=5"; an empty query leaves the URL as is.
        if (!post && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            }

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Utils.CopyStream(is, body);
            is.close();
            // Decodes as UTF-8 whatever the response declares; a body that is not a JSON object
            // makes this throw JSONException.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private String encode(HashMap<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // A null map yields an empty query, so no "?" is added and a POST sends an empty body.
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
