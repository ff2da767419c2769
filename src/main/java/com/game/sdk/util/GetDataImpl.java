/*
 * Sends JSON to the server over HttpURLConnection and returns the reply body as text. send carries
 * each request: POST when a body is given, the default GET otherwise. Any failure (a connect or
 * read error, a timeout, or a status other than 200) is logged and becomes null, so callers test
 * for null instead of catching. getUserGameInfo and collectBuriedPoint post to fixed endpoints and
 * parse the reply.
 */
package com.game.sdk.util;

import android.content.Context;
import android.net.Uri;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking requests to the platform server; call them off the main thread.
 */
public class GetDataImpl {
    private static final String TAG = "-----GetDataImpl-----";
    private static GetDataImpl instance;

    public static GetDataImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    /**
     * Reports the role; null when the server cannot be reached.
     */
    public ResultCode getUserGameInfo(String json) {
        String reply = post(Constants.ROLE_INFO, json);
        if (reply == null) return null;
        try {
            ResultCode code = new ResultCode();
            // A body that is not a JSON object throws JSONException, which is caught below, so the
            // caller sees null just as it would for a network failure.
            code.getUserGameInfo(new JSONObject(reply));
            return code;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads the buffered events.
     */
    public static BaseBean collectBuriedPoint(String json) {
        String reply = post(Constants.COLLECT, json);
        return reply == null ? null : ResultCode.parseBuriedPoint(reply);
    }

    /**
     * Entries whose value is null are left out, so a map of a to 1 and b to null adds only a=1;
     * appendQueryParameter encodes each key and value.
     */
    public static String get(String url, Map<String, String> query) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getValue() != null) builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        // A null body makes send use GET.
        return send(builder.build().toString(), null);
    }

    public static String post(String url, String json) {
        return send(url, json);
    }

    /**
     * The reply body, or null on any failure.
     */
    private static String send(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits; either timeout throws and ends in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status except 200 counts as a failure, including other 2xx codes such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.getInstance(TAG).e(url + " answered " + conn.getResponseCode());
                return null;
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) out.write(buf, 0, n);
                // The bytes are gathered first and decoded once, so multi-byte UTF-8 characters
                // split across reads stay whole.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e(url + " failed: " + e);
            return null;
        } finally {
            // Runs on both the success and failure paths to release the connection.
            if (conn != null) conn.disconnect();
        }
    }
}
