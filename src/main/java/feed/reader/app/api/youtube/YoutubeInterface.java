package feed.reader.app.api.youtube;

import rest.ApiCall;

import annotations.HttpGet;
import annotations.QueryParam;

import feed.reader.app.api.youtube.model.kind.YoutubeKind;
import feed.reader.app.api.youtube.model.playlistitems.Playlist;
import feed.reader.app.api.youtube.model.search.YoutubeSearch;
import feed.reader.app.api.youtube.model.search.channel.Channel;
import feed.reader.app.api.youtube.model.videos.Video;

/**
 * Paths are relative to the base URL, so none may start with a slash. The fields filters limit
 * each response to what the models read, and a field added to a model stays null unless it is also
 * added to its filter.
 */
public interface YoutubeInterface {

    @HttpGet("channels?fields=items(id,kind,snippet/title)&part=snippet")
    ApiCall<YoutubeKind> getChannelDetails(@QueryParam("id") String channelId, @QueryParam("key") String apiKey);

    /**
     * This first page overload omits pageToken. The later overload passes the nextPageToken from
     * the previous response.
     */
    @HttpGet("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    ApiCall<Channel> getChannelVideos(@QueryParam("channelId") String channelId, @QueryParam("key") String apiKey, @QueryParam("regionCode") String regionCode, @QueryParam("maxResults") int maxResults);

    /**
     * nextPage must be the nextPageToken from the previous page of the same query.
     */
    @HttpGet("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    ApiCall<Channel> getChannelVideos(@QueryParam("channelId") String channelId, @QueryParam("key") String apiKey, @QueryParam("regionCode") String regionCode, @QueryParam("pageToken") String nextPage, @QueryParam("maxResults") int maxResults);

    @HttpGet("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    ApiCall<YoutubeKind> getPlaylistDetails(@QueryParam("id") String playlistId, @QueryParam("key") String apiKey);

    @HttpGet("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    ApiCall<Playlist> getPlaylistVideos(@QueryParam("playlistId") String playlistId, @QueryParam("key") String apiKey, @QueryParam("regionCode") String regionCode, @QueryParam("maxResults") int maxResults);

    @HttpGet("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    ApiCall<Playlist> getPlaylistVideos(@QueryParam("playlistId") String playlistId, @QueryParam("key") String apiKey, @QueryParam("regionCode") String regionCode, @QueryParam("pageToken") String nextPage, @QueryParam("maxResults") int maxResults);

    /**
     * Unlike the channel search there is no order=date, so results use the service's default
     * order.
     */
    @HttpGet("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    ApiCall<YoutubeSearch> getSearchedVideos(@QueryParam("q") String query, @QueryParam("key") String apiKey, @QueryParam("regionCode") String regionCode, @QueryParam("maxResults") int maxResults);

    @HttpGet("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    ApiCall<YoutubeSearch> getSearchedVideos(@QueryParam("q") String query, @QueryParam("key") String apiKey, @QueryParam("regionCode") String regionCode, @QueryParam("pageToken") String nextPage, @QueryParam("maxResults") int maxResults);

    /**
     * Only the maxres, standard and high thumbnails are requested, so smaller sizes are never
     * returned.
     */
    @HttpGet("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,liveBroadcastContent,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    ApiCall<Video> getVideoDetails(@QueryParam("id") String videoId, @QueryParam("key") String apiKey);
}
