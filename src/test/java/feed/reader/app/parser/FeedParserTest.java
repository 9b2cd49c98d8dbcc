/*
 * Exercises FeedParser's HTML clean-up on one body that holds every embed kind it rewrites, and
 * its lookup of the data script inside a page. sanitizeEmbeds edits the jsoup tree in place and
 * returns nothing, so the assertions query the same body element afterwards.
 */
package feed.reader.app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    @Test
    public void sanitizeEmbedsRewritesEmbedsImagesAndScripts() {
        Element body = Jsoup.parse("<p style='color:red'>Text</p>"
                + "<iframe src='//www.youtube.com/embed/abcdefghijk'></iframe>"
                + "<iframe src='http://ads.example/banner'></iframe>"
                + "<noscript><img src='http://s/n.jpg'></noscript>"
                + "<img data-src='http://s/lazy.jpg'>"
                + "<img srcset='http://s/a.jpg 300w, http://s/b.jpg 900w'><img srcset='http://s/only.jpg'>"
                + "<blockquote class='instagram-media'><svg></svg></blockquote><blockquote class='instagram-media'></blockquote>"
                + "<script>var x = 1;</script>").body();
        FeedParser.sanitizeEmbeds(body, true);

        assertEquals("", body.selectFirst("p").attr("style"));
        // YouTube: protocol fixed, wrapped in the video box between the overlay links, thumbnail after
        Element box = body.selectFirst("div.videoBox > iframe[src=http://www.youtube.com/embed/abcdefghijk]").parent();
        assertEquals(2, box.select("a[href=http://www.youtube.com/embed/abcdefghijk]").size());
        // The thumbnail URL reuses the video id from the embed path, abcdefghijk, placed under
        // img.youtube.com/vi/ with 0.jpg.
        assertNotNull(body.selectFirst("div.thumbnail img[src=http://img.youtube.com/vi/abcdefghijk/0.jpg]"));
        // an iframe that is no media is parked in an unknown box
        assertNotNull(body.selectFirst("div.unknown_x > iframe[src=http://ads.example/banner]"));
        // images: noscript becomes a div, lazy and srcset sources become src (largest width)
        assertNotNull(body.selectFirst("div > img[src=http://s/n.jpg]"));
        // One combined selector proves every noscript, inline script, svg and srcset or data-src
        // attribute is gone; a script with a src, like the Instagram loader, falls outside this
        // count.
        assertEquals(0, body.select("noscript, script:not([src]), svg, [srcset], [data-src]").size());
        assertNotNull(body.selectFirst("img[src=http://s/lazy.jpg]"));
        // Of the srcset candidates 300w and 900w, the 900w one, b.jpg, becomes src; a single
        // candidate without a width descriptor is taken as it is.
        assertNotNull(body.selectFirst("img[src=http://s/b.jpg]"));
        assertNotNull(body.selectFirst("img[src=http://s/only.jpg]"));
        // the embed script is added once for all Instagram posts
        assertEquals(1, body.select("script[src=https://www.instagram.com/embed.js]").size());
    }

    @Test
    public void streamDataIsTheMarkedScriptsText() {
        // The marked script is found by its id and its text returned verbatim, without JSON
        // parsing; a page lacking it yields an empty string, not null.
        assertEquals("{\"title\":\"T\"}", FeedParser.extractStreamData(
                "<p>x</p><script id='__STR34M_X_D4T4__'>{\"title\":\"T\"}</script>"));
        assertTrue(FeedParser.extractStreamData("<p>no data</p>").isEmpty());
    }
}
