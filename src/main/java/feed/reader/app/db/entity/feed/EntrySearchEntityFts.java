/*
 * External-content FTS4 table: Room keeps its rows in step with entries through triggers, and only
 * title and content are matched.
 */
package feed.reader.app.db.entity.feed;

import androidx.room.Entity;
import androidx.room.Fts4;

/**
 * Full-text index over the title and content of entries (table entries_fts, docid = entries.id).
 */
@Fts4(contentEntity = EntryEntity.class)
@Entity(tableName = "entries_fts")
public class EntrySearchEntityFts {
    public String title;
    public String content;
}
