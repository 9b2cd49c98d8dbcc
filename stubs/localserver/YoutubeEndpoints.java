package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the YouTube services the app calls, answered from data/youtube.json (channels,
 * playlists, videos):
 * <ul>
 * <li>{@code /youtube/v3/search} (by {@code channelId} or {@code q}), {@code /youtube/v3/playlistItems}
 * (by {@code playlistId}): one page of video ids, {@code maxResults} long, from {@code pageToken};
 * the token is the offset of the next page ("p20"), absent on the last page.</li>
 * <li>{@code /youtube/v3/videos}, {@code /youtube/v3/channels}, {@code /youtube/v3/playlists}: the
 * details of the comma-separated {@code id}s.</li>
 * <li>{@code /feeds/videos.xml?channel_id=|playlist_id=}: the Atom feed of a channel or playlist.</li>
 * <li>{@code /youtube/results?search_query=}: a web page of search results (the selectors of the
 * remote-config value {@code youtube_search_json} match it).</li>
 * </ul>
 * Videos marked "webOnly" are found by the web page only (an empty API answer for their words).
 */
final class YoutubeEndpoints {
    private YoutubeEndpoints() {
    }

    static void register() {
        LocalServer.register("/youtube/v3/", YoutubeEndpoints::api);
        LocalServer.register("/feeds/videos.xml", YoutubeEndpoints::feed);
        LocalServer.register("/youtube/results", YoutubeEndpoints::webSearch);
    }

