/*
 * Runs as a WorkManager job that loads videos for one channel or playlist and stores them as
 * YoutubeVideoEntity rows tagged with the input "kind". It asks the YouTube Data API for one page
 * of 20 listing results, collects their video ids, and fetches details for all of them in a single
 * batched call. parseVideos maps those details, and saveVideos splits the rows into inserts and
 * updates against the Room database. The listing's next-page token is saved per kind so that a
 * later "is_load_more" run continues from it. When a first-page run ends with no ids or no usable
 * details, loadFeed reads the public RSS/Atom feed with Jsoup instead.
 */
package feed.reader.app.service.modules.youtube;

import app.util.AppUtils;
import app.util.DateFormatter;

import java.io.IOException;


import org.jsoup.Connection;

import androidx.room.RoomDatabase;

import org.jsoup.nodes.Element;

import org.jsoup.select.Elements;

import retrofit2.Response;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import feed.reader.app.parser.XmlFeedParser;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.playlistitems.PContentDetails;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.playlistitems.PlaylistItem;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.search.channel.ChannelItem;
import feed.reader.app.api.youtube.model.search.channel.ChannelItemId;
import feed.reader.app.api.youtube.model.videos.ContentDetails;
import feed.reader.app.api.youtube.model.videos.High;
import feed.reader.app.api.youtube.model.videos.Item;
import feed.reader.app.api.youtube.model.videos.Maxres;
import feed.reader.app.api.youtube.model.videos.Snippet;
import feed.reader.app.api.youtube.model.videos.Standard;
import feed.reader.app.api.youtube.model.videos.Statistics;
import feed.reader.app.api.youtube.model.videos.Thumbnails;
import feed.reader.app.api.youtube.model.videos.Video;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.parser.FeedParser;

import org.jsoup.Jsoup;

import app.adapter2.TaggedHolder;

import app.dao.CacheQuery;

import config.RemoteConfig;

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import feed.reader.app.db.dao.YoutubeVideoDao;

import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

public class YoutubeKindVideoWorker extends Worker {

    /**
     * Set by the constructor and replaced with the application context in doWork when null;
     * loadFeed reads it to get the user agent.
     */
    public Context context;

    public YoutubeKindVideoWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        // Keeps the field non-null for loadFeed, which uses this.context rather than the local
        // variable.
        if (this.context == null) this.context = context;

