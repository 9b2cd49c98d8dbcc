package feed.reader.app.api.youtube.model.search.channel;

import f5.b_2;

/**
 * videoId stays null for hits that are not videos.
 */
public class ChannelItemId {

    @b_2("videoId")
    public String videoId;

}
