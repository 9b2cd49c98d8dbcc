package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the remote services the app talks to: one small HTTP server on 127.0.0.1 that
 * answers from the data files in stubs/data/, computing each answer from the request. Each path
 * prefix has its own handler ({@link #register}); later work adds its endpoints the same way.
 * <ul>
 * <li>{@code GET /remote-config}: the remote-config values of data/remote-config.json, with every
 * {@code {base}} replaced by the base URL the request came in on (so the app's URLs point back
 * here).</li>
 * <li>{@code GET /json/} and {@code /json/IP}: the IP-country lookup in the shape of
 * feed.reader.app.model.IpAPI for the caller's address or the given one, from
 * data/ip-countries.json (by address, else its "default").</li>
 * <li>{@code GET /article/...}: article pages for shared links ({@link ArticlePages}).</li>
 * <li>{@code GET /media/...}: every image the data names is the one placeholder data/media.png.</li>
 * </ul>
 * System properties: {@code feedreader.localserver.port} (default 0: any free port),
 * {@code feedreader.stubs.data} (default stubs/data under the working directory). start() sets
 * {@code feedreader.remoteconfig.url} to this server's /remote-config unless it is already set.
 */
public final class LocalServer {
    public static final String PORT_PROPERTY = "feedreader.localserver.port";
    public static final String DATA_PROPERTY = "feedreader.stubs.data";
    public static final String REMOTE_CONFIG_URL_PROPERTY = "feedreader.remoteconfig.url";
    /** Values served over those of data/remote-config.json, as a change in the console (a test's). */
    public static final Map<String, String> CONFIG_CHANGES = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static String baseUrl;

    private LocalServer() {
    }

    /** Starts the server once; returns its base URL, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        int port = Integer.getInteger(PORT_PROPERTY, 0);
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        }));
        server = s;
        baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
        register("/remote-config", LocalServer::remoteConfig);
        register("/json/", LocalServer::ipLookup);
        register("/media/", LocalServer::media);
        FeedEndpoints.register();
        ArticlePages.register();
        ShortenerEndpoint.register();
        YoutubeEndpoints.register();
        s.start();
        String configUrl = System.getProperty(REMOTE_CONFIG_URL_PROPERTY, "");
        if (configUrl.isEmpty()) System.setProperty(REMOTE_CONFIG_URL_PROPERTY, baseUrl + "/remote-config");
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        baseUrl = null;
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Adds the handler of one path prefix (the longest matching prefix answers). */
    public static synchronized void register(String pathPrefix, HttpHandler handler) {
        if (server == null) throw new IllegalStateException("not started");
        server.createContext(pathPrefix, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                respond(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** Reads a file of the data folder as text. */
    public static String readData(String name) throws IOException {
        return new String(readDataBytes(name), StandardCharsets.UTF_8);
    }

    private static byte[] readDataBytes(String name) throws IOException {
        File dir = new File(System.getProperty(DATA_PROPERTY, "stubs/data"));
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    /** The base URL as the client addressed it (its Host header), else this server's own. */
    public static String requestBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host;
    }

    public static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        respond(exchange, status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void remoteConfig(HttpExchange exchange) throws IOException {
        JsonObject values = JsonParser.parseString(readData("remote-config.json")).getAsJsonObject();
        String base = requestBase(exchange);
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            String value = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            answer.addProperty(e.getKey(), value.replace("{base}", base));
        }
        CONFIG_CHANGES.forEach(answer::addProperty);
        respond(exchange, 200, "application/json", answer.toString());
    }

    private static void ipLookup(HttpExchange exchange) throws IOException {
        String asked = exchange.getRequestURI().getPath().substring("/json/".length());
        String ip = asked.isEmpty() ? exchange.getRemoteAddress().getAddress().getHostAddress() : asked;
        JsonObject countries = JsonParser.parseString(readData("ip-countries.json")).getAsJsonObject();
        JsonObject country = countries.getAsJsonObject(countries.has(ip) ? ip : "default");
        JsonObject answer = new JsonObject();
        // ip-api.com answers with more fields, such as region, city and timezone, and gives status
        // "fail" with a message for an address it can't look up. Here the status is always
        // "success", and an address not in the data gets the "default" entry.
        answer.addProperty("status", "success");
        answer.addProperty("country", country.get("country").getAsString());
        answer.addProperty("countryCode", country.get("countryCode").getAsString());
        answer.addProperty("query", ip);
        respond(exchange, 200, "application/json", answer.toString());
    }

    private static void media(HttpExchange exchange) throws IOException {
        respond(exchange, 200, "image/png", readDataBytes("media.png"));
    }

    /** Start command: runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }
}
