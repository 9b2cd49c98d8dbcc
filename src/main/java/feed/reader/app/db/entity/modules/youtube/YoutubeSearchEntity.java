package feed.reader.app.db.entity.modules.youtube;

import androidx.room.Entity;

/**
 * A YouTube search result (table youtube_search), keyed by videoId.
 */
@Entity(tableName = "youtube_search", primaryKeys = "videoId")
public class YoutubeSearchEntity extends VideoItem {
}
