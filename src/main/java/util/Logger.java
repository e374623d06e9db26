package util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.AppState;

/**
 * HTTP helper of the account requests.
 */
public final class Logger {

    /**
     * POSTs jsonBody to url as application/json and returns the reply body. A status outside 200
     * to 399 returns the error stream's body, so the server's JSON failure message is still read.
     * Returns "" when the request fails. publicEndpoint false sends the session token as a
     * Bearer authorization.
     */
    public static String post(String jsonBody, String url, boolean publicEndpoint) {
        String body = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            if (!publicEndpoint) {
                connection.setRequestProperty("Authorization", "Bearer " + AppState.session.token);
            }
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(jsonBody.getBytes("UTF-8"));
            outputStream.close();
            int statusCode = connection.getResponseCode();
            Log.d("WebService", "#:post statusCode: " + statusCode);
            InputStream inputStream;
            if (statusCode >= 200 && statusCode < 400) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }
            if (inputStream != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder responseBody = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    responseBody.append(line);
                }
                br.close();
                body = responseBody.toString();
            }
            connection.disconnect();
        } catch (IOException e) {
            Log.d("WebService#:Exception: ", e.toString());
        }
        return body;
    }

    /**
     * Default edge of AccountManager's shape constructors, which nothing calls.
     */
    public static Object createDefaultEdge() {
        return new Object();
    }
}
