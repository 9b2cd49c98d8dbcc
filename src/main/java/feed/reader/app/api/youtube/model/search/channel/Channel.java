package feed.reader.app.api.youtube.model.search.channel;

import f5.b_2;

import java.util.List;

/**
 * Same page shape as YoutubeSearch; a null token ends paging.
 */
public class Channel {

    @b_2("nextPageToken")
    public String nextPageToken;
    @b_2("items")
    public List<ChannelItem> items = null;

}
