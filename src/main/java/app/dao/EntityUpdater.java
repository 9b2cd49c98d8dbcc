/*
 * Gives Room's delete-or-update adapter an SQL string and a binder for one entity type, chosen by
 * kind. createQuery returns the statement, and bind fills its placeholders from an entity in the
 * same column order, so the two switches must stay in step. Kinds 0, 1, 2 and the default update
 * rows in entries, entry_search, mav_module and youtube_video, while kind 3 deletes a
 * youtube_video row by id. Each update binds the entity id twice: once as the new id value and
 * once for the WHERE clause.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.modules.ModuleMavEntity;
import androidx.sqlite.SQLiteStatement;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

/**
 * Each instance serves one kind for its whole life, and the entity passed to bind must be of the
 * class that kind casts to, or a ClassCastException follows.
 */
public final class EntityUpdater extends EntityDeleteOrUpdateAdapter {
    /**
     * Selects both the SQL in createQuery and the branch in bind; 0 to 3 have their own cases, and
     * any other value uses the youtube_video update.
     */
    public final int kind;

    public EntityUpdater(int kind) {
        this.kind = kind;
    }

    /**
     * A null text field binds SQL NULL and any other binds text, while numeric fields, including
     * the integer flags, go through bindLong with no null check.
     */
    @Override
    public final void bind(SQLiteStatement cursor, Object entity) {
        switch (this.kind) {
            case 0: {
                EntryEntity entry = (EntryEntity) entity;
                // Parameter 1 sets the id column, and the same id is bound again at parameter 20
                // for the WHERE clause, so the row keeps its key. Example: an entry with id 42
                // binds 42 at both 1 and 20.
                cursor.bindLong(1, entry.id);
                cursor.bindLong(2, entry.feedId);
                String postId = entry.postId;
                // Example: an entry whose postId is null gets NULL at parameter 3, and the other
                // fields still bind in order.
                if (postId == null) {
                    cursor.bindNull(3);
                } else {
                    cursor.bindText(3, postId);
                }
                String title = entry.title;
                if (title == null) {
                    cursor.bindNull(4);
                } else {
                    cursor.bindText(4, title);
                }
                String author = entry.author;
                if (author == null) {
                    cursor.bindNull(5);
                } else {
                    cursor.bindText(5, author);
                }
                String date = entry.date;
                if (date == null) {
                    cursor.bindNull(6);
                } else {
                    cursor.bindText(6, date);
                }
                // dateMillis is bound as a number at 7, right after the text date at 6.
                cursor.bindLong(7, entry.dateMillis);
                String url = entry.url;
                if (url == null) {
                    cursor.bindNull(8);
                } else {
                    cursor.bindText(8, url);
                }
                String thumbUrl = entry.thumbUrl;
                if (thumbUrl == null) {
                    cursor.bindNull(9);
                } else {
                    cursor.bindText(9, thumbUrl);
                }
                String content = entry.content;
                if (content == null) {
                    cursor.bindNull(10);
                } else {
                    cursor.bindText(10, content);
                }
                String streamData = entry.streamData;
                if (streamData == null) {
                    cursor.bindNull(11);
                } else {
                    cursor.bindText(11, streamData);
                }
                String excerpt = entry.excerpt;
                if (excerpt == null) {
                    cursor.bindNull(12);
                } else {
                    cursor.bindText(12, excerpt);
                }
                // isUnread and isBookmarked are bound as integers, following the SET order after
                // excerpt.
                cursor.bindLong(13, entry.isUnread);
                cursor.bindLong(14, entry.isBookmarked);
                String feedTitle = entry.feedTitle;
                if (feedTitle == null) {
                    cursor.bindNull(15);
                } else {
                    cursor.bindText(15, feedTitle);
                }
                // The four display flags fill 16 through 19 in the same order as the SET list.
                cursor.bindLong(16, entry.isShowInHome);
                cursor.bindLong(17, entry.isHidden);
                cursor.bindLong(18, entry.isVisitWebsite);
                cursor.bindLong(19, entry.isOpenInBrowser);
                // Parameter 20 is the WHERE id placeholder that follows the 19 SET placeholders.
                cursor.bindLong(20, entry.id);
                return;
            }
            case 1: {
                // Same layout as the entries case shifted by one, because timeStamp takes
                // parameter 2 and pushes each later column up.
                EntrySearchEntity search = (EntrySearchEntity) entity;
                cursor.bindLong(1, search.id);
                cursor.bindLong(2, search.timeStamp);
                cursor.bindLong(3, search.feedId);
                String postId = search.postId;
                if (postId == null) {
                    cursor.bindNull(4);
                } else {
                    cursor.bindText(4, postId);
                }
                String title = search.title;
                if (title == null) {
                    cursor.bindNull(5);
                } else {
                    cursor.bindText(5, title);
                }
                String author = search.author;
                if (author == null) {
                    cursor.bindNull(6);
                } else {
                    cursor.bindText(6, author);
                }
                String date = search.date;
                if (date == null) {
                    cursor.bindNull(7);
                } else {
                    cursor.bindText(7, date);
                }
                // Numeric dateMillis lands at 8 here, one later than in the entries case.
                cursor.bindLong(8, search.dateMillis);
                String url = search.url;
                if (url == null) {
                    cursor.bindNull(9);
                } else {
                    cursor.bindText(9, url);
                }
                String thumbUrl = search.thumbUrl;
                if (thumbUrl == null) {
                    cursor.bindNull(10);
                } else {
                    cursor.bindText(10, thumbUrl);
                }
                String content = search.content;
                if (content == null) {
                    cursor.bindNull(11);
                } else {
                    cursor.bindText(11, content);
                }
                String streamData = search.streamData;
                if (streamData == null) {
                    cursor.bindNull(12);
                } else {
                    cursor.bindText(12, streamData);
                }
                String excerpt = search.excerpt;
                if (excerpt == null) {
                    cursor.bindNull(13);
                } else {
                    cursor.bindText(13, excerpt);
                }
                // Parameters 14 to 20 follow the entries case shifted by one: isUnread,
                // isBookmarked, the feedTitle text, then the four display flags.
                cursor.bindLong(14, search.isUnread);
                cursor.bindLong(15, search.isBookmarked);
                String feedTitle = search.feedTitle;
                if (feedTitle == null) {
                    cursor.bindNull(16);
                } else {
                    cursor.bindText(16, feedTitle);
                }
                cursor.bindLong(17, search.isShowInHome);
                cursor.bindLong(18, search.isHidden);
                cursor.bindLong(19, search.isVisitWebsite);
                cursor.bindLong(20, search.isOpenInBrowser);
                // The 21st and last parameter matches the row by id.
                cursor.bindLong(21, search.id);
                return;
            }
            case 2: {
                // Nine SET columns plus the WHERE id; id is cast to long for bindLong.
                ModuleMavEntity module = (ModuleMavEntity) entity;
                cursor.bindLong(1, (long) module.id);
                String subModuleId = module.subModuleId;
                if (subModuleId == null) {
                    cursor.bindNull(2);
                } else {
                    cursor.bindText(2, subModuleId);
                }
                String uniqueId = module.uniqueId;
                if (uniqueId == null) {
                    cursor.bindNull(3);
                } else {
                    cursor.bindText(3, uniqueId);
                }
                String title = module.title;
                if (title == null) {
                    cursor.bindNull(4);
                } else {
                    cursor.bindText(4, title);
                }
                String url = module.url;
                if (url == null) {
                    cursor.bindNull(5);
                } else {
                    cursor.bindText(5, url);
                }
                String layout = module.layout;
                if (layout == null) {
                    cursor.bindNull(6);
                } else {
                    cursor.bindText(6, layout);
                }
                String orderBy = module.orderBy;
                if (orderBy == null) {
                    cursor.bindNull(7);
                } else {
                    cursor.bindText(7, orderBy);
                }
                cursor.bindLong(8, module.orderNum);
                cursor.bindLong(9, module.isChannel);
                // Parameter 10 repeats the id as the WHERE key.
                cursor.bindLong(10, (long) module.id);
                return;
            }
            case 3: {
                // The delete statement has one placeholder, so only the id is bound and no other
                // field is read.
                YoutubeVideoEntity youtubeVideo = (YoutubeVideoEntity) entity;
                cursor.bindLong(1, youtubeVideo.id);
                return;
            }
            default: {
                // Thirteen SET columns, followed by the WHERE id at parameter 14.
                YoutubeVideoEntity video = (YoutubeVideoEntity) entity;
                cursor.bindLong(1, video.id);
                cursor.bindLong(2, video.kindId);
                String videoId = video.videoId;
                if (videoId == null) {
                    cursor.bindNull(3);
                } else {
                    cursor.bindText(3, videoId);
                }
                String title = video.title;
                if (title == null) {
                    cursor.bindNull(4);
                } else {
                    cursor.bindText(4, title);
                }
                String channel = video.channel;
                if (channel == null) {
                    cursor.bindNull(5);
                } else {
                    cursor.bindText(5, channel);
                }
                String channelId = video.channelId;
                if (channelId == null) {
                    cursor.bindNull(6);
                } else {
                    cursor.bindText(6, channelId);
                }
                String date = video.date;
                if (date == null) {
                    cursor.bindNull(7);
                } else {
                    cursor.bindText(7, date);
                }
                // dateMillis and isLive are numeric and bound at 8 and 9, while duration and views
                // after them are bound as text.
                cursor.bindLong(8, video.dateMillis);
                cursor.bindLong(9, video.isLive);
                String duration = video.duration;
                if (duration == null) {
                    cursor.bindNull(10);
                } else {
                    cursor.bindText(10, duration);
                }
                String views = video.views;
                if (views == null) {
                    cursor.bindNull(11);
                } else {
                    cursor.bindText(11, views);
                }
                String thumbUrl = video.thumbUrl;
                if (thumbUrl == null) {
                    cursor.bindNull(12);
                } else {
                    cursor.bindText(12, thumbUrl);
                }
                String metadata = video.metadata;
                if (metadata == null) {
                    cursor.bindNull(13);
                } else {
                    cursor.bindText(13, metadata);
                }
                // The id again, for the WHERE clause.
                cursor.bindLong(14, video.id);
                return;
            }
        }
    }

