package feed.reader.app.service.feed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * The background sync of every fetchable feed: run periodically (PeriodicSyncObserver) and once
 * on demand ([scheduleOneTimeSync], e.g. when a push arrives). It runs [FeedSyncWorker]'s sync
 * with no feed or category given.
 */
class FeedPeriodicSyncWorker(context: Context, private val params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = FeedSyncWorker(applicationContext, params).doWork()

    companion object {
        /** Queues one sync of all feeds when the network is up; a sync already queued is kept. */
        @JvmStatic
        fun scheduleOneTimeSync(context: Context) {
            val request = OneTimeWorkRequest.Builder(FeedPeriodicSyncWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("tag_one_time_refresh_work")
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("one_time_refresh_work_name", ExistingWorkPolicy.KEEP, request)
        }
    }
}