        // Defaults to 0 when "id" is absent. The value keys the saved page token and the searching
        // flag, and it becomes each stored row's kindId.
        int kind = getInputData().getInt("id", 0);
        try {
            // The holder's target is later cast to AppDatabase to reach the DAO and the Room
            // database.
            TaggedHolder databaseHolder = ((MyApplication) context).getRepository();

            String apiKey = AppUtils.getYoutubeApiKey();
            String regionCode = AppUtils.getRegionCode(context);
            // A missing or empty region code falls back to "US" for the listing calls.
            if (TextUtils.isEmpty(regionCode)) regionCode = "US";

            String sourceId = getInputData().getString("unique_id");
            // Defaults to true, so input without "is_channel" is treated as a channel id.
            boolean isChannel = getInputData().getBoolean("is_channel", true);
            boolean isForLoadMore = getInputData().getBoolean("is_load_more", false);

            // Stays null when the listing call fails or returns no body; null and empty lists both
            // reach the same fallback branch below.
            ArrayList<String> videoIdArrList = null;
            // This is the token saved by the previous run for this kind, and it is only used when
            // the run is a load-more.
            String nextPageToken = AppUtils.getYoutubeNextPageToken(context, kind);
            if (isChannel) {
                Response sResponse;
                // A load-more run with no saved token requests the first page again.
                if (isForLoadMore && !TextUtils.isEmpty(nextPageToken)) {
                    sResponse = YoutubeRestClient.getYoutubeInterface().getChannelVideos(sourceId,
                            apiKey, regionCode, nextPageToken, 20).execute();
                } else {
                    sResponse = YoutubeRestClient.getYoutubeInterface().getChannelVideos(sourceId,
                            apiKey, regionCode, 20).execute();
                }

                // An unsuccessful HTTP status does not throw here; it only leaves videoIdArrList
                // null.
                if (sResponse.isSuccessful()) {
                    Channel channel = (Channel) sResponse.body();
                    if (channel != null) {
                        String nextToken = channel.nextPageToken;
                        String tokenSaved = AppUtils.getYoutubeNextPageToken(context, kind);
                        // A non-empty token replaces the saved one when they differ ignoring case.
                        // A missing or empty token clears the saved value, so the next load-more
                        // goes through the first-page call at the else branch. For example, once
                        // the last page returns no token, the saved value becomes "" and a later
                        // load-more fetches page one.
                        if (!TextUtils.isEmpty(nextToken)) {
                            if (!tokenSaved.equalsIgnoreCase(nextToken)) {
                                AppUtils.setYoutubeNextPageTokenAt(context, nextToken, kind);
                            }
                        } else {
                            AppUtils.setYoutubeNextPageTokenAt(context, "", kind);
                        }

                        videoIdArrList = new ArrayList<>();
                        List<ChannelItem> items = channel.items;
                        if (items != null && !items.isEmpty()) {
                            // Items with no id object or an empty videoId are skipped, so the list
                            // can be shorter than the 20 requested.
                            for (ChannelItem item : items) {
                                ChannelItemId single = item.id;
                                if (single != null) {
                                    String videoId = single.videoId;
                                    if (!TextUtils.isEmpty(videoId)) videoIdArrList.add(videoId);
                                }
                            }
                        }

                    }
                }
            } else {
                // The playlist branch mirrors the channel branch, but each id is read from
                // contentDetails.videoId instead of id.videoId.
                Response sResponse;
                if (isForLoadMore && !TextUtils.isEmpty(nextPageToken)) {
                    sResponse = YoutubeRestClient.getYoutubeInterface().getPlaylistVideos(sourceId,
                            apiKey, regionCode, nextPageToken, 20).execute();
                } else {
                    sResponse = YoutubeRestClient.getYoutubeInterface().getPlaylistVideos(sourceId,
                            apiKey, regionCode, 20).execute();
                }

                if (sResponse.isSuccessful()) {
                    Playlist channel = (Playlist) sResponse.body();
                    if (channel != null) {
                        String nextToken = channel.nextPageToken;
                        String tokenSaved = AppUtils.getYoutubeNextPageToken(context, kind);
                        if (!TextUtils.isEmpty(nextToken)) {
                            if (!tokenSaved.equalsIgnoreCase(nextToken)) {
                                AppUtils.setYoutubeNextPageTokenAt(context, nextToken, kind);
                            }
                        } else {
                            AppUtils.setYoutubeNextPageTokenAt(context, "", kind);
                        }

                        videoIdArrList = new ArrayList<>();
                        List<PlaylistItem> items = channel.items;
                        if (items != null && !items.isEmpty()) {
                            for (PlaylistItem item : items) {
                                PContentDetails single = item.contentDetails;
                                if (single != null) {
                                    String videoId = single.videoId;
                                    if (!TextUtils.isEmpty(videoId)) videoIdArrList.add(videoId);
                                }
                            }
                        }
                    }
                }
            }

            // Ids are joined with commas so one details call covers the whole page, for example
            // ["a","b"] becomes "a,b". Each of the four unhappy paths below calls loadFeed only on
            // a first-page run. A load-more run that gets nothing stores nothing and still returns
            // success.
            if (videoIdArrList != null && !videoIdArrList.isEmpty()) {
                String videoId = TextUtils.join(",", videoIdArrList);
                Response vResponse = YoutubeRestClient.getYoutubeInterface().getVideoDetails(videoId, apiKey).execute();
                if (vResponse.isSuccessful()) {
                    Video video = (Video) vResponse.body();
                    if (video != null) {
                        ArrayList<YoutubeVideoEntity> youtubeVideoArrayList = parseVideos(kind, video);
                        if (!youtubeVideoArrayList.isEmpty()) {
                            saveVideos(databaseHolder, youtubeVideoArrayList);
                        } else {
                            if (!isForLoadMore) {
                                loadFeed(databaseHolder, kind, sourceId, isChannel);
                            }
                        }
                    } else {
                        if (!isForLoadMore) {
                            loadFeed(databaseHolder, kind, sourceId, isChannel);
                        }
                    }
                } else {
                    if (!isForLoadMore) {
                        loadFeed(databaseHolder, kind, sourceId, isChannel);
                    }
                }
            } else {
                if (!isForLoadMore) {
                    loadFeed(databaseHolder, kind, sourceId, isChannel);
                }
            }
        } catch (Exception e) {
            AppUtils.setYoutubeSearchingAt(context, kind, false);
            return Result.failure();
        }

