/*
 * Gives Room the INSERT statement and the parameter binding for each of seven tables, chosen by
 * kind. createQuery supplies the SQL, and bind fills its placeholders from an entity in the same
 * column order, so the two must always change together. Entry and video columns are shared between
 * tables, so bindEntry and bindVideo fill them from a starting index. bindText turns null strings
 * into SQL NULL.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import feed.reader.app.db.entity.feed.CategoryEntity;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.db.entity.modules.ModuleMavEntity;
import feed.reader.app.db.entity.modules.youtube.VideoItem;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

/**
 * Room insert adapters, one per kind, the insert-side counterpart of {@link EntityUpdater}: 0
 * entry_search, 1 entries, 2 youtube_video, 3 youtube_search (REPLACE), 4 feed, 5 category,
 * 6 mav_module. Zero ids are bound as NULL so SQLite assigns them.
 */
public final class EntityInserter extends EntityInsertAdapter {
    /**
     * Fixed at construction, kind picks both the SQL and the binding, so one instance always
     * writes to one table.
     */
    public final int kind;

    public EntityInserter(int kind) {
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Every kind except 3 uses OR ABORT, so a conflicting row makes the insert fail. Kind 3
        // uses OR REPLACE, so a row that conflicts with an existing one takes its place. Through
        // nullif(?, 0), an id of 0 is bound as NULL, while an id of 42 is written as 42.
        switch (this.kind) {
            case 0:
                return "INSERT OR ABORT INTO `entry_search` (`id`,`timeStamp`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR ABORT INTO `entries` (`id`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR ABORT INTO `youtube_video` (`id`,`kindId`,`videoId`,`title`,`channel`,`channelId`,`date`,`dateMillis`,`isLive`,`duration`,`views`,`thumbUrl`,`metadata`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `youtube_search` (`videoId`,`title`,`channel`,`channelId`,`date`,`dateMillis`,`isLive`,`duration`,`views`,`thumbUrl`,`metadata`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR ABORT INTO `feed` (`id`,`categoryId`,`title`,`feedUrl`,`siteUrl`,`googleBlogId`,`orderBy`,`iconUrl`,`maxResults`,`hasIcon`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR ABORT INTO `category` (`id`,`title`,`isExpanded`,`orderNum`) VALUES (nullif(?, 0),?,?,?)";
            // The default covers kind 6 and also any other value, so an unknown kind writes to
            // mav_module.
            default:
                return "INSERT OR ABORT INTO `mav_module` (`id`,`subModuleId`,`uniqueId`,`title`,`url`,`layout`,`orderBy`,`orderNum`,`isChannel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        // Placeholders are numbered from 1 in the column order of createQuery. The entity must be
        // of the class cast in each case, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0: {
                // An EntrySearchEntity is passed where an EntryEntity is taken, so it carries all
                // the entry fields plus timeStamp.
                EntrySearchEntity entry = (EntrySearchEntity) entity;
                // For entry_search, id and timeStamp take indexes 1 and 2. The 18 shared entry
                // columns then fill 3 through 20, which matches the 20 placeholders.
                statement.bindLong(1, entry.id);
                statement.bindLong(2, entry.timeStamp);
                bindEntry(statement, entry, 3);
                break;
            }
            case 1: {
                EntryEntity entry = (EntryEntity) entity;
                // Here only id comes before the entry columns, so they fill indexes 2 through 19
                // of the 19 placeholders.
                statement.bindLong(1, entry.id);
                bindEntry(statement, entry, 2);
                break;
            }
            case 2: {
                YoutubeVideoEntity video = (YoutubeVideoEntity) entity;
                // id and kindId take indexes 1 and 2, and the eleven video columns then fill 3
                // through 13.
                statement.bindLong(1, video.id);
                statement.bindLong(2, video.kindId);
                bindVideo(statement, video, 3);
                break;
            }
            case 3:
                // youtube_search has no id column, so the video columns start at 1 and fill all 11
                // placeholders.
                bindVideo(statement, (VideoItem) entity, 1);
                break;
            case 4: {
                FeedEntity feed = (FeedEntity) entity;
                // The numeric flags and counts are bound as they are with bindLong, and only the
                // string columns go through bindText, so a null string becomes NULL.
                statement.bindLong(1, feed.id);
                statement.bindLong(2, feed.categoryId);
                bindText(statement, 3, feed.title);
                bindText(statement, 4, feed.feedUrl);
                bindText(statement, 5, feed.siteUrl);
                bindText(statement, 6, feed.googleBlogId);
                bindText(statement, 7, feed.orderBy);
                bindText(statement, 8, feed.iconUrl);
                statement.bindLong(9, feed.maxResults);
                statement.bindLong(10, feed.hasIcon);
                statement.bindLong(11, feed.isJson);
                statement.bindLong(12, feed.isFetch);
                statement.bindLong(13, feed.isNotify);
                statement.bindLong(14, feed.isSearch);
                statement.bindLong(15, feed.isShowInHome);
                statement.bindLong(16, feed.isHidden);
                statement.bindLong(17, feed.isVisitWebsite);
                statement.bindLong(18, feed.isOpenInBrowser);
                break;
            }
            case 5: {
                CategoryEntity category = (CategoryEntity) entity;
                statement.bindLong(1, category.id);
                bindText(statement, 2, category.title);
                statement.bindLong(3, category.isExpanded);
                statement.bindLong(4, category.orderNum);
                break;
            }
            default: {
                ModuleMavEntity module = (ModuleMavEntity) entity;
                statement.bindLong(1, module.id);
                bindText(statement, 2, module.subModuleId);
                bindText(statement, 3, module.uniqueId);
                bindText(statement, 4, module.title);
                bindText(statement, 5, module.url);
                bindText(statement, 6, module.layout);
                bindText(statement, 7, module.orderBy);
                statement.bindLong(8, module.orderNum);
                statement.bindLong(9, module.isChannel);
            }
        }
    }

    // Binds the 18 entry columns after id (and timeStamp) from index first on.
    private static void bindEntry(SQLiteStatement statement, EntryEntity entry, int first) {
        statement.bindLong(first, entry.feedId);
        bindText(statement, first + 1, entry.postId);
        bindText(statement, first + 2, entry.title);
        bindText(statement, first + 3, entry.author);
        bindText(statement, first + 4, entry.date);
        statement.bindLong(first + 5, entry.dateMillis);
        bindText(statement, first + 6, entry.url);
        bindText(statement, first + 7, entry.thumbUrl);
        bindText(statement, first + 8, entry.content);
        bindText(statement, first + 9, entry.streamData);
        bindText(statement, first + 10, entry.excerpt);
        statement.bindLong(first + 11, entry.isUnread);
        statement.bindLong(first + 12, entry.isBookmarked);
        bindText(statement, first + 13, entry.feedTitle);
        statement.bindLong(first + 14, entry.isShowInHome);
        statement.bindLong(first + 15, entry.isHidden);
        statement.bindLong(first + 16, entry.isVisitWebsite);
        statement.bindLong(first + 17, entry.isOpenInBrowser);
    }

    /**
     * Binds the eleven video columns shared by youtube_video and youtube_search, from first to
     * first + 10. With first set to 3, the last index is 13.
     */
    private static void bindVideo(SQLiteStatement statement, VideoItem video, int first) {
        bindText(statement, first, video.videoId);
        bindText(statement, first + 1, video.title);
        bindText(statement, first + 2, video.channel);
        bindText(statement, first + 3, video.channelId);
        bindText(statement, first + 4, video.date);
        statement.bindLong(first + 5, video.dateMillis);
        statement.bindLong(first + 6, video.isLive);
        bindText(statement, first + 7, video.duration);
        bindText(statement, first + 8, video.views);
        bindText(statement, first + 9, video.thumbUrl);
        bindText(statement, first + 10, video.metadata);
    }

    /**
     * String fields may be null, but bindText on the statement takes a non-null String. A null is
     * therefore bound explicitly as NULL.
     */
    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }
}
