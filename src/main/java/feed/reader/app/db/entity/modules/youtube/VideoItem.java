/*
 * This is not a table itself: Room turns these fields into columns of each entity that extends it,
 * namely youtube_search and youtube_video.
 */
package feed.reader.app.db.entity.modules.youtube;

/**
 * The columns shared by the two YouTube video tables.
 */
public class VideoItem {
    public String videoId;
    public String title;
    public String channel;
    public String channelId;
    public String date;
    public long dateMillis;
    public int isLive;
    public String duration;
    public String views;
    public String thumbUrl;
    public String metadata;
}
