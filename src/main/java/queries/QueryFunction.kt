/*
 * Maps a numeric query id to one fixed SQL operation and runs it on whatever value is passed to
 * invoke, so one function object can stand for many different reads and deletes. invoke switches
 * on queryId. Ids 0 and 1 work on a statement the caller has already prepared, id 2 only tests its
 * argument for null, and every other id casts the argument to a SQLiteConnection, prepares its own
 * statement, steps it, copies rows into entity objects or plain lists, and closes the statement in
 * a finally block. Three of the longer reads live in private helpers that invoke delegates to. The
 * only state is the two constructor values, set once, so one instance can be reused for repeated
 * calls of the same query.
 */
package queries

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import feed.reader.app.db.entity.modules.ModuleMavEntity as MavModule
import feed.reader.app.db.entity.feed.CategoryEntity as Category
import feed.reader.app.db.entity.feed.FeedEntity as Feed
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity as YoutubeVideo

/**
 * Runs one of the app's fixed database operations, chosen by [queryId], on the argument it is invoked with
 * (a connection for most of them, a prepared statement or a plain value for the first three);
 * [arg] is the feed url query 14 looks up.
 */
class QueryFunction @JvmOverloads constructor(@JvmField val queryId: Int, @JvmField val arg: String? = null) : (Any?) -> Any? {

  /**
   * Handles query 14: returns the first feed whose feedUrl equals arg, as a Feed, or null when no
   * row matches.
   */
  private fun loadDeeplinkFeed(o: Any?): Any? {
    val statement = (o as SQLiteConnection).prepare("SELECT * FROM feed WHERE feedUrl = ? LIMIT 1")
    return try {
      // A null arg is bound as an empty string, so it matches only feeds whose stored feedUrl is
      // exactly empty, never a NULL feedUrl.
      statement.bindText(1, arg ?: "")
      // Column positions are looked up by name once, before stepping, so the row copy does not
      // depend on the table's column order. getColumnIndexOrThrow throws if a column is missing.
      // Because the lookups sit inside the try, the statement is still closed when that happens.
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
      // A single step is enough because the query has LIMIT 1. The first true result means a row
      // is ready to read.
      if (statement.step()) {
        val feed = Feed()
        // The integer columns are read as Long and narrowed with toInt, which keeps only the low
        // 32 bits of larger values.
        feed.id = statement.getLong(idIndex).toInt()
        feed.categoryId = statement.getLong(categoryIdIndex).toInt()
        // Text columns are tested with isNull first, so a SQL NULL becomes a Kotlin null instead
        // of being read as text.
        feed.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
        feed.feedUrl = if (statement.isNull(feedUrlIndex)) null else statement.getText(feedUrlIndex)
        feed.siteUrl = if (statement.isNull(siteUrlIndex)) null else statement.getText(siteUrlIndex)
        feed.googleBlogId = if (statement.isNull(googleBlogIdIndex)) null else statement.getText(googleBlogIdIndex)
        feed.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
        feed.iconUrl = if (statement.isNull(iconUrlIndex)) null else statement.getText(iconUrlIndex)
        // The integer flag columns are copied exactly as stored and are not forced to 0 or 1, so a
        // stored 2 stays 2.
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
        feed
      } else {
        // No matching row gives null, which the caller must be ready to handle.
        null
      }
    } finally {
      // Closing in finally releases the prepared statement whether the read returns a feed,
      // returns null or throws.
      statement.close()
    }
  }

