/*
 * Turns fetched post data into feed entries and rewrites post HTML for display. Blogger and
 * WordPress post JSON is read with Gson, and each post's HTML body is parsed with jsoup and passed
 * through sanitizeEmbeds. A thumbnail is then chosen from featured media or content images via
 * pickImageSource, and an EntrySearchEntity or EntryEntity is filled from the post and its
 * FeedEntity. Outside safe countries, per AppUtils.isSafeCountry, posts whose title plus HTML is
 * flagged by AppUtils.containsBlockedWord are dropped. Other helpers pull thumbnails and audio or
 * video enclosures out of feed item elements, build the article page that references the bundled
 * assets, and extract YouTube ids, with several lists and script sources read from RemoteConfig
 * and built-in defaults. Every method is static and nothing is kept between calls; most methods
 * swallow exceptions and return an empty string or list.
 */
package feed.reader.app.parser;

import app.util.AppUtils;
import app.util.DateFormatter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import org.jsoup.parser.Parser;

import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

import config.RemoteConfig;

import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.feed.FeedEntity;

import com.google.gson.Gson;

import feed.reader.app.api.blogger.model.BloggerPost;
import feed.reader.app.api.blogger.model.Item;
import feed.reader.app.api.wordpress.model.Post;
import feed.reader.app.api.wordpress.model.WpFeaturedMedia;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields, so results depend only on the arguments plus values
 * read from RemoteConfig and AppUtils at call time.
 */
public abstract class FeedParser {

    /**
     * Returns a full-width player block with controls shown and preload off. Only the exact string
     * "audio" yields an audio tag; any other value, including "video", yields a video tag whose
     * single source is declared as video/mp4. The link is inserted verbatim into the src
     * attribute.
     */
    public static String mediaEmbedHtml(String link, String mediaType) {
        if (mediaType.equals("audio")) {
            return "<div style=\"display:block;\"><audio style=\"width: 100%;\" controls=\"controls\" preload=\"none\" src=\"" + link + "\"></audio></div>";
        }
        return "<div style=\"display:block;\"><video style=\"width: 100%;\" controls=\"controls\" preload=\"none\"><source src=\"" + link + "\" type=\"video/mp4\"></video></div>";
    }

    public static String stripWidthParam(String link) {
        String result = "";

        if (link.contains("w=")) {
            String before = link.split("w=")[0];

            if (before.endsWith("?")) {
                result = before.substring(0, before.length() - 1);
            }
        }

        return result;
    }

    /**
     * Reads the whole stream as a string, deserializes it into BloggerPost and hands its item list
     * to convertBloggerItems. Nothing is caught here, so a failed read or JSON parse reaches the
     * caller, while failures on single items are absorbed later.
     */
    public static ArrayList parseBloggerStream(Context app, FeedEntity feed, InputStream in) {
        String jsonString = AppUtils.readStream(in);
        Gson gson = new Gson();
        BloggerPost post = gson.fromJson(jsonString, BloggerPost.class);
        return convertBloggerItems(app, feed, post.items);
    }

    /**
     * Maps each Blogger item to an EntrySearchEntity carrying the feed's id, title and display
     * flags, with sanitized HTML as content and a thumbnail picked from the content's images.
     * Items with neither a title nor content HTML are skipped, and outside safe countries flagged
     * items are left out. Output order follows the input list.
     */
    public static ArrayList convertBloggerItems(Context app, FeedEntity feed, List<Item> items) {
        boolean isSafeCountry;
        String jsonUnsafe;
        String text;
        EntrySearchEntity entry;
        ArrayList<EntrySearchEntity> posts = new ArrayList<>();

        // A blog with no posts answers without items.
        if (items == null) {
            return posts;
        }

        // Each item is converted inside its own try, so an exception such as null content, a
        // failed date parse or a failed selector drops only that item and the loop moves on.
        for (Item item : items) {
            try {
                String title = item.title;

                // Get the date
                String date = item.updated;
                // The updated time is preferred over the published time, so dateMillis reflects
                // the last change whenever the item carries one.
                if (TextUtils.isEmpty(date)) {
                    date = item.published;
                }
                long dateInMillis = 0L;
                if (!TextUtils.isEmpty(date)) {
                    dateInMillis = DateFormatter.parse(date, false);
                }
                // A missing date and a parse result of 0 are treated alike: the entry takes
                // DateFormatter.now(), while entry.date keeps the original string, which may be
                // null or empty.
                if (dateInMillis == 0L) {
                    dateInMillis = DateFormatter.now();
                }

                // Get the author
                String author = "";
                if (item.author != null && !TextUtils.isEmpty(item.author.displayName)) {
                    author = item.author.displayName;
                }

                // Get the link
                String link = item.url;
                if (!TextUtils.isEmpty(link) && link.startsWith("https://")) {
                    link = "http://" + link.substring(8);
                }

                // Build the content and summary
                String content = item.content;
                Parser htmlParser = Parser.htmlParser();
                // Content is parsed as a body fragment with an empty base URI. If item.content is
                // null, the StringReader constructor throws, and the catch below skips the item.
                Document htmlBody = htmlParser.parseInput(new StringReader(content), "");
                Element contentDoc = htmlBody.body();
                // Sanitizing happens before html() is read, so the stored content and the image
                // list below both see the rewritten markup: absolute src values, promoted data-src
                // and srcset images, and tracking images and scripts already removed.
                sanitizeEmbeds(contentDoc, true);
                String summary = contentDoc.html();

                // Get a list of all images in the content
                Elements media = contentDoc.select("img");

                // Takes the first content image that passes the size and exclusion rules and makes
                // it absolute against the post link. An empty string means the entry has no
                // thumbnail.
                String strImageUri = pickImageSource(media, link);

                // Build the entry object
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) continue;


                // The entry copies the feed's visibility and opening flags, so each entry carries
                // them itself. Every new entry starts unread and not bookmarked.
                entry = new EntrySearchEntity();
                entry.feedId = feed.id;
                entry.feedTitle = feed.title;
                entry.isShowInHome = feed.isShowInHome;
                entry.isHidden = feed.isHidden;
                entry.isVisitWebsite = feed.isVisitWebsite;
                entry.isOpenInBrowser = feed.isOpenInBrowser;
                entry.title = title;
                entry.author = author;
                entry.date = date;
                entry.dateMillis = dateInMillis;
                // timeStamp records the moment of conversion; it is separate from dateMillis,
                // which is the post's own date.
                entry.timeStamp = System.currentTimeMillis();
                entry.url = link;
                entry.thumbUrl = strImageUri;
                entry.content = summary;
                // The excerpt is plain text derived from the same sanitized HTML, at most 156
                // characters plus an ellipsis.
                entry.excerpt = truncateSummary(summary);
                entry.isUnread = 1;
                entry.isBookmarked = 0;

                // Queried once for each item. A true result adds the entry without any word check.
                isSafeCountry = AppUtils.isSafeCountry(app);

                // If its a safe country - add the post
                if (isSafeCountry) {
                    posts.add(entry);

                } else {

                    // Otherwise only add the post when it has no blocked words
                    text = "";
                    // The checked text is the title joined to the summary HTML, so markup such as
                    // attribute values and image addresses is checked along with the visible
                    // words.
                    if (!TextUtils.isEmpty(title)) {
                        text = text + title;
                    }
                    if (!TextUtils.isEmpty(summary)) {
                        text = text + summary;
                    }
                    jsonUnsafe = AppUtils.getUnsafeWordsJson();

                    // The word list JSON is fetched from AppUtils for every item and passed to
                    // containsBlockedWord. A flagged entry is left out without any signal to the
                    // caller.
                    if (!AppUtils.containsBlockedWord(text, jsonUnsafe)) {
                        posts.add(entry);
                    }
                }


            } catch (Exception e) {
                // Do Nothing
            }
        }

