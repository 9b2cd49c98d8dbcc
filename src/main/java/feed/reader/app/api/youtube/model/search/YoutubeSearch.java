package feed.reader.app.api.youtube.model.search;

import f5.b_2;

import java.util.List;

/**
 * Paged like Playlist: carry nextPageToken into the next request until it is null.
 */
public class YoutubeSearch {

    @b_2("nextPageToken")
    public String nextPageToken;
    @b_2("items")
    public List<SearchItem> items = null;

}
