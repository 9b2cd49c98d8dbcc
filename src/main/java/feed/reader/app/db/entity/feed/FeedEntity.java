/*
 * Row of table feed; deleting a category cascades to its feeds and then to their entries, and the
 * unique feedUrl index keeps one row per feed address. XmlFeedParser stamps each parsed entry with
 * this row's id and title and with its isShowInHome, isHidden, isVisitWebsite and isOpenInBrowser
 * flags.
 */
package feed.reader.app.db.entity.feed;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A feed of the catalogue (table feed). isJson is 1 for WordPress/Blogger JSON feeds, 0 for RSS/Atom.
 */
@Entity(tableName = "feed",
        foreignKeys = @ForeignKey(entity = CategoryEntity.class, parentColumns = "id", childColumns = "categoryId", onDelete = ForeignKey.CASCADE),
        indices = {@Index("categoryId"), @Index(value = "feedUrl", unique = true)})
public class FeedEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int categoryId;
    public String title;
    public String feedUrl;
    public String siteUrl;
    public String googleBlogId;
    public String orderBy;
    public String iconUrl;
    public int maxResults;
    public int hasIcon;
    public int isJson;
    public int isFetch;
    public int isNotify;
    public int isSearch;
    public int isShowInHome;
    public int isHidden;
    public int isVisitWebsite;
    public int isOpenInBrowser;
}
