/*
 * Turns a parsed XML feed into EntryEntity rows. parseDocument picks RSS/RDF items or Atom entries
 * and reads each one with the static getters. It builds cleaned HTML content with the thumbnail
 * and media players in front, then stamps the feed's id, title and flags on the entry. parseStream
 * only parses the stream first. Each item has its own try block, so one bad item is dropped
 * without stopping the rest.
 */
package feed.reader.app.parser;

import app.util.AppUtils;
import app.util.DateFormatter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.FeedEntity;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * The XML feed parser: the items of an RSS 2.0 or RDF (RSS 1.0) feed and the entries of an Atom feed
 * become entries, with the content cleaned like the JSON feeds, a thumbnail and the audio/video
 * enclosures.
 */
public class XmlFeedParser {

    /** Parses the feed read from the stream; a document that is no feed gives no entries. */
    public ArrayList<EntryEntity> parseStream(Context app, FeedEntity feed, InputStream in) throws IOException {
        // A null charset lets Jsoup detect the encoding from the byte-order mark or XML
        // declaration, falling back to UTF-8. The empty base URI leaves relative links unresolved,
        // and an IOException from reading passes to the caller.
        Document document = Jsoup.parse(in, null, "", Parser.xmlParser());
        return parseDocument(app, feed, document);
    }

    public ArrayList<EntryEntity> parseDocument(Context app, FeedEntity feed, Document document) {
        ArrayList<EntryEntity> entries = new ArrayList<>();

        // RSS and RDF items, else Atom entries, whose link and author are read differently
        boolean isRss = true;
        // getElementsByTag searches the whole tree, so RDF items, which sit beside the channel
        // rather than inside it, are found too. A document with neither tag yields an empty list.
        Elements items = document.getElementsByTag("item");
        if (items.isEmpty()) {
            items = document.getElementsByTag("entry");
            isRss = false;
        }

        // The oldest item first, as the JSON feeds are converted
        for (int i = items.size() - 1; i >= 0; i--) {
            try {
                // For example, a feed that lists A, B and C with the newest first yields C, B, A.
                Element item = items.get(i);

                String title = getText(item, "title");
                String link = getLink(item, isRss);
                String author = getAuthor(item, isRss);

                // Get the date
                String date = getDate(item);
                long dateInMillis = 0L;
                if (!TextUtils.isEmpty(date)) {
                    dateInMillis = DateFormatter.parse(date, false);
                }
                // A 0 here covers both a missing date and a parse result of 0. The current time
                // then stands in, so the entry sorts as newest while date keeps the raw text.
                if (dateInMillis == 0L) {
                    dateInMillis = DateFormatter.now();
                }

                // Get the id
                String id = isRss ? getText(item, "guid") : getText(item, "id");
                // With neither a guid/id nor a link, postId ends up empty.
                if (TextUtils.isEmpty(id)) {
                    id = link;
                }

                // Build the content: the full content, else the description or summary
                Element contentNode = isRss ? item.selectFirst("content|encoded") : item.selectFirst("content");
                if (contentNode == null) {
                    contentNode = isRss ? item.selectFirst("description") : item.selectFirst("summary");
                }
                String content = "";
                // In the XML parser, escaped or CDATA html is a single text node, so wholeText
                // yields the html source. Child elements mean inline xhtml, which html() keeps as
                // markup.
                if (contentNode != null) {
                    // Atom xhtml content is markup, the other forms are escaped html text
                    content = contentNode.children().isEmpty() ? contentNode.wholeText() : contentNode.html();
                }
                // The content is re-parsed as HTML so its body can be cleaned and searched for img
                // elements; empty content gives an empty body.
                Element contentDoc = Parser.htmlParser().parseInput(new StringReader(content), "").body();
                FeedParser.sanitizeEmbeds(contentDoc, true);
                String summary = contentDoc.html();

                // The thumbnail from the media elements and enclosures, else the first image
                String mediaUri = FeedParser.findThumbnailUrl(item, link);
                if (TextUtils.isEmpty(mediaUri)) {
                    mediaUri = FeedParser.pickImageSource(contentDoc.select("img"), link);

                } else {
                    // Prepend the image when the content does not show it
                    boolean isShown = false;
                    for (Element img : contentDoc.select("img")) {
                        // This is a substring match, so an img whose src extends the thumbnail
                        // URL, for example with size parameters, counts as showing it. Once
                        // isShown is true, the || skips the remaining checks.
                        isShown = isShown || img.attr("src").contains(mediaUri);
                    }
                    // The image is put in front of the content here, and the players are put in
                    // front of that afterwards, so the final order is audio, video, image,
                    // content.
                    if (!isShown) {
                        summary = FeedParser.buildImageHtml(mediaUri) + summary;
                    }
                }

                // Players for the audio and video enclosures
                summary = FeedParser.findMediaUrl(item, "audio") + FeedParser.findMediaUrl(item, "video") + summary;

                // Build the entry object
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) continue;

                // postId and dateMillis come from the fallbacks above, and the four display flags
                // are copied from the feed so each entry carries them. New entries start unread
                // and not bookmarked.
                EntryEntity entry = new EntryEntity();
                entry.feedId = feed.id;
                entry.feedTitle = feed.title;
                entry.postId = id;
                entry.isShowInHome = feed.isShowInHome;
                entry.isHidden = feed.isHidden;
                entry.isVisitWebsite = feed.isVisitWebsite;
                entry.isOpenInBrowser = feed.isOpenInBrowser;
                entry.title = title;
                entry.author = author;
                entry.date = date;
                entry.dateMillis = dateInMillis;
                entry.url = link;
                entry.thumbUrl = mediaUri;
                entry.content = summary;
                entry.excerpt = FeedParser.truncateSummary(summary);
                entry.isUnread = 1;
                entry.isBookmarked = 0;

                // If its a safe country - add the post, otherwise only when it has no blocked words
                if (AppUtils.isSafeCountry(app)
                        || !AppUtils.containsBlockedWord(title + summary, AppUtils.getUnsafeWordsJson())) {
                    // The blocked-word check runs on the final title and content, including the
                    // player and image markup.
                    entries.add(entry);
                }

            } catch (Exception e) {
                // Do Nothing
            }
        }

