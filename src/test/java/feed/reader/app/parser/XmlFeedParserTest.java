package feed.reader.app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.FeedEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlFeedParserTest {
    private static final long MAY_1 = 1714558830000L; // 2024-05-01T10:20:30Z

    private static List<EntryEntity> parse(String xml) throws IOException {
        return new XmlFeedParser().parseStream(RuntimeEnvironment.getApplication(), new FeedEntity(),
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void rssItemsBecomeEntriesOldestFirst() throws IOException {
        List<EntryEntity> entries = parse("<?xml version='1.0'?><rss xmlns:media='http://search.yahoo.com/mrss/'"
                + " xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:content='http://purl.org/rss/1.0/modules/content/'>"
                + "<channel><title>Site</title><link>http://s/</link>"
                + "<item><title>First</title><link>http://s/1</link><guid>g1</guid><dc:creator>Ann</dc:creator>"
                + "<pubDate>Wed, 01 May 2024 10:20:30 +0000</pubDate><description><![CDATA[<p>Hello <b>world</b></p>]]></description>"
                + "<enclosure url='http://s/a.mp3' type='audio/mpeg'/><media:thumbnail url='http://s/1.jpg' width='300'/></item>"
                + "<item><title>Second</title><link>http://s/2</link><pubDate>nonsense</pubDate>"
                + "<content:encoded><![CDATA[<p><img src='http://s/2.jpg' width='400'></p>]]></content:encoded></item>"
                + "</channel></rss>");
        assertEquals(2, entries.size());
        EntryEntity second = entries.get(0), first = entries.get(1);
        assertEquals("Second", second.title);
        assertEquals(1, second.isUnread);
        assertEquals("http://s/2.jpg", second.thumbUrl);
        assertTrue(second.dateMillis > MAY_1); // no readable date: now

        assertEquals("First", first.title);
        assertEquals("http://s/1", first.url);
        assertEquals("g1", first.postId);
        assertEquals("Ann", first.author);
        assertEquals(MAY_1, first.dateMillis);
        assertEquals("http://s/1.jpg", first.thumbUrl);
        // the content: the audio player, the thumbnail it did not show, then the cleaned html
        assertTrue(first.content, first.content.matches("(?s)<div[^>]*><audio[^>]*src=\"http://s/a.mp3\".*<img src='http://s/1.jpg'.*<b>world</b>.*"));
        assertEquals("Hello world", first.excerpt);
    }

    @Test
    public void atomEntriesBecomeEntries() throws IOException {
        List<EntryEntity> entries = parse("<feed xmlns='http://www.w3.org/2005/Atom'><title>Blog</title>"
                + "<entry><title>Atom one</title><id>tag:a,1</id><link rel='alternate' href='http://a/1'/>"
                + "<link rel='enclosure' type='image/png' href='http://a/1.png'/><updated>2024-05-01T12:20:30+02:00</updated>"
                + "<author><name>Bob</name></author><content type='html'>&lt;p&gt;Body&lt;/p&gt;</content></entry></feed>");
        assertEquals(1, entries.size());
        EntryEntity entry = entries.get(0);
        assertEquals("Atom one", entry.title);
        assertEquals("http://a/1", entry.url);
        assertEquals("tag:a,1", entry.postId);
        assertEquals("Bob", entry.author);
        assertEquals(MAY_1, entry.dateMillis);
        assertEquals("http://a/1.png", entry.thumbUrl);
        assertTrue(entry.content, entry.content.contains("<p>Body</p>"));
        // the YouTube worker reads its Atom entries through the same helpers
        assertEquals("http://a/1", XmlFeedParser.getLink(Jsoup.parse("<entry><link href='http://a/1'/></entry>",
                "", Parser.xmlParser()).selectFirst("entry"), false));
    }

    @Test
    public void aDocumentThatIsNoFeedGivesNoEntriesAndAFailingStreamThrows() throws IOException {
        assertTrue(parse("<html><body><p>Not a feed</p></body></html>").isEmpty());
        assertTrue(parse("\u0000%%% garbage <<<").isEmpty());
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("reset");
            }
        };
        assertThrows(IOException.class, () -> new XmlFeedParser().parseStream(
                RuntimeEnvironment.getApplication(), new FeedEntity(), broken));
    }
}
