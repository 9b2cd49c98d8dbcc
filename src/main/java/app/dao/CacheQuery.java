package app.dao;

import R0.j_2;
import U0.a_2;
import U0.c_2;
import app.feed.EntrySearch;
import app.feed.FeedEntry;
import app.youtube.YoutubeVideo;

// Looks up a single row or a row count by parent id and key; kind selects the table and result.
public final class CacheQuery implements W7.l {
    public final int kind;
    public final int parentId;
    public final String key;

    public CacheQuery(int parentId, int kind, String key) {
        this.kind = kind;
        this.parentId = parentId;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        a_2 _connection = (a_2) obj;
        String sql;
        c_2 _stmt;
        Integer valueOf;
        int _cursorIndexOfId;
        switch (this.kind) {
            // The entries lookup caps at one row, so if several rows share feedId and url, only
            // the first one the engine returns is mapped.
            case 0:
                sql = "SELECT * FROM entries WHERE feedId = ? AND url = ? LIMIT 1";
                _stmt = _connection.V(sql);
                FeedEntry feedEntry;
                try {
                    // Parameters are numbered from 1. parentId fills feedId here and kindId in the
                    // youtube_video queries.
                    _stmt.a(1, this.parentId);
                    // A null key is bound as SQL NULL, and "url = NULL" never matches, so a null
                    // key finds no row and counts zero.
                    if (this.key == null) {
                        _stmt.c(2);
                    } else {
                        _stmt.v(2, this.key);
                    }
                    _cursorIndexOfId = j_2.i(_stmt, "id");
                    int _cursorIndexOfFeedId = j_2.i(_stmt, "feedId");
                    int _cursorIndexOfPostId = j_2.i(_stmt, "postId");
                    int _cursorIndexOfTitle = j_2.i(_stmt, "title");
                    int _cursorIndexOfAuthor = j_2.i(_stmt, "author");
                    int _cursorIndexOfDate = j_2.i(_stmt, "date");
                    int _cursorIndexOfDateMillis = j_2.i(_stmt, "dateMillis");
                    int _cursorIndexOfUrl = j_2.i(_stmt, "url");
                    int _cursorIndexOfThumbUrl = j_2.i(_stmt, "thumbUrl");
                    int _cursorIndexOfContent = j_2.i(_stmt, "content");
                    int _cursorIndexOfStreamData = j_2.i(_stmt, "streamData");
                    int _cursorIndexOfExcerpt = j_2.i(_stmt, "excerpt");
                    int _cursorIndexOfIsUnread = j_2.i(_stmt, "isUnread");
                    int _cursorIndexOfBookmarked = j_2.i(_stmt, "isBookmarked");
                    int _cursorIndexOfFeedTitle = j_2.i(_stmt, "feedTitle");
                    int _cursorIndexOfIsShowInHome = j_2.i(_stmt, "isShowInHome");
                    int _cursorIndexOfIsHidden = j_2.i(_stmt, "isHidden");
                    int _cursorIndexOfIsVisitWebsite = j_2.i(_stmt, "isVisitWebsite");
                    int _cursorIndexOfIsOpenInBrowser = j_2.i(_stmt, "isOpenInBrowser");
                    // Column indexes are resolved before stepping, so a missing column fails the
                    // same way whether or not a row exists. No matching row yields null rather
                    // than an empty entity.
                    if (!_stmt.P()) {
                        feedEntry = null;
                    } else {
                        feedEntry = new FeedEntry();
                        // id and feedId are read as long and narrowed to int, so values outside
                        // the int range would be truncated.
                        feedEntry.id = (int) _stmt.getLong(_cursorIndexOfId);
                        feedEntry.feedId = (int) _stmt.getLong(_cursorIndexOfFeedId);
                        // Text columns are checked for NULL before reading, so an SQL NULL becomes
                        // a Java null and is never read as text.
                        if (_stmt.isNull(_cursorIndexOfPostId)) {
                            feedEntry.postId = null;
                        } else {
                            feedEntry.postId = _stmt.I(_cursorIndexOfPostId);
                        }
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            feedEntry.title = null;
                        } else {
                            feedEntry.title = _stmt.I(_cursorIndexOfTitle);
                        }
                        if (_stmt.isNull(_cursorIndexOfAuthor)) {
                            feedEntry.author = null;
                        } else {
                            feedEntry.author = _stmt.I(_cursorIndexOfAuthor);
                        }
                        if (_stmt.isNull(_cursorIndexOfDate)) {
                            feedEntry.date = null;
                        } else {
                            feedEntry.date = _stmt.I(_cursorIndexOfDate);
                        }
                        // dateMillis is read without a NULL check, so a NULL in the column arrives
                        // as whatever getLong returns for NULL.
                        feedEntry.dateMillis = _stmt.getLong(_cursorIndexOfDateMillis);
                        if (_stmt.isNull(_cursorIndexOfUrl)) {
                            feedEntry.url = null;
                        } else {
                            feedEntry.url = _stmt.I(_cursorIndexOfUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                            feedEntry.thumbUrl = null;
                        } else {
                            feedEntry.thumbUrl = _stmt.I(_cursorIndexOfThumbUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfContent)) {
                            feedEntry.content = null;
                        } else {
                            feedEntry.content = _stmt.I(_cursorIndexOfContent);
                        }
                        if (_stmt.isNull(_cursorIndexOfStreamData)) {
                            feedEntry.streamData = null;
                        } else {
                            feedEntry.streamData = _stmt.I(_cursorIndexOfStreamData);
                        }
                        if (_stmt.isNull(_cursorIndexOfExcerpt)) {
                            feedEntry.excerpt = null;
                        } else {
                            feedEntry.excerpt = _stmt.I(_cursorIndexOfExcerpt);
                        }

                        // These flag columns are read as long and narrowed to int with no NULL
                        // check, the same way as dateMillis.
                        feedEntry.isUnread = (int) _stmt.getLong(_cursorIndexOfIsUnread);
                        feedEntry.isBookmarked = (int) _stmt.getLong(_cursorIndexOfBookmarked);
                        if (_stmt.isNull(_cursorIndexOfFeedTitle)) {
                            feedEntry.feedTitle = null;
                        } else {
                            feedEntry.feedTitle = _stmt.I(_cursorIndexOfFeedTitle);
                        }
                        feedEntry.isShowInHome = (int) _stmt.getLong(_cursorIndexOfIsShowInHome);
                        feedEntry.isHidden = (int) _stmt.getLong(_cursorIndexOfIsHidden);
                        feedEntry.isVisitWebsite = (int) _stmt.getLong(_cursorIndexOfIsVisitWebsite);
                        feedEntry.isOpenInBrowser = (int) _stmt.getLong(_cursorIndexOfIsOpenInBrowser);
                    }
                } catch (Throwable error) {
                    // The statement is closed on both the error and the normal path, so it is
                    // never left open; the error is rethrown unchanged.
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return feedEntry;
            case 1:
                sql = "SELECT COUNT(*) FROM entries WHERE feedId = ? AND url = ?";
                _stmt = _connection.V(sql);
                try {
                    _stmt.a(1, this.parentId);
                    if (this.key == null) {
                        _stmt.c(2);
                    } else {
                        _stmt.v(2, this.key);
                    }
                    // COUNT(*) always returns one row, so the 0 branch only guards an empty
                    // result. The long is narrowed to int, so a count above Integer.MAX_VALUE
                    // would wrap.
                    valueOf = _stmt.P() ? Integer.valueOf((int) _stmt.getLong(0)) : 0;
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return valueOf;
            case 2:
                // entry_search rows carry the same columns as entries plus timeStamp, so this
                // mapping repeats case 0 with one extra field.
                sql = "SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1";
                _stmt = _connection.V(sql);
                EntrySearch feedEntry2;
                try {
                    _stmt.a(1, this.parentId);
                    if (this.key == null) {
                        _stmt.c(2);
                    } else {
                        _stmt.v(2, this.key);
                    }
                    _cursorIndexOfId = j_2.i(_stmt, "id");
                    int _cursorIndexOfTimeStamp = j_2.i(_stmt, "timeStamp");
                    int _cursorIndexOfFeedId = j_2.i(_stmt, "feedId");
                    int _cursorIndexOfPostId = j_2.i(_stmt, "postId");
                    int _cursorIndexOfTitle = j_2.i(_stmt, "title");
                    int _cursorIndexOfAuthor = j_2.i(_stmt, "author");
                    int _cursorIndexOfDate = j_2.i(_stmt, "date");
                    int _cursorIndexOfDateMillis = j_2.i(_stmt, "dateMillis");
                    int _cursorIndexOfUrl = j_2.i(_stmt, "url");
                    int _cursorIndexOfThumbUrl = j_2.i(_stmt, "thumbUrl");
                    int _cursorIndexOfContent = j_2.i(_stmt, "content");
                    int _cursorIndexOfStreamData = j_2.i(_stmt, "streamData");
                    int _cursorIndexOfExcerpt = j_2.i(_stmt, "excerpt");
                    int _cursorIndexOfIsUnread = j_2.i(_stmt, "isUnread");
                    int _cursorIndexOfBookmarked = j_2.i(_stmt, "isBookmarked");
                    int _cursorIndexOfFeedTitle = j_2.i(_stmt, "feedTitle");
                    int _cursorIndexOfIsShowInHome = j_2.i(_stmt, "isShowInHome");
                    int _cursorIndexOfIsHidden = j_2.i(_stmt, "isHidden");
                    int _cursorIndexOfIsVisitWebsite = j_2.i(_stmt, "isVisitWebsite");
                    int _cursorIndexOfIsOpenInBrowser = j_2.i(_stmt, "isOpenInBrowser");
                    if (!_stmt.P()) {
                        feedEntry2 = null;
                    } else {
                        feedEntry2 = new EntrySearch();
                        feedEntry2.id = (int) _stmt.getLong(_cursorIndexOfId);
                        // timeStamp stays a long and is the only field here with no counterpart in
                        // FeedEntry.
                        feedEntry2.timeStamp = _stmt.getLong(_cursorIndexOfTimeStamp);
                        feedEntry2.feedId = (int) _stmt.getLong(_cursorIndexOfFeedId);
                        if (_stmt.isNull(_cursorIndexOfPostId)) {
                            feedEntry2.postId = null;
                        } else {
                            feedEntry2.postId = _stmt.I(_cursorIndexOfPostId);
                        }
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            feedEntry2.title = null;
                        } else {
                            feedEntry2.title = _stmt.I(_cursorIndexOfTitle);
                        }
                        if (_stmt.isNull(_cursorIndexOfAuthor)) {
                            feedEntry2.author = null;
                        } else {
                            feedEntry2.author = _stmt.I(_cursorIndexOfAuthor);
                        }
                        if (_stmt.isNull(_cursorIndexOfDate)) {
                            feedEntry2.date = null;
                        } else {
                            feedEntry2.date = _stmt.I(_cursorIndexOfDate);
                        }
                        feedEntry2.dateMillis = _stmt.getLong(_cursorIndexOfDateMillis);
                        if (_stmt.isNull(_cursorIndexOfUrl)) {
                            feedEntry2.url = null;
                        } else {
                            feedEntry2.url = _stmt.I(_cursorIndexOfUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                            feedEntry2.thumbUrl = null;
                        } else {
                            feedEntry2.thumbUrl = _stmt.I(_cursorIndexOfThumbUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfContent)) {
                            feedEntry2.content = null;
                        } else {
                            feedEntry2.content = _stmt.I(_cursorIndexOfContent);
                        }
                        if (_stmt.isNull(_cursorIndexOfStreamData)) {
                            feedEntry2.streamData = null;
                        } else {
                            feedEntry2.streamData = _stmt.I(_cursorIndexOfStreamData);
                        }
                        if (_stmt.isNull(_cursorIndexOfExcerpt)) {
                            feedEntry2.excerpt = null;
                        } else {
                            feedEntry2.excerpt = _stmt.I(_cursorIndexOfExcerpt);
                        }

                        feedEntry2.isUnread = (int) _stmt.getLong(_cursorIndexOfIsUnread);
                        feedEntry2.isBookmarked = (int) _stmt.getLong(_cursorIndexOfBookmarked);
                        if (_stmt.isNull(_cursorIndexOfFeedTitle)) {
                            feedEntry2.feedTitle = null;
                        } else {
                            feedEntry2.feedTitle = _stmt.I(_cursorIndexOfFeedTitle);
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
                return feedEntry2;
            case 3:
                sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?";
                _stmt = _connection.V(sql);
                try {
                    _stmt.a(1, this.parentId);
                    if (this.key == null) {

                        _stmt.c(2);
                    } else {

                        _stmt.v(2, this.key);
                    }

                    valueOf = _stmt.P() ? Integer.valueOf((int) _stmt.getLong(0)) : 0;
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return valueOf;
            case 4:
                // Here parentId matches kindId and key matches videoId, not feedId and url.
                sql = "SELECT COUNT(*) FROM youtube_video WHERE kindId = ? AND videoId = ?";
				_stmt = _connection.V(sql);
				try {
                    _stmt.a(1, this.parentId);
                    if (this.key == null) {

                        _stmt.c(2);
                    } else {

                        _stmt.v(2, this.key);
                    }

                    valueOf = _stmt.P() ? Integer.valueOf((int) _stmt.getLong(0)) : 0;
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return valueOf;
            default:
                // The default branch serves every kind other than 0 to 4, not only 5.
                sql = "SELECT * FROM youtube_video WHERE kindId = ? AND videoId = ? LIMIT 1";
				_stmt = _connection.V(sql);
                YoutubeVideo _tmpEntity;
				try {
                    _stmt.a(1, this.parentId);
                    if (this.key == null) {

                        _stmt.c(2);
                    } else {

                        _stmt.v(2, this.key);
                    }
                    _cursorIndexOfId = j_2.i(_stmt, "id");
                    int _cursorIndexOfKindId = j_2.i(_stmt, "kindId");
                    int _cursorIndexOfVideoId = j_2.i(_stmt, "videoId");
                    int _cursorIndexOfTitle = j_2.i(_stmt, "title");
                    int _cursorIndexOfChannel = j_2.i(_stmt, "channel");
                    int _cursorIndexOfChannelId = j_2.i(_stmt, "channelId");
                    int _cursorIndexOfDate = j_2.i(_stmt, "date");
                    int _cursorIndexOfDateMillis = j_2.i(_stmt, "dateMillis");
                    int _cursorIndexOfIsLive = j_2.i(_stmt, "isLive");
                    int _cursorIndexOfDuration = j_2.i(_stmt, "duration");
                    int _cursorIndexOfViews = j_2.i(_stmt, "views");
                    int _cursorIndexOfThumbUrl = j_2.i(_stmt, "thumbUrl");
                    int _cursorIndexOfMetadata = j_2.i(_stmt, "metadata");
                    if (!_stmt.P()) {

                        _tmpEntity = null;
                    } else {
                        _tmpEntity = new YoutubeVideo();
                        _tmpEntity.id = (int) _stmt.getLong(_cursorIndexOfId);
                        _tmpEntity.kindId = (int) _stmt.getLong(_cursorIndexOfKindId);
                        if (_stmt.isNull(_cursorIndexOfVideoId)) {
                            _tmpEntity.videoId = null;
                        } else {
                            _tmpEntity.videoId = _stmt.I(_cursorIndexOfVideoId);
                        }
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpEntity.title = null;
                        } else {
                            _tmpEntity.title = _stmt.I(_cursorIndexOfTitle);
                        }
                        if (_stmt.isNull(_cursorIndexOfChannel)) {
                            _tmpEntity.channel = null;
                        } else {
                            _tmpEntity.channel = _stmt.I(_cursorIndexOfChannel);
                        }
                        if (_stmt.isNull(_cursorIndexOfChannelId)) {
                            _tmpEntity.channelId = null;
                        } else {
                            _tmpEntity.channelId = _stmt.I(_cursorIndexOfChannelId);
                        }
                        if (_stmt.isNull(_cursorIndexOfDate)) {
                            _tmpEntity.date = null;
                        } else {
                            _tmpEntity.date = _stmt.I(_cursorIndexOfDate);
                        }
                        _tmpEntity.dateMillis = _stmt.getLong(_cursorIndexOfDateMillis);
                        // isLive is narrowed like the other flags, but duration and views are read
                        // as text and may be null.
                        _tmpEntity.isLive = (int) _stmt.getLong(_cursorIndexOfIsLive);
                        if (_stmt.isNull(_cursorIndexOfDuration)) {
                            _tmpEntity.duration = null;
                        } else {
                            _tmpEntity.duration = _stmt.I(_cursorIndexOfDuration);
                        }
                        if (_stmt.isNull(_cursorIndexOfViews)) {
                            _tmpEntity.views = null;
                        } else {
                            _tmpEntity.views = _stmt.I(_cursorIndexOfViews);
                        }
                        if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                            _tmpEntity.thumbUrl = null;
                        } else {
                            _tmpEntity.thumbUrl = _stmt.I(_cursorIndexOfThumbUrl);
                        }
                        if (_stmt.isNull(_cursorIndexOfMetadata)) {
                            _tmpEntity.metadata = null;
                        } else {
                            _tmpEntity.metadata = _stmt.I(_cursorIndexOfMetadata);
                        }
                    }
                } catch (Throwable error) {
                    _stmt.close();
                    throw error;
                }
                _stmt.close();
                return _tmpEntity;
        }
    }
}
