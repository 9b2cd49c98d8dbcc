/*
 * Answers lookup and existence questions against three tables through one callable object. The
 * caller fixes a numeric selector, a parent id and a string key at construction, then hands a
 * SQLiteConnection to invoke. Selectors 0 and 2, and every value other than 0 through 4, map a
 * single row onto an entity or yield null. Selectors 1, 3 and 4 return the number of matching rows
 * as an Integer. Each branch prepares its own statement, binds the id to the first placeholder and
 * the key to the second, and closes the statement before returning or rethrowing.
 */
package app.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

// Looks up a single row or a row count by parent id and key; kind selects the table and result.
public final class CacheQuery implements kotlin.jvm.functions.Function1 {
    /**
     * Picks the branch: 0 is an entries row, 1 an entries count, 2 an entry_search row, 3 an
     * entry_search count and 4 a youtube_video count. Any other value, negative ones included, is
     * a youtube_video row.
     */
    public final int kind;
    /**
     * Bound to the first placeholder. That is feedId for the entries and entry_search branches and
     * kindId for the youtube_video branches; bindLong widens it to long.
     */
    public final int parentId;
    /**
     * Bound to the second placeholder, which is url or videoId; it may be null, in which case the
     * comparison is made against SQL NULL.
     */
    public final String key;

