package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * publishedAt stays a string; callers must parse it. thumbnails is null when the key is absent.
 */
public class Snippet {

    @b_2("publishedAt")
    public String publishedAt;
    @b_2("channelId")
    public String channelId;
    @b_2("title")
    public String title;
    @b_2("channelTitle")
    public String channelTitle;
    @b_2("liveBroadcastContent")
    public String liveBroadcastContent;
    @b_2("thumbnails")
    public Thumbnails thumbnails;

}
