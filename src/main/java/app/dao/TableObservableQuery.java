/*
 * Turns each page of rows that Room's limit-offset paging reads into entity objects, one per row,
 * with the entity class picked by kind. convertRows steps the statement to its end and hands each
 * row to readEntry or readVideo, which look up every column by name. A missing column simply
 * yields 0 or null, so the same readers serve queries that select only part of a table.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.modules.youtube.VideoItem;
import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's paged source for the lists, invalidated when one of its tables changes. Kinds 0-3 page
 * entries rows, 4 entry_search rows, 5 youtube_search rows, 6 youtube_video rows. Only the
 * columns the query selects are read.
 */
public final class TableObservableQuery extends LimitOffsetDataSource {
    public final int kind;

    public TableObservableQuery(RoomDatabase db, RoomSQLiteQuery query, String[] tables, int kind) {
        super(db, query, false, true, tables);
        this.kind = kind;
    }

    @Override
    protected final List convertRows(SQLiteStatement statement) {
        ArrayList rows = new ArrayList();
        // step moves to the next row and returns false after the last one, so an empty result
        // gives an empty list.
        while (statement.step()) {
            switch (this.kind) {
                case 4: {
                    EntrySearchEntity entry = new EntrySearchEntity();
                    // timeStamp exists only in entry_search, so it is read here before the shared
                    // entry columns. When the query does not select it, the field is left unset.
                    int timeStampIndex = SQLiteStatementUtil.getColumnIndex(statement, "timeStamp");
                    if (timeStampIndex != -1) {
                        entry.timeStamp = statement.getLong(timeStampIndex);
                    }
                    rows.add(readEntry(statement, entry));
                    break;
                }
                case 5:
                    // YoutubeSearchEntity goes through readVideo as a VideoItem, and no id or
                    // kindId is read for it.
                    rows.add(readVideo(statement, new YoutubeSearchEntity()));
                    break;
                case 6: {
                    YoutubeVideoEntity video = new YoutubeVideoEntity();
                    // youtube_video adds id and kindId on top of the shared video columns.
                    video.id = readInt(statement, "id");
                    video.kindId = readInt(statement, "kindId");
                    rows.add(readVideo(statement, video));
                    break;
                }
                default:
                    // Kinds 0 to 3, and any other value not handled above, build plain EntryEntity
                    // rows.
                    rows.add(readEntry(statement, new EntryEntity()));
            }
        }
        return rows;
    }

    private static EntryEntity readEntry(SQLiteStatement statement, EntryEntity entry) {
        // Each column is looked up by name on every row, and an absent column leaves 0 or null
        // instead of failing.
        entry.id = readInt(statement, "id");
        entry.feedId = readInt(statement, "feedId");
        entry.postId = readText(statement, "postId");
        entry.title = readText(statement, "title");
        entry.author = readText(statement, "author");
        entry.date = readText(statement, "date");
        entry.dateMillis = readLong(statement, "dateMillis");
        entry.url = readText(statement, "url");
        entry.thumbUrl = readText(statement, "thumbUrl");
        entry.content = readText(statement, "content");
        entry.streamData = readText(statement, "streamData");
        entry.excerpt = readText(statement, "excerpt");
        entry.isUnread = readInt(statement, "isUnread");
        entry.isBookmarked = readInt(statement, "isBookmarked");
        entry.feedTitle = readText(statement, "feedTitle");
        entry.isShowInHome = readInt(statement, "isShowInHome");
        entry.isHidden = readInt(statement, "isHidden");
        entry.isVisitWebsite = readInt(statement, "isVisitWebsite");
        entry.isOpenInBrowser = readInt(statement, "isOpenInBrowser");
        return entry;
    }

    private static VideoItem readVideo(SQLiteStatement statement, VideoItem video) {
        video.videoId = readText(statement, "videoId");
        video.title = readText(statement, "title");
        video.channel = readText(statement, "channel");
        video.channelId = readText(statement, "channelId");
        video.date = readText(statement, "date");
        video.dateMillis = readLong(statement, "dateMillis");
        video.isLive = readInt(statement, "isLive");
        video.duration = readText(statement, "duration");
        video.views = readText(statement, "views");
        video.thumbUrl = readText(statement, "thumbUrl");
        video.metadata = readText(statement, "metadata");
        return video;
    }

    private static long readLong(SQLiteStatement statement, String column) {
        int index = SQLiteStatementUtil.getColumnIndex(statement, column);
        // A column the query does not select gives 0. For example, a query without dateMillis
        // yields a dateMillis of 0.
        return index == -1 ? 0L : statement.getLong(index);
    }

    private static int readInt(SQLiteStatement statement, String column) {
        // The value is narrowed to int by a cast, so a stored value beyond the int range keeps
        // only its low 32 bits.
        return (int) readLong(statement, column);
    }

    private static String readText(SQLiteStatement statement, String column) {
        int index = SQLiteStatementUtil.getColumnIndex(statement, column);
        // The result is null both when the column is absent and when the stored value is NULL.
        // isNull is checked before getText, so a NULL is never read as text.
        return index == -1 || statement.isNull(index) ? null : statement.getText(index);
    }
}
