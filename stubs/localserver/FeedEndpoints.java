package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the feed sites of the catalogue, answered from data/feed-sites.json and computed
 * from each request ({@code {base}} in the data becomes the base URL the request came in on):
 * <ul>
 * <li>{@code GET /wp-json/wp/v2/posts}: WordPress REST posts; query parameters {@code per_page}
 * (default 10, at most 100), {@code page} (400 past the last page), {@code search} (title and
 * content), {@code include} (comma ids), {@code exclude}, {@code order} (asc/desc by date),
 * {@code _embed} (author and featured media in {@code _embedded}), {@code _fields} (top-level keys
 * kept); headers X-WP-Total / X-WP-TotalPages. {@code /wp-json/wp/v2/posts/{id}} gives one post.</li>
 * <li>{@code GET /blogger/v3/blogs/{id}/posts}: Blogger API v3 post list ({@code maxResults},
 * {@code pageToken}, {@code orderBy} published/updated, {@code fetchBodies}); {@code …/posts/search?q=};
 * {@code …/posts/bypath?path=}; {@code …/posts/{postId}}. An unknown blog or post is 404.</li>
 * <li>{@code GET /blog/feeds/posts/default}: the blog's Atom feed ({@code max-results}).</li>
 * <li>{@code GET /rss.xml} and {@code /atom.xml}: an RSS 2.0 and an Atom feed ({@code max-results}).</li>
 * <li>Article pages: {@code /articles/{slug}} (RSS/Atom items), {@code /wp/{slug}/} (WordPress),
 * {@code /blog/{yyyy}/{mm}/{name}.html} (Blogger): the article inside {@code div.post-body}, with a
 * {@code div.share-bar} in it, for the catalogue's full-article settings.</li>
 * </ul>
 * {@link #addWordpressPost} adds a post to the WordPress site while the server runs (the start's
 * {@code post:} step).
 */
public final class FeedEndpoints {
    private static final List<JsonObject> ADDED_POSTS = new CopyOnWriteArrayList<>();

    private FeedEndpoints() {
    }

    /** Adds a post with this title, dated now, to the WordPress site's posts. */
    public static void addWordpressPost(String title) {
        JsonObject post = new JsonObject();
        post.addProperty("id", 900 + ADDED_POSTS.size());
        post.addProperty("slug", title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        post.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        post.addProperty("author", 1);
        post.addProperty("title", title);
        post.addProperty("image", "added.jpg");
        post.addProperty("content", "<p>" + title + "</p>");
        post.addProperty("excerpt", "<p>" + title + "</p>");
        ADDED_POSTS.add(post);
    }

    public static void register() {
        LocalServer.register("/wp-json/wp/v2/posts", FeedEndpoints::wordpress);
        LocalServer.register("/blogger/v3/blogs/", FeedEndpoints::blogger);
        LocalServer.register("/blog/", FeedEndpoints::blog);
        LocalServer.register("/rss.xml", exchange -> xmlFeed(exchange, true));
        LocalServer.register("/atom.xml", exchange -> xmlFeed(exchange, false));
        LocalServer.register("/articles/", FeedEndpoints::article);
        LocalServer.register("/wp/", FeedEndpoints::article);
    }

    private static JsonObject data(HttpExchange exchange) throws IOException {
        String base = LocalServer.requestBase(exchange);
        return JsonParser.parseString(LocalServer.readData("feed-sites.json").replace("{base}", base)).getAsJsonObject();
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static boolean contains(String text, String words) {
        return text.toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT));
    }

    // ---- WordPress ----