    /**
     * Arguments are stored as given. The parameter order parentId, kind, key differs from the
     * field order, so a caller that swaps the two ints still compiles but queries a different
     * table and id.
     */
    public CacheQuery(int parentId, int kind, String key) {
        this.kind = kind;
        this.parentId = parentId;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection _connection = (SQLiteConnection) obj;
        String sql;
        SQLiteStatement _stmt;
        // Holds the boxed result for the three count branches; the int 0 fallback is autoboxed to
        // an Integer.
        Integer valueOf;
        // Shared by all three row branches for the position of the id column; each branch assigns
        // it before reading.
        int _cursorIndexOfId;
        // Each case returns on its own path, so there is no fall-through. The locals declared
        // above are reused across cases but carry nothing from one case to another.
        switch (this.kind) {
            case 0:
                // LIMIT 1 stops after the first match. With no ORDER BY, the query does not fix
                // which of several rows sharing a feedId and url comes back.
                sql = "SELECT * FROM entries WHERE feedId = ? AND url = ? LIMIT 1";
                _stmt = _connection.prepare(sql);
                EntryEntity feedEntry;
                try {
                    _stmt.bindLong(1, this.parentId);
                    // A null key is bound as NULL, and url = NULL is never true in SQL. This
                    // branch then finds no row and returns null; the same holds in every branch,
                    // where counts come back as 0.
                    if (this.key == null) {
                        _stmt.bindNull(2);
                    } else {
                        _stmt.bindText(2, this.key);
                    }
                    // Column positions are resolved by name before stepping. A table lacking any
                    // one of these columns therefore throws here even when no row would match, and
                    // the catch below still closes the statement.
                    _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    int _cursorIndexOfFeedId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedId");
                    int _cursorIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                    int _cursorIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                    int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
                    int _cursorIndexOfDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateMillis");
                    int _cursorIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
                    int _cursorIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbUrl");
                    int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                    int _cursorIndexOfStreamData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamData");
                    int _cursorIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
                    int _cursorIndexOfIsUnread = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnread");
                    int _cursorIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isBookmarked");
                    int _cursorIndexOfFeedTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedTitle");
                    int _cursorIndexOfIsShowInHome = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowInHome");
                    int _cursorIndexOfIsHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isHidden");
                    int _cursorIndexOfIsVisitWebsite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVisitWebsite");
                    int _cursorIndexOfIsOpenInBrowser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOpenInBrowser");
                    // step returns false when nothing matches; that is the only way this branch
                    // yields null rather than an entity.
                    if (!_stmt.step()) {
                        feedEntry = null;
                    } else {
                        // A new object is built on each invocation, so repeated calls never share
                        // an entity.
                        feedEntry = new EntryEntity();
                        // Integer columns are read as long and narrowed with an int cast, so a
                        // stored value beyond the int range wraps instead of failing.
                        feedEntry.id = (int) _stmt.getLong(_cursorIndexOfId);
                        feedEntry.feedId = (int) _stmt.getLong(_cursorIndexOfFeedId);
                        // Each text column gets an isNull check, so a SQL NULL becomes a Java null
                        // instead of going through getText.
                        if (_stmt.isNull(_cursorIndexOfPostId)) {
                            feedEntry.postId = null;
                        } else {
                            feedEntry.postId = _stmt.getText(_cursorIndexOfPostId);
                        }
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            feedEntry.title = null;
                        } else {
                            feedEntry.title = _stmt.getText(_cursorIndexOfTitle);
                        }
                        if (_stmt.isNull(_cursorIndexOfAuthor)) {
                            feedEntry.author = null;
                        } else {
                            feedEntry.author = _stmt.getText(_cursorIndexOfAuthor);
                        }
                        if (_stmt.isNull(_cursorIndexOfDate)) {
                            feedEntry.date = null;
                        } else {
                            feedEntry.date = _stmt.getText(_cursorIndexOfDate);
                        }
                        // dateMillis keeps the full long with no cast, unlike the id and flag
                        // columns.
                        feedEntry.dateMillis = _stmt.getLong(_cursorIndexOfDateMillis);
                        if (_stmt.isNull(_cursorIndexOfUrl)) {
                            feedEntry.url = null;
                        } else {
                            feedEntry.url = _stmt.getText(_cursorIndexOfUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                            feedEntry.thumbUrl = null;
                        } else {
                            feedEntry.thumbUrl = _stmt.getText(_cursorIndexOfThumbUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfContent)) {
                            feedEntry.content = null;
                        } else {
                            feedEntry.content = _stmt.getText(_cursorIndexOfContent);
                        }
                        if (_stmt.isNull(_cursorIndexOfStreamData)) {
                            feedEntry.streamData = null;
                        } else {
                            feedEntry.streamData = _stmt.getText(_cursorIndexOfStreamData);
                        }
                        if (_stmt.isNull(_cursorIndexOfExcerpt)) {
                            feedEntry.excerpt = null;
                        } else {
                            feedEntry.excerpt = _stmt.getText(_cursorIndexOfExcerpt);
                        }

                        // The flag columns here and below are read with no isNull check, unlike
                        // the text columns.
                        feedEntry.isUnread = (int) _stmt.getLong(_cursorIndexOfIsUnread);
                        feedEntry.isBookmarked = (int) _stmt.getLong(_cursorIndexOfBookmarked);
                        if (_stmt.isNull(_cursorIndexOfFeedTitle)) {
                            feedEntry.feedTitle = null;
                        } else {
                            feedEntry.feedTitle = _stmt.getText(_cursorIndexOfFeedTitle);
                        }
                        feedEntry.isShowInHome = (int) _stmt.getLong(_cursorIndexOfIsShowInHome);
                        feedEntry.isHidden = (int) _stmt.getLong(_cursorIndexOfIsHidden);
                        feedEntry.isVisitWebsite = (int) _stmt.getLong(_cursorIndexOfIsVisitWebsite);
                        feedEntry.isOpenInBrowser = (int) _stmt.getLong(_cursorIndexOfIsOpenInBrowser);
                    }
                } catch (Throwable error) {
                    // Closing in the catch and again after the try gives exactly one close on each
                    // path. The Throwable is rethrown unchanged, so callers see the original
                    // failure.
                    _stmt.close();
                    throw error;
                }
                // Reached only when binding, column lookup and mapping all succeed; the statement
                // is released before the entity, or null, is returned.
                _stmt.close();
                return feedEntry;
            case 1:
                // Unlike the row branches, this one looks up no columns and reads the single
                // result at position 0. Example: parentId 7 and key "x", with two entries rows
                // having feedId 7 and url "x", yields Integer 2.
                sql = "SELECT COUNT(*) FROM entries WHERE feedId = ? AND url = ?";
                _stmt = _connection.prepare(sql);
                try {
                    _stmt.bindLong(1, this.parentId);
                    if (this.key == null) {
                        _stmt.bindNull(2);
                    } else {
                        _stmt.bindText(2, this.key);
                    }
                    // COUNT(*) without GROUP BY produces one row even when nothing matches, so
                    // step normally succeeds and a zero comes from the data itself. The fallback 0
                    // covers a statement that yields no row. The long is narrowed to int before
                    // boxing.
                    valueOf = _stmt.step() ? Integer.valueOf((int) _stmt.getLong(0)) : 0;
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                // A zero here means no entries row has this feedId and url, which is always the
                // case when key is null.
                return valueOf;
            case 2:
                // The same single-row lookup as the entries branch, run against entry_search,
                // whose rows carry an extra timeStamp column mapped below.
                sql = "SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1";
                _stmt = _connection.prepare(sql);
                EntrySearchEntity feedEntry2;
                try {
                    _stmt.bindLong(1, this.parentId);
                    if (this.key == null) {
                        _stmt.bindNull(2);
                    } else {
                        _stmt.bindText(2, this.key);
                    }
                    _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    // timeStamp is the only column read here that the entries branch does not
                    // read; otherwise the column list and mapping order are the same.
                    int _cursorIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
                    int _cursorIndexOfFeedId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedId");
                    int _cursorIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                    int _cursorIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
                    int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
                    int _cursorIndexOfDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateMillis");
                    int _cursorIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
                    int _cursorIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbUrl");
                    int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                    int _cursorIndexOfStreamData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamData");
                    int _cursorIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
                    int _cursorIndexOfIsUnread = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnread");
                    int _cursorIndexOfBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isBookmarked");
                    int _cursorIndexOfFeedTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feedTitle");
                    int _cursorIndexOfIsShowInHome = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShowInHome");
                    int _cursorIndexOfIsHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isHidden");
                    int _cursorIndexOfIsVisitWebsite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isVisitWebsite");
                    int _cursorIndexOfIsOpenInBrowser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOpenInBrowser");
                    if (!_stmt.step()) {
                        feedEntry2 = null;
                    } else {
                        // Built only after step has found a row, so the column positions resolved
                        // above can be read.
                        feedEntry2 = new EntrySearchEntity();
                        feedEntry2.id = (int) _stmt.getLong(_cursorIndexOfId);
                        // timeStamp, like dateMillis, stays a full long.
                        feedEntry2.timeStamp = _stmt.getLong(_cursorIndexOfTimeStamp);
                        feedEntry2.feedId = (int) _stmt.getLong(_cursorIndexOfFeedId);
                        if (_stmt.isNull(_cursorIndexOfPostId)) {
                            feedEntry2.postId = null;
                        } else {
                            feedEntry2.postId = _stmt.getText(_cursorIndexOfPostId);
                        }
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            feedEntry2.title = null;
                        } else {
                            feedEntry2.title = _stmt.getText(_cursorIndexOfTitle);
                        }
                        if (_stmt.isNull(_cursorIndexOfAuthor)) {
                            feedEntry2.author = null;
                        } else {
                            feedEntry2.author = _stmt.getText(_cursorIndexOfAuthor);
                        }
                        if (_stmt.isNull(_cursorIndexOfDate)) {
                            feedEntry2.date = null;
                        } else {
                            feedEntry2.date = _stmt.getText(_cursorIndexOfDate);
                        }
                        feedEntry2.dateMillis = _stmt.getLong(_cursorIndexOfDateMillis);
                        if (_stmt.isNull(_cursorIndexOfUrl)) {
                            feedEntry2.url = null;
                        } else {
                            feedEntry2.url = _stmt.getText(_cursorIndexOfUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                            feedEntry2.thumbUrl = null;
                        } else {
                            feedEntry2.thumbUrl = _stmt.getText(_cursorIndexOfThumbUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfContent)) {
                            feedEntry2.content = null;
                        } else {
                            feedEntry2.content = _stmt.getText(_cursorIndexOfContent);
                        }
                        if (_stmt.isNull(_cursorIndexOfStreamData)) {
                            feedEntry2.streamData = null;
                        } else {
                            feedEntry2.streamData = _stmt.getText(_cursorIndexOfStreamData);
                        }
                        if (_stmt.isNull(_cursorIndexOfExcerpt)) {
                            feedEntry2.excerpt = null;
                        } else {
                            feedEntry2.excerpt = _stmt.getText(_cursorIndexOfExcerpt);
                        }

                        feedEntry2.isUnread = (int) _stmt.getLong(_cursorIndexOfIsUnread);
                        feedEntry2.isBookmarked = (int) _stmt.getLong(_cursorIndexOfBookmarked);
                        if (_stmt.isNull(_cursorIndexOfFeedTitle)) {
                            feedEntry2.feedTitle = null;
                        } else {
                            feedEntry2.feedTitle = _stmt.getText(_cursorIndexOfFeedTitle);
                        }
                        feedEntry2.isShowInHome = (int) _stmt.getLong(_cursorIndexOfIsShowInHome);
                        feedEntry2.isHidden = (int) _stmt.getLong(_cursorIndexOfIsHidden);
                        feedEntry2.isVisitWebsite = (int) _stmt.getLong(_cursorIndexOfIsVisitWebsite);
                        feedEntry2.isOpenInBrowser = (int) _stmt.getLong(_cursorIndexOfIsOpenInBrowser);
                    }
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                // Returns the entry_search row or null; the caller must cast to EntrySearchEntity.
                return feedEntry2;
            case 3:
                // The count counterpart of the entry_search lookup, with the same binding and
                // result rules as the entries count.
                sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?";
                _stmt = _connection.prepare(sql);
                try {
                    _stmt.bindLong(1, this.parentId);
                    if (this.key == null) {

                        _stmt.bindNull(2);
                    } else {

                        _stmt.bindText(2, this.key);
                    }

                    // Same fallback as the entries count: a missing row gives 0, otherwise the
                    // single COUNT value is cast to int.
                    valueOf = _stmt.step() ? Integer.valueOf((int) _stmt.getLong(0)) : 0;
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return valueOf;
            case 4:
                // Matches youtube_video rows by kindId and videoId; here parentId is compared with
                // kindId rather than with feedId.
                sql = "SELECT COUNT(*) FROM youtube_video WHERE kindId = ? AND videoId = ?";
				_stmt = _connection.prepare(sql);
				try {
                    _stmt.bindLong(1, this.parentId);
                    if (this.key == null) {

                        _stmt.bindNull(2);
                    } else {

                        _stmt.bindText(2, this.key);
                    }

                    valueOf = _stmt.step() ? Integer.valueOf((int) _stmt.getLong(0)) : 0;
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return valueOf;
            // Catches every kind not handled above, so a selector such as 5 or -1 performs the
            // youtube_video row lookup instead of failing.
            default:
                sql = "SELECT * FROM youtube_video WHERE kindId = ? AND videoId = ? LIMIT 1";
				_stmt = _connection.prepare(sql);
                YoutubeVideoEntity _tmpEntity;
				try {
                    _stmt.bindLong(1, this.parentId);
                    if (this.key == null) {

                        _stmt.bindNull(2);
                    } else {

                        _stmt.bindText(2, this.key);
                    }
                    // Thirteen columns are mapped, and each lookup throws if its column is absent
                    // from youtube_video.
                    _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    int _cursorIndexOfKindId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kindId");
                    int _cursorIndexOfVideoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                    int _cursorIndexOfChannel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel");
                    int _cursorIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
                    int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
                    int _cursorIndexOfDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateMillis");
                    int _cursorIndexOfIsLive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLive");
                    int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
                    int _cursorIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "views");
                    int _cursorIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbUrl");
                    int _cursorIndexOfMetadata = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "metadata");
                    // No match leaves the result null, and invoke returns that null for this
                    // branch.
                    if (!_stmt.step()) {

                        _tmpEntity = null;
                    } else {
                        // Created only once a row is available, with each column copied from the
                        // positions found above.
                        _tmpEntity = new YoutubeVideoEntity();
                        _tmpEntity.id = (int) _stmt.getLong(_cursorIndexOfId);
                        _tmpEntity.kindId = (int) _stmt.getLong(_cursorIndexOfKindId);
                        if (_stmt.isNull(_cursorIndexOfVideoId)) {
                            _tmpEntity.videoId = null;
                        } else {
                            _tmpEntity.videoId = _stmt.getText(_cursorIndexOfVideoId);
                        }
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpEntity.title = null;
                        } else {
                            _tmpEntity.title = _stmt.getText(_cursorIndexOfTitle);
                        }
                        if (_stmt.isNull(_cursorIndexOfChannel)) {
                            _tmpEntity.channel = null;
                        } else {
                            _tmpEntity.channel = _stmt.getText(_cursorIndexOfChannel);
                        }
                        if (_stmt.isNull(_cursorIndexOfChannelId)) {
                            _tmpEntity.channelId = null;
                        } else {
                            _tmpEntity.channelId = _stmt.getText(_cursorIndexOfChannelId);
                        }
                        if (_stmt.isNull(_cursorIndexOfDate)) {
                            _tmpEntity.date = null;
                        } else {
                            _tmpEntity.date = _stmt.getText(_cursorIndexOfDate);
                        }
                        // dateMillis again stays a long.
                        _tmpEntity.dateMillis = _stmt.getLong(_cursorIndexOfDateMillis);
                        // isLive is read as an integer with no null check, while duration and
                        // views, next, are text columns that may be null.
                        _tmpEntity.isLive = (int) _stmt.getLong(_cursorIndexOfIsLive);
                        if (_stmt.isNull(_cursorIndexOfDuration)) {
                            _tmpEntity.duration = null;
                        } else {
                            _tmpEntity.duration = _stmt.getText(_cursorIndexOfDuration);
                        }
                        if (_stmt.isNull(_cursorIndexOfViews)) {
                            _tmpEntity.views = null;
                        } else {
                            _tmpEntity.views = _stmt.getText(_cursorIndexOfViews);
                        }
                        if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                            _tmpEntity.thumbUrl = null;
                        } else {
                            _tmpEntity.thumbUrl = _stmt.getText(_cursorIndexOfThumbUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfMetadata)) {
                            _tmpEntity.metadata = null;
                        } else {
                            _tmpEntity.metadata = _stmt.getText(_cursorIndexOfMetadata);
                        }
                    }
                } catch (Throwable error) {
                    // The same release-then-rethrow handling as in the other branches.
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                // Returns the mapped video row or null; the caller must cast to
                // YoutubeVideoEntity.
                return _tmpEntity;
        }
    }
}
