/*
 * A view model that builds a live, paged list of feed entries chosen by a Bundle of arguments, and
 * schedules one-off FeedSyncWorker runs for a category or a single feed. loadEntries picks one of
 * four SQL queries, wraps it in an EntriesFlowFactory over the entry DAO and pages it on the
 * holder's executor. It then republishes each PagedList through entriesLiveData. The two enqueue
 * methods pack ids into work input data and submit unique work under the REPLACE policy.
 */
package entries

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.RoomSQLiteQuery
import androidx.work.workDataOf
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.dao.EntriesFlowFactory
import feed.reader.app.MyApplication
import feed.reader.app.db.AppDatabase
import feed.reader.app.service.feed.FeedSyncWorker
import java.util.concurrent.ExecutorService
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.concurrent.ExecutorHolder
import feed.reader.app.db.dao.EntryDao_Impl

open class EntryListViewModel(application: Application) : AndroidViewModel(application) {

    val executors = ExecutorHolder(2)

    val workManager = WorkManager.getInstance(application.applicationContext)

    val repository = (application as MyApplication).getRepository()

    val entriesLiveData = MediatorLiveData<Any?>()

    /**
     * Observers see null until the first page list is delivered.
     */
    init { entriesLiveData.value = null }

    fun loadEntries(args: Bundle) {
        val feedPosition = args.getInt("position")
        // A missing "feed_id" key gives -1, which fails the feedId > 0 test and falls through to
        // the home query.
        val feedId = args.getInt("feed_id", -1)
        val isCategory = args.getBoolean("is_category")
        // The branches are checked in order: position 2 (bookmarks) wins over everything, then
        // is_category, then a positive feed id, else home. For example, position 2 with
        // is_category true still loads bookmarks. Each branch passes its own number (2, 1, 3 or 0)
        // as the factory's last argument.
        val factory = if (feedPosition == 2) {
            // GROUP BY url keeps one row per URL. Rows are ordered newest dateMillis first, with
            // id breaking ties.
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isBookmarked = 1 GROUP BY url ORDER BY dateMillis DESC, id"
            EntriesFlowFactory((repository.target as AppDatabase).entryDao() as EntryDao_Impl, RoomSQLiteQuery.acquire(query, 0), 2)
        } else if (isCategory) {
            val catId = args.getInt("cat_id")
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id"
            // The query is acquired with one argument slot, and the category id is bound to
            // placeholder index 1 (SQLite indexes are 1-based).
            EntriesFlowFactory((repository.target as AppDatabase).entryDao() as EntryDao_Impl, RoomSQLiteQuery.acquire(query, 1).apply { bindLong(1, catId.toLong()) }, 1)
        } else if (feedId > 0) {
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id"
            EntriesFlowFactory((repository.target as AppDatabase).entryDao() as EntryDao_Impl, RoomSQLiteQuery.acquire(query, 1).apply { bindLong(1, feedId.toLong()) }, 3)
        } else {
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id"
            EntriesFlowFactory((repository.target as AppDatabase).entryDao() as EntryDao_Impl, RoomSQLiteQuery.acquire(query, 0), 0)
        }
        // Pages hold 20 rows, and the first load asks for 60, which is three pages.
        val pagingConfig = PagedList.Config.Builder().setPageSize(20).setInitialLoadSizeHint(60).build()
        // The holder's executor must be an ExecutorService, or this cast throws
        // ClassCastException.
        val queryExecutor = executors.executor as ExecutorService
        val pagedEntries = LivePagedListBuilder(factory as androidx.paging.DataSource.Factory<Int, Any>, pagingConfig).setFetchExecutor(queryExecutor).build()
        // Each call adds another source to the same mediator, and every PagedList it emits
        // replaces the mediator's value.
        entriesLiveData.addSource(pagedEntries) { entriesLiveData.value = it }
    }

    fun enqueueCategoryRefresh(categoryId: Int, isCategory: Boolean) {
        val applicationContext = getApplication<Application>().applicationContext
        // The worker reads "cat_id" and "is_category" from this input data.
        val data = workDataOf(
            *arrayOf(
                "cat_id" to categoryId,
                "is_category" to isCategory
            )
        )
        val builder = OneTimeWorkRequest.Builder(FeedSyncWorker::class.java)
        builder.setInputData(data)
        // The tag carries the category id, so each category's work can be found by its own tag.
        val feedSyncRequest = (builder.addTag("tag_cat_feeds_refresh_work$categoryId")).build()
        // The unique name is per category id. Under REPLACE, any unfinished work with that name is
        // cancelled and replaced by this request.
        WorkManager.getInstance(applicationContext).beginUniqueWork(
            "cat_feeds_refresh_work_name$categoryId",
            ExistingWorkPolicy.REPLACE, feedSyncRequest
        ).enqueue()
    }

    fun enqueueFeedRefresh(feedId: Int) {
        val applicationContext = getApplication<Application>().applicationContext
        val data = workDataOf(
            *arrayOf(
                "feed_id" to feedId
            )
        )
        val builder = OneTimeWorkRequest.Builder(FeedSyncWorker::class.java)
        builder.setInputData(data)
        // Work is named per feed id, so repeated taps for the same feed share one unique work name
        // under REPLACE.
        val feedSyncRequest = (builder.addTag("tag_feed_refresh_work$feedId")).build()
        WorkManager.getInstance(applicationContext).beginUniqueWork(
            "feed_refresh_work_name$feedId",
            ExistingWorkPolicy.REPLACE, feedSyncRequest
        ).enqueue()
    }
}
