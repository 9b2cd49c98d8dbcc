package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the article pages of the sites the app follows (the pages a shared link points
 * at), computed from the request path under {@code /article/}:
 * <ul>
 * <li>{@code /article/wp/<postId>/<slug>}: a WordPress page whose shortlink names the post
 * ({@code <link rel="shortlink" href="<base>/?p=<postId>">});</li>
 * <li>{@code /article/blog/<blogId>/<path>}: a Blogger page linking its post feed
 * ({@code <link rel="service.post" href="<base>/feeds/<blogId>/posts/default">});</li>
 * <li>anything else: a page with neither.</li>
 * </ul>
 */
public final class ArticlePages {

    private ArticlePages() {
    }

    public static void register() {
        LocalServer.register("/article/", ArticlePages::page);
    }

    private static void page(HttpExchange exchange) throws IOException {
        String base = LocalServer.requestBase(exchange);
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String head = "";
        if (parts.length > 3 && parts[2].equals("wp")) {
            head = "<link rel=\"shortlink\" href=\"" + base + "/?p=" + parts[3] + "\">";
        } else if (parts.length > 3 && parts[2].equals("blog")) {
            head = "<link rel=\"service.post\" href=\"" + base + "/feeds/" + parts[3] + "/posts/default\">";
        }
        // The body is the same placeholder for every path; only the head differs.
        LocalServer.respond(exchange, 200, "text/html", "<html><head><title>Article</title>" + head
                + "</head><body class=\"single\"><p>Article</p></body></html>");
    }
}