    private static void wordpress(HttpExchange exchange) throws IOException {
        JsonObject site = data(exchange).getAsJsonObject("wordpress");
        String base = LocalServer.requestBase(exchange);
        Map<String, String> params = query(exchange);
        // Any _embed value embeds both the author and the featured media; WordPress also takes a
        // comma list of link names and embeds only those.
        boolean embed = params.containsKey("_embed");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : site.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        posts.addAll(ADDED_POSTS);

        String rest = exchange.getRequestURI().getPath().substring("/wp-json/wp/v2/posts".length());
        if (rest.matches("/\\d+/?")) {
            int id = Integer.parseInt(rest.replace("/", ""));
            for (JsonObject p : posts) {
                if (p.get("id").getAsInt() == id) {
                    LocalServer.respond(exchange, 200, "application/json", fields(wpPost(p, site, base, embed), params).toString());
                    return;
                }
            }
            LocalServer.respond(exchange, 404, "application/json", "{\"code\":\"rest_post_invalid_id\",\"data\":{\"status\":404}}");
            return;
        }

        // The whole search string must appear as one piece in the title or content; WordPress
        // splits it into words and also searches the excerpt.
        String search = params.get("search");
        List<String> include = params.containsKey("include") ? Arrays.asList(params.get("include").split(",")) : null;
        List<String> exclude = params.containsKey("exclude") ? Arrays.asList(params.get("exclude").split(",")) : List.of();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : posts) {
            String id = p.get("id").getAsString();
            if (include != null && !include.contains(id)) continue;
            if (exclude.contains(id)) continue;
            if (search != null && !search.isEmpty()
                    && !contains(p.get("title").getAsString() + " " + p.get("content").getAsString(), search)) continue;
            hits.add(p);
        }
        Comparator<JsonObject> byDate = Comparator.comparing(p -> p.get("date").getAsString());
        hits.sort("asc".equals(params.get("order")) ? byDate : byDate.reversed());

