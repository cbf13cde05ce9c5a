/*
 * postAsync runs a blocking POST on a background thread from ExecutorUtils, then calls the
 * callback on that same thread. Any failure, a status other than 200 included, goes to onFailure
 * with the exception's text. Otherwise onSuccess receives the whole reply decoded as UTF-8. One
 * instance serves every caller, whatever context is passed.
 */
package wp_network;

import android.content.Context;

import com.dortefen.wbpush.utils.ExecutorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON bodies to the push server off the main thread and hands the reply to a callback.
 */
public final class PushHttpClient {
    private static final PushHttpClient INSTANCE = new PushHttpClient();

    /**
     * The context is ignored; every call returns the same instance.
     */
    public static PushHttpClient getInstance(Context context) {
        return INSTANCE;
    }

    public void postAsync(final String url, final ResponseCallback callback, final String jsonBody, final String appId) {
        ExecutorUtils.getInstance().runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = post(url, jsonBody, appId);
                } catch (Exception e) {
                    // Returning here keeps onSuccess from running after onFailure. An exception
                    // thrown by onSuccess itself is not caught here.
                    callback.onFailure(e.toString());
                    return;
                }
                callback.onSuccess(reply);
            }
        });
    }

    private static String post(String url, String jsonBody, String appId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each give up after 10 seconds, and the timeout reaches the
            // caller through onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A null appId is sent as an empty header rather than left out.
            connection.setRequestProperty("appid", appId == null ? "" : appId);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success. A 201 or a 500, for example, becomes an IOException
            // reading HTTP 201 or HTTP 500.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the thrown status error, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
