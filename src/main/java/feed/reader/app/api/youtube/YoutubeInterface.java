/*
 * Retrofit endpoint definitions for the YouTube Data API, resolved against the base URL that
 * YoutubeRestClient sets. The channel, playlist and search listings return only video IDs and a
 * nextPageToken. The caller then passes those IDs to getVideoDetails to get titles, thumbnails,
 * duration and view counts. Each listing has two overloads: one fetches the first page, and the
 * other takes the token from the previous response. Every fields parameter trims the response JSON
 * down to what the mapped models read.
 */
package feed.reader.app.api.youtube;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import feed.reader.app.api.youtube.model.kind.YoutubeKind;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.videos.Video;

public interface YoutubeInterface {

    /**
     * Fetches a channel's id, kind and title; the playlist lookup reuses the same YoutubeKind
     * model.
     */
    @GET("channels?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getChannelDetails(@Query("id") String channelId, @Query("key") String apiKey);

    /**
     * First page of a channel's videos, newest first through order=date; regionCode and maxResults
     * pass straight through as query parameters.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> getChannelVideos(@Query("channelId") String channelId, @Query("key") String apiKey, @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    /**
     * Later pages: pass the nextPageToken from the previous Channel response as nextPage. Retrofit
     * drops a null query value, so a null nextPage asks for the first page again.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> getChannelVideos(@Query("channelId") String channelId, @Query("key") String apiKey, @Query("regionCode") String regionCode, @Query("pageToken") String nextPage, @Query("maxResults") int maxResults);

    @GET("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getPlaylistDetails(@Query("id") String playlistId, @Query("key") String apiKey);

    /**
     * Playlist items carry their IDs under contentDetails rather than id, so they need a separate
     * Playlist model.
     */
    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistVideos(@Query("playlistId") String playlistId, @Query("key") String apiKey, @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistVideos(@Query("playlistId") String playlistId, @Query("key") String apiKey, @Query("regionCode") String regionCode, @Query("pageToken") String nextPage, @Query("maxResults") int maxResults);

    /**
     * Keyword search. Unlike the channel listing it sets no order, so results come in the API's
     * default order.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> getSearchedVideos(@Query("q") String query, @Query("key") String apiKey, @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> getSearchedVideos(@Query("q") String query, @Query("key") String apiKey, @Query("regionCode") String regionCode, @Query("pageToken") String nextPage, @Query("maxResults") int maxResults);

    /**
     * The fields filter keeps only the snippet basics, the maxres, standard and high thumbnails,
     * the duration and the view count.
     */
    @GET("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,liveBroadcastContent,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    Call<Video> getVideoDetails(@Query("id") String videoId, @Query("key") String apiKey);
}
