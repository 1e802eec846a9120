/*
 * Performs blocking HTTP GET requests. getString opens a connection and, when the status is 200,
 * reads the body line by line and returns it; getJSONObject parses that text into a JSONObject.
 * Both methods report failures only through the log and return null, so callers must check for
 * null rather than catch exceptions.
 */
package jp.solvoro.Net.Utils;

import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpRequestHelper {

    private static final String TAG = "SimpleHttpHelper";

    public static JSONObject getJSONObject(String url) {
        JSONObject jsonObject = null;
        // A null body, caused by a non-200 status or any logged error, skips parsing; malformed
        // JSON also yields null.
        String resultStr = getString(url);

        if (resultStr != null) {
            try {
                jsonObject = new JSONObject(resultStr);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException:" + e.toString());
            }
        }
        return jsonObject;
    }

    public static String getString(String url) {

        String result = null;

        // Allows the request to run on the calling thread, including the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Replaces the calling thread's policy for as long as that thread lives, not just for this
        // request, so later disk or network work on that thread is also permitted.
        StrictMode.setThreadPolicy(policy);

        try {
            URL httpURL = new URL(url);
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) httpURL.openConnection();

                // getResponseCode sends the request and blocks until the status line arrives; any
                // other status, even 204, leaves result null.
                int resStatusInt = httpURLConnection.getResponseCode();

                if (resStatusInt == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String str;
                    // readLine drops line terminators, so a two-line body comes back joined into
                    // one line with nothing between the parts.
                    while ((str = bufferedReader.readLine()) != null) {
                        stringBuilder.append(str);
                    }
                    bufferedReader.close();
                    result = stringBuilder.toString();
                } else {
                    Log.d(TAG, "httpURLConnection.getResponseCode() > " + resStatusInt);
                }
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException:" + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "IOException:" + e.toString());
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }
}
