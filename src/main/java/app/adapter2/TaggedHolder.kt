/*
 * Runs bookmark, read-state, delete and lookup statements against the AppDatabase held in target,
 * each through Room's performBlocking. Every method casts target and takes a DAO only to reach its
 * database, so target must hold an AppDatabase before any call or the cast throws. Writes pass
 * read-only false and in-transaction true; reads pass the reverse and cast the returned value. For
 * list-based updates and deletes, the SQL gets one placeholder per element, and the callback
 * object receives the list to bind.
 */
package app.adapter2

import androidx.room.util.performBlocking
import androidx.room.util.appendPlaceholders
import app.dao.CardViewHolder
import app.dao.DeleteByIdsAction
import app.dao.EntryListQuery
import app.dao.FeedQuery
import feed.reader.app.db.entity.feed.EntryEntity as Entry
import app.search.EntryQueries
import feed.reader.app.db.AppDatabase
import queries.QueryFunction
import java.util.ArrayList

/**
 * The app's repository over [AppDatabase] ([target]): bookmark, mark read, delete, find by URL
 * and list the feeds and categories.
 */
open class TaggedHolder {

    // Selects which of the merged behaviours this instance performs.
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    fun setBookmarked(status: Int, urls: List<String?>?) {
        val queries = (target as AppDatabase).entryDao()
        val builder = StringBuilder()
        builder.append("UPDATE entries SET isBookmarked = ? WHERE url IN (")
        // A null list still gets one placeholder, so the statement reads "IN (?)"; three urls give
        // "IN (?,?,?)".
        appendPlaceholders(builder, if (urls != null) urls.size else 1)
        val query = builder.append(")").toString()
        // The callback receives status and urls; status fills the first ? (isBookmarked) ahead of
        // the url placeholders.
        performBlocking(queries.database, false, true, CardViewHolder(query, urls, status))
    }

    /**
     * Sets isUnread to 0 (read) on the matching rows of entries; the search table below likewise.
     */
    fun markEntriesUnread(urls: List<String?>?) {
        val queries = (target as AppDatabase).entryDao()
        val builder = StringBuilder()
        builder.append("UPDATE entries SET isUnread = ? WHERE url IN (")
        appendPlaceholders(builder, urls?.size ?: 1)
        val format = builder.append(")").toString()
        // The flag written here is 0.
        performBlocking(queries.database, false, true, DeleteByIdsAction(format, urls, 0))
    }

    fun markSearchEntriesUnread(urls: List<String?>?) {
        val queries = (target as AppDatabase).entrySearchDao()
        val builder = StringBuilder()
        builder.append("UPDATE entry_search SET isUnread = ? WHERE url IN (")
        appendPlaceholders(builder, urls?.size ?: 1)
        val query = builder.append(")").toString()
        // Same statement shape as markEntriesUnread, but it targets entry_search and writes 1.
        performBlocking(queries.database, false, true, DeleteByIdsAction(query, urls, 1))
    }

    fun clearSearchIndex() {
        val queries = (target as AppDatabase).entrySearchDao()
        // Nothing is built here; the callback carries the whole statement.
        performBlocking(queries.database, false, true, QueryFunction(10))
    }

    fun deleteEntriesById(ids: ArrayList<*>) {
        val dbQueries = (target as AppDatabase).entryDao()
        val builder = StringBuilder()
        builder.append("DELETE FROM entries WHERE id IN (")
        // One placeholder per element of ids, which the callback binds in list order.
        appendPlaceholders(builder, ids.size)
        val query = builder.append(")").toString()
        performBlocking(dbQueries.database, false, true, EntryListQuery(2, query, ids))
    }

    fun deleteEntriesByUrl(urls: ArrayList<String>) {
        val dbQueries = (target as AppDatabase).entryDao()
        val builder = StringBuilder()
        builder.append("DELETE FROM entries WHERE url IN (")
        appendPlaceholders(builder, urls.size)
        val query = builder.append(")").toString()
        performBlocking(dbQueries.database, false, true, EntryListQuery(1, query, urls))
    }

    fun deleteMatching(value: String?) {
        val entryQueries = (target as AppDatabase).entryDao()
        // The match and delete happen inside EntryQueries; only value and the selector 6 are
        // passed in.
        performBlocking(entryQueries.database, false, true, EntryQueries(value, 6))
    }

    fun queryAll(): List<*> =
        performBlocking((target as AppDatabase).categoryDao().database, true, false, QueryFunction(4)) as List<*>

    fun findByUrl(value: String?): Entry? {
        val entryQueries = (target as AppDatabase).entryDao()
        // The cast is to a nullable Entry, so a null result passes through.
        return performBlocking(entryQueries.database, true, false, EntryQueries(value, 3)) as Entry?
    }

    fun fetchTitle(index: Int): String? {
        val feedQueries = (target as AppDatabase).entryDao()
        // This read goes through the entry DAO's database, although FeedQuery does the work.
        return performBlocking(feedQueries.database, true, false, FeedQuery(index, 1)) as String?
    }

    fun loadAllFeeds(): List<*> =
        performBlocking((target as AppDatabase).feedDao().database, true, false, QueryFunction(13)) as List<*>
}