  /**
   * Handles query 15: returns every feed with isSearch = 1 as an ArrayList of Feed, in ascending
   * id order, or an empty list when none match.
   */
  private fun loadSearchFeeds(o: Any?): Any? {
    // ORDER BY id makes the list order repeatable between calls. Query 11 and query 13 read the
    // same table without an ORDER BY.
    val statement = (o as SQLiteConnection).prepare("SELECT * FROM feed WHERE isSearch = 1 ORDER BY id")
    return try {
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
      val list = ArrayList<Feed>()
      // Each step moves to the next row and returns false after the last one. A new Feed is built
      // for every row, so no objects are shared between list entries.
      while (statement.step()) {
        val feed = Feed()
        feed.id = statement.getLong(idIndex).toInt()
        feed.categoryId = statement.getLong(categoryIdIndex).toInt()
        feed.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
        feed.feedUrl = if (statement.isNull(feedUrlIndex)) null else statement.getText(feedUrlIndex)
        feed.siteUrl = if (statement.isNull(siteUrlIndex)) null else statement.getText(siteUrlIndex)
        feed.googleBlogId = if (statement.isNull(googleBlogIdIndex)) null else statement.getText(googleBlogIdIndex)
        feed.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
        feed.iconUrl = if (statement.isNull(iconUrlIndex)) null else statement.getText(iconUrlIndex)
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
        list.add(feed)
      }
      // The list is returned from inside try, and the finally block still closes the statement
      // before control reaches the caller.
      list
    } finally {
      statement.close()
    }
  }

  /**
   * Handles query 18: loads every row of mav_module, whatever its subModuleId, sorted by orderNum,
   * as an ArrayList of MavModule.
   */
  private fun loadAllModules(o: Any?): Any? {
    val statement = (o as SQLiteConnection).prepare("SELECT * FROM mav_module ORDER BY orderNum")
    return try {
      val idIndex = getColumnIndexOrThrow(statement, "id")
      val subModuleIdIndex = getColumnIndexOrThrow(statement, "subModuleId")
      val uniqueIdIndex = getColumnIndexOrThrow(statement, "uniqueId")
      val titleIndex = getColumnIndexOrThrow(statement, "title")
      val urlIndex = getColumnIndexOrThrow(statement, "url")
      val layoutIndex = getColumnIndexOrThrow(statement, "layout")
      val orderByIndex = getColumnIndexOrThrow(statement, "orderBy")
      val orderNumIndex = getColumnIndexOrThrow(statement, "orderNum")
      val isChannelIndex = getColumnIndexOrThrow(statement, "isChannel")
      val list = ArrayList<MavModule>()
      while (statement.step()) {
        val module = MavModule()
        module.id = statement.getLong(idIndex).toInt()
        // Here subModuleId is read as nullable text. Queries 16 and 17 filter on this same column.
        module.subModuleId = if (statement.isNull(subModuleIdIndex)) null else statement.getText(subModuleIdIndex)
        module.uniqueId = if (statement.isNull(uniqueIdIndex)) null else statement.getText(uniqueIdIndex)
        module.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
        module.url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
        module.layout = if (statement.isNull(layoutIndex)) null else statement.getText(layoutIndex)
        module.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
        // orderNum is the sort key of the SQL. Rows that share an orderNum come back in an order
        // SQLite does not specify.
        module.orderNum = statement.getLong(orderNumIndex).toInt()
        module.isChannel = statement.getLong(isChannelIndex).toInt()
        list.add(module)
      }
      list
    } finally {
      statement.close()
    }
  }

