/*
 * Keeps the app's string settings in one private SharedPreferences file, tells whether a network
 * is connected, and sends form-encoded POST requests whose reply body comes back as a string. The
 * two settings methods meet only through the shared file name, so a value written by one is read
 * back by the other. postRequest reads the survey.api.url system property again on every call, so
 * setting or clearing it between calls redirects the next request. Every failure inside
 * postRequest is logged and turned into "", the same value as an empty reply body.
 */
package com.sydalor.cartestdrivequestion.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The app's saved values, the network check and the requests to the survey server.
 */
public class Function {

    /**
     * Name of the preferences file used by both settings methods; a change here leaves values
     * written under the old name unread.
     */
    static final String PREFERENCES = "car_testdrive_question";

    /** A key never set reads as "". */
    public String getStringResource(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setStringResource(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is already visible to the
        // next getStringResource call in the same process.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, and that reads as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts the params, form-encoded in UTF-8 and in order, and returns the reply's body; "" when
     * the request fails. The system property survey.api.url, when set, replaces the given url.
     */
    public String postRequest(String url, ArrayList<Param> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Param param : params) {
                // '&' goes only between pairs. For example, params (a, "1") and (b, "x y") give
                // "a=1&b=x+y", because URLEncoder turns a space into '+'.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.value, "UTF-8"));
            }
            // The property wins over the url argument when it is set. Because it is read here on
            // each call, changing it affects only the requests that follow.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("survey.api.url", url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The whole body is written and the stream closed before the reply is read, since
            // HttpURLConnection sends the request when the response is first asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // For an HTTP error status, getInputStream throws an IOException, so such a reply ends
            // in the catch and yields "" rather than its body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop; each chunk of up
                // to 4096 bytes is appended in order.
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
                return reply.toString("UTF-8");
            } finally {
                // Runs whether the read succeeded or threw, so the connection is released before
                // either return.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Covers encoding errors, a bad URL, a refused connection and error statuses alike;
            // each is only logged as a warning, and the caller sees "".
            Log.w("Function - postRequest()", e.toString());
            return "";
        }
    }
}