        return entries;
    }

    /** The text of the item's first child element of that name, or "". */
    public static String getText(Element item, String tag) {
        // The tag is a CSS selector matched against all descendants in document order, not only
        // direct children; text() collapses whitespace before the trim.
        Element element = item.selectFirst(tag);
        return element == null ? "" : element.text().trim();
    }

    /** The item's web page: the RSS link (else a link-like guid), or the Atom alternate link. */
    public static String getLink(Element item, boolean isRss) {
        if (isRss) {
            String link = getText(item, "link");
            // getText reads the guid twice here; a guid that does not start with http leaves the
            // link empty.
            if (TextUtils.isEmpty(link) && getText(item, "guid").startsWith("http")) {
                link = getText(item, "guid");
            }
            return link;
        }
        // The selector list matches whichever alternate or rel-less link comes first in document
        // order. If neither exists, any link is used, for example one with rel=self.
        Element link = item.selectFirst("link[rel=alternate], link:not([rel])");
        if (link == null) {
            link = item.selectFirst("link");
        }
        return link == null ? "" : link.attr("href");
    }

    /** The RSS dc:creator or author, or the Atom author's name. */
    public static String getAuthor(Element item, boolean isRss) {
        String author = isRss ? getText(item, "dc|creator") : getText(item, "author > name");
        if (TextUtils.isEmpty(author)) {
            // This fallback applies to both formats; for Atom it takes all the text inside author,
            // so an author with an email but no name gives that text.
            author = getText(item, "author");
        }
        return author;
    }

    /** The date text: RSS pubDate, Atom published or updated, or dc:date. */
    public static String getDate(Element item) {
        // The first non-empty tag wins: an Atom entry with both published and updated reports
        // published.
        for (String tag : new String[]{"pubDate", "published", "updated", "dc|date"}) {
            String date = getText(item, tag);
            if (!TextUtils.isEmpty(date)) {
                return date;
            }
        }
        return "";
    }
}
