// Stand-in for MURest of the maker's util module (com.module.palmeralabs.plutil), which can't be
// had: a plain HTTP call whose answer is parsed as JSON. Only the members that the app calls.
package com.module.palmeralabs.plutil.PLNetwork;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class MURest {
    public static final String GET = "GET";

    /**
     * Sends params URL-encoded in the query and returns the parsed answer, or null with error[0]
     * set to the HTTP status, or -1 when no JSON answer came.
     */
    public static JSONObject callRestJson(String url, Map<String, String> params, String method, int[] error) {
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                error[0] = status;
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            error[0] = -1;
            return null;
        }
    }
}