    /**
     * Returns a fixed string per kind, and its placeholder count must equal the highest index bind
     * uses for that kind: 20, 21, 10, 1 and 14.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0: {
                // With UPDATE OR ABORT, a constraint violation stops this statement, undoes its
                // changes and raises an error, leaving earlier statements of the transaction in
                // place.
                return "UPDATE OR ABORT `entries` SET `id` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`streamData` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isHidden` = ?,`isVisitWebsite` = ?,`isOpenInBrowser` = ? WHERE `id` = ?";
            }
            case 1: {
                // Same columns as entries, with timeStamp inserted second.
                return "UPDATE OR ABORT `entry_search` SET `id` = ?,`timeStamp` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`streamData` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isHidden` = ?,`isVisitWebsite` = ?,`isOpenInBrowser` = ? WHERE `id` = ?";
            }
            case 2: {
                return "UPDATE OR ABORT `mav_module` SET `id` = ?,`subModuleId` = ?,`uniqueId` = ?,`title` = ?,`url` = ?,`layout` = ?,`orderBy` = ?,`orderNum` = ?,`isChannel` = ? WHERE `id` = ?";
            }
            case 3: {
                // Kind 3 uses the same adapter for a delete, and only the id column takes part.
                return "DELETE FROM `youtube_video` WHERE `id` = ?";
            }
            default: {
                // Reached for any kind not handled above, such as 4.
                return "UPDATE OR ABORT `youtube_video` SET `id` = ?,`kindId` = ?,`videoId` = ?,`title` = ?,`channel` = ?,`channelId` = ?,`date` = ?,`dateMillis` = ?,`isLive` = ?,`duration` = ?,`views` = ?,`thumbUrl` = ?,`metadata` = ? WHERE `id` = ?";
            }
        }
    }
}
