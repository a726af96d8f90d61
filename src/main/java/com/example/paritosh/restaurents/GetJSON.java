package com.example.paritosh.restaurents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET of an already built web-service URL. Called from doInBackground only.
 */
public class GetJSON {

    /**
     * Returns the response body, or null when the request fails or the status is not 2xx. The
     * timeout is used for both connecting and reading.
     */
    public static String getJSON(String url, int timeout) {
        try {
            return body(open(url, timeout));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static HttpURLConnection open(String url, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    /** The body of a 2xx response as UTF-8 text, or null for any other status. */
    static String body(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
