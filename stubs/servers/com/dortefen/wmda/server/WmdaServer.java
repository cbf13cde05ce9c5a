package com.dortefen.wmda.server;

import com.dortefen.wmda.data.EventProto;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the WMDA analytics server, on loopback (a free port; point the app's setting, the
 * system property wmda.server, at {@link #url()}):
 * GET /config?appid=... answers the app's collection config (JSON, set with {@link #setConfig});
 * POST /event takes a report (AES/ECB/PKCS5 with the shared key over Base64 of an
 * EventProto.Report), decrypts and decodes it and stores its events; POST /select?user=... stores
 * the page a selection session shows.
 */
public class WmdaServer implements Closeable {
    private final HttpServer server;
    private final byte[] key;
    private final List<EventProto.Event> events = new ArrayList<>();
    private final List<String> selections = new ArrayList<>();
    private volatile String config = "{\"collect\":true,\"select\":true,\"disabled\":[]}";

    public WmdaServer(String appId, String key) throws IOException {
        this.key = key.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            respond(exchange, query.equals("appid=" + appId) ? 200 : 404, config);
        });
        server.createContext("/event", exchange -> {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.key, "AES"));
                byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(read(exchange.getRequestBody())));
                EventProto.Report report = MessageNano.mergeFrom(new EventProto.Report(), Base64.getDecoder().decode(plain));
                if (!report.appId.equals(appId)) {
                    respond(exchange, 403, "unknown app");
                    return;
                }
                synchronized (events) {
                    events.addAll(List.of(report.events));
                }
                respond(exchange, 200, "ok");
            } catch (Exception e) {
                respond(exchange, 400, String.valueOf(e));
            }
        });
        server.createContext("/select", exchange -> {
            synchronized (selections) {
                selections.add(exchange.getRequestURI().getQuery() + " " + new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
            respond(exchange, 200, "ok");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setConfig(String json) {
        config = json;
    }

    /** The events received so far, in order. */
    public List<EventProto.Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The pages selection sessions posted: "user=... {json}". */
    public List<String> selections() {
        synchronized (selections) {
            return new ArrayList<>(selections);
        }
    }

    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
