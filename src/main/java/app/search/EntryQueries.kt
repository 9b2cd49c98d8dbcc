/*
 * Runs one of several fixed SQL statements on an SQLiteConnection, chosen by queryType, with url
 * bound as the only text parameter. A caller builds the object with a url and a type, then calls
 * it with the connection. The result is an Int, an entity, a list of entities or null, typed as
 * Any?, so the caller must cast it. Every branch works in the same order: prepare the statement,
 * bind url or SQL NULL, resolve column indexes, step through rows into new entity objects, and
 * close the statement in a finally block. Types 7 and 9 go to the two private helpers.
 */
package app.search

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import feed.reader.app.db.entity.feed.EntrySearchEntity as EntrySearch
import feed.reader.app.db.entity.feed.FeedEntity as Feed
import feed.reader.app.db.entity.feed.EntryEntity as FeedEntry
import feed.reader.app.db.entity.modules.ModuleMavEntity as MavModule

/**
 * Holds only the two constructor values, so one instance always runs the same statement with the
 * same parameter. Each call prepares and closes its own statement on the connection it is given.
 */
class EntryQueries(
  public val url: String?,
  public val queryType: Int
) : (Any?) -> Any? {

  /**
   * Looks up at most one entry_search row whose url equals the url field and copies every column
   * into a new EntrySearch. It returns null when nothing matches. When url is null, the bound NULL
   * makes `url = NULL` unknown under SQL rules, so no row matches and the result is null.
   */
  private fun loadSearchEntry(input: Any?): Any? {
    val statement = (input as SQLiteConnection).prepare("SELECT * FROM entry_search WHERE url = ? LIMIT 1")
    // Declared as a val before the try, so it is assigned exactly once on either branch of step()
    // and returned only after the finally has closed the statement.
    val entry: EntrySearch?
    try {
      // Placeholders are numbered from 1. NULL is bound through its own call because bindText
      // takes a non-null String.
      if (url == null) {
        statement.bindNull(1)
      } else {
        statement.bindText(1, url)
      }
      // Column positions are found by name on the prepared statement before the first step, so the
      // mapping does not depend on the column order of SELECT *. A missing column throws before
      // any row is read.
      val idIndex = getColumnIndexOrThrow(statement, "id")
      val timeStampIndex = getColumnIndexOrThrow(statement, "timeStamp")
      val feedIdIndex = getColumnIndexOrThrow(statement, "feedId")
      val postIdIndex = getColumnIndexOrThrow(statement, "postId")
      val titleIndex = getColumnIndexOrThrow(statement, "title")
      val authorIndex = getColumnIndexOrThrow(statement, "author")
      val dateIndex = getColumnIndexOrThrow(statement, "date")
      val dateMillisIndex = getColumnIndexOrThrow(statement, "dateMillis")
      val urlIndex = getColumnIndexOrThrow(statement, "url")
      val thumbUrlIndex = getColumnIndexOrThrow(statement, "thumbUrl")
      val contentIndex = getColumnIndexOrThrow(statement, "content")
      val streamDataIndex = getColumnIndexOrThrow(statement, "streamData")
      val excerptIndex = getColumnIndexOrThrow(statement, "excerpt")
      val isUnreadIndex = getColumnIndexOrThrow(statement, "isUnread")
      val isBookmarkedIndex = getColumnIndexOrThrow(statement, "isBookmarked")
      val feedTitleIndex = getColumnIndexOrThrow(statement, "feedTitle")
      val isShowInHomeIndex = getColumnIndexOrThrow(statement, "isShowInHome")
      val isHiddenIndex = getColumnIndexOrThrow(statement, "isHidden")
      val isVisitWebsiteIndex = getColumnIndexOrThrow(statement, "isVisitWebsite")
      val isOpenInBrowserIndex = getColumnIndexOrThrow(statement, "isOpenInBrowser")
      // With LIMIT 1, step() is called at most once; false means no row matched.
      if (statement.step()) {
        entry = EntrySearch()
        // SQLite integers come back as Long, and toInt keeps only the low 32 bits, so 4294967297
        // would become 1.
        entry.id = statement.getLong(idIndex).toInt()
        entry.timeStamp = statement.getLong(timeStampIndex)
        entry.feedId = statement.getLong(feedIdIndex).toInt()
        // Each nullable text column is checked with isNull first, so a SQL NULL becomes a Kotlin
        // null instead of being read as text.
        entry.postId = if (statement.isNull(postIdIndex)) null else statement.getText(postIdIndex)
        entry.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
        entry.author = if (statement.isNull(authorIndex)) null else statement.getText(authorIndex)
        entry.date = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
        entry.dateMillis = statement.getLong(dateMillisIndex)
        entry.url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
        entry.thumbUrl = if (statement.isNull(thumbUrlIndex)) null else statement.getText(thumbUrlIndex)
        entry.content = if (statement.isNull(contentIndex)) null else statement.getText(contentIndex)
        entry.streamData = if (statement.isNull(streamDataIndex)) null else statement.getText(streamDataIndex)
        entry.excerpt = if (statement.isNull(excerptIndex)) null else statement.getText(excerptIndex)
        // Flag columns are copied as Int values as stored, with no conversion to Boolean.
        entry.isUnread = statement.getLong(isUnreadIndex).toInt()
        entry.isBookmarked = statement.getLong(isBookmarkedIndex).toInt()
        entry.feedTitle = if (statement.isNull(feedTitleIndex)) null else statement.getText(feedTitleIndex)
        entry.isShowInHome = statement.getLong(isShowInHomeIndex).toInt()
        entry.isHidden = statement.getLong(isHiddenIndex).toInt()
        entry.isVisitWebsite = statement.getLong(isVisitWebsiteIndex).toInt()
        entry.isOpenInBrowser = statement.getLong(isOpenInBrowserIndex).toInt()
      } else {
        entry = null
      }
    } finally {
      // Runs even when a column lookup or a getter throws, so the statement is closed on every
      // path.
      statement.close()
    }
    return entry
  }

  /**
   * Finds the first feed whose siteUrl equals url and whose isSearch flag is 1, and maps it into a
   * Feed. A feed with the same siteUrl but a different isSearch value is not returned. No match,
   * or a null url, gives null.
   */
  private fun loadSearchFeed(input: Any?): Any? {
    val statement = (input as SQLiteConnection).prepare("SELECT * FROM feed WHERE siteUrl = ? AND isSearch = 1 LIMIT 1")
    val feed: Feed?
    try {
      if (url == null) {
        statement.bindNull(1)
      } else {
        statement.bindText(1, url)
      }
      // Indexes are resolved by name once, the same way as in loadSearchEntry, over the feed
      // table's columns.
      val idIndex = getColumnIndexOrThrow(statement, "id")
      val categoryIdIndex = getColumnIndexOrThrow(statement, "categoryId")
      val titleIndex = getColumnIndexOrThrow(statement, "title")
      val feedUrlIndex = getColumnIndexOrThrow(statement, "feedUrl")
      val siteUrlIndex = getColumnIndexOrThrow(statement, "siteUrl")
      val googleBlogIdIndex = getColumnIndexOrThrow(statement, "googleBlogId")
      val orderByIndex = getColumnIndexOrThrow(statement, "orderBy")
      val iconUrlIndex = getColumnIndexOrThrow(statement, "iconUrl")
      val maxResultsIndex = getColumnIndexOrThrow(statement, "maxResults")
      val hasIconIndex = getColumnIndexOrThrow(statement, "hasIcon")
      val isJsonIndex = getColumnIndexOrThrow(statement, "isJson")
      val isFetchIndex = getColumnIndexOrThrow(statement, "isFetch")
      val isNotifyIndex = getColumnIndexOrThrow(statement, "isNotify")
      val isSearchIndex = getColumnIndexOrThrow(statement, "isSearch")
      val isShowInHomeIndex = getColumnIndexOrThrow(statement, "isShowInHome")
      val isHiddenIndex = getColumnIndexOrThrow(statement, "isHidden")
      val isVisitWebsiteIndex = getColumnIndexOrThrow(statement, "isVisitWebsite")
      val isOpenInBrowserIndex = getColumnIndexOrThrow(statement, "isOpenInBrowser")
      if (statement.step()) {
        feed = Feed()
        feed.id = statement.getLong(idIndex).toInt()
        feed.categoryId = statement.getLong(categoryIdIndex).toInt()
        feed.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
        feed.feedUrl = if (statement.isNull(feedUrlIndex)) null else statement.getText(feedUrlIndex)
        feed.siteUrl = if (statement.isNull(siteUrlIndex)) null else statement.getText(siteUrlIndex)
        feed.googleBlogId = if (statement.isNull(googleBlogIdIndex)) null else statement.getText(googleBlogIdIndex)
        feed.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
        feed.iconUrl = if (statement.isNull(iconUrlIndex)) null else statement.getText(iconUrlIndex)
        // maxResults and the flag columns are read with getLong without an isNull check, so a NULL
        // stored in them reads as 0.
        feed.maxResults = statement.getLong(maxResultsIndex).toInt()
        feed.hasIcon = statement.getLong(hasIconIndex).toInt()
        feed.isJson = statement.getLong(isJsonIndex).toInt()
        feed.isFetch = statement.getLong(isFetchIndex).toInt()
        feed.isNotify = statement.getLong(isNotifyIndex).toInt()
        feed.isSearch = statement.getLong(isSearchIndex).toInt()
        feed.isShowInHome = statement.getLong(isShowInHomeIndex).toInt()
        feed.isHidden = statement.getLong(isHiddenIndex).toInt()
        feed.isVisitWebsite = statement.getLong(isVisitWebsiteIndex).toInt()
        feed.isOpenInBrowser = statement.getLong(isOpenInBrowserIndex).toInt()
      } else {
        feed = null
      }
    } finally {
      statement.close()
    }
    return feed
  }

  /**
   * Each queryType picks one operation on the input, an open SQLiteConnection. A wrong input fails the cast with a
   * ClassCastException. Any value other than 1 to 9 falls through to the module lookup in the else
   * branch.
   */
  override fun invoke(input: Any?): Any? = when (queryType) {
    // Returns only the id of the first entry with this url, as an Int, or 0 when there is none.
    // The caller always gets a non-null value and must treat 0 as "not found".
    1 -> {
      val statement = (input as SQLiteConnection).prepare("SELECT id FROM entries WHERE url = ? LIMIT 1")
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        // The query selects a single column, so index 0 is read directly without a name lookup.
        if (statement.step()) statement.getLong(0).toInt() else 0
      } finally {
        statement.close()
      }
    }
    // Full-text search. url is passed as the MATCH expression against entries_fts, and matches are
    // joined back to entries through docid = id. GROUP BY entries.url keeps one row per url when
    // several entries share it. Rows come out in ascending entries.id order, and an empty list is
    // returned when nothing matches.
    2 -> {
      val statement = (input as SQLiteConnection).prepare("SELECT * FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.id")
      val queryResult: ArrayList<FeedEntry>
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        // Indexes are looked up once, before the loop, and reused for every row.
        val idIndex = getColumnIndexOrThrow(statement, "id")
        val feedIdIndex = getColumnIndexOrThrow(statement, "feedId")
        val postIdIndex = getColumnIndexOrThrow(statement, "postId")
        val titleIndex = getColumnIndexOrThrow(statement, "title")
        val authorIndex = getColumnIndexOrThrow(statement, "author")
        val dateIndex = getColumnIndexOrThrow(statement, "date")
        val dateMillisIndex = getColumnIndexOrThrow(statement, "dateMillis")
        val urlIndex = getColumnIndexOrThrow(statement, "url")
        val thumbUrlIndex = getColumnIndexOrThrow(statement, "thumbUrl")
        val contentIndex = getColumnIndexOrThrow(statement, "content")
        val streamDataIndex = getColumnIndexOrThrow(statement, "streamData")
        val excerptIndex = getColumnIndexOrThrow(statement, "excerpt")
        val isUnreadIndex = getColumnIndexOrThrow(statement, "isUnread")
        val isBookmarkedIndex = getColumnIndexOrThrow(statement, "isBookmarked")
        val feedTitleIndex = getColumnIndexOrThrow(statement, "feedTitle")
        val isShowInHomeIndex = getColumnIndexOrThrow(statement, "isShowInHome")
        val isHiddenIndex = getColumnIndexOrThrow(statement, "isHidden")
        val isVisitWebsiteIndex = getColumnIndexOrThrow(statement, "isVisitWebsite")
        val isOpenInBrowserIndex = getColumnIndexOrThrow(statement, "isOpenInBrowser")
        // The list is created inside the try so it is assigned before the loop fills it.
        queryResult = ArrayList()
        // step() returns false after the last row, which ends the loop. Each row builds a fresh
        // FeedEntry, so no object is shared between list items.
        while (statement.step()) {
          val entry = FeedEntry()
          entry.id = statement.getLong(idIndex).toInt()
          entry.feedId = statement.getLong(feedIdIndex).toInt()
          entry.postId = if (statement.isNull(postIdIndex)) null else statement.getText(postIdIndex)
          entry.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
          entry.author = if (statement.isNull(authorIndex)) null else statement.getText(authorIndex)
          entry.date = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
          entry.dateMillis = statement.getLong(dateMillisIndex)
          entry.url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
          entry.thumbUrl = if (statement.isNull(thumbUrlIndex)) null else statement.getText(thumbUrlIndex)
          entry.content = if (statement.isNull(contentIndex)) null else statement.getText(contentIndex)
          entry.streamData = if (statement.isNull(streamDataIndex)) null else statement.getText(streamDataIndex)
          entry.excerpt = if (statement.isNull(excerptIndex)) null else statement.getText(excerptIndex)
          entry.isUnread = statement.getLong(isUnreadIndex).toInt()
          entry.isBookmarked = statement.getLong(isBookmarkedIndex).toInt()
          entry.feedTitle = if (statement.isNull(feedTitleIndex)) null else statement.getText(feedTitleIndex)
          entry.isShowInHome = statement.getLong(isShowInHomeIndex).toInt()
          entry.isHidden = statement.getLong(isHiddenIndex).toInt()
          entry.isVisitWebsite = statement.getLong(isVisitWebsiteIndex).toInt()
          entry.isOpenInBrowser = statement.getLong(isOpenInBrowserIndex).toInt()
          queryResult.add(entry)
        }
      } finally {
        statement.close()
      }
      queryResult
    }
    // Same url match as type 1, but it returns the whole FeedEntry, or null when no entry has this
    // url.
    3 -> {
      val statement = (input as SQLiteConnection).prepare("SELECT * FROM entries WHERE url = ? LIMIT 1")
      val entry: FeedEntry?
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        val idIndex = getColumnIndexOrThrow(statement, "id")
        val feedIdIndex = getColumnIndexOrThrow(statement, "feedId")
        val postIdIndex = getColumnIndexOrThrow(statement, "postId")
        val titleIndex = getColumnIndexOrThrow(statement, "title")
        val authorIndex = getColumnIndexOrThrow(statement, "author")
        val dateIndex = getColumnIndexOrThrow(statement, "date")
        val dateMillisIndex = getColumnIndexOrThrow(statement, "dateMillis")
        val urlIndex = getColumnIndexOrThrow(statement, "url")
        val thumbUrlIndex = getColumnIndexOrThrow(statement, "thumbUrl")
        val contentIndex = getColumnIndexOrThrow(statement, "content")
        val streamDataIndex = getColumnIndexOrThrow(statement, "streamData")
        val excerptIndex = getColumnIndexOrThrow(statement, "excerpt")
        val isUnreadIndex = getColumnIndexOrThrow(statement, "isUnread")
        val isBookmarkedIndex = getColumnIndexOrThrow(statement, "isBookmarked")
        val feedTitleIndex = getColumnIndexOrThrow(statement, "feedTitle")
        val isShowInHomeIndex = getColumnIndexOrThrow(statement, "isShowInHome")
        val isHiddenIndex = getColumnIndexOrThrow(statement, "isHidden")
        val isVisitWebsiteIndex = getColumnIndexOrThrow(statement, "isVisitWebsite")
        val isOpenInBrowserIndex = getColumnIndexOrThrow(statement, "isOpenInBrowser")
        if (statement.step()) {
          entry = FeedEntry()
          entry.id = statement.getLong(idIndex).toInt()
          entry.feedId = statement.getLong(feedIdIndex).toInt()
          entry.postId = if (statement.isNull(postIdIndex)) null else statement.getText(postIdIndex)
          entry.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
          entry.author = if (statement.isNull(authorIndex)) null else statement.getText(authorIndex)
          entry.date = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
          entry.dateMillis = statement.getLong(dateMillisIndex)
          entry.url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
          entry.thumbUrl = if (statement.isNull(thumbUrlIndex)) null else statement.getText(thumbUrlIndex)
          entry.content = if (statement.isNull(contentIndex)) null else statement.getText(contentIndex)
          entry.streamData = if (statement.isNull(streamDataIndex)) null else statement.getText(streamDataIndex)
          entry.excerpt = if (statement.isNull(excerptIndex)) null else statement.getText(excerptIndex)
          entry.isUnread = statement.getLong(isUnreadIndex).toInt()
          entry.isBookmarked = statement.getLong(isBookmarkedIndex).toInt()
          entry.feedTitle = if (statement.isNull(feedTitleIndex)) null else statement.getText(feedTitleIndex)
          entry.isShowInHome = statement.getLong(isShowInHomeIndex).toInt()
          entry.isHidden = statement.getLong(isHiddenIndex).toInt()
          entry.isVisitWebsite = statement.getLong(isVisitWebsiteIndex).toInt()
          entry.isOpenInBrowser = statement.getLong(isOpenInBrowserIndex).toInt()
        } else {
          entry = null
        }
      } finally {
        statement.close()
      }
      entry
    }
    // Home list without the current entry. It selects rows with isShowInHome = 1 whose url differs
    // from the url field, one per url. Results are ordered newest dateMillis first, with id
    // breaking ties, and capped at five. NOT IN with one placeholder excludes exactly one url. If
    // url is null, `url NOT IN (NULL)` is never true, so the list comes back empty.
    4 -> {
      val statement = (input as SQLiteConnection).prepare("SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?")
      val queryResult: ArrayList<FeedEntry>
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        // The second placeholder is the LIMIT, fixed here at 5.
        statement.bindLong(2, 5L)
        queryResult = ArrayList()
        // The SELECT lists 15 columns in a fixed order, so they are read by position 0 to 14.
        // author, content, streamData and excerpt are not selected and keep FeedEntry's defaults.
        // A change to the column list must change these positions too.
        while (statement.step()) {
          val entry = FeedEntry()
          entry.id = statement.getLong(0).toInt()
          entry.feedId = statement.getLong(1).toInt()
          entry.postId = if (statement.isNull(2)) null else statement.getText(2)
          entry.title = if (statement.isNull(3)) null else statement.getText(3)
          entry.date = if (statement.isNull(4)) null else statement.getText(4)
          entry.dateMillis = statement.getLong(5)
          entry.url = if (statement.isNull(6)) null else statement.getText(6)
          entry.thumbUrl = if (statement.isNull(7)) null else statement.getText(7)
          entry.isUnread = statement.getLong(8).toInt()
          entry.isBookmarked = statement.getLong(9).toInt()
          entry.feedTitle = if (statement.isNull(10)) null else statement.getText(10)
          entry.isShowInHome = statement.getLong(11).toInt()
          entry.isHidden = statement.getLong(12).toInt()
          entry.isVisitWebsite = statement.getLong(13).toInt()
          entry.isOpenInBrowser = statement.getLong(14).toInt()
          queryResult.add(entry)
        }
      } finally {
        statement.close()
      }
      queryResult
    }
    // Same as type 4 with the extra isUnread = 1 condition, so it returns only unread home
    // entries, at most five. A null url also gives an empty list here.
    5 -> {
      val statement = (input as SQLiteConnection).prepare("SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isUnread = 1 AND isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?")
      val queryResult: ArrayList<FeedEntry>
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        // The LIMIT is fixed at 5, as in type 4.
        statement.bindLong(2, 5L)
        queryResult = ArrayList()
        // Read by position, like type 4, because the column list is the same.
        while (statement.step()) {
          val entry = FeedEntry()
          entry.id = statement.getLong(0).toInt()
          entry.feedId = statement.getLong(1).toInt()
          entry.postId = if (statement.isNull(2)) null else statement.getText(2)
          entry.title = if (statement.isNull(3)) null else statement.getText(3)
          entry.date = if (statement.isNull(4)) null else statement.getText(4)
          entry.dateMillis = statement.getLong(5)
          entry.url = if (statement.isNull(6)) null else statement.getText(6)
          entry.thumbUrl = if (statement.isNull(7)) null else statement.getText(7)
          entry.isUnread = statement.getLong(8).toInt()
          entry.isBookmarked = statement.getLong(9).toInt()
          entry.feedTitle = if (statement.isNull(10)) null else statement.getText(10)
          entry.isShowInHome = statement.getLong(11).toInt()
          entry.isHidden = statement.getLong(12).toInt()
          entry.isVisitWebsite = statement.getLong(13).toInt()
          entry.isOpenInBrowser = statement.getLong(14).toInt()
          queryResult.add(entry)
        }
      } finally {
        statement.close()
      }
      queryResult
    }
    // Deletes every entry row whose url equals url, not just the first one, and returns null. A
    // null url deletes nothing, because `url = NULL` never matches.
    6 -> {
      val statement = (input as SQLiteConnection).prepare("DELETE FROM entries WHERE url = ?")
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        // One step runs the DELETE. It yields no rows, so the Boolean from step() is ignored.
        statement.step()
      } finally {
        statement.close()
      }
      null
    }
    // Reads the entry_search table, not entries.
    7 -> loadSearchEntry(input)
    // Runs the same DELETE as type 6 and also returns null.
    8 -> {
      val statement = (input as SQLiteConnection).prepare("DELETE FROM entries WHERE url = ?")
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        statement.step()
      } finally {
        statement.close()
      }
      null
    }
    // Reads the feed table, limited to rows with isSearch = 1.
    9 -> loadSearchFeed(input)
    else -> {
      // Looks up a mav_module row whose subModuleId is the literal in the query and whose uniqueId
      // equals url. The query has no LIMIT, but only the first row that step() returns is mapped;
      // any further matches are never read.
      val statement = (input as SQLiteConnection).prepare("SELECT * FROM mav_module WHERE subModuleId = 'sub_module_youtube' AND uniqueId = ?")
      // Declared as var and set to null before the row check, so the branch yields null when no
      // row exists.
      var module: MavModule?
      try {
        if (url == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, url)
        }
        val idIndex = getColumnIndexOrThrow(statement, "id")
        val subModuleIdIndex = getColumnIndexOrThrow(statement, "subModuleId")
        val uniqueIdIndex = getColumnIndexOrThrow(statement, "uniqueId")
        val titleIndex = getColumnIndexOrThrow(statement, "title")
        val urlIndex = getColumnIndexOrThrow(statement, "url")
        val layoutIndex = getColumnIndexOrThrow(statement, "layout")
        val orderByIndex = getColumnIndexOrThrow(statement, "orderBy")
        val orderNumIndex = getColumnIndexOrThrow(statement, "orderNum")
        val isChannelIndex = getColumnIndexOrThrow(statement, "isChannel")
        // Only one step is taken, so at most one module is built.
        val hasRow = statement.step()
        module = null
        if (hasRow) {
          module = MavModule()
          module.id = statement.getLong(idIndex).toInt()
          module.subModuleId = if (statement.isNull(subModuleIdIndex)) null else statement.getText(subModuleIdIndex)
          module.uniqueId = if (statement.isNull(uniqueIdIndex)) null else statement.getText(uniqueIdIndex)
          module.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
          module.url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
          module.layout = if (statement.isNull(layoutIndex)) null else statement.getText(layoutIndex)
          module.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
          // orderNum and isChannel are read without isNull checks, so a NULL stored there reads as
          // 0.
          module.orderNum = statement.getLong(orderNumIndex).toInt()
          module.isChannel = statement.getLong(isChannelIndex).toInt()
        }
      } finally {
        statement.close()
      }
      // The mapped module, or null, returned as Any? like every other branch.
      module
    }
  }
}
