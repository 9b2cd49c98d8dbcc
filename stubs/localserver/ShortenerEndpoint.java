package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the link shortener that the share sheet's template (pref template_client_json)
 * names. GET /shorten?url=LONG answers {"short_url": "{base}/s/CODE"} (JSON, form from
 * data/shortener.json); POST /shorten takes the url from a form body; GET /s/CODE redirects to
 * the long link.
 */
public final class ShortenerEndpoint {
    /**
     * Links are kept only in this in-memory map, so a short link made before the server restarted
     * gives 404 here, unlike a hosted shortener, which keeps its links.
     */
    private static final Map<String, String> LINKS = new ConcurrentHashMap<>();

    private ShortenerEndpoint() {
    }

    public static void register() {
        LocalServer.register("/shorten", ShortenerEndpoint::shorten);
        LocalServer.register("/s/", ShortenerEndpoint::expand);
    }

    private static void shorten(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        String url = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("url=")) url = URLDecoder.decode(pair.substring(4), "UTF-8");
        }
        if (url == null || url.isEmpty()) {
            LocalServer.respond(exchange, 400, "application/json", "{\"error\":\"url missing\"}");
            return;
        }
        String code = Integer.toString(url.hashCode() & 0x7fffffff, 36);
        LINKS.put(code, url);
        JsonObject config = JsonParser.parseString(LocalServer.readData("shortener.json")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty(config.get("key").getAsString(),
                config.get("prefix").getAsString().replace("{base}", LocalServer.requestBase(exchange)) + code);
        LocalServer.respond(exchange, 200, "application/json", answer.toString());
    }

    private static void expand(HttpExchange exchange) throws IOException {
        String url = LINKS.get(exchange.getRequestURI().getPath().substring("/s/".length()));
        if (url == null) {
            LocalServer.respond(exchange, 404, "text/plain", "unknown link");
            return;
        }
        exchange.getResponseHeaders().set("Location", url);
        LocalServer.respond(exchange, 302, "text/plain", "");
    }
}
