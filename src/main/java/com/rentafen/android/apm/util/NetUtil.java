/*
 * Answers connectivity questions: the active network's type, whether that network is connected,
 * and whether the upload API's host accepts a TCP connection.
 */
package com.rentafen.android.apm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.rentafen.android.apm.uploadlog.Uploader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetUtil {

    /**
     * "WIFI", "MOBILE" (or another connected type's name), "NONE" when not connected.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected counts as NONE, just like having no
        // network.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether a TCP connection to the upload API's host opens within 5 s.
     */
    public static boolean isSocketAvailable() {
        Uri api = Uri.parse(Uploader.BASE_API);
        // An explicit port wins; otherwise the scheme decides, so https without a port gives 443
        // and any other scheme gives 80.
        int port = api.getPort() != -1 ? api.getPort() : "https".equals(api.getScheme()) ? 443 : 80;
        try (Socket socket = new Socket()) {
            // Blocks the calling thread for up to 5000 ms; a refusal, a timeout or an unresolved
            // host all return false.
            socket.connect(new InetSocketAddress(api.getHost(), port), 5000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context, like a missing ConnectivityManager, reads as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