  /**
   * Takes the argument as Any? so that all queries share one function type. A wrong argument type
   * fails at the cast with a ClassCastException before any SQL runs. Any queryId outside 0 to 19,
   * including a negative one, falls through to the youtube_video read in the else branch.
   */
  override fun invoke(o: Any?): Any? {
    when (queryId) {
      0 -> {
        // The caller owns this statement: it is stepped here but not closed, so preparing, binding
        // and closing it are left to the caller.
        val statement = o as SQLiteStatement
        // Returns the Boolean from one step, true when the statement produced a row, and does not
        // read any column.
        return statement.step()
      }
      1 -> {
        val statement = o as SQLiteStatement
        val ids = ArrayList<Int>()
        // Steps the caller's statement to its end and reads only column 0 of each row. The
        // statement must select an integer value first, and each value is narrowed to Int.
        while (statement.step()) {
          ids.add(statement.getLong(0).toInt())
        }
        return ids
      }
      // Needs no database at all: it returns true only when the argument is null.
      2 -> return o == null
      3 -> {
        // Deletes every row of dummy_table and returns null. The statement is stepped once, which
        // is all a DELETE needs.
        val statement = (o as SQLiteConnection).prepare("DELETE FROM dummy_table")
        try {
          statement.step()
        } finally {
          statement.close()
        }
        return null
      }
      4 -> {
        // No ORDER BY, so the categories come back in whatever order SQLite returns them. Callers
        // that need order must sort by orderNum themselves.
        val statement = (o as SQLiteConnection).prepare("SELECT * FROM category")
        return try {
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val titleIndex = getColumnIndexOrThrow(statement, "title")
          val isExpandedIndex = getColumnIndexOrThrow(statement, "isExpanded")
          val orderNumIndex = getColumnIndexOrThrow(statement, "orderNum")
          val list = ArrayList<Category>()
          while (statement.step()) {
            val category = Category()
            category.id = statement.getLong(idIndex).toInt()
            category.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            category.isExpanded = statement.getLong(isExpandedIndex).toInt()
            category.orderNum = statement.getLong(orderNumIndex).toInt()
            list.add(category)
          }
          list
        } finally {
          statement.close()
        }
      }
      5 -> {
        // Deletes every category and returns null. This does not touch the feed table, whose
        // categoryId values are left as they were.
        val statement = (o as SQLiteConnection).prepare("DELETE FROM category")
        try {
          statement.step()
        } finally {
          statement.close()
        }
        return null
      }
      6 -> {
        // Collects the url of each entry with isUnread = 0. A NULL url is kept as a null element,
        // so the list size equals the number of matching rows.
        val statement = (o as SQLiteConnection).prepare("SELECT url FROM entries WHERE isUnread = 0")
        return try {
          val list = ArrayList<String?>()
          while (statement.step()) {
            list.add(if (statement.isNull(0)) null else statement.getText(0))
          }
          list
        } finally {
          statement.close()
        }
      }
      7 -> {
        // GROUP BY url yields one id per distinct url among entries shown at home. Because id is
        // not wrapped in an aggregate, SQLite does not specify which row of each group supplies
        // it. Groups are ordered newest first by dateMillis, then by id.
        val statement = (o as SQLiteConnection)
          .prepare("SELECT id FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id")
        return try {
          val list = ArrayList<Int?>()
          while (statement.step()) {
            list.add(if (statement.isNull(0)) null else statement.getLong(0).toInt())
          }
          // The nullable list is copied into a primitive IntArray, so this query returns IntArray
          // while query 8 returns an ArrayList. Callers must cast each result to the right type.
          val ids = IntArray(list.size)
          var index = 0
          for (value in list) {
            // The !! requires every selected id to be non-null. A NULL id would end the call with
            // a NullPointerException, after which the finally block still closes the statement.
            ids[index] = value!!
            index++
          }
          ids
        } finally {
          statement.close()
        }
      }
      8 -> {
        // The same grouped, newest-first id query as 7, but without the isShowInHome filter, and
        // returned as an ArrayList of nullable Int.
        val statement = (o as SQLiteConnection).prepare("SELECT id FROM entries GROUP BY url ORDER BY dateMillis DESC, id")
        return try {
          val list = ArrayList<Int?>()
          while (statement.step()) {
            list.add(if (statement.isNull(0)) null else statement.getLong(0).toInt())
          }
          list
        } finally {
          statement.close()
        }
      }
      9 -> {
        // Collects the url of each bookmarked entry, keeping NULL urls as null elements, in no
        // specified order.
        val statement = (o as SQLiteConnection).prepare("SELECT url FROM entries WHERE isBookmarked = 1")
        return try {
          val list = ArrayList<String?>()
          while (statement.step()) {
            list.add(if (statement.isNull(0)) null else statement.getText(0))
          }
          list
        } finally {
          statement.close()
        }
      }
      10 -> {
        // Clears entry_search completely and returns null.
        val statement = (o as SQLiteConnection).prepare("DELETE FROM entry_search")
        try {
          statement.step()
        } finally {
          statement.close()
        }
        return null
      }
      11 -> {
        // Returns every feed with isNotify = 1, built column by column exactly as in
        // loadSearchFeeds, with no ORDER BY.
        val statement = (o as SQLiteConnection).prepare("SELECT * FROM feed WHERE isNotify = 1")
        return try {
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
          val list = ArrayList<Feed>()
          while (statement.step()) {
            val feed = Feed()
            feed.id = statement.getLong(idIndex).toInt()
            feed.categoryId = statement.getLong(categoryIdIndex).toInt()
            feed.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            feed.feedUrl = if (statement.isNull(feedUrlIndex)) null else statement.getText(feedUrlIndex)
            feed.siteUrl = if (statement.isNull(siteUrlIndex)) null else statement.getText(siteUrlIndex)
            feed.googleBlogId = if (statement.isNull(googleBlogIdIndex)) null else statement.getText(googleBlogIdIndex)
            feed.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
            feed.iconUrl = if (statement.isNull(iconUrlIndex)) null else statement.getText(iconUrlIndex)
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
            list.add(feed)
          }
          list
        } finally {
          statement.close()
        }
      }
      12 -> {
        // Deletes every feed row and returns null. The category and mav_module tables are left
        // untouched.
        val statement = (o as SQLiteConnection).prepare("DELETE FROM feed")
        try {
          statement.step()
        } finally {
          statement.close()
        }
        return null
      }
      13 -> {
        // Returns every feed with isFetch = 1, mapped the same way as query 11 and, like it, not
        // sorted.
        val statement = (o as SQLiteConnection).prepare("SELECT * FROM feed WHERE isFetch = 1")
        return try {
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
          val list = ArrayList<Feed>()
          while (statement.step()) {
            val feed = Feed()
            feed.id = statement.getLong(idIndex).toInt()
            feed.categoryId = statement.getLong(categoryIdIndex).toInt()
            feed.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            feed.feedUrl = if (statement.isNull(feedUrlIndex)) null else statement.getText(feedUrlIndex)
            feed.siteUrl = if (statement.isNull(siteUrlIndex)) null else statement.getText(siteUrlIndex)
            feed.googleBlogId = if (statement.isNull(googleBlogIdIndex)) null else statement.getText(googleBlogIdIndex)
            feed.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
            feed.iconUrl = if (statement.isNull(iconUrlIndex)) null else statement.getText(iconUrlIndex)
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
            list.add(feed)
          }
          list
        } finally {
          statement.close()
        }
      }
      // Delegates to the single-feed lookup, which is the only query here that reads the arg
      // field.
      14 -> return loadDeeplinkFeed(o)
      // Delegates to the id-ordered search feed list.
      15 -> return loadSearchFeeds(o)
      16 -> {
        // Selects only the modules whose subModuleId is the fixed value bound below, sorted by
        // orderNum. Query 17 deletes exactly this set of rows.
        val statement = (o as SQLiteConnection).prepare("SELECT * FROM mav_module WHERE subModuleId = ? ORDER BY orderNum")
        return try {
          // The value is bound as a parameter instead of being written into the SQL. It must stay
          // identical to the one in query 17, or reads and deletes would target different rows.
          statement.bindText(1, "sub_module_youtube")
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val subModuleIdIndex = getColumnIndexOrThrow(statement, "subModuleId")
          val uniqueIdIndex = getColumnIndexOrThrow(statement, "uniqueId")
          val titleIndex = getColumnIndexOrThrow(statement, "title")
          val urlIndex = getColumnIndexOrThrow(statement, "url")
          val layoutIndex = getColumnIndexOrThrow(statement, "layout")
          val orderByIndex = getColumnIndexOrThrow(statement, "orderBy")
          val orderNumIndex = getColumnIndexOrThrow(statement, "orderNum")
          val isChannelIndex = getColumnIndexOrThrow(statement, "isChannel")
          val list = ArrayList<MavModule>()
          while (statement.step()) {
            val module = MavModule()
            module.id = statement.getLong(idIndex).toInt()
            module.subModuleId = if (statement.isNull(subModuleIdIndex)) null else statement.getText(subModuleIdIndex)
            module.uniqueId = if (statement.isNull(uniqueIdIndex)) null else statement.getText(uniqueIdIndex)
            module.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            module.url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
            module.layout = if (statement.isNull(layoutIndex)) null else statement.getText(layoutIndex)
            module.orderBy = if (statement.isNull(orderByIndex)) null else statement.getText(orderByIndex)
            module.orderNum = statement.getLong(orderNumIndex).toInt()
            module.isChannel = statement.getLong(isChannelIndex).toInt()
            list.add(module)
          }
          list
        } finally {
          statement.close()
        }
      }
      17 -> {
        // Removes the same sub_module_youtube rows that query 16 returns and leaves every other
        // module in place, so a caller can clear that group and then insert fresh rows.
        val statement = (o as SQLiteConnection).prepare("DELETE FROM mav_module WHERE subModuleId = ?")
        try {
          // The bind must come before step. The DELETE then runs once, and its changed-row count
          // is not reported.
          statement.bindText(1, "sub_module_youtube")
          statement.step()
        } finally {
          statement.close()
        }
        return null
      }
      // Delegates to the unfiltered module list.
      18 -> return loadAllModules(o)
      19 -> {
        // Clears youtube_search completely and returns null.
        val statement = (o as SQLiteConnection).prepare("DELETE FROM youtube_search")
        try {
          statement.step()
        } finally {
          statement.close()
        }
        return null
      }
      else -> {
        // Reads the whole youtube_video table as an ArrayList of YoutubeVideo, unsorted. This
        // branch is reached by query 20 and by every other id that no case above matches.
        val statement = (o as SQLiteConnection).prepare("SELECT * FROM youtube_video")
        return try {
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val kindIdIndex = getColumnIndexOrThrow(statement, "kindId")
          val videoIdIndex = getColumnIndexOrThrow(statement, "videoId")
          val titleIndex = getColumnIndexOrThrow(statement, "title")
          val channelIndex = getColumnIndexOrThrow(statement, "channel")
          val channelIdIndex = getColumnIndexOrThrow(statement, "channelId")
          val dateIndex = getColumnIndexOrThrow(statement, "date")
          val dateMillisIndex = getColumnIndexOrThrow(statement, "dateMillis")
          val isLiveIndex = getColumnIndexOrThrow(statement, "isLive")
          val durationIndex = getColumnIndexOrThrow(statement, "duration")
          val viewsIndex = getColumnIndexOrThrow(statement, "views")
          val thumbUrlIndex = getColumnIndexOrThrow(statement, "thumbUrl")
          val metadataIndex = getColumnIndexOrThrow(statement, "metadata")
          val list = ArrayList<YoutubeVideo>()
          while (statement.step()) {
            val video = YoutubeVideo()
            video.id = statement.getLong(idIndex).toInt()
            video.kindId = statement.getLong(kindIdIndex).toInt()
            video.videoId = if (statement.isNull(videoIdIndex)) null else statement.getText(videoIdIndex)
            video.title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            video.channel = if (statement.isNull(channelIndex)) null else statement.getText(channelIndex)
            video.channelId = if (statement.isNull(channelIdIndex)) null else statement.getText(channelIdIndex)
            video.date = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
            // dateMillis is kept as a Long, with no toInt narrowing, so large millisecond values
            // survive intact. The date column is read separately as nullable text.
            video.dateMillis = statement.getLong(dateMillisIndex)
            // isLive is copied exactly as stored, like the feed flags.
            video.isLive = statement.getLong(isLiveIndex).toInt()
            video.duration = if (statement.isNull(durationIndex)) null else statement.getText(durationIndex)
            video.views = if (statement.isNull(viewsIndex)) null else statement.getText(viewsIndex)
            video.thumbUrl = if (statement.isNull(thumbUrlIndex)) null else statement.getText(thumbUrlIndex)
            video.metadata = if (statement.isNull(metadataIndex)) null else statement.getText(metadataIndex)
            list.add(video)
          }
          // Returns an empty list when the table has no rows, and the statement is closed in
          // finally on every path.
          list
        } finally {
          statement.close()
        }
      }
    }
  }
}
