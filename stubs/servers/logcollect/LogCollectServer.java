package logcollect;

import com.rentafen.mobile.sign.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the log-collect server (the APM upload API): a local HTTP server on loopback that
 * takes the gzip upload POSTed to its API path, checks the "nsign" header as the client computes it
 * (com.rentafen.mobile.sign.SignUtil, nonce = the "requuid" parameter), stores each accepted upload
 * unzipped as a file in its folder and answers {"code":0}; a bad sign gets 403.
 */
public class LogCollectServer implements AutoCloseable {
    public static final String API_PATH = "/mobile/v5/common/collectLog";

    private final HttpServer server;
    private final File storeDir;

    public LogCollectServer(File storeDir) throws IOException {
        this.storeDir = storeDir;
        storeDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(API_PATH, this::collect);
        server.start();
    }

    /** The base API to hand to LogManager.setUploadApi. */
    public String baseApi() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The stored uploads. */
    public File[] received() {
        return storeDir.listFiles();
    }

    private void collect(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String expected = SignUtil.getSign(exchange.getRequestURI().getPath(), body, params, params.get("requuid"));
        if (!"POST".equals(exchange.getRequestMethod()) || !expected.equals(exchange.getRequestHeaders().getFirst("nsign"))) {
            answer(exchange, 403, "{\"code\":1,\"msg\":\"bad sign\"}");
            return;
        }
        byte[] logs = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        Files.write(new File(storeDir, params.get("requuid") + ".log").toPath(), logs);
        answer(exchange, 200, "{\"code\":0}");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
