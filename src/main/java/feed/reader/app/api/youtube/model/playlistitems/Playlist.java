package feed.reader.app.api.youtube.model.playlistitems;

import f5.b_2;

import java.util.List;

/**
 * One page of results; a null nextPageToken means there is no further page.
 */
public class Playlist {

    @b_2("nextPageToken")
    public String nextPageToken;
    @b_2("items")
    public List<PlaylistItem> items = null;

}
