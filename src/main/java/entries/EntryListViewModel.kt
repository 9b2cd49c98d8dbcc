package entries

import A0.L_2
import A0.c0_2
import A0.k_2
import K0.K_2
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.D_2
import com.google.android.gms.internal.measurement.D1_2
import app.dao.EntriesFlowFactory
import feed.reader.app.MyApplication
import feed.reader.app.db.AppDatabase
import feed.reader.app.service.feed.FeedSyncWorker
import h8.x_2
import java.util.concurrent.ExecutorService
import app.model.H_2
import app.model.i
import app.model.y_2
import app.model.z_2
import app.concurrent.ExecutorHolder

open class EntryListViewModel(application: Application) : AndroidViewModel(application) {

    val executors = ExecutorHolder(2)

    val workManager = H_2.j(application.applicationContext)

    val repository = (application as MyApplication).getRepository()

    val entriesLiveData = D_2<Any?>()

    init { entriesLiveData.j(null) }

    fun loadEntries(args: Bundle) {
        val feedPosition = args.getInt("position")
        val feedId = args.getInt("feed_id", -1)
        val isCategory = args.getBoolean("is_category")
        // Position 2 selects bookmarked entries and wins over the category and feed checks; a
        // category takes precedence over a feed id.
        val factory = if (feedPosition == 2) {
            // Every query groups by url so an article present in several feeds appears once,
            // newest first, with id breaking ties on equal dateMillis.
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isBookmarked = 1 GROUP BY url ORDER BY dateMillis DESC, id"
            EntriesFlowFactory((repository.db as AppDatabase).entryDao(), K_2.b(0, query), 2)
        } else if (isCategory) {
            val catId = args.getInt("cat_id")
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id"
            // The single bound argument fills the one "?" placeholder; the long id is bound at
            // index 1.
            EntriesFlowFactory((repository.db as AppDatabase).entryDao(), K_2.b(1, query).apply { a(1, catId.toLong()) }, 1)
        } else if (feedId > 0) {
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id"
            EntriesFlowFactory((repository.db as AppDatabase).entryDao(), K_2.b(1, query).apply { a(1, feedId.toLong()) }, 3)
        } else {
            val query = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id"
            EntriesFlowFactory((repository.db as AppDatabase).entryDao(), K_2.b(0, query), 0)
        }
        // Pages are 20 rows with an initial load of 60, three pages' worth.
        val pagingConfig = L_2(20, 60)
        // Main-thread dispatcher; the result is not used.
        x_2.j(r.a_2.m)
        val queryExecutor = executors.executor as ExecutorService
        val te2 = x_2.j(queryExecutor)
        val flow = c0_2(te2, k_2(te2, 0, factory))
        val b = A0.D_2(pagingConfig, null, flow, x_2.j(r.a_2.l), te2)
        // Each new paged result replaces the current value; before the first load the value is
        // null from init.
        entriesLiveData.k(b) { entriesLiveData.j(it) }
    }

    fun enqueueCategoryRefresh(categoryId: Int, isCategory: Boolean) {
        val applicationContext = getApplication<Application>().applicationContext
        val data = i(
            mapOf(
                "cat_id" to categoryId,
                "is_category" to isCategory
            )
        )
        // Data is passed through D1_2.m before being attached to the request builder.
        D1_2.m(data)
        val builder = y_2(FeedSyncWorker::class.java)
        (builder.b_4 as t1.q_2).e = data
        // The tag and unique work name both carry the category id, so refreshes for different
        // categories never replace one another.
        val feedSyncRequest1 = (builder.b("tag_cat_feeds_refresh_work$categoryId") as y_2).c() as z_2
        H_2.j(applicationContext).a(
            "cat_feeds_refresh_work_name$categoryId",
            1, feedSyncRequest1
        ).m()
    }

    fun enqueueFeedRefresh(feedId: Int) {
        val applicationContext = getApplication<Application>().applicationContext
        val data = i(
            mapOf(
                "feed_id" to feedId
            )
        )
        D1_2.m(data)
        val builder = y_2(FeedSyncWorker::class.java)
        (builder.b_4 as t1.q_2).e = data
        // Work is named per feed id, so repeated taps for the same feed share one unique work name
        // under policy 1.
        val feedSyncRequest1 = (builder.b("tag_feed_refresh_work$feedId") as y_2).c() as z_2
        H_2.j(applicationContext).a(
            "feed_refresh_work_name$feedId",
            1, feedSyncRequest1
        ).m()
    }
}
