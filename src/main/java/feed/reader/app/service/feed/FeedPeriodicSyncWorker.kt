/*
 * Worker that records each notify feed's entry ids, then runs FeedSyncWorker's sync inline on its
 * own thread with the same parameters. It compares each feed's ids after the sync with the
 * recorded ones and posts a notification for each feed's first new id. The sync result is returned
 * unchanged whether or not notifications are enabled. scheduleOneTimeSync queues the same worker
 * as unique one-time work that needs a network.
 */
package feed.reader.app.service.feed

import android.content.Context
import androidx.room.util.performBlocking
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.dao.FeedQuery
import app.util.AppUtils
import app.util.NotificationHelper
import app.util.NotificationImageTarget
import com.bumptech.glide.Glide
import feed.reader.app.MyApplication
import feed.reader.app.R
import feed.reader.app.db.AppDatabase
import feed.reader.app.db.entity.feed.EntryEntity

/**
 * The background sync of every fetchable feed: run periodically (PeriodicSyncObserver) and once
 * on demand ([scheduleOneTimeSync], e.g. when a push arrives). It runs [FeedSyncWorker]'s sync
 * with no feed or category given, then posts the newest entry that an isNotify feed did not have
 * before it, while both notification switches are on.
 */
class FeedPeriodicSyncWorker(context: Context, private val params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // The database comes from the application's holder; a null holder throws through !!.
        val db = (applicationContext as MyApplication).holder!!.target as AppDatabase
        // The snapshot is taken before the sync, so the comparison below sees only ids the sync
        // added. The feed list itself is not re-read afterwards.
        val before = db.feedDao().getNotifyFeeds().associateWith { entryIds(db, it.id) }
        // Runs the other worker's doWork inline on this thread with this worker's parameters, and
        // its Result becomes this worker's result.
        val result = FeedSyncWorker(applicationContext, params).doWork()
        val prefs = AppUtils.getPreferences(applicationContext)
        if (prefs.getBoolean("app_notifications", true) && prefs.getBoolean("new_feed_entry_notifications", true)) {
            for ((feed, ids) in before) {
                // Each feed gets at most one post: the first id, in entryIds' order, that is
                // missing from the snapshot. For example, before [9, 7] and after [12, 11, 9, 7]
                // posts 12, and a feed with no new ids posts nothing.
                val newest = entryIds(db, feed.id).firstOrNull { it !in ids } ?: continue
                postEntry(db.entryDao().getById(newest), feed.title)
            }
        }
        return result
    }

    // the feed's entry ids, newest first
    private fun entryIds(db: AppDatabase, feedId: Int) =
        performBlocking(db.entryDao().database, true, false, FeedQuery(feedId, 3)) as IntArray

    private fun postEntry(entry: EntryEntity, feedTitle: String?) {
        val helper = NotificationHelper(applicationContext)
        val builder = helper.newBuilder(helper.getString(R.string.new_feeds_channel_id))
        // Glide loads entry.thumbUrl as a bitmap and hands it to NotificationImageTarget together
        // with the builder, the entry and the feed title.
        Glide.with(helper.appContext).asBitmap().load(entry.thumbUrl)
            .into(NotificationImageTarget(helper, builder, entry.title, feedTitle, entry, feedTitle))
    }

    companion object {
        /** Queues one sync of all feeds when the network is up; a sync already queued is kept. */
        @JvmStatic
        fun scheduleOneTimeSync(context: Context) {
            val request = OneTimeWorkRequest.Builder(FeedPeriodicSyncWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("tag_one_time_refresh_work")
                .build()
            // KEEP together with the fixed unique name means that repeated calls while one sync is
            // pending or running add nothing.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("one_time_refresh_work_name", ExistingWorkPolicy.KEEP, request)
        }
    }
}