        AppUtils.setYoutubeSearchingAt(context, kind, false);
        return Result.success();
    }

    /**
     * Builds one entity per details item. An item that throws, for example one with a null
     * snippet, is dropped by the inner catch and does not stop the rest. The entity id is left
     * unset; saveVideos copies the stored id when it updates a row.
     */
    public static ArrayList<YoutubeVideoEntity> parseVideos(int kind, Video video) {
        ArrayList<YoutubeVideoEntity> youtubeVideoArrayList = new ArrayList<>();
        // The pattern groups digits in thousands. The formatting itself happens in
        // AppUtils.formatCount, and if that throws, the raw count string is kept.
        DecimalFormat format = new DecimalFormat("#,###,###,###,###");
        List<Item> items = video.items;
        if (items != null && !items.isEmpty()) {
            for (Item item : items) {
                try {
                    Snippet snippet = item.snippet;
                    String publishedAt = snippet.publishedAt;
                    String liveBroadcastContent = snippet.liveBroadcastContent;

                    long publishedDate = DateFormatter.parseDate(publishedAt, true);
                    // Only a liveBroadcastContent equal to "live", ignoring case, marks the video
                    // live; an empty value or any other value gives 0.
                    boolean isLive = !TextUtils.isEmpty(liveBroadcastContent) && liveBroadcastContent.equalsIgnoreCase("live");
                    String channelTitle = "", channelId = "";
                    // Channel title and id are copied only when the channel id is non-empty;
                    // otherwise both stay "".
                    if (!TextUtils.isEmpty(item.snippet.channelId)) {
                        Snippet propSnippet = item.snippet;
                        channelTitle = propSnippet.channelTitle;
                        channelId = propSnippet.channelId;
                    }

                    String duration = "";
                    ContentDetails contentDetails = item.contentDetails;
                    if (contentDetails != null) {
                        duration = DateFormatter.formatIsoDuration(contentDetails.duration);
                        // When the first colon-separated part starts with "0", exactly one
                        // character is removed. For example, "05:30" becomes "5:30", and "00:45"
                        // becomes "0:45".
                        if (!TextUtils.isEmpty(duration)) {
                            String[] temp = TextUtils.split(duration, "\\:");
                            if (temp != null && temp.length > 0 && temp[0].startsWith("0")) {
                                duration = duration.substring(1);
                            }
                        }
                    }
                    // A live video's duration is replaced with "LIVE", whatever the API returned.
                    if (isLive) duration = "LIVE";

                    String viewCount = "";
                    Statistics statistics = item.statistics;
                    if (statistics != null) {
                        viewCount = statistics.viewCount;
                        if (!TextUtils.isEmpty(viewCount)) {
                            try {
                                viewCount = AppUtils.formatCount(format, viewCount);
                            } catch (Exception ignored) {
                            }
                        }
                    }


                    // The largest available size wins, in the order maxres, standard, high. With
                    // no thumbnails object, or none of the three sizes present, the URL stays "".
                    String thumbnailUrl = "";
                    Thumbnails thumbnails = snippet.thumbnails;
                    if (thumbnails != null) {
                        Maxres maxres = thumbnails.maxres;
                        if (maxres != null) {
                            thumbnailUrl = maxres.url;
                        } else {
                            Standard standard = thumbnails.standard;
                            if (standard != null) {
                                thumbnailUrl = standard.url;
                            } else {
                                High high = thumbnails.high;
                                if (high != null) {
                                    thumbnailUrl = high.url;
                                }
                            }
                        }
                    }

                    YoutubeVideoEntity youtubeVideo = new YoutubeVideoEntity();
                    youtubeVideo.kindId = kind;
                    youtubeVideo.videoId = item.id;
                    youtubeVideo.title = snippet.title;
                    youtubeVideo.channel = channelTitle;
                    youtubeVideo.channelId = channelId;
                    youtubeVideo.date = publishedAt;
                    youtubeVideo.dateMillis = publishedDate;
                    youtubeVideo.isLive = isLive ? 1 : 0;
                    youtubeVideo.duration = duration;
                    youtubeVideo.views = viewCount;
                    youtubeVideo.thumbUrl = thumbnailUrl;
                    youtubeVideoArrayList.add(youtubeVideo);
                } catch (Exception ignored) {
                }
            }
        }
        return youtubeVideoArrayList;
    }

    /**
     * Does nothing for an empty list. Each row is looked up by kind and video id, and the rows are
     * then written in two batches. If the same video id appears twice in one list, both copies go
     * to the insert list, because every lookup runs before any insert.
     */
    public static void saveVideos(TaggedHolder databaseHolder, ArrayList<YoutubeVideoEntity> youtubeVideoArrayList) {
        if (!youtubeVideoArrayList.isEmpty()) {
            ArrayList<YoutubeVideoEntity> insertableVideoList = new ArrayList<>();
            ArrayList<YoutubeVideoEntity> updatableVideoList = new ArrayList<>();
            for (YoutubeVideoEntity video : youtubeVideoArrayList) {
                // a failed lookup counts as not stored yet
                boolean isExisting;
                // Lookups run as blocking Room calls on the worker thread.
                try {
                    int kind = video.kindId;
                    String videoId = video.videoId;
                    YoutubeVideoDao videoDao = ((AppDatabase) databaseHolder.target).videoDao();
                    // number of stored rows for this kind and video id
                    int existingVideoCount = (Integer) DBUtil.performBlocking((RoomDatabase) videoDao.database,
                            true, false, new CacheQuery(kind, 4, videoId));
                    isExisting = existingVideoCount > 0;
                } catch (Exception ignored) {
                    isExisting = false;
                }
                // The second query, which loads the stored row, is outside any try. A failure
                // there propagates to the caller, and in doWork that becomes a failure result.
                if (isExisting) {
                    int kind = video.kindId;
                    String videoId = video.videoId;
                    YoutubeVideoDao videoDao = ((AppDatabase) databaseHolder.target).videoDao();
                    YoutubeVideoEntity existingVideo = (YoutubeVideoEntity) DBUtil.performBlocking((RoomDatabase) videoDao.database,
                            true, false, new CacheQuery(kind, 5, videoId));
                    YoutubeVideoEntity updatableVideo = new YoutubeVideoEntity();
                    // The stored row keeps its own id, kind, video id, channel id, live flag and
                    // duration; title, channel title, dates, views and thumbnail come from the new data.
                    updatableVideo.id = existingVideo.id;
                    updatableVideo.kindId = existingVideo.kindId;
                    updatableVideo.videoId = existingVideo.videoId;
                    updatableVideo.channelId = existingVideo.channelId;
                    updatableVideo.isLive = existingVideo.isLive;
                    updatableVideo.title = video.title;
                    updatableVideo.channel = video.channel;
                    updatableVideo.date = video.date;
                    updatableVideo.dateMillis = video.dateMillis;
                    updatableVideo.duration = existingVideo.duration;
                    updatableVideo.views = video.views;
                    updatableVideo.thumbUrl = video.thumbUrl;
                    updatableVideoList.add(updatableVideo);

                } else {
                    // New rows are inserted exactly as built. Rows from loadFeed therefore carry
                    // no channelId, isLive or duration values set by this class.
                    insertableVideoList.add(video);
                }
            }

            // Inserts are written before updates, each list in a single DAO call.
            if (!insertableVideoList.isEmpty()) {
                YoutubeVideoDao videoDao = ((AppDatabase) databaseHolder.target).videoDao();
                videoDao.insertAll(insertableVideoList);
            }

            if (!updatableVideoList.isEmpty()) {
                YoutubeVideoDao videoDao = ((AppDatabase) databaseHolder.target).videoDao();
                videoDao.updateAll(updatableVideoList);
            }
        }
    }

    /**
     * Builds the feed URL and downloads it with Jsoup, then finds entries in RSS, Atom or RDF
     * shape, maps each entry to an entity and saves them through saveVideos. Network and parse
     * errors from the download propagate as IOException.
     */
    public final void loadFeed(TaggedHolder databaseHolder, int kind, String sourceId, boolean isChannel) throws IOException {
        // A missing or empty remote value falls back to the built-in template. Each template needs
        // one %s, which is filled with sourceId below; for example, "abc" gives
        // "...channel_id=abc".
        String CHANNEL_FEED_URL = RemoteConfig.getInstance().getString("youtube_channel_rss_url");
        if (TextUtils.isEmpty(CHANNEL_FEED_URL)) CHANNEL_FEED_URL = "https://www.youtube.com/feeds/videos.xml?channel_id=%s";

        String PLAYLIST_FEED_URL = RemoteConfig.getInstance().getString("youtube_playlist_rss_url");
        if (TextUtils.isEmpty(PLAYLIST_FEED_URL)) PLAYLIST_FEED_URL = "https://www.youtube.com/feeds/videos.xml?playlist_id=%s";

        String feedUrl;
        if (isChannel) feedUrl = CHANNEL_FEED_URL;
        else feedUrl = PLAYLIST_FEED_URL;
        String sourceUrl = String.format(feedUrl, sourceId);

        Connection feedRequest = Jsoup.connect(sourceUrl);
        Connection.Request feedConfig = feedRequest.request();
        // Without ignoreContentType, Jsoup rejects a response whose content type is not HTML or
        // XML.
        feedConfig.ignoreContentType(true);

        feedRequest.userAgent(AppUtils.getUserAgent(context));
        feedConfig.followRedirects(true);
        // 30 seconds becomes 30000 milliseconds, cast to int as timeout() expects.
        feedRequest.timeout((int) TimeUnit.SECONDS.toMillis(30));

        Element document = feedRequest.get();

        // isRss is set to false only when Atom feed/entry elements are found. RSS channel/item,
        // RDF item and feed/item matches all leave it true, and the getLink and getAuthor calls
        // below depend on this flag.
        boolean isRss = true;
        Elements items = document.select("channel").select("item");
        if (items.isEmpty()) {
            items = document.select("feed").select("entry");
            if (items.isEmpty()) {
                // Jsoup selectors write a prefixed tag name as prefix|tag.
                items = document.select("rdf|rdf").select("item");
                if (items.isEmpty()) {
                    items = document.select("feed").select("item");
                }
            } else {
                isRss = false;
            }
        }

        ArrayList<YoutubeVideoEntity> youtubeVideoArrayList = new ArrayList<>();
        DecimalFormat format = new DecimalFormat("#,###,###,###,###");
        for (int index = 0; index < items.size(); index++) {
            try {
                Element item = items.get(index);

                // The id is tried from three sources in order: yt:videoId, then the id element
                // with its "yt:video:" prefix removed (so "yt:video:abc" gives "abc"), then an id
                // extracted from the entry link.
                String videoId = "";
                Element videoIdNode = item.selectFirst("yt|videoId");
                if (videoIdNode != null) videoId = videoIdNode.text();
                if (TextUtils.isEmpty(videoId)) {
                    Element idNode = item.selectFirst("id");
                    if (idNode != null) videoId = idNode.text().replace("yt:video:", "");
                }
                if (TextUtils.isEmpty(videoId)) {
                    String linkValue = FeedParser.extractYoutubeId(XmlFeedParser.getLink(item, isRss));
                    if (!TextUtils.isEmpty(linkValue)) videoId = linkValue;
                }

                String title = XmlFeedParser.getText(item, "title");
                String author = XmlFeedParser.getAuthor(item, isRss);

                String publishedAt = XmlFeedParser.getDate(item);
                // When the date is missing or parses to 0, the current time is stored as
                // dateMillis. The date string itself is kept as read, which may be empty.
                long publishedAtMillis = 0L;
                if (!TextUtils.isEmpty(publishedAt)) {
                    publishedAtMillis = DateFormatter.parseDate(publishedAt, false);
                }
                if (publishedAtMillis == 0L) {
                    publishedAtMillis = DateFormatter.now();
                }
                String channelTitle = author;

                String thumbnailUrl = "";
                Element thumbNode = item.selectFirst("media|thumbnail");
                if (thumbNode != null) thumbnailUrl = thumbNode.attr("url");
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    if (!TextUtils.isEmpty(videoId))
                        thumbnailUrl = "http://img.youtube.com/vi/" + videoId +
                                "/0.jpg";
                }

                String viewCount = "";
                Element statNode = item.selectFirst("media|statistics");
                // Views are read from the views attribute of media:statistics and left as the raw
                // string if formatting throws. An entry with no statistics element gets "".
                if (statNode != null) {
                    viewCount = statNode.attr("views");
                    try {
                        viewCount = AppUtils.formatCount(format, viewCount);
                    } catch (Exception ignored) {
                    }
                }

                YoutubeVideoEntity youtubeVideo = new YoutubeVideoEntity();
                youtubeVideo.kindId = kind;
                youtubeVideo.videoId = videoId;
                youtubeVideo.title = title;
                youtubeVideo.channel = channelTitle;
                youtubeVideo.date = publishedAt;
                youtubeVideo.dateMillis = publishedAtMillis;
                youtubeVideo.views = viewCount;
                youtubeVideo.thumbUrl = thumbnailUrl;
                youtubeVideoArrayList.add(youtubeVideo);
            } catch (Exception ignored) {
            }
        }

        // When no entries are parsed, nothing is written and no error is raised.
        if (!youtubeVideoArrayList.isEmpty()) {
            saveVideos(databaseHolder, youtubeVideoArrayList);
        }
    }
}