        return posts;
    }

    /**
     * Handles WordPress responses fetched as a jsoup Document: the JSON array sits in the body
     * text, which is read and deserialized into a list of Post before conversion.
     */
    public static ArrayList parseWordpressResponse(Context app, FeedEntity feed, Document response) {
        String jsonString = response.body().text();
        Gson gson = new Gson();
        // Gson needs a full generic Type to build a typed list; the Type from PostListTypeTokenA
        // is passed so the result can be assigned to List<Post>.
        Type listType = new PostListTypeTokenA().getType();

        List<Post> posts;
        posts = gson.fromJson(jsonString, listType);

        return convertWordpressPosts(app, feed, posts);
    }

    /**
     * Same as parseWordpressResponse but reads the JSON from a stream. Read and parse failures are
     * not caught here.
     */
    public static ArrayList parseWordpressStream(Context app, FeedEntity feed, InputStream in) {
        String jsonString = AppUtils.readStream(in);
        Gson gson = new Gson();
        Type listType = new PostListTypeTokenA().getType();

        List<Post> posts;
        posts = gson.fromJson(jsonString, listType);

        return convertWordpressPosts(app, feed, posts);
    }

    /**
     * Maps WordPress posts to EntrySearchEntity in list order. Compared with the Blogger path, it
     * also records the post id and takes the author from the embedded data. The thumbnail comes
     * from featured media first, then the excerpt, then the content, and the chosen image is
     * prepended to the content when the content does not already show it. A null list throws at
     * the loop before any post is read.
     */
    public static ArrayList convertWordpressPosts(Context app, FeedEntity feed, List<Post> post) {
        boolean isSafeCountry;
        String jsonUnsafe;
        String text;
        EntrySearchEntity entry;

        ArrayList<EntrySearchEntity> posts = new ArrayList<>();

        for (Post item : post) {
            try {

                // Get the id
                String id = String.valueOf(item.id);

                // Get the Title
                String title = "";
                // A missing title object or an empty rendered title leaves the title as an empty
                // string, never null.
                if (item.title != null && !TextUtils.isEmpty(item.title.rendered)) {
                    title = item.title.rendered;
                }

                // Get the date
                String date = item.date;
                // Dates fall back in the order date, then modified, then timeString, and the first
                // non-empty string is parsed.
                if (TextUtils.isEmpty(date)) {
                    date = item.modified;
                }
                if (TextUtils.isEmpty(date)) {
                    date = item.timeString;
                }
                long dateInMillis = 0L;
                if (!TextUtils.isEmpty(date)) {
                    dateInMillis = DateFormatter.parse(date, false);
                }
                if (dateInMillis == 0L) {
                    dateInMillis = DateFormatter.now();
                }

                // Get the link
                String link = item.link;
                if (!TextUtils.isEmpty(link) && link.startsWith("https://")) {
                    link = "http://" + link.substring(8);
                }

                // Build the content
                String content = "";
                // A missing content object gives an empty string, which parses to an empty body
                // instead of throwing.
                if (item.content != null && !TextUtils.isEmpty(item.content.rendered)) {
                    content = item.content.rendered;
                }
                Parser htmlParser = Parser.htmlParser();
                Document htmlBody = htmlParser.parseInput(new StringReader(content), "");
                Element contentDoc = htmlBody.body();
                sanitizeEmbeds(contentDoc, true);
                String summary = contentDoc.html();

                // Build the summary
                String excerpt = "";
                if (item.excerpt != null && !TextUtils.isEmpty(item.excerpt.rendered)) {
                    excerpt = item.excerpt.rendered;
                }
                // The excerpt is parsed and sanitized on its own but never stored. It only serves
                // as a second place to look for an image when featured media gives none.
                htmlParser = Parser.htmlParser();
                htmlBody = htmlParser.parseInput(new StringReader(excerpt), "");
                Element excerptDoc = htmlBody.body();
                sanitizeEmbeds(excerptDoc, true);

                // Get the embed information
                String author = "";
                String mediaUri = "";
                String imageRoot = "";
                // The embedded block is optional. Without it the author stays empty, and the image
                // search falls back to featuredMediaUrl, then the excerpt, then the content. Only
                // the first author and the first featured media item are ever read.
                if (item.embedded != null) {
                    if (item.embedded.author != null && !item.embedded.author.isEmpty()) {
                        author = item.embedded.author.get(0).name;
                    }

                    // Get the featured media
                    if (item.embedded.wpFeaturedMedia != null && !item.embedded.wpFeaturedMedia.isEmpty()) {
                        WpFeaturedMedia media = item.embedded.wpFeaturedMedia.get(0);

                        // Only use image media
                        String mediaType = media.mediaType;
                        // Featured media whose type is anything other than image, compared
                        // case-insensitively, is ignored, so attached audio or video never becomes
                        // the thumbnail.
                        if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image")) {

                            // Get the image from source property
                            mediaUri = media.sourceUrl;

                            // Get the media details
                            if (media.mediaDetails != null) {
                                // Get the image root
                                imageRoot = media.mediaDetails.file;
                                // imageRoot is the stored file path with its extension removed.
                                // For example, "a/photo.jpg" becomes "a/photo", which is later
                                // searched for in content image sources, so a resized copy such as
                                // "a/photo-300x200.jpg" counts as the same picture.
                                if (!TextUtils.isEmpty(imageRoot)) {
                                    imageRoot = imageRoot.replaceAll(".jpg", "");
                                    imageRoot = imageRoot.replaceAll(".JPG", "");
                                    imageRoot = imageRoot.replaceAll(".png", "");
                                    imageRoot = imageRoot.replaceAll(".PNG", "");
                                    imageRoot = imageRoot.replaceAll(".gif", "");
                                    imageRoot = imageRoot.replaceAll(".GIF", "");
                                    imageRoot = imageRoot.replaceAll(".webp", "");
                                    imageRoot = imageRoot.replaceAll(".WEBP", "");
                                }

                                // Get the image sizes and choose best ones
                                if (media.mediaDetails.sizes != null) {
                                    // The medium_large size, when present, replaces the source
                                    // URL. The other sizes are tried only while mediaUri is still
                                    // empty, in the order full, large, medium, medium thumb, post
                                    // thumbnail. So a post with a sourceUrl and no medium_large
                                    // keeps its sourceUrl.
                                    if (media.mediaDetails.sizes.mediumLarge != null && !TextUtils.isEmpty(media.mediaDetails.sizes.mediumLarge.sourceUrl)) {
                                        mediaUri = media.mediaDetails.sizes.mediumLarge.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.full != null) {
                                        mediaUri = media.mediaDetails.sizes.full.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.large != null) {
                                        mediaUri = media.mediaDetails.sizes.large.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.medium != null) {
                                        mediaUri = media.mediaDetails.sizes.medium.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.mediumThumb != null) {
                                        mediaUri = media.mediaDetails.sizes.mediumThumb.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.postThumbnail != null) {
                                        mediaUri = media.mediaDetails.sizes.postThumbnail.sourceUrl;
                                    }

                                }
                            }
                        }
                    }
                }

                // Choose the featured image or the first image
                if (TextUtils.isEmpty(mediaUri)) {
                    // featuredMediaUrl is used only when its lower-cased form contains a common
                    // image extension; the stored URL keeps its original casing.
                    if (!TextUtils.isEmpty(item.featuredMediaUrl)) {
                        String featuredMediaUrlLowercase = item.featuredMediaUrl.toLowerCase(Locale.US);
                        if (featuredMediaUrlLowercase.contains(".jpg") || featuredMediaUrlLowercase.contains(".jpeg") || featuredMediaUrlLowercase.contains(".png") || featuredMediaUrlLowercase.contains(".gif")) {
                            mediaUri = item.featuredMediaUrl;
                        }
                    }
                }

                // Add http to url
                if (!TextUtils.isEmpty(mediaUri) && mediaUri.startsWith("//")) {
                    mediaUri = "http:" + mediaUri;
                }

                // Get the image from the excerpt
                if (TextUtils.isEmpty(mediaUri)) {
                    // Excerpt images go through the same size and exclusion filtering as content
                    // images and are resolved against the post link.
                    Elements excerptMedia = excerptDoc.select("img");
                    mediaUri = pickImageSource(excerptMedia, link);
                }

                // Get a list of all images in the content
                Elements contentMedia = contentDoc.select("img");
                // contentMedia is collected after sanitizing, so tracking images removed there are
                // never candidates here.
                if (TextUtils.isEmpty(mediaUri)) {
                    mediaUri = pickImageSource(contentMedia, link);

                } else {
                    // Check if the content already contains the image to not duplicate it
                    Elements contentMedia2 = contentDoc.select("img[src*=" + mediaUri + "]");
                    // When no content img src contains the exact URL, the extension-less root is
                    // tried instead, which catches resized variants of the same upload.
                    if (contentMedia2.isEmpty() && !TextUtils.isEmpty(imageRoot)) {
                        contentMedia2 = contentDoc.select("img[src*=" + imageRoot + "]");
                    }

                    // We do not have the image already, so prepend it
                    if (contentMedia.isEmpty() || contentMedia2.isEmpty()) {
                        // The chosen thumbnail is prepended as a paragraph image when no content
                        // img src contains mediaUri or imageRoot. A post whose featured image is
                        // absent from its body therefore still shows it at the top. If the image
                        // is already in the body, the content is left as it is.
                        summary = buildImageHtml(mediaUri) + summary;
                    }
                }

                // Build the entry object
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) continue;


                // Same entry layout as the Blogger path, plus postId.
                entry = new EntrySearchEntity();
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
                entry.timeStamp = System.currentTimeMillis();
                entry.url = link;
                entry.thumbUrl = mediaUri;
                entry.content = summary;
                entry.excerpt = truncateSummary(summary);
                entry.isUnread = 1;
                entry.isBookmarked = 0;

                isSafeCountry = AppUtils.isSafeCountry(app);

                // If its a safe country - add the post
                if (isSafeCountry) {
                    posts.add(entry);

                } else {

                    // Otherwise only add the post when it has no blocked words
                    text = "";
                    if (!TextUtils.isEmpty(title)) {
                        text = text + title;
                    }
                    if (!TextUtils.isEmpty(summary)) {
                        text = text + summary;
                    }
                    jsonUnsafe = AppUtils.getUnsafeWordsJson();

                    if (!AppUtils.containsBlockedWord(text, jsonUnsafe)) {
                        posts.add(entry);
                    }
                }

            } catch (Exception e) {
                // Do Nothing
            }
        }

        return posts;
    }

    /**
     * Builds the full article page: the bundled style.css, two bundled font faces plus the
     * caller's extra CSS, then the title, the date and the content, and finally a link to the post
     * labelled with the feed text. All arguments are appended verbatim, so title, date, content
     * and feed are taken as ready HTML and font as ready CSS.
     */
    public static String buildArticleHtml(String title, String date, String link, String content, String font, String feed) {
        StringBuilder buffer = new StringBuilder("<!doctype html>");
        buffer.append("<html><head>");
        buffer.append("<meta charset=\"UTF-8\">");
        buffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">");
        buffer.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\">");
        buffer.append("<style type=\"text/css\">");
        // font is appended after the @font-face rules inside the same style block, so its rules
        // can use the 'Lato Bold' and 'Roboto Regular' families declared here.
        String styles = "@font-face{font-family:'Lato Bold';src:url('file:///android_asset/font/lato_bold.ttf')}@font-face{font-family:'Roboto Regular';src:url('file:///android_asset/font/roboto_regular.ttf')}" + font;
        buffer.append(styles);
        buffer.append("</style>");
        buffer.append("</head>");
        buffer.append("<body>");
        buffer.append("<div class=\"bodywrap_x\">");
        // The title anchor points to "#", so it leads nowhere. The post URL appears only in the
        // visit button at the bottom.
        buffer.append("<div class=\"header_x\"><a href=\"#\">").append(title).append("</a></div>");
        buffer.append("<div class=\"divider_x\"></div>");
        buffer.append("<div class=\"subheader_x\">").append(date).append("</div>");
        buffer.append("<div class=\"divider_x\"></div>");
        buffer.append("<div class=\"content_x\">").append(content).append("</div>");
        buffer.append("<div class=\"divider_x\"></div>");
        buffer.append("<div id=\"visitWeb\"><a href=\"").append(link).append("\" class=\"buttonVisitWeb\">").append(feed).append("</a></div>");
        buffer.append("</div>");
        buffer.append("</body></html>");
        return buffer.toString();
    }

    /**
     * Returns true at the first attribute whose name AppUtils.containsBlockedWord flags against
     * the JSON list in condition. Any exception, for example from a malformed list, yields false.
     * sanitizeEmbeds and wrapIframeEmbed use a match as a reason to keep an element.
     */
    public static boolean hasAttributeName(Element doc, String condition) {
        try {
            Attributes attributes = doc.attributes();
            for (Attribute a : attributes) {
                if (AppUtils.containsBlockedWord(a.getKey(), condition)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Same as hasAttributeName but tests attribute values; for example, an iframe whose src
     * contains a listed word matches.
     */
    public static boolean hasAttributeValue(Element doc, String condition) {
        try {
            Attributes attributes = doc.attributes();
            for (Attribute a : attributes) {
                if (AppUtils.containsBlockedWord(a.getValue(), condition)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Produces a plain-text excerpt. The HTML is cut to its first 2048 characters, parsed and
     * reduced to text, then cut again to 156 characters plus "…". A 300-character text therefore
     * yields 157 characters. Empty or null input, or any exception, yields an empty string.
     */
    public static String truncateSummary(String text) {
        String summary = "";

        if (!TextUtils.isEmpty(text)) {
            try {
                // Because the cut happens before parsing, only the first 2048 characters of markup
                // are ever parsed. A tag split at the cut is handled by jsoup's lenient HTML
                // parser.
                if (text.length() > 2048) {
                    text = text.substring(0, 2048);
                }
                summary = Parser.htmlParser().parseInput(new StringReader(text), "").text();
                if (summary.length() > 156) {
                    summary = summary.substring(0, 156) + "…";
                }
            } catch (Exception ignore) {
            }
        }

        return summary;
    }

    /**
     * Builds player HTML from the first matching group of audio or video media in a feed item. The
     * checks run from the most explicit to the loosest: an enclosure type, a media:content type, a
     * media:content medium, an enclosure type naming the format, and finally an enclosure or
     * media:content url containing the extension, case-insensitively. Only the first non-empty
     * group is used. Any mediaType other than "audio" or "video" returns an empty string.
     */
    public static String findMediaUrl(Element element, String mediaType) {
        try {
            Elements media = null;
            String html = "";

            // First set of checks assume the element is audio
            if (mediaType.equals("audio")) {
                // Check for audio as an attribute media type
                media = element.select("enclosure[type*=audio]");

                // Check for media content
                if (media.isEmpty()) {

                    // Check for audio as an attribute media type
                    media = element.select("media|content[type*=audio]");

                    // Check for media content
                    if (media.isEmpty()) {

                        // Check for audio as an attribute medium type
                        media = element.select("media|content[medium*=audio]");

                        // Check for media content
                        if (media.isEmpty()) {

                            // Check for mp3 link
                            media = element.select("enclosure[type*=mp3]");

                            // Check for mp3 link
                            if (media.isEmpty()) {

                                // Check for mp3 link
                                media = element.select("enclosure[url~=(?i)\\.(mp3)]");

                                // Check for mp3 link
                                if (media.isEmpty()) {
                                    // The "media|content" selector form matches elements whose tag
                                    // is the namespaced "media:content".
                                    media = element.select("media|content[url~=(?i)\\.(mp3)]");
                                }
                            }
                        }
                    }
                }

                // If we have media, get the attributes
                if (!media.isEmpty()) {
                    // Every element of the matched group becomes a player, so an item with two
                    // audio enclosures yields two players in a row.
                    html = buildMediaHtml(media, "audio");
                }

            } else if (mediaType.equals("video")) {
                // Second set of checks assume the element is video
                // Check for video as an attribute media type
                media = element.select("enclosure[type*=video]");

                // Check for media content
                if (media.isEmpty()) {

                    // Check for video as an attribute media type
                    media = element.select("media|content[type*=video]");

                    // Check for media content
                    if (media.isEmpty()) {

                        // Check for video as an attribute medium type
                        media = element.select("media|content[medium*=video]");

                        // Check for media content
                        if (media.isEmpty()) {

                            // Check for mp4 link
                            media = element.select("enclosure[type*=mp4]");

                            // Check for mp4 link
                            if (media.isEmpty()) {

                                // Check for mp4 link
                                media = element.select("enclosure[url~=(?i)\\.(mp4)]");

                                // Check for mp4 link
                                if (media.isEmpty()) {
                                    media = element.select("media|content[url~=(?i)\\.(mp4)]");
                                }
                            }
                        }
                    }
                }

                // If we have media, get the attributes
                if (!media.isEmpty()) {
                    html = buildMediaHtml(media, "video");
                }

            }

            return html;

        } catch (Exception ignore) {
            // Do Nothing
        }

        return "";
    }

    /**
     * Like parseWordpressResponse, but produces EntryEntity objects through
     * convertWordpressEntries.
     */
    public static ArrayList parseWordpressEntriesResponse(Context app, FeedEntity feed, Document response) {
        String jsonString = response.body().text();
        Gson gson = new Gson();
        Type listType = new PostListTypeTokenA().getType();

        List<Post> posts;
        posts = gson.fromJson(jsonString, listType);

        return convertWordpressEntries(app, feed, posts);
    }

    /**
     * Stream variant of parseWordpressEntriesResponse; read and parse failures reach the caller.
     */
    public static ArrayList parseWordpressEntriesStream(Context app, FeedEntity feed, InputStream in) {
        String jsonString = AppUtils.readStream(in);
        Gson gson = new Gson();
        Type listType = new PostListTypeTokenA().getType();

        List<Post> posts;
        posts = gson.fromJson(jsonString, listType);

        return convertWordpressEntries(app, feed, posts);
    }

    /**
     * Same conversion as convertWordpressPosts, but it produces EntryEntity objects without a
     * timeStamp and in reverse order, so the last post in the list becomes the first entry. Posts
     * are read by index with get(i). A null list throws before the loop starts.
     */
    public static ArrayList convertWordpressEntries(Context app, FeedEntity feed, List<Post> posts) {

        boolean isSafeCountry;
        String jsonUnsafe;
        String text;
        EntryEntity entry;

        ArrayList<EntryEntity> outgoingPosts = new ArrayList<>();

        // Walking from size-1 down to 0 reverses the order: with three posts the output holds
        // posts 2, 1, 0, minus any that are skipped.
        for (int i = posts.size() - 1; i >= 0; i--) {
            try {

                // Get the post
                Post post = posts.get(i);

                // Get the id
                String id = String.valueOf(post.id);

                // Get the Title
                String title = "";
                if (post.title != null && !TextUtils.isEmpty(post.title.rendered)) {
                    title = post.title.rendered;
                }

                // Get the date
                String date = post.date;
                if (TextUtils.isEmpty(date)) {
                    date = post.modified;
                }
                if (TextUtils.isEmpty(date)) {
                    date = post.timeString;
                }
                long dateInMillis = 0L;
                if (!TextUtils.isEmpty(date)) {
                    dateInMillis = DateFormatter.parse(date, false);
                }
                if (dateInMillis == 0L) {
                    dateInMillis = DateFormatter.now();
                }

                // Get the link
                String link = post.link;
                if (!TextUtils.isEmpty(link) && link.startsWith("https://")) {
                    link = "http://" + link.substring(8);
                }

                // Build the content
                String content = "";
                if (post.content != null && !TextUtils.isEmpty(post.content.rendered)) {
                    content = post.content.rendered;
                }
                Parser htmlParser = Parser.htmlParser();
                Document htmlBody = htmlParser.parseInput(new StringReader(content), "");
                Element contentDoc = htmlBody.body();
                sanitizeEmbeds(contentDoc, true);
                String summary = contentDoc.html();

                // Build the summary
                String excerpt = "";
                if (post.excerpt != null && !TextUtils.isEmpty(post.excerpt.rendered)) {
                    excerpt = post.excerpt.rendered;
                }
                htmlParser = Parser.htmlParser();
                htmlBody = htmlParser.parseInput(new StringReader(excerpt), "");
                Element excerptDoc = htmlBody.body();
                sanitizeEmbeds(excerptDoc, true);

                // Get the embed information
                String author = "";
                String mediaUri = "";
                String imageRoot = "";
                if (post.embedded != null) {
                    if (post.embedded.author != null && !post.embedded.author.isEmpty()) {
                        author = post.embedded.author.get(0).name;
                    }

                    // Get the featured media
                    if (post.embedded.wpFeaturedMedia != null && !post.embedded.wpFeaturedMedia.isEmpty()) {
                        WpFeaturedMedia media = post.embedded.wpFeaturedMedia.get(0);

                        // Only use image media
                        String mediaType = media.mediaType;
                        if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image")) {

                            // Get the image from source property
                            mediaUri = media.sourceUrl;

                            // Get the media details
                            if (media.mediaDetails != null) {
                                // Get the image root
                                imageRoot = media.mediaDetails.file;
                                if (!TextUtils.isEmpty(imageRoot)) {
                                    imageRoot = imageRoot.replaceAll(".jpg", "");
                                    imageRoot = imageRoot.replaceAll(".JPG", "");
                                    imageRoot = imageRoot.replaceAll(".png", "");
                                    imageRoot = imageRoot.replaceAll(".PNG", "");
                                    imageRoot = imageRoot.replaceAll(".gif", "");
                                    imageRoot = imageRoot.replaceAll(".GIF", "");
                                    imageRoot = imageRoot.replaceAll(".webp", "");
                                    imageRoot = imageRoot.replaceAll(".WEBP", "");
                                }

                                // Get the image sizes and choose best ones
                                if (media.mediaDetails.sizes != null) {
                                    if (media.mediaDetails.sizes.mediumLarge != null && !TextUtils.isEmpty(media.mediaDetails.sizes.mediumLarge.sourceUrl)) {
                                        mediaUri = media.mediaDetails.sizes.mediumLarge.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.full != null) {
                                        mediaUri = media.mediaDetails.sizes.full.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.large != null) {
                                        mediaUri = media.mediaDetails.sizes.large.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.medium != null) {
                                        mediaUri = media.mediaDetails.sizes.medium.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.mediumThumb != null) {
                                        mediaUri = media.mediaDetails.sizes.mediumThumb.sourceUrl;
                                    }
                                    if (TextUtils.isEmpty(mediaUri) && media.mediaDetails.sizes.postThumbnail != null) {
                                        mediaUri = media.mediaDetails.sizes.postThumbnail.sourceUrl;
                                    }

                                }
                            }
                        }
                    }
                }

                // Choose the featured image or the first image
                if (TextUtils.isEmpty(mediaUri)) {
                    if (!TextUtils.isEmpty(post.featuredMediaUrl)) {
                        String featuredMediaUrlLowercase = post.featuredMediaUrl.toLowerCase(Locale.US);
                        if (featuredMediaUrlLowercase.contains(".jpg") || featuredMediaUrlLowercase.contains(".jpeg") || featuredMediaUrlLowercase.contains(".png") || featuredMediaUrlLowercase.contains(".gif")) {
                            mediaUri = post.featuredMediaUrl;
                        }
                    }
                }

                // Add http to url
                if (!TextUtils.isEmpty(mediaUri) && mediaUri.startsWith("//")) {
                    mediaUri = "http:" + mediaUri;
                }

                // Get the image from the excerpt
                if (TextUtils.isEmpty(mediaUri)) {
                    Elements excerptMedia = excerptDoc.select("img");
                    mediaUri = pickImageSource(excerptMedia, link);
                }

                // Get a list of all images in the content
                Elements contentMedia = contentDoc.select("img");
                if (TextUtils.isEmpty(mediaUri)) {
                    mediaUri = pickImageSource(contentMedia, link);

                } else {
                    // Check if the content already contains the image to not duplicate it
                    Elements contentMedia2 = contentDoc.select("img[src*=" + mediaUri + "]");
                    if (contentMedia2.isEmpty() && !TextUtils.isEmpty(imageRoot)) {
                        contentMedia2 = contentDoc.select("img[src*=" + imageRoot + "]");
                    }

                    // We do not have the image already, so prepend it
                    if (contentMedia.isEmpty() || contentMedia2.isEmpty()) {
                        summary = buildImageHtml(mediaUri) + summary;
                    }
                }

                // Build the entry object
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) continue;


                // Unlike the EntrySearchEntity paths, no timeStamp is set here.
                entry = new EntryEntity();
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
                entry.excerpt = truncateSummary(summary);
                entry.isUnread = 1;
                entry.isBookmarked = 0;

                isSafeCountry = AppUtils.isSafeCountry(app);

                // If its a safe country - add the post
                if (isSafeCountry) {
                    outgoingPosts.add(entry);

                } else {

                    // Otherwise only add the post when it has no blocked words
                    text = "";
                    if (!TextUtils.isEmpty(title)) {
                        text = text + title;
                    }
                    if (!TextUtils.isEmpty(summary)) {
                        text = text + summary;
                    }
                    jsonUnsafe = AppUtils.getUnsafeWordsJson();

                    if (!AppUtils.containsBlockedWord(text, jsonUnsafe)) {
                        outgoingPosts.add(entry);
                    }
                }

            } catch (Exception e1) {
                // Do Nothing
            }
        }

        return outgoingPosts;
    }

    /**
     * Parses a single Blogger post (one Item, not a BloggerPost wrapper) and returns a list of
     * zero or one EntryEntity. The stream is read before the try, so only a failed read reaches
     * the caller; parse and conversion errors give an empty list.
     */
    public static ArrayList parseBloggerItemStream(Context app, FeedEntity feed, InputStream in) {
        String jsonString = AppUtils.readStream(in);

        ArrayList<EntryEntity> posts = new ArrayList<>();

        Gson gson = new Gson();
        Item item;
        try {
            // A JSON body of null makes Gson return null; the field access that follows then
            // throws into the catch, giving an empty list.
            item = gson.fromJson(jsonString, Item.class);

            String title = item.title;

            // Get the date
            String date = item.updated;
            if (TextUtils.isEmpty(date)) {
                date = item.published;
            }
            long dateInMillis = 0L;
            if (!TextUtils.isEmpty(date)) {
                dateInMillis = DateFormatter.parse(date, false);
            }
            if (dateInMillis == 0L) {
                dateInMillis = DateFormatter.now();
            }

            // Get the author
            String author = "";
            if (item.author != null && !TextUtils.isEmpty(item.author.displayName)) {
                author = item.author.displayName;
            }

            // Get the link
            String link = item.url;
            if (!TextUtils.isEmpty(link) && link.startsWith("https://")) {
                link = "http://" + link.substring(8);
            }

            // Build the content and summary
            String content = item.content;
            Parser htmlParser = Parser.htmlParser();
            Document htmlBody = htmlParser.parseInput(new StringReader(content), "");
            Element contentDoc = htmlBody.body();
            sanitizeEmbeds(contentDoc, true);
            String summary = contentDoc.html();

            // Get a list of all images in the content
            Elements media = contentDoc.select("img");

            String strImageUri = pickImageSource(media, link);

            // Build the entry object
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
                return posts;
            }

            EntryEntity entry = new EntryEntity();
            entry.feedId = feed.id;
            entry.feedTitle = feed.title;
            entry.isShowInHome = feed.isShowInHome;
            entry.isHidden = feed.isHidden;
            entry.isVisitWebsite = feed.isVisitWebsite;
            entry.isOpenInBrowser = feed.isOpenInBrowser;
            entry.title = title;
            entry.author = author;
            entry.date = date;
            entry.dateMillis = dateInMillis;
            entry.url = link;
            entry.thumbUrl = strImageUri;
            entry.content = summary;
            entry.excerpt = truncateSummary(summary);
            entry.isUnread = 1;
            entry.isBookmarked = 0;

            boolean isSafeCountry;

            isSafeCountry = AppUtils.isSafeCountry(app);

            // If its a safe country - add the post
            if (isSafeCountry) {
                posts.add(entry);

            } else {

                // Otherwise only add the post when it has no blocked words
                String text = "";
                if (!TextUtils.isEmpty(title)) {
                    text = text + title;
                }
                if (!TextUtils.isEmpty(summary)) {
                    text = text + summary;
                }
                String jsonUnsafe = AppUtils.getUnsafeWordsJson();

                if (!AppUtils.containsBlockedWord(text, jsonUnsafe)) {
                    posts.add(entry);
                }
            }

            return posts;

        } catch (Exception e) {
            // Do Nothing
        }

        return posts;
    }

    /**
     * Finds an image address for a feed item by trying tag selectors in a fixed order and passing
     * the first non-empty set to extractImageFromElements. Relative results are made absolute
     * against webpageUrl. Any exception, including a malformed webpageUrl, returns whatever was
     * found so far.
     */
    public static String findThumbnailUrl(Element element, String webpageUrl) {

        String thumbnail = "";
        try {

            // Only the first selector that finds any element is used. If those elements yield no
            // image, later selectors are not tried: an item with a video media:content and an
            // image enclosure returns empty, because the enclosure is never examined.
            Elements media = element.select("media|thumbnail");
            if (media.isEmpty()) {
                media = element.select("media|content");
                if (media.isEmpty()) {
                    media = element.select("thumbnail");
                    if (media.isEmpty()) {
                        media = element.select("enclosure");
                        if (media.isEmpty()) {
                            media = element.select("link[type*=image]");
                            if (media.isEmpty()) {
                                // Matches url elements nested inside image elements.
                                media = element.select("image").select("url");
                                if (media.isEmpty()) {
                                    media = element.select("image_big");
                                    if (media.isEmpty()) {
                                        media = element.select("image");
                                        if (media.isEmpty()) {
                                            media = element.select("imageurl");
                                            if (media.isEmpty()) {
                                                media = element.select("mash|thumbnail");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!media.isEmpty()) {
                // found something
                thumbnail = extractImageFromElements(media);
            }

            if (!TextUtils.isEmpty(thumbnail)
                    && !thumbnail.startsWith("http://")
                    && !thumbnail.startsWith("https://")) {
                if (thumbnail.startsWith("//")) {
                    thumbnail = "http:"+thumbnail;
                } else {
                    URL urlSource = new URL(webpageUrl);
                    String protocolHost = urlSource.getProtocol() + "://" + urlSource.getHost();
                    thumbnail = thumbnail.startsWith("/") ?
                            protocolHost + thumbnail: protocolHost + "/" + thumbnail;
                }
            }
        } catch (Exception e) {
            // Do Nothing
        }

        return thumbnail;
    }

    /**
     * Returns the first usable image address among the elements, read according to each tag's own
     * conventions. Usable means non-blank and not containing "avatar". thumbnail is not reset for
     * each element, so a rejected value is simply overwritten or rejected again on the next pass.
     * Returns an empty string when nothing qualifies.
     */
    public static String extractImageFromElements(Elements media) {
        String thumbnail = "";
        for (Element element : media) {
            switch (element.tagName()) {
                case "media|content":
                case "media:content":
                    // media:content counts as an image when its medium or type attribute contains
                    // "image". Otherwise it counts only when its url contains a common image
                    // extension or "yimg".
                    if (element.hasAttr("medium") && element.attr("medium").contains("image")) {
                        thumbnail = element.attr("url");

                    } else if (element.hasAttr("type") && element.attr("type").contains("image")) {
                        thumbnail = element.attr("url");

                    } else {
                        String url = element.attr("url");
                        try {
                            url = url.toLowerCase(Locale.US);
                        } catch (Exception ignore) {
                        }
                        if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif") || url.contains("yimg")) {
                            thumbnail = element.attr("url");
                        }
                    }
                    break;
                case "media:thumbnail":
                    // A media:thumbnail at least 70 wide is accepted, and so is one with no width
                    // attribute. An empty width rejects it. A width that is not a plain integer,
                    // such as "100px", makes parseInt throw, and the catch accepts the thumbnail.
                    if (element.hasAttr("width")) {
                        try {
                            if (!TextUtils.isEmpty(element.attr("width"))) {
                                if (Integer.parseInt(element.attr("width")) >= 70) {
                                    thumbnail = element.attr("url");
                                }
                            }
                        } catch (Exception ignore) {
                            thumbnail = element.attr("url");
                        }
                    } else {
                        thumbnail = element.attr("url");
                    }
                    break;
                case "image_big":
                case "imageurl":
                case "image":
                    try {
                        thumbnail = Jsoup.parse(element.text()).selectFirst("img").attr("src");
                    } catch (Exception e) {
                        // Fall back to the element html when it is an image link
                        try {
                            if (!TextUtils.isEmpty(element.html())) {
                                String url = element.html();
                                try {
                                    url = url.toLowerCase(Locale.US);
                                } catch (Exception ignore) {
                                }
                                if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif")) {
                                    thumbnail = element.html();
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                    break;
                case "url":
                case "thumbnail":
                    // url and thumbnail tags carry the address as their text; a blank text falls
                    // back to the url attribute.
                    thumbnail = element.text();
                    if (thumbnail.trim().length() == 0) {
                        thumbnail = element.attr("url");
                    }
                    break;
                case "link":
                    // absUrl resolves href against the element's base URI and returns an empty
                    // string when it cannot build an absolute URL.
                    thumbnail = element.absUrl("href");
                    break;
                case "mash:thumbnail":
                    // The text is parsed as HTML and the src of the first img is read. When there
                    // is no img, Elements.attr returns an empty string instead of throwing.
                    thumbnail = Jsoup.parse(element.text()).select("img").attr("src");
                    break;
                case "enclosure":
                    // Enclosures are tried in this order: a type containing "image" or "img"; a
                    // medium containing "image"; no attributes at all, in which case an inner img
                    // src is used, or the inner HTML if it names an image file; and finally a url
                    // attribute with an image extension.
                    if (element.hasAttr("type") && (element.attr("type").contains("image") || element.attr("type").contains("img"))) {
                        thumbnail = element.attr("url");

                    } else if (element.hasAttr("medium") && element.attr("medium").contains("image")) {
                        thumbnail = element.attr("url");

                    } else if (element.attributes().size() == 0) {
                        // No attributes, so look for an image inside the element
                        try {
                            Elements images = element.getElementsByTag("img");
                            if (images.first() != null) {
                                thumbnail = images.first().attr("src");
                            } else {
                                thumbnail = "";
                            }
                            if (TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(element.html())) {
                                String url = element.html();
                                try {
                                    url = url.toLowerCase(Locale.US);
                                } catch (Exception ignore) {
                                }
                                if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif")) {
                                    thumbnail = element.html();
                                }
                            }
                        } catch (Exception ignore) {
                            // Do Nothing
                        }

                    } else {
                        String url = element.attr("url");
                        try {
                            url = url.toLowerCase(Locale.US);
                        } catch (Exception ignore) {
                        }
                        if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif")) {
                            thumbnail = element.attr("url");
                        }
                    }
                    break;
                default:
                    break;
            }
            // The first acceptable candidate ends the loop. stripWidthParam is applied when it can
            // remove a "w=" parameter. Otherwise the URL is returned as found, except for one
            // host-specific rewrite of a "-mini.jpg" suffix to "-large.jpg".
            if (thumbnail.trim().length() > 0 && !thumbnail.contains("avatar")) {
                if (stripWidthParam(thumbnail).trim().length() > 0) {
                    return stripWidthParam(thumbnail);
                }
                return thumbnail.contains("huffpost") && thumbnail.contains("-mini.jpg")
                        ? thumbnail.replace("-mini.jpg", "-large.jpg") : thumbnail;
            }
        }
        return "";
    }

    /**
     * Concatenates one player block for each element with a non-blank url attribute. For video the
     * url must contain "mp4" or "MP4", so other formats are dropped even when their type says
     * video; for audio every url is kept. Returns an empty string when nothing qualifies or an
     * exception occurs.
     */
    public static String buildMediaHtml(Elements media, String mediaType) {
        StringBuilder html = new StringBuilder();
        try {
            for (Element element : media) {
                if (element != null && element.attr("url").trim().length() > 0) {
                    String link = element.attr("url");
                    if (mediaType.equals("video")) {
                        if (link.contains("mp4") || link.contains("MP4")) {
                            html.append(mediaEmbedHtml(link, mediaType));
                        }
                    } else {
                        html.append(mediaEmbedHtml(link, mediaType));
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return html.toString();
    }

    public static String stripScheme(String imageUri) {
        String result = imageUri;

        try {
            if (imageUri.startsWith("http://www")) {
                result = imageUri.substring(10);
            } else if (imageUri.startsWith("https://www")) {
                result = imageUri.substring(11);
            } else if (imageUri.startsWith("http://")) {
                result = imageUri.substring(7);
            } else if (imageUri.startsWith("https://")) {
                result = imageUri.substring(8);
            }

        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Parses an HTML page and returns the inline contents of the first script matched by the
     * RemoteConfig query stream_data_css_query. A script that is matched but only has a src
     * attribute has no inline data, so the result is empty. Any failure also gives an empty
     * string.
     */
    public static String extractStreamData(String data) {
        String result = "";

        try {
            Parser parser = Parser.htmlParser();
            Element document = parser.parseInput(new StringReader(data), "");

            // Get the query string to find the embedded script
            String query = RemoteConfig.getInstance().getString("stream_data_css_query");
            // An empty RemoteConfig value selects the built-in default query, which matches a
            // script either by id or by a fragment of its src.
            if (TextUtils.isEmpty(query)) {
                query = "script[id=__STR34M_X_D4T4__],script[src*=x_stream_data]";
            }

            Elements scripts = document.select(query);
            if (!scripts.isEmpty()) {
                Element script = (Element) scripts.get(0);
                result = script.data();
            }


        } catch (Exception ignore) {
        }

        return result;
    }

    public static String extractYoutubeId(String youtubeUrl) {
        String youtubeID = "";
        try {
            String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                youtubeID = matcher.group(7);
                // Group 7 stops at "#", "&" or "?", so ".../embed/abcdefghijk?rel=0" still yields
                // exactly 11 characters. A group of any other length is passed to
                // extractYoutubeIdFromUrl.
                if (youtubeID == null || youtubeID.trim().length() != 11) {
                    youtubeID = extractYoutubeIdFromUrl(youtubeUrl);
                } else {
                    youtubeID = youtubeID.trim();
                }
            }
        } catch (Exception e) {
            // if anything goes wrong set to empty string
            youtubeID = "";
        }

        return youtubeID;
    }

    /**
     * Second attempt with a stricter pattern that must match the whole string. It expects an http
     * or https URL on an optional subdomain, then "youtu.be/" or a youtube.com path ending in a
     * non-word character, then exactly 11 id characters followed by a non-id character or the end,
     * and only query-like characters after that. The negative lookahead rejects a URL followed by
     * a quote and closing bracket or by "</a>".
     */
    public static String extractYoutubeIdFromUrl(String youtubeUrl) {
        String youtubeID = "";

        try {
            String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                youtubeID = matcher.group(1);
                if (youtubeID == null || youtubeID.trim().length() != 11) {
                    youtubeID = "";

                    // Wider capture
                    pattern = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})";
                    // The wider pattern is applied with find(), so it can pick the id out of a
                    // longer string. It also accepts the no-cookie domain and the /v/, /e/ and
                    // /embed/ paths.
                    compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                    matcher = compiledPattern.matcher(youtubeUrl);
                    if (matcher.find()) {
                        youtubeID = matcher.group(1);
                        if (youtubeID == null || youtubeID.trim().length() != 11) {
                            youtubeID = "";
                        } else {
                            youtubeID = youtubeID.trim();
                        }
                    }

                } else {
                    youtubeID = youtubeID.trim();
                }
            }

        } catch (Exception ignored) {
        }

        return youtubeID;
    }

    /**
     * Chooses a thumbnail from a list of img elements and makes it absolute. Images declared
     * narrower or shorter than 75 pixels are skipped. The first remaining image whose src passes
     * the RemoteConfig ends-with and contains lists, and that is neither a share icon nor
     * class-marked, is taken. The result is made absolute against link, and a "width=" query value
     * is replaced with 145. Returns an empty string when nothing qualifies.
     */
    public static String pickImageSource(Elements media, String link) {
        String strImageUri = "";

        try {
            for (int j = 0, count = media.size(); j < count; j++) {
                Element img = (Element) media.get(j);

                // Skip small images; a size that cannot be read does not skip the image
                try {
                    // A width or height that is not a plain integer, such as "100%", makes
                    // parseInt throw, and the catch keeps the image in play. Only images declared
                    // smaller than 75 are skipped: width "74" skips, while width "" or "auto" does
                    // not.
                    if (!TextUtils.isEmpty(img.attr("width")) && Integer.parseInt(img.attr("width")) < 75) {
                        continue;
                    }
                } catch (Exception ignore) {
                }
                try {
                    if (!TextUtils.isEmpty(img.attr("height")) && Integer.parseInt(img.attr("height")) < 75) {
                        continue;
                    }
                } catch (Exception ignore) {
                }

                // Put in a try block incase it crashes
                try {
                    // Skip images matching the configured exclusions
                    String strSrcCondition = RemoteConfig.getInstance().getString("image_src_ends_with_json");
                    String strSrcCondition2 = RemoteConfig.getInstance().getString("image_src_contains_json");
                    // The image is rejected when its src ends with an entry of
                    // image_src_ends_with_json or contains an entry of image_src_contains_json,
                    // when its class contains "wpml_ico" or "attachment-medium", or when its
                    // parent has a share name or a "com/share" href. An img with no parent throws
                    // on parent(), and the catch moves on to the next image.
                    if (!AppUtils.endsWithBlockedWord(img.attr("src"), strSrcCondition)
                            && !AppUtils.containsBlockedWord(img.attr("src"), strSrcCondition2)
                            && !img.attr("class").contains("wpml_ico")
                            && !img.attr("class").contains("attachment-medium")
                            && !img.parent().attr("name").contains("share")
                            && !img.parent().attr("href").contains("com/share")) {
                        strImageUri = img.attr("src");

                    } else if (media.size() == 1 && media.attr("class").contains("attachment-medium")) {
                        // A lone image with class attachment-medium is still accepted when it is
                        // the only candidate. Elements.attr reads the first element, which here is
                        // that same image.
                        strImageUri = img.attr("src");

                    } else {
                        if (media.size() == 3) {
                            Evaluator selector = QueryParser.parse("[src*=file:///]");
                            for (int k = 0, size = media.size(); k < size; k++) {
                                Element image = (Element) media.get(k);
                                try {
                                    Node root = image;
                                    // The evaluator takes the root of the tree as its first
                                    // argument, so parent links are followed up to the top node.
                                    while (root.parentNode() != null) {
                                        root = root.parentNode();
                                    }
                                    if (selector.matches((Element) root, image)) {
                                        if (media.attr("class").contains("attachment-medium")) {
                                            strImageUri = media.attr("src");
                                        }
                                        break;
                                    }
                                } catch (Exception ignore) {
                                    break;
                                }
                            }
                        }
                        continue;
                    }
                } catch (Exception ignore) {
                    continue;
                }
                // Reached only after an image was accepted by one of the first two branches, which
                // ends the search with that image.
                break;
            }
        } catch (Exception ignore) {
            // When the loop itself fails, the address found so far is returned without being made
            // absolute or resized.
            return strImageUri;
        }

        try {
            if (!TextUtils.isEmpty(strImageUri)) {
                // Make the image address absolute
                if (!strImageUri.startsWith("http://") && !strImageUri.startsWith("https://")) {
                    if (strImageUri.startsWith("//")) {
                        strImageUri = "http:" + strImageUri;
                    } else {
                        try {
                            URL urlSource = new URL(link);
                            String protocolHost = urlSource.getProtocol() + "://" + urlSource.getHost();
                            strImageUri = strImageUri.startsWith("/") ?
                                    protocolHost + strImageUri : protocolHost + "/" + strImageUri;
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(strImageUri)) {
                if (strImageUri.contains("width=")) {
                    String before = strImageUri.split("width=")[0];
                    if (before.endsWith("?")) {
                        return before + "width=145";
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return strImageUri;
    }

    /**
     * Wraps the URL in a paragraph image with an empty alt, using single quotes around src. The
     * WordPress paths use it to prepend the featured image to the content.
     */
    public static String buildImageHtml(String imageUrl) {
        return "<p><img src='" + imageUrl + "' alt=''></p>";
    }

    /**
     * Turns bare URLs that form the whole text of a direct child text node into markup. YouTube
     * links become a video box holding an iframe with click overlays, and other URLs are wrapped
     * in an anchor. Text nested deeper is not visited, and a failure on one node leaves the others
     * unaffected.
     */
    public static void convertLinksToEmbeds(Element element) {
        try {
            List<TextNode> textNodes = element.textNodes();
            if (!textNodes.isEmpty()) {
                for (TextNode node : textNodes) {
                    try {
                        String match = node.text();
                        String regexUrl = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
                        if (match.matches(regexUrl)) {
                            if (match.contains("youtube") || match.contains("youtu.be")) {
                                // Replace the text node with the video box
                                String embedHtmlVideo = "<div class='videoBox widescreen vimeo'></div>";
                                // The steps run in this order so that everything ends up inside
                                // one container. The text node is first wrapped in the video box.
                                // The hidden link is then inserted before the node and the overlay
                                // button after it, as siblings inside that box. Only then is the
                                // node itself wrapped in the iframe, giving videoBox > [hidden
                                // link, iframe, overlay button].
                                node.wrap(embedHtmlVideo);

                                // Place the link in the image and invisible overlay above the iFrame to intercept click
                                StringBuilder embedBuffer = new StringBuilder("<a href='")
                                        .append(match)
                                        .append("' target='_top'><img style='display:none; box-shadow:none !important;' src='file:///android_asset/x_overlay_x.png'></a>");

                                // Insert the overlay transparent clickable link image above the iFrame
                                String embedHtml = embedBuffer.toString();
                                node.before(embedHtml);

                                // Set the overlay button image
                                embedBuffer = new StringBuilder(" <a href='")
                                        .append(match)
                                        .append("' target='_top'><img id='overlayBtn' style='box-shadow:none !important;' src='file:///android_asset/x_overlay_x.png'></a>");

                                // Insert the overlay transparent clickable link image above the iFrame
                                embedHtml = embedBuffer.toString();
                                node.after(embedHtml);

                                // Replace the text node with the video iFrame
                                embedBuffer = new StringBuilder("<iframe width=\"655\" height=\"368\" src=\"")
                                        .append(match)
                                        .append("\" frameborder=\"0\" allowfullscreen></iframe>");
                                embedHtml = embedBuffer.toString();
                                // The iframe src is the URL exactly as written in the text; it is
                                // not rewritten to an embed address.
                                node.wrap(embedHtml);

                            } else {
                                // Prepare the link and insert into node.
                                StringBuilder embedBuffer = new StringBuilder("<a href=\"").append(match).append("\"></a>");
                                String embedHtml = embedBuffer.toString();
                                // The anchor is empty in the markup given to wrap; wrapping moves
                                // the text node inside it, so the URL text becomes the link label.
                                node.wrap(embedHtml);


                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Exception ignore) {
            // do nothing
        }
    }

    /**
     * Rewrites a parsed post body in place. It optionally strips inline styles, makes
     * protocol-relative and www src values absolute, and dispatches by tag to handle iframes,
     * video, audio, social blockquotes, embedded objects, tables, scripts and images. Each element
     * is handled in its own try, so one failure leaves the rest of the document processed.
     */
    public static void sanitizeEmbeds(Element doc, boolean removeStyle) {
        // The element list is taken once, before any change, and includes doc itself. Elements
        // inserted during the loop (wrappers, overlays, embed scripts) are therefore never
        // visited, so the script branch below never removes the embed scripts this method adds.
        Elements media = doc.select("*");

        if (!media.isEmpty()) {
            // Run through the doc adjusting iframes, media and embeds
            for (Element element : media) {


                // Style removal runs before the tag branches, so the styles that the video, audio
                // and blockquote branches set afterwards survive.
                if (removeStyle) {
                    // Put in a try block incase it crashes
                    try {

                        // Remove the style property if it exists
                        if (element.hasAttr("style")) {
                            element.removeAttr("style");
                        }

                    } catch (Exception ignore) {
                    }
                }

                // Put in a try block incase it crashes
                try {

                    // If the source does not have http then fix
                    if (element.hasAttr("src")) {
                        String src = element.attr("src");
                        if (src.startsWith("//www") || src.startsWith("//")) {
                            src = "http:" + src;
                            element.attr("src", src);

                        } else if (src.startsWith("www")) {
                            src = "http://" + src;
                            element.attr("src", src);
                        }
                    }

                } catch (Exception ignore) {
                }

                // Put in a try block incase it crashes
                try {
                    if (element.tagName().equals("iframe") || element.tagName().equals("object") || element.tagName().equals("embed")) {
                        wrapIframeEmbed(element);

                    } else if (element.tagName().equals("video")) {
                        // Remove mute attribute in case set in editor
                        element.removeAttr("muted");

                        // Add attributes to the video element
                        element.attr("style", "width: 100%;");
                        element.attr("controls", "controls");
                        element.attr("preload", "none");

                        // Replace the element with a black box
                        String embedHtmlVideo = "<div style='background-color: #000; display: block;'></div>";
                        // The two wraps nest from the inside out: the first puts the video in a
                        // black block, and the second wraps that block in the video box, giving
                        // videoBox > black div > video.
                        element.wrap(embedHtmlVideo);

                        // Then with the video box
                        embedHtmlVideo = "<div class='videoBox widescreen vimeo'></div>";
                        element.wrap(embedHtmlVideo);

                    } else if (element.tagName().equals("audio")) {
                        // Remove mute attribute in case set in editor
                        element.removeAttr("muted");

                        // Add attributes to the audio element
                        element.attr("style", "width: 100%; margin-top: 3%;");
                        element.attr("controls", "controls");
                        element.attr("preload", "none");

                    } else if (element.tagName().equals("blockquote")) {
                        // A blockquote is classified by its class and cite attributes in the order
                        // Facebook, Instagram, Twitter, TikTok, and only the first matching branch
                        // runs.
                        if (element.attr("class").contains("fb") || element.attr("cite").contains("facebook")) {
                            // Let the facebook post or video container use the full width
                            if (element.hasParent() && (element.parent() != null && element.parent().hasClass("fb-post") || element.parent().hasClass("fb-video"))) {
                                // Removing data-width from an fb-post or fb-video parent drops the
                                // fixed width that container asked for.
                                element.parent().removeAttr("data-width");
                            }

                        } else if (element.attr("class").contains("instagram")) {
                            // The stretch style is applied only when the RemoteConfig flag is on;
                            // the svg removal and script insertion below happen either way.
                            if (RemoteConfig.getInstance().getBoolean("is_stretch_instagram_blockquote")) {
                                // Set the width of the div to the 100% of its parent
                                String style = "margin: 1px; padding:0; ";
                                style = style + "max-width:540px; min-width:326px; ";
                                style = style + "width:99.375%; ";
                                style = style + "width:-webkit-calc(100% - 2px); ";
                                style = style + "width:calc(100% - 2px);";
                                element.attr("style", style);
                                element.removeAttr("data-width");
                            }

                            // Remove the svg elements
                            Elements svgs = element.select("svg");
                            svgs.remove();

                            // Get the source
                            String src = RemoteConfig.getInstance().getString("script_instagram_source");
                            if (TextUtils.isEmpty(src)) {
                                src = "https://www.instagram.com/embed.js";
                            }
                            // stripScheme reduces the script URL to a scheme-free fragment, so the
                            // contains test below matches an existing script whether its src uses
                            // http or https.
                            src = stripScheme(src);

                            // Do not add if the script tag already exists
                            if (element.ownerDocument() != null) {
                                // The script is added only when neither the document nor an
                                // ancestor already has a script whose src contains that fragment.
                                // Because the new script goes into the same document, a second
                                // Instagram blockquote in one post finds it and adds nothing. The
                                // inserted tag uses the full configured URL, not the stripped
                                // fragment.
                                if (element.ownerDocument().selectFirst("script[src*=" + src + "]") == null
                                        && element.closest("script[src*=" + src + "]") == null) {
                                    // Add the script tag after the blockquote if it does not exist
                                    String embedScript = "<p><script async=\"\" src=\"";

                                    // Get the source
                                    src = RemoteConfig.getInstance().getString("script_instagram_source");
                                    if (TextUtils.isEmpty(src)) {
                                        src = "https://www.instagram.com/embed.js";
                                    }

                                    // Finish the script
                                    embedScript = embedScript + src + "\"></script></p>";
                                    element.after(embedScript);
                                }
                            } else {
                                // Add the script tag after the blockquote if it does not exist
                                String embedScript = "<p><script async=\"\" src=\"";

                                // Get the source
                                src = RemoteConfig.getInstance().getString("script_instagram_source");
                                if (TextUtils.isEmpty(src)) {
                                    src = "https://www.instagram.com/embed.js";
                                }

                                // Finish the script
                                embedScript = embedScript + src + "\"></script></p>";
                                // An element that belongs to no document cannot be checked for an
                                // existing script, so the script is always added after it.
                                element.after(embedScript);
                            }

                        } else if (element.attr("class").contains("twitter")) {

                            // Get the source
                            String src = RemoteConfig.getInstance().getString("script_twitter_source");
                            if (TextUtils.isEmpty(src)) {
                                src = "https://platform.twitter.com/widgets.js";
                            }
                            // Twitter follows the Instagram steps without the stretch option or
                            // the svg removal, and its script tag adds a utf-8 charset.
                            src = stripScheme(src);

                            // Do not add if the script tag already exists
                            if (element.ownerDocument() != null) {
                                if (element.ownerDocument().selectFirst("script[src*=" + src + "]") == null
                                        && element.closest("script[src*=" + src + "]") == null) {
                                    // Add the script tag after the blockquote if it does not exist
                                    String embedScript = "<p><script async=\"\" src=\"";

                                    // Get the source
                                    src = RemoteConfig.getInstance().getString("script_twitter_source");
                                    if (TextUtils.isEmpty(src)) {
                                        src = "https://platform.twitter.com/widgets.js";
                                    }

                                    // Finish the script
                                    embedScript = embedScript + src + "\" charset=\"utf-8\"></script></p>";
                                    element.after(embedScript);
                                }
                            } else {
                                // Add the script tag after the blockquote if it does not exist
                                String embedScript = "<p><script async=\"\" src=\"";

                                // Get the source
                                src = RemoteConfig.getInstance().getString("script_twitter_source");
                                if (TextUtils.isEmpty(src)) {
                                    src = "https://platform.twitter.com/widgets.js";
                                }

                                // Finish the script
                                embedScript = embedScript + src + "\" charset=\"utf-8\"></script></p>";
                                element.after(embedScript);
                            }

                        } else if (element.attr("class").contains("tiktok") || element.attr("cite").contains("tiktok")) {
                            // TikTok blockquotes can be matched by class or by cite and can be
                            // stretched behind their own RemoteConfig flag. The script uses the
                            // same once-per-document check.
                            if (RemoteConfig.getInstance().getBoolean("is_stretch_tiktok_blockquote")) {
                                // Set the width of the div to the 100% of its parent
                                String style = "margin: 1px !important; padding: !important; ";
                                style = style + "max-width:540px !important; min-width:326px !important; ";
                                style = style + "width:99.375%; ";
                                style = style + "width:-webkit-calc(100% - 2px); ";
                                style = style + "width:calc(100% - 2px);";
                                element.attr("style", style);
                                element.removeAttr("data-width");
                            }

                            // Get the source
                            String src = RemoteConfig.getInstance().getString("script_tiktok_source");
                            if (TextUtils.isEmpty(src)) {
                                src = "https://www.tiktok.com/embed.js";
                            }
                            src = stripScheme(src);

                            // Do not add if the script tag already exists
                            if (element.ownerDocument() != null) {
                                if (element.ownerDocument().selectFirst("script[src*=" + src + "]") == null
                                        && element.closest("script[src*=" + src + "]") == null) {
                                    // Add the script tag after the blockquote if it does not exist
                                    String embedScript = "<p><script async=\"\" src=\"";

                                    // Get the source
                                    src = RemoteConfig.getInstance().getString("script_tiktok_source");
                                    if (TextUtils.isEmpty(src)) {
                                        src = "https://www.tiktok.com/embed.js";
                                    }

                                    // Finish the script
                                    embedScript = embedScript + src + "\"></script></p>";
                                    element.after(embedScript);
                                }
                            } else {
                                // Add the script tag after the blockquote if it does not exist
                                String embedScript = "<p><script async=\"\" src=\"";

                                // Get the source
                                src = RemoteConfig.getInstance().getString("script_tiktok_source");
                                if (TextUtils.isEmpty(src)) {
                                    src = "https://www.tiktok.com/embed.js";
                                }

                                // Finish the script
                                embedScript = embedScript + src + "\"></script></p>";
                                element.after(embedScript);
                            }

                        }

                    } else if (element.tagName().equals("biembeddedobject")) {
                        // Bare URLs written as text directly inside this element are turned into
                        // embeds or links.
                        convertLinksToEmbeds(element);

                    } else if (element.tagName().equals("table")) {
                        // Change the width to 100%
                        element.attr("width", "100%");

                    } else if (element.tagName().equals("tbody")) {
                        // Only font elements inside cells of table rows lose their color
                        // attribute; fonts elsewhere keep theirs.
                        Elements tds = element.select("tr > td");
                        for (Element td : tds) {
                            Elements fonts = td.select("font");
                            for (Element font : fonts) {
                                // Remove colors
                                font.removeAttr("color");
                            }
                        }

                    } else if (element.tagName().equals("script")) {
                        // The keep list comes from script_contains_exclude_json, or from the
                        // built-in list when that key is empty.
                        String jsonScripts = RemoteConfig.getInstance().getString("script_contains_exclude_json");
                        if (TextUtils.isEmpty(jsonScripts)) {
                            jsonScripts = "{\"items\":[\"__STR34M_X_D4T4__\",\"x_stream_data\",\"myapp\",\"facebook\",\"instagram\",\"live\",\"player\",\"stream\",\"tiktok\",\"tv\",\"twitter\",\"video\",\"watch\"]}";
                        }
                        // Only attribute names and values are tested, so a script is kept when an
                        // id, src or type matches the list. A script whose inline code alone
                        // mentions a listed word is still removed.
                        if (!(hasAttributeName(element, jsonScripts) || hasAttributeValue(element, jsonScripts))) {
                            // Remove the script as this is not needed.
                            element.remove();
                        }

                    } else if (element.tagName().equals("img")) {

                        // Sanitize the image element
                        if (element.hasAttr("src") || element.hasAttr("data-src") || element.hasAttr("srcset") || element.hasAttr("data-srcset")) {

                            // If the image is inside a noscript, convert the noscript to a div
                            if (element.hasParent() && element.parent() != null) {
                                // When an image sits in a noscript, directly or one level deeper,
                                // that noscript is renamed to a div with the same namespace, so
                                // the image stays in an ordinary container.
                                if (element.parent().tagName().equals("noscript")) {
                                    Element parent = element.parent();
                                    String tagName = "div";
                                    String tagNS = parent.tag().namespace();
                                    parent.tagName(tagName, tagNS);
                                } else if (element.parent().hasParent()) {
                                    if (element.parent().parent() != null && element.parent().parent().tagName().equals("noscript")) {
                                        Element parent = element.parent().parent();
                                        String tagName = "div";
                                        String tagNS = parent.tag().namespace();
                                        parent.tagName(tagName, tagNS);
                                    }
                                }
                            }

                            // If the data-src exists and there is no src then set it as src
                            if (element.hasAttr("data-src") && !element.hasAttr("src")) {
                                // A lazy-loaded image gets its data-src promoted to src only when
                                // no src exists, so an explicit src always wins.
                                element.attr("src", element.attr("data-src"));
                                element.removeAttr("data-src");
                            }

                            // If a srcset exists, choose the highest res or last image as src
                            if (element.hasAttr("srcset")) {
                                // Only srcset values that begin with "http" are rewritten;
                                // relative or protocol-relative sets are left untouched.
                                if (element.attr("srcset").startsWith("http")) {
                                    List<String> srcs = Arrays.asList(TextUtils.split(element.attr("srcset"), ","));
                                    if (!srcs.isEmpty()) {
                                        List<Integer> ss = new ArrayList<>();
                                        for (String s : srcs) {
                                            s = s.trim();
                                            String[] ls = TextUtils.split(s, " ");
                                            String w = ls.length > 1 ? ls[1].replace("w", "") : "";
                                            if (!TextUtils.isEmpty(w) && TextUtils.isDigitsOnly(w)) {
                                                ss.add(Integer.parseInt(w));
                                            }
                                        }
                                        int index = srcs.size() - 1;
                                        if (!ss.isEmpty()) {
                                            index = ss.indexOf(Collections.max(ss));
                                        }
                                        String src = srcs.get(index).trim();
                                        String[] ls = TextUtils.split(src, " ");
                                        // Only the URL part before the descriptor is kept. It must
                                        // still begin with "http" before src is replaced and both
                                        // srcset attributes are removed.
                                        src = ls[0];
                                        if (!TextUtils.isEmpty(src) && src.startsWith("http")) {
                                            element.attr("src", src);
                                            element.removeAttr("srcset");
                                            element.removeAttr("data-srcset");
                                        }
                                    }
                                }
                            }

                            // If a data-srcset exists, choose the highest res or last image as src
                            if (element.hasAttr("data-srcset")) {
                                // data-srcset gets the same treatment, and is reached only when
                                // the srcset step did not already remove it.
                                if (element.attr("data-srcset").startsWith("http")) {
                                    List<String> srcs = Arrays.asList(TextUtils.split(element.attr("data-srcset"), ","));
                                    if (!srcs.isEmpty()) {
                                        List<Integer> ss = new ArrayList<>();
                                        for (String s : srcs) {
                                            s = s.trim();
                                            String[] ls = TextUtils.split(s, " ");
                                            String w = ls.length > 1 ? ls[1].replace("w", "") : "";
                                            if (!TextUtils.isEmpty(w) && TextUtils.isDigitsOnly(w)) {
                                                ss.add(Integer.parseInt(w));
                                            }
                                        }
                                        int index = srcs.size() - 1;
                                        if (!ss.isEmpty()) {
                                            index = ss.indexOf(Collections.max(ss));
                                        }
                                        String src = srcs.get(index).trim();
                                        String[] ls = TextUtils.split(src, " ");
                                        src = ls[0];
                                        if (!TextUtils.isEmpty(src) && src.startsWith("http")) {
                                            element.attr("src", src);
                                            element.removeAttr("srcset");
                                            element.removeAttr("data-srcset");
                                        }
                                    }
                                }
                            }

                            // Remove Tracking Images from content before saving
                            if (AppUtils.containsBlockedWord(element.attr("src"), RemoteConfig.getInstance().getString("image_src_contains_json"))) {
                                // Images whose final src contains an entry of
                                // image_src_contains_json are removed. The check runs after src
                                // promotion, so lazy-loaded tracking images are caught as well.
                                element.remove();
                            }

                        }

                    }

                } catch (Exception ignore) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Decides how an iframe, object or embed is shown. YouTube sources are wrapped in a video box
     * with a hidden thumbnail and click overlays. Other sources are kept in a video box only when
     * an attribute matches the include list and the src avoids the exclude list; otherwise they
     * are wrapped in a div with class unknown_x. Any exception leaves the element as far as
     * processing got.
     */
    public static void wrapIframeEmbed(Element element) {
        try {
            String src = element.attr("src");
            // object elements carry their address in data instead of src.
            if (element.tagName().equals("object")) {
                src = element.attr("data");
            }
            // When no address was found, data-src is copied into src and then used for the checks
            // below.
            if (TextUtils.isEmpty(src)) {
                if (element.hasAttr("data-src")) {
                    src = element.attr("data-src");
                    if (!TextUtils.isEmpty(src)) {
                        element.attr("src", src);
                    }
                }
            }
            // Check if the iFrame is a youtube video
            boolean isYoutube = false;
            try {
                // A source counts as YouTube when this strict pattern matches it whole or, in the
                // condition below, when it merely contains "youtube" or "youtu.be".
                String youtubePattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
                Pattern compiledPattern = Pattern.compile(youtubePattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = compiledPattern.matcher(src);
                if (matcher.matches()) {
                    isYoutube = true;
                }
            } catch (Exception ignore) {
            }
            // If not youtube, only keep iFrames that look like media
            if (!isYoutube && !src.contains("youtube") && !src.contains("youtu.be")) {
                String jsonIframeSrcExclude;
                String jsonIframeSrcInclude = RemoteConfig.getInstance().getString("iFrame_contains_json");
                if (TextUtils.isEmpty(jsonIframeSrcInclude)) {
                    jsonIframeSrcInclude = "{\"items\":[\"av-embeds\",\"drive.google.com\",\"jwplayer\",\"live\",\"player\",\"spotify\",\"stream\",\"tv\",\"vevo\",\"video\",\"vimeo\",\"vine\",\"watch\"]}";
                }
                // The include list from iFrame_contains_json, or its built-in default, is matched
                // against every attribute name and value, not only src. An iframe whose class or
                // title names a player therefore also passes.
                if (!(hasAttributeName(element, jsonIframeSrcInclude) || hasAttributeValue(element, jsonIframeSrcInclude))) {
                    // Return as its not a selected media iframe
                    String dummyDivForNoVideo = "<div class='unknown_x'></div>";
                    element.wrap(dummyDivForNoVideo);
                    return;
                }

                // Reject iFrames whose source matches the configured exclusions
                jsonIframeSrcExclude = RemoteConfig.getInstance().getString("iFrame_src_contains_exclude_json");
                if (TextUtils.isEmpty(jsonIframeSrcExclude)) {
                    jsonIframeSrcExclude = "{\"items\":[\"facebook\",\"instagram\",\"spotify\",\"tiktok\",\"twitter\"]}";
                }
                // The exclusion list is tested against src only. With the built-in default, a
                // source naming one of the services listed there is wrapped as unknown even though
                // it passed the include check.
                boolean blockBecauseSrc = AppUtils.containsBlockedWord(src, jsonIframeSrcExclude);

                if (blockBecauseSrc) {
                    String dummyDiv = "<div class='unknown_x'></div>";
                    element.wrap(dummyDiv);
                    return;
                }

                // Replace the element with the video box
                String embedHtml = "<div class='videoBox widescreen vimeo'></div>";
                // Accepted media iframes are wrapped in the same video box used for video tags.
                element.wrap(embedHtml);

            } else {
                // Extract the id
                String id = extractYoutubeId(src);

                // Check the id is a valid video id
                if (id.trim().length() == 11 && !id.contains("videoseries")) {
                    // Add the thumbnail image underneath the iFrame
                    String thumbnail = "<div class='thumbnail'><img style='display:none;' src='http://img.youtube.com/vi/" + id + "/0.jpg'></div>";
                    // The thumbnail is inserted after the element before the element is wrapped,
                    // so it stays outside the video box, while the overlays added below land
                    // inside it. Ids containing "videoseries" get no thumbnail.
                    element.after(thumbnail);

                }

                // Replace the element with the video box
                String embedHtml = "<div class='videoBox widescreen vimeo'></div>";
                element.wrap(embedHtml);

                // Place the link in the image and invisible overlay above the iFrame to intercept click
                StringBuilder embedBuffer = new StringBuilder("<a href='")
                        .append(src)
                        .append("' target='_top'><img style='display:none; box-shadow:none !important;' src='file:///android_asset/x_overlay_x.png'></a>");

                // Insert the overlay transparent clickable link image above the iFrame
                embedHtml = embedBuffer.toString();
                // The hidden link before the iframe and the overlay button after it both point at
                // the element's src, with target _top.
                element.before(embedHtml);

                // Set the overlay button image
                embedBuffer = new StringBuilder(" <a href='")
                        .append(src)
                        .append("' target='_top'><img id='overlayBtn' style='box-shadow:none !important;' src='file:///android_asset/x_overlay_x.png'></a>");

                // Insert the overlay transparent clickable link image above the iFrame
                embedHtml = embedBuffer.toString();
                element.after(embedHtml);
            }

        } catch (Exception ignore) {
        }
    }
}
