/*
 * Row of table category; the unique title index lets no two categories share a title, and deleting
 * a category cascades to its feeds through FeedEntity's foreign key.
 */
package feed.reader.app.db.entity.feed;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A category of feeds (table category); one tab on the home screen.
 */
@Entity(tableName = "category", indices = @Index(value = "title", unique = true))
public class CategoryEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public int isExpanded;
    public int orderNum;
}
