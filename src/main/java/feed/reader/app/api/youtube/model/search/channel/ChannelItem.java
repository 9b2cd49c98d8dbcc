package feed.reader.app.api.youtube.model.search.channel;

import f5.b_2;

/**
 * The id is an object holding a videoId, not a plain string.
 */
public class ChannelItem {

    @b_2("id")
    public ChannelItemId id;

}
