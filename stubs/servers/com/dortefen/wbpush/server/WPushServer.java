package com.dortefen.wbpush.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the WPush server, on loopback (a free port; point the app's setting, the system
 * property wpush.server, at {@link #url()}). It takes JSON posts for the apps it knows (header
 * "appid") and answers {"msgcode": "0", "msgdesc": ...} or a refusal: 1 unknown app, 2 unknown
 * device, 3 bad request.
 * POST /device/register assigns a new device id each time, since the request names no device (reply
 * also "binduser" and the vendor keys, "push");
 * /device/token stores the device's vendor tokens; /device/alive records alive reports;
 * /message/report records arrival (op 1) and click (op 2) reports; /user/bind and /user/unbind,
 * /alias/bind and /alias/unbind store the device's users and aliases.
 */
public class WPushServer implements Closeable {
    /** What the server knows of one device. */
    public static class Device {
        public final String appId;
        public final Map<String, String> tokens = new ConcurrentHashMap<>();
        public final List<String> users = new CopyOnWriteArrayList<>();
        public final Set<String> aliases = new CopyOnWriteArraySet<>();
        public final List<JSONObject> aliveReports = new CopyOnWriteArrayList<>();

        Device(String appId) {
            this.appId = appId;
        }
    }

    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** While set, a device registration is answered only once it is open (a test lets the reply in when it wants it). */
    public volatile CountDownLatch registrationGate;
    public final List<JSONObject> messageReports = new CopyOnWriteArrayList<>();
    private final Set<String> appIds;
    private final JSONArray access = new JSONArray();
    private final HttpServer server;

    public WPushServer(String... appIds) throws IOException {
        this.appIds = Set.of(appIds);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The keys of a vendor channel (e.g. "mi") that the device-id reply hands out. */
    public void setAccess(String type, String accessId, String accessKey) throws JSONException {
        access.put(new JSONObject().put("type", type).put("accessid", accessId).put("accesskey", accessKey));
    }

    public Device device(String deviceId) {
        return devices.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("appid"),
                    new JSONObject(read(exchange.getRequestBody())));
        } catch (JSONException e) {
            reply = refusal(3, "bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, String appId, JSONObject body) throws JSONException {
        if (appId == null || !appIds.contains(appId) || !appId.equals(body.optString("appid"))) {
            return refusal(1, "unknown app: " + appId);
        }
        if (path.equals("/device/register")) {
            CountDownLatch gate = registrationGate;
            try {
                if (gate != null) gate.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String deviceId = UUID.randomUUID().toString();
            devices.put(deviceId, new Device(appId));
            return ok().put("devid", deviceId).put("binduser", true).put("push", access);
        }
        Device device = devices.get(body.optString("devid"));
        if (device == null || !device.appId.equals(appId)) {
            return refusal(2, "unknown device: " + body.optString("devid"));
        }
        switch (path) {
            case "/device/token":
                JSONArray tokens = body.getJSONArray("token_list");
                for (int i = 0; i < tokens.length(); i++) {
                    device.tokens.put(tokens.getJSONObject(i).getString("type"), tokens.getJSONObject(i).getString("token"));
                }
                return ok();
            case "/device/alive":
                device.aliveReports.add(body);
                return ok();
            case "/message/report":
                if (body.optString("msgid").isEmpty() || !body.optString("op").matches("[12]")) {
                    return refusal(3, "msgid and op (1 arrival, 2 click) are required");
                }
                messageReports.add(body);
                return ok();
            case "/user/bind":
                JSONArray users = body.getJSONArray("users");
                if (users.length() == 0) return refusal(3, "no users");
                device.users.clear();
                for (int i = 0; i < users.length(); i++) device.users.add(users.getJSONObject(i).getString("userid"));
                return ok();
            case "/user/unbind":
                device.users.clear();
                return ok();
            case "/alias/bind":
            case "/alias/unbind":
                JSONArray aliases = body.getJSONArray("alias_list");
                for (int i = 0; i < aliases.length(); i++) {
                    if (path.equals("/alias/bind")) device.aliases.add(aliases.getString(i));
                    else device.aliases.remove(aliases.getString(i));
                }
                return ok();
            default:
                return refusal(3, "no such request: " + path);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("msgcode", "0").put("msgdesc", "ok");
    }

    private static JSONObject refusal(int code, String text) {
        try {
            return new JSONObject().put("msgcode", String.valueOf(code)).put("msgdesc", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
