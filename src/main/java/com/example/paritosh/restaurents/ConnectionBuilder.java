/*
 * Sends requests through GetJSON's helpers, always with a 15-second timeout. GET delegates to
 * getJSON. POST builds a URL-encoded form, writes it to a connection from GetJSON.open and reads
 * the reply with GetJSON.body, so a non-2xx status gives null, as does an exception.
 */
package com.example.paritosh.restaurents;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain GET and form POST requests that return the response body, or null on any failure.
 */
public class ConnectionBuilder {

    public String methodGet(String url) {
        return GetJSON.getJSON(url, 15000);
    }

    /** Posts the fields as application/x-www-form-urlencoded (UTF-8). */
    public String methodPost(String url, HashMap<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : params.entrySet()) {
                // The separator goes before every field except the first, so {a=1, b=2} gives
                // a=1&b=2. Field order follows the HashMap's iteration order.
                if (form.length() > 0) {
                    form.append('&');
                }
                // String.valueOf turns a null value into the text "null" instead of failing.
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = GetJSON.open(url, 15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return GetJSON.body(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
