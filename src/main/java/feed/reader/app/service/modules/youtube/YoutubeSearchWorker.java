/*
 * Runs as a WorkManager job that performs a YouTube keyword search and stores one page of results
 * as YoutubeSearchEntity rows. The search call returns video ids, a single batched details call
 * fills them in, and parseVideos maps them before they are inserted. The next-page token is kept
 * in one shared preference, not per kind, and it is used only when "is_load_more" is set. A
 * first-page search that yields nothing returns failure carrying the "is_search_with_webview"
 * output. An exception returns failure without that output. The searching flag is cleared on the
 * success path and on the exception path.
 */
package feed.reader.app.service.modules.youtube;

import app.util.AppUtils;
import app.util.DateFormatter;

import androidx.room.RoomDatabase;

import retrofit2.Response;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.search.SearchItem;
import feed.reader.app.api.youtube.model.search.SearchItemId;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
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

import app.adapter2.TaggedHolder;


import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import feed.reader.app.db.dao.YoutubeSearchDao;

import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;

public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            TaggedHolder databaseHolder = ((MyApplication) context).getRepository();

            // The query is passed to the API as read, and it is null when the key is absent.
            String query = getInputData().getString("search_query");
            boolean isForLoadMore = getInputData().getBoolean("is_load_more", false);

            SharedPreferences preferences = AppUtils.getPreferences(context);
            // The saved token is read from the "youtube_next_page_token" key and updated below
            // through AppUtils.setYoutubeNextPageToken.
            String nextPageToken = preferences.getString("youtube_next_page_token", "");

            String apiKey = AppUtils.getYoutubeApiKey();
            String regionCode = AppUtils.getRegionCode(context);
            if (TextUtils.isEmpty(regionCode)) regionCode = "US";

            Response sResponse;
            // A load-more with no saved token requests the first page of results again.
            if (isForLoadMore && !TextUtils.isEmpty(nextPageToken)) {
                sResponse = YoutubeRestClient.getYoutubeInterface().
                        getSearchedVideos(query, apiKey, regionCode, nextPageToken, 20).execute();
            } else {
                sResponse = YoutubeRestClient.getYoutubeInterface().
                        getSearchedVideos(query, apiKey, regionCode, 20).execute();
            }

            ArrayList<String> videoIdArrList = null;
            if (sResponse.isSuccessful()) {
                YoutubeSearch search = (YoutubeSearch) sResponse.body();
                if (search != null) {
                    String nextToken = search.nextPageToken;
                    String tokenSaved = AppUtils.getPreferences(context).getString("youtube_next_page_token", "");
                    // A non-empty token replaces the saved one when they differ ignoring case. A
                    // missing or empty token clears it, so the next load-more starts from the
                    // first page.
                    if (!TextUtils.isEmpty(nextToken)) {
                        if (!tokenSaved.equalsIgnoreCase(nextToken)) {
                            AppUtils.setYoutubeNextPageToken(context, nextToken);
                        }
                    } else {
                        AppUtils.setYoutubeNextPageToken(context, "");
                    }

                    videoIdArrList = new ArrayList<>();
                    List<SearchItem> items = search.items;
                    if (items != null && !items.isEmpty()) {
                        // Results with no id object or an empty videoId are skipped.
                        for (SearchItem item : items) {
                            SearchItemId single = item.id;
                            if (single != null) {
                                String videoId = single.videoId;
                                if (!TextUtils.isEmpty(videoId)) videoIdArrList.add(videoId);
                            }
                        }
                    }
                }
            }

            // Ids are joined with commas, for example ["a","b"] becomes "a,b", so one details call
            // covers the whole page.
            if (videoIdArrList != null && !videoIdArrList.isEmpty()) {
                String videoId = TextUtils.join(",", videoIdArrList);
                Response vResponse = YoutubeRestClient.getYoutubeInterface().getVideoDetails(videoId, apiKey).execute();
                if (vResponse.isSuccessful()) {
                    Video video = (Video) vResponse.body();
                    if (video != null) {
                        ArrayList<YoutubeSearchEntity> youtubeVideoArrayList = parseVideos(video);
                        // Unlike the kind worker, this path does no existence check. Rows are
                        // inserted directly, so what happens to repeated ids is left to the DAO.
                        if (!youtubeVideoArrayList.isEmpty()) {
                            YoutubeSearchDao searchResultDao = ((AppDatabase) databaseHolder.target).youtubeSearchDao();
                            // Results are stored in one blocking transaction.
                            searchResultDao.insertAll(youtubeVideoArrayList);
                        } else {
                            // Only a first-page search returns the webview failure. A load-more
                            // that gets nothing falls through to success with nothing stored.
                            if (!isForLoadMore) {
                                return Result.failure(createWebviewResult());
                            }
                        }
                    } else {
                        if (!isForLoadMore) {
                            return Result.failure(createWebviewResult());
                        }
                    }
                } else {
                    if (!isForLoadMore) {
                        return Result.failure(createWebviewResult());
                    }
                }
            } else {
                if (!isForLoadMore) {
                    return Result.failure(createWebviewResult());
                }
            }
        } catch (Exception e) {
            // Failure here carries no output data, so the "is_search_with_webview" flag is absent.
            AppUtils.setYoutubeSearching(getApplicationContext(), false);
            return Result.failure();
        }

        AppUtils.setYoutubeSearching(getApplicationContext(), false);
        return Result.success();
    }

    /**
     * Same field mapping as the kind worker, but builds YoutubeSearchEntity rows with no kind; an item that
     * throws is dropped.
     */
    public static ArrayList<YoutubeSearchEntity> parseVideos(Video video) {
        ArrayList<YoutubeSearchEntity> youtubeVideoArrayList = new ArrayList<>();
        // Digits are grouped in thousands. If AppUtils.formatCount throws, the raw count is kept.
        DecimalFormat format = new DecimalFormat("#,###,###,###,###");
        List<Item> items = video.items;
        if (items != null && !items.isEmpty()) {
            for (Item item : items) {
                try {
                    YoutubeSearchEntity keyedItem = new YoutubeSearchEntity();
                    Snippet snippet = item.snippet;
                    String publishedAt = snippet.publishedAt;
                    String liveBroadcastContent = snippet.liveBroadcastContent;

                    long publishedDate = DateFormatter.parseDate(publishedAt, true);
                    boolean isLive = !TextUtils.isEmpty(liveBroadcastContent) && liveBroadcastContent.equalsIgnoreCase("live");
                    String channelTitle = "", channelId = "";
                    if (!TextUtils.isEmpty(item.snippet.channelId)) {
                        Snippet propSnippet = item.snippet;
                        channelTitle = propSnippet.channelTitle;
                        channelId = propSnippet.channelId;
                    }

                    String duration = "";
                    ContentDetails contentDetails = item.contentDetails;
                    if (contentDetails != null) {
                        // When the first colon-separated part starts with "0", one character is
                        // removed; for example, "05:30" becomes "5:30".
                        duration = DateFormatter.formatIsoDuration(contentDetails.duration);
                        if (!TextUtils.isEmpty(duration)) {
                            String[] temp = TextUtils.split(duration, "\\:");
                            if (temp != null && temp.length > 0 && temp[0].startsWith("0")) {
                                duration = duration.substring(1);
                            }
                        }
                    }
                    // Live items always show "LIVE" in place of a duration.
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


                    // The thumbnail is chosen from maxres, then standard, then high, and stays ""
                    // when none is present.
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

                    keyedItem.videoId = item.id;
                    keyedItem.title = snippet.title;
                    keyedItem.channel = channelTitle;
                    keyedItem.channelId = channelId;
                    keyedItem.date = publishedAt;
                    keyedItem.dateMillis = publishedDate;
                    keyedItem.isLive = isLive ? 1 : 0;
                    keyedItem.duration = duration;
                    keyedItem.views = viewCount;
                    keyedItem.thumbUrl = thumbnailUrl;
                    youtubeVideoArrayList.add(keyedItem);
                } catch (Exception ignored) {
                }
            }
        }
        return youtubeVideoArrayList;
    }

    /**
     * Builds output data with the single entry is_search_with_webview = true. The doWork branches
     * that return failure on a first-page search with no usable results attach it.
     */
    public static Data createWebviewResult() {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("is_search_with_webview", Boolean.TRUE);
        Data workData = new Data.Builder().putAll(dataMap).build();
        return workData;
    }
}