        // A per_page outside 1 to 100 is clamped here, where WordPress answers 400
        // rest_invalid_param.
        int perPage = Math.min(100, Math.max(1, intParam(params, "per_page", 10)));
        int page = Math.max(1, intParam(params, "page", 1));
        int pages = (hits.size() + perPage - 1) / perPage;
        exchange.getResponseHeaders().set("X-WP-Total", String.valueOf(hits.size()));
        exchange.getResponseHeaders().set("X-WP-TotalPages", String.valueOf(pages));
        if (page > Math.max(1, pages)) {
            LocalServer.respond(exchange, 400, "application/json",
                    "{\"code\":\"rest_post_invalid_page_number\",\"data\":{\"status\":400}}");
            return;
        }
        JsonArray answer = new JsonArray();
        for (JsonObject p : hits.subList(Math.min(hits.size(), (page - 1) * perPage), Math.min(hits.size(), page * perPage))) {
            answer.add(fields(wpPost(p, site, base, embed), params));
        }
        LocalServer.respond(exchange, 200, "application/json", answer.toString());
    }

    private static JsonObject rendered(String html) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", html);
        return o;
    }

    private static JsonObject wpPost(JsonObject p, JsonObject site, String base, boolean embed) {
        JsonObject post = new JsonObject();
        int id = p.get("id").getAsInt();
        String image = p.get("image").getAsString();
        post.addProperty("id", id);
        post.addProperty("date", p.get("date").getAsString());
        // modified always copies date here, and no _links object is built, though WordPress adds
        // one to every post unless _fields leaves it out.
        post.addProperty("modified", p.get("date").getAsString());
        post.addProperty("slug", p.get("slug").getAsString());
        post.addProperty("link", base + "/wp/" + p.get("slug").getAsString() + "/");
        post.addProperty("format", "standard");
        post.add("title", rendered(p.get("title").getAsString()));
        post.add("content", rendered(p.get("content").getAsString()));
        post.add("excerpt", rendered(p.get("excerpt").getAsString()));
        post.addProperty("author", p.get("author").getAsInt());
        post.addProperty("featured_media", image.isEmpty() ? 0 : 500 + id);
        post.addProperty("jetpack_featured_media_url", image.isEmpty() ? "" : base + "/media/" + image);
        // tags and categories are always empty arrays here.
        post.add("tags", new JsonArray());
        post.add("categories", new JsonArray());
        if (embed) {
            JsonObject embedded = new JsonObject();
            JsonArray authors = new JsonArray();
            JsonObject author = new JsonObject();
            author.addProperty("id", p.get("author").getAsInt());
            author.addProperty("name", site.getAsJsonObject("authors").get(p.get("author").getAsString()).getAsString());
            authors.add(author);
            embedded.add("author", authors);
            if (!image.isEmpty()) {
                JsonObject media = new JsonObject();
                media.addProperty("id", 500 + id);
                media.addProperty("media_type", "image");
                media.addProperty("mime_type", "image/jpeg");
                media.addProperty("source_url", base + "/media/" + image);
                JsonObject details = new JsonObject();
                details.addProperty("file", "2024/05/" + image);
                JsonObject sizes = new JsonObject();
                // medium_large is always listed, named by inserting -768x512 before .jpg;
                // WordPress lists only the sizes it generated for the upload.
                JsonObject mediumLarge = new JsonObject();
                mediumLarge.addProperty("source_url", base + "/media/" + image.replace(".jpg", "-768x512.jpg"));
                sizes.add("medium_large", mediumLarge);
                details.add("sizes", sizes);
                media.add("media_details", details);
                JsonArray featured = new JsonArray();
                featured.add(media);
                embedded.add("wp:featuredmedia", featured);
            }
            post.add("_embedded", embedded);
        }
        return post;
    }

    private static JsonObject fields(JsonObject post, Map<String, String> params) {
        String wanted = params.get("_fields");
        if (wanted == null || wanted.isEmpty()) return post;
        // Only exact top-level names match, so a dotted name such as title.rendered keeps nothing;
        // WordPress also accepts such nested names.
        List<String> keys = Arrays.asList(wanted.split(","));
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, JsonElement> e : post.entrySet()) {
            if (keys.contains(e.getKey())) kept.add(e.getKey(), e.getValue());
        }
        return kept;
    }

    // ---- Blogger ----

    private static void blogger(HttpExchange exchange) throws IOException {
        JsonObject blog = data(exchange).getAsJsonObject("blogger");
        String base = LocalServer.requestBase(exchange);
        Map<String, String> params = query(exchange);
        String[] parts = exchange.getRequestURI().getPath().substring("/blogger/v3/blogs/".length()).split("/");
        // No API key or token is checked; the real Blogger API refuses a request that has neither.
        if (!parts[0].equals(blog.get("id").getAsString()) || parts.length < 2 || !parts[1].equals("posts")) {
            LocalServer.respond(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
            return;
        }
        boolean bodies = !"false".equals(params.get("fetchBodies"));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : blog.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        String action = parts.length > 2 ? parts[2] : "";

        if (action.equals("bypath") || action.matches("\\d+")) {
            for (JsonObject p : posts) {
                // pages here sit under a prefix (/blog, /article/blog/<id>), so a path ends with the post's
                if (action.equals("bypath") ? String.valueOf(params.get("path")).endsWith(p.get("path").getAsString())
                        : p.get("id").getAsString().equals(action)) {
                    LocalServer.respond(exchange, 200, "application/json", bloggerPost(p, blog, base, bodies).toString());
                    return;
                }
            }
            LocalServer.respond(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
            return;
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : posts) {
            String q = params.get("q");
            if (action.equals("search") && (q == null
                    || !contains(p.get("title").getAsString() + " " + p.get("content").getAsString(), q))) continue;
            hits.add(p);
        }
        String order = "updated".equals(params.get("orderBy")) ? "updated" : "published";
        hits.sort(Comparator.comparing((JsonObject p) -> p.get(order).getAsString()).reversed());

        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "blogger#postList");
        JsonArray items = new JsonArray();
        int start = action.equals("search") ? 0 : Math.max(0, intParam(params, "pageToken", 0));
        int max = action.equals("search") ? hits.size() : Math.max(1, intParam(params, "maxResults", 10));
        for (int i = start; i < Math.min(hits.size(), start + max); i++) {
            items.add(bloggerPost(hits.get(i), blog, base, bodies));
        }
        if (start + max < hits.size()) answer.addProperty("nextPageToken", String.valueOf(start + max));
        if (items.size() > 0) answer.add("items", items);
        LocalServer.respond(exchange, 200, "application/json", answer.toString());
    }

    private static JsonObject bloggerPost(JsonObject p, JsonObject blog, String base, boolean bodies) {
        JsonObject post = new JsonObject();
        post.addProperty("kind", "blogger#post");
        post.addProperty("id", p.get("id").getAsString());
        JsonObject blogRef = new JsonObject();
        blogRef.addProperty("id", blog.get("id").getAsString());
        post.add("blog", blogRef);
        post.addProperty("published", p.get("published").getAsString());
        post.addProperty("updated", p.get("updated").getAsString());
        post.addProperty("url", base + "/blog" + p.get("path").getAsString());
        post.addProperty("selfLink", base + "/blogger/v3/blogs/" + blog.get("id").getAsString() + "/posts/" + p.get("id").getAsString());
        post.addProperty("title", p.get("title").getAsString());
        if (bodies) post.addProperty("content", p.get("content").getAsString());
        JsonObject author = new JsonObject();
        author.addProperty("displayName", p.get("author").getAsString());
        post.add("author", author);
        post.add("labels", p.get("labels"));
        return post;
    }

    private static void blog(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/blog/feeds/posts/default")) {
            JsonObject blog = data(exchange).getAsJsonObject("blogger");
            String base = LocalServer.requestBase(exchange);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : blog.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
            posts.sort(Comparator.comparing((JsonObject p) -> p.get("published").getAsString()).reversed());
            // Only max-results is read; start-index and the feed's other query parameters are
            // ignored here.
            int max = Math.max(1, intParam(query(exchange), "max-results", 25));
            StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>"
                    + "<feed xmlns='http://www.w3.org/2005/Atom'><id>tag:blogger.com,1999:blog-" + blog.get("id").getAsString()
                    + "</id><title type='text'>" + esc(blog.get("name").getAsString()) + "</title>"
                    + "<link rel='alternate' type='text/html' href='" + base + "/blog/'/>");
            for (JsonObject p : posts.subList(0, Math.min(max, posts.size()))) {
                xml.append("<entry><id>tag:blogger.com,1999:blog-").append(blog.get("id").getAsString())
                        .append(".post-").append(p.get("id").getAsString()).append("</id>")
                        .append("<published>").append(p.get("published").getAsString()).append("</published>")
                        .append("<updated>").append(p.get("updated").getAsString()).append("</updated>")
                        .append("<title type='text'>").append(esc(p.get("title").getAsString())).append("</title>")
                        .append("<content type='html'>").append(esc(p.get("content").getAsString())).append("</content>")
                        .append("<link rel='alternate' type='text/html' href='").append(base).append("/blog")
                        .append(p.get("path").getAsString()).append("'/>")
                        .append("<author><name>").append(esc(p.get("author").getAsString())).append("</name></author></entry>");
            }
            LocalServer.respond(exchange, 200, "application/atom+xml", xml.append("</feed>").toString());
            return;
        }
        article(exchange);
    }

    // ---- RSS and Atom ----

    private static void xmlFeed(HttpExchange exchange, boolean rss) throws IOException {
        JsonObject site = data(exchange).getAsJsonObject(rss ? "rss" : "atom");
        String base = LocalServer.requestBase(exchange);
        int max = Math.max(1, intParam(query(exchange), "max-results", 20));
        JsonArray items = site.getAsJsonArray(rss ? "items" : "entries");
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
        if (rss) {
            xml.append("<rss version='2.0' xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:media='http://search.yahoo.com/mrss/'>")
                    .append("<channel><title>").append(esc(site.get("title").getAsString())).append("</title><link>")
                    .append(base).append("/rss</link>");
        } else {
            xml.append("<feed xmlns='http://www.w3.org/2005/Atom'><title>").append(esc(site.get("title").getAsString()))
                    .append("</title><link href='").append(base).append("/atom'/>");
        }
        for (int i = 0; i < Math.min(max, items.size()); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            String link = base + "/articles/" + item.get("slug").getAsString();
            String image = item.get("image").getAsString();
            if (rss) {
                xml.append("<item><title>").append(esc(item.get("title").getAsString())).append("</title><link>").append(link)
                        .append("</link><guid>").append(link).append("</guid><pubDate>").append(item.get("date").getAsString())
                        .append("</pubDate><dc:creator>").append(esc(item.get("author").getAsString())).append("</dc:creator>")
                        .append("<description>").append(esc(item.get("content").getAsString())).append("</description>");
                if (!image.isEmpty()) xml.append("<media:thumbnail url='").append(base).append("/media/").append(image).append("'/>");
                xml.append("</item>");
            } else {
                xml.append("<entry><title>").append(esc(item.get("title").getAsString())).append("</title><id>").append(link)
                        .append("</id><link rel='alternate' href='").append(link).append("'/><updated>")
                        .append(item.get("date").getAsString()).append("</updated><author><name>")
                        .append(esc(item.get("author").getAsString())).append("</name></author>");
                if (!image.isEmpty()) xml.append("<link rel='enclosure' type='image/jpeg' href='").append(base).append("/media/").append(image).append("'/>");
                xml.append("<summary type='html'>").append(esc(item.get("content").getAsString())).append("</summary></entry>");
            }
        }
        xml.append(rss ? "</channel></rss>" : "</feed>");
        LocalServer.respond(exchange, 200, rss ? "application/rss+xml" : "application/atom+xml", xml.toString());
    }

    // ---- article pages ----

    private static void article(HttpExchange exchange) throws IOException {
        JsonObject data = data(exchange);
        String base = LocalServer.requestBase(exchange);
        String path = exchange.getRequestURI().getPath();
        List<String[]> articles = new ArrayList<>(); // url path, title, content
        for (String kind : new String[]{"rss", "atom"}) {
            for (JsonElement e : data.getAsJsonObject(kind).getAsJsonArray(kind.equals("rss") ? "items" : "entries")) {
                JsonObject o = e.getAsJsonObject();
                articles.add(new String[]{"/articles/" + o.get("slug").getAsString(), o.get("title").getAsString(), o.get("content").getAsString()});
            }
        }
        for (JsonElement e : data.getAsJsonObject("wordpress").getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            articles.add(new String[]{"/wp/" + o.get("slug").getAsString() + "/", o.get("title").getAsString(), o.get("content").getAsString()});
        }
        for (JsonElement e : data.getAsJsonObject("blogger").getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            articles.add(new String[]{"/blog" + o.get("path").getAsString(), o.get("title").getAsString(), o.get("content").getAsString()});
        }
        for (String[] a : articles) {
            if (a[0].equals(path) || (a[0] + "/").equals(path)) {
                String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(a[1]) + "</title>"
                        + "<meta property='og:url' content='" + base + a[0] + "'></head><body>"
                        + "<header class='site-header'><a href='" + base + "/'>Home</a></header>"
                        + "<article><h1 class='post-title'>" + esc(a[1]) + "</h1><div class='post-body'>" + a[2]
                        + "<p>The full story continues on this page.</p>"
                        + "<div class='share-bar'>Share this article</div></div></article>"
                        + "<footer class='site-footer'>Local news</footer></body></html>";
                LocalServer.respond(exchange, 200, "text/html", html);
                return;
            }
        }
        LocalServer.respond(exchange, 404, "text/html", "<html><body><h1>Not found</h1></body></html>");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
