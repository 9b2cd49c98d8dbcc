/*
 * Row of table entries; each row belongs to a feed row, and the CASCADE key removes a feed's
 * entries along with it. The feedId index serves that lookup.
 */
package feed.reader.app.db.entity.feed;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One article of a feed (table entries). The flags are stored as 0/1 integers.
 */
@Entity(tableName = "entries",
        foreignKeys = @ForeignKey(entity = FeedEntity.class, parentColumns = "id", childColumns = "feedId", onDelete = ForeignKey.CASCADE),
        indices = @Index("feedId"))
public class EntryEntity {
    /**
     * New objects leave this at 0, as XmlFeedParser does, so SQLite assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int feedId;
    public String postId;
    public String title;
    public String author;
    public String date;
    /**
     * This is the sortable time; date keeps the feed's raw text even when this value falls back to
     * the parse time.
     */
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String streamData;
    public String excerpt;
    public int isUnread;
    public int isBookmarked;
    public String feedTitle;
    public int isShowInHome;
    public int isHidden;
    public int isVisitWebsite;
    public int isOpenInBrowser;

    // Not columns: read by the article view (detail area).
    @androidx.room.Ignore
    public int hideFeedTitle;
}