    private static JsonObject data() throws IOException {
        return JsonParser.parseString(LocalServer.readData("youtube.json")).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The videos one list request matches, newest first. */
    private static List<JsonObject> matching(JsonObject data, String path, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            boolean match;
            if (path.equals("playlistItems")) {
                match = v.has("playlistIds") && v.get("playlistIds").toString().contains("\"" + q.get("playlistId") + "\"");
            } else if (q.containsKey("channelId")) {
                match = str(v, "channelId").equals(q.get("channelId"));
            } else {
                String text = (str(v, "title") + " " + str(v, "channelId")).toLowerCase(Locale.ROOT);
                match = true;
                for (String word : q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+")) {
                    if (!word.isEmpty() && !text.contains(word)) match = false;
                }
            }
            if (match && (path.equals("web") || !v.has("webOnly"))) found.add(v);
        }
        found.sort((a, b) -> str(b, "publishedAt").compareTo(str(a, "publishedAt")));
        return found;
    }

    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        // The YouTube Data API requires a part parameter and a key or token. Here every parameter
        // not read below is ignored, so each answer has the same fields whatever part asks for.
        Map<String, String> q = query(exchange);
        JsonObject data = data();
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        answer.add("items", items);
        if (path.equals("search") || path.equals("playlistItems")) {
            // Matches always come newest first, whatever order is asked for, while the API's
            // search orders by relevance by default.
            List<JsonObject> found = matching(data, path, q);
            String token = q.getOrDefault("pageToken", "");
            // The API's page tokens are opaque. Here a token is "p" plus an offset: with 12
            // matches and maxResults 5, the pages start at 0, 5 and 10, and a token without the
            // "p" starts again at 0.
            int from = token.startsWith("p") ? Integer.parseInt(token.substring(1)) : 0;
            // The API rejects a maxResults outside 0 to 50. Here any integer is taken, and a value
            // that is not a number ends in the 500 answer of LocalServer.register.
            int size = Integer.parseInt(q.getOrDefault("maxResults", "5"));
            int to = Math.min(found.size(), from + size);
            for (JsonObject v : found.subList(Math.min(from, to), to)) {
                JsonObject item = new JsonObject();
                JsonObject id = new JsonObject();
                id.addProperty("videoId", str(v, "id"));
                item.add(path.equals("search") ? "id" : "contentDetails", id);
                items.add(item);
            }
            if (to < found.size()) answer.addProperty("nextPageToken", "p" + to);
        } else if (path.equals("videos")) {
            // In the order of the ids asked, as the API answers.
            for (String wanted : q.getOrDefault("id", "").split(",")) {
                for (JsonElement e : data.getAsJsonArray("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(v, "id").equals(wanted)) items.add(videoItem(data, v, LocalServer.requestBase(exchange)));
                }
            }
        } else if (path.equals("channels") || path.equals("playlists")) {
            List<String> ids = Arrays.asList(q.getOrDefault("id", "").split(","));
            for (JsonElement e : data.getAsJsonArray(path)) {
                JsonObject c = e.getAsJsonObject();
                if (!ids.contains(str(c, "id"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#" + path.substring(0, path.length() - 1));
                item.addProperty("id", str(c, "id"));
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", str(c, "title"));
                item.add("snippet", snippet);
                items.add(item);
            }
        } else {
            LocalServer.respond(exchange, 404, "application/json", "{\"error\":{\"code\":404}}");
            return;
        }
        LocalServer.respond(exchange, 200, "application/json", answer.toString());
    }

    private static String channelTitle(JsonObject data, String channelId) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (str(e.getAsJsonObject(), "id").equals(channelId)) return str(e.getAsJsonObject(), "title");
        }
        return "";
    }

    /**
     * Only a high thumbnail is given, always on this server's /media/ path, where API video
     * resources also carry default, medium and other sizes.
     */
    private static JsonObject videoItem(JsonObject data, JsonObject v, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(v, "id"));
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", str(v, "publishedAt"));
        snippet.addProperty("channelId", str(v, "channelId"));
        snippet.addProperty("title", str(v, "title"));
        snippet.addProperty("channelTitle", channelTitle(data, str(v, "channelId")));
        snippet.addProperty("liveBroadcastContent", str(v, "liveBroadcastContent"));
        JsonObject high = new JsonObject();
        high.addProperty("url", base + "/media/" + str(v, "id") + ".jpg");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        snippet.add("thumbnails", thumbnails);
        item.add("snippet", snippet);
        JsonObject details = new JsonObject();
        details.addProperty("duration", str(v, "duration"));
        item.add("contentDetails", details);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", str(v, "viewCount"));
        item.add("statistics", statistics);
        return item;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void feed(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        JsonObject data = data();
        Map<String, String> asked = new HashMap<>();
        String path = "search";
        if (q.containsKey("playlist_id")) {
            path = "playlistItems";
            asked.put("playlistId", q.get("playlist_id"));
        } else {
            asked.put("channelId", q.getOrDefault("channel_id", ""));
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns=\"http://www.w3.org/2005/Atom\">\n<title>videos</title>\n");
        // YouTube's own feeds list only the latest 15 videos, while this one lists every match.
        for (JsonObject v : matching(data, path, asked)) {
            String id = xml(str(v, "id"));
            sb.append("<entry>\n<id>yt:video:").append(id).append("</id>\n<yt:videoId>").append(id)
                    .append("</yt:videoId>\n<title>").append(xml(str(v, "title")))
                    .append("</title>\n<link rel=\"alternate\" href=\"https://www.youtube.com/watch?v=").append(id)
                    .append("\"/>\n<author><name>").append(xml(channelTitle(data, str(v, "channelId"))))
                    .append("</name></author>\n<published>").append(str(v, "publishedAt"))
                    .append("</published>\n<media:group><media:thumbnail url=\"").append(LocalServer.requestBase(exchange))
                    .append("/media/").append(id).append(".jpg\" width=\"480\" height=\"360\"/><media:community><media:statistics views=\"")
                    .append(str(v, "viewCount")).append("\"/></media:community></media:group>\n</entry>\n");
        }
        sb.append("</feed>\n");
        LocalServer.respond(exchange, 200, "application/atom+xml", sb.toString());
    }

    private static void webSearch(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        Map<String, String> asked = new HashMap<>();
        asked.put("q", q.getOrDefault("search_query", ""));
        JsonObject data = data();
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><title>results</title></head><body>"
                + "<div id=\"contents\">");
        {
            for (JsonObject v : matching(data, "web", asked)) {
                String id = xml(str(v, "id"));
                String channel = xml(channelTitle(data, str(v, "channelId")));
                sb.append("<div class=\"video-renderer\"><a class=\"video-title\" href=\"/watch?v=").append(id)
                        .append("\" title=\"").append(xml(str(v, "title"))).append("\">").append(xml(str(v, "title")))
                        .append("</a><span class=\"duration\">").append(str(v, "duration").replace("PT", "").toLowerCase(Locale.ROOT))
                        .append("</span><span class=\"channel\">").append(channel).append("</span><span class=\"meta\">")
                        .append(channel).append("</span><span class=\"meta views\">").append(str(v, "viewCount"))
                        .append(" views</span><span class=\"meta date\">").append(str(v, "publishedAt"), 0, 10)
                        .append("</span></div>");
            }
        }
        sb.append("</div></body></html>");
        LocalServer.respond(exchange, 200, "text/html", sb.toString());
    }
}
