package feed.reader.app.db.entity.feed;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * A search hit (table entry_search): the columns of an entry plus the time it was stored.
 */
@Entity(tableName = "entry_search",
        foreignKeys = @ForeignKey(entity = FeedEntity.class, parentColumns = "id", childColumns = "feedId", onDelete = ForeignKey.CASCADE),
        indices = @Index("feedId"))
public class EntrySearchEntity extends EntryEntity {
    public long timeStamp;
}
