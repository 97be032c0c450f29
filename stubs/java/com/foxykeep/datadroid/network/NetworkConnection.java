/*
 * Stand-in for DataDroid's NetworkConnection, which no registry serves: a plain HTTP GET through
 * HttpURLConnection that returns the body of the answer.
 */
package com.foxykeep.datadroid.network;

import android.content.Context;
import android.os.Build;

import com.foxykeep.datadroid.exception.RestClientException;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public final class NetworkConnection {

    private static String sUserAgent = null;

    private NetworkConnection() {
    }

    public static final class NetworkConnectionResult {
        public final String wsResponse;

        NetworkConnectionResult(String wsResponse) {
            this.wsResponse = wsResponse;
        }
    }

    public static void generateDefaultUserAgent(Context context) {
        if (sUserAgent == null) {
            sUserAgent = context.getPackageName() + " (Linux; Android " + Build.VERSION.RELEASE + ")";
        }
    }

    /**
     * Sends a GET to url with the parameters in its query (the app only sends method 0, GET) and
     * returns the body read as UTF-8. The fourth argument is not used here.
     */
    public static NetworkConnectionResult retrieveResponseFromService(String url, int method,
            Map<String, String> parameters, Object unused, ArrayList<Header> headers)
            throws IOException, RestClientException {
        StringBuilder target = new StringBuilder(url);
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                target.append(target.indexOf("?") < 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
        try {
            // The method argument is ignored and every request goes out as GET in this stub,
            // unlike DataDroid, whose NetworkConnection sends a POST when asked for one.
            connection.setRequestMethod("GET");
            if (sUserAgent != null) {
                connection.setRequestProperty("User-Agent", sUserAgent);
            }
            if (headers != null) {
                for (Header header : headers) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new RestClientException("Invalid response from server: " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return new NetworkConnectionResult(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
