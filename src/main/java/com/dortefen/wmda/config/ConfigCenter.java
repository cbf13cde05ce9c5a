package com.dortefen.wmda.config;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.wmda.manager.ConfigManager;
import com.dortefen.wmda.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The collection config, fetched from the WMDA server ({@code GET <server>/config?appid=...},
 * answered with JSON {"collect":bool,"select":bool,"disabled":[...]}) at init and again on
 * reloadConfig. Nothing is collected automatically until a config with "collect" has arrived.
 * It also owns the server's address, a setting given at init, and the requests to it.
 */
public class ConfigCenter {
    private static final ConfigCenter instance = new ConfigCenter();
    /**
     * With one thread, loads run one at a time in order, and afterLoad tasks wait behind the loads
     * queued before them.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private volatile String serverUrl;
    /**
     * This is the default until a load succeeds: collect and select off, nothing disabled.
     */
    private volatile Config config = new Config(false, false, new ArrayList<String>());
    private volatile boolean complete;

    public static ConfigCenter getInstance() {
        return instance;
    }

    public void init(String serverUrl) {
        this.serverUrl = serverUrl;
        // The address is set before the load is queued, so request sees it. Before init it is
        // null, and the URL fails with an IOException.
        reloadConfig();
    }

    /** True once a config has been fetched that turns collection on. */
    public boolean isComplete() {
        return complete;
    }

    public Config getConfig() {
        return config;
    }

    /** Runs the task on the main thread once the loads asked for so far have ended. */
    public void afterLoad(final Runnable task) {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                // This waits only for loads queued before the task; a load queued later is not
                // waited for.
                new Handler(Looper.getMainLooper()).post(task);
            }
        });
    }

    public void reloadConfig() {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = URLEncoder.encode(String.valueOf(ConfigManager.getInstance().getAppID()), "UTF-8");
                    // A non-200 status, a network error or bad JSON throws, and config then keeps
                    // its previous value.
                    JSONObject json = new JSONObject(request("/config?appid=" + appId, null));
                    ArrayList<String> disabled = new ArrayList<>();
                    JSONArray list = json.optJSONArray("disabled");
                    // A missing "disabled" gives an empty list.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        disabled.add(list.getString(i));
                    }
                    // optBoolean gives false for missing keys, so an answer without "collect"
                    // turns collection off again.
                    config = new Config(json.optBoolean("collect"), json.optBoolean("select"), disabled);
                    // Config is written before complete. A thread that sees complete true
                    // therefore also sees the config that set it.
                    complete = config.collect;
                    Logger.debug("ConfigCenter", "config loaded: " + json);
                } catch (Exception e) {
                    Logger.error("ConfigCenter", "load config error: ", e);
                }
            }
        });
    }

    /**
     * Sends a request to the server (a POST when there is a body) and returns the answer; throws
     * on a network error or a status other than 200.
     */
    public String request(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                // Output turns the request into a POST; without a body it stays a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + path);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            // This runs on success and on every failure.
            connection.disconnect();
        }
    }

    public static class Config {
        final boolean collect;
        final boolean select;
        final ArrayList<String> disabled;

        Config(boolean collect, boolean select, ArrayList<String> disabled) {
            this.collect = collect;
            this.select = select;
            // The list is kept as passed, not copied.
            this.disabled = disabled;
        }

        /** Whether visual event selection (by QR code / wmda.<appId> link) may start. */
        public boolean isSelectEnabled() {
            return select;
        }

        /** What must not be collected ("location", "city"). */
        public ArrayList<String> getDisabledCollectList() {
            return disabled;
        }
    }
}
