/*
 * A Runnable that repeats one feed's entry fetch through FeedSearchWorker with the holder, feed
 * and query it was built with.
 */
package task

import app.adapter2.TaggedHolder
import feed.reader.app.db.entity.feed.FeedEntity
import feed.reader.app.service.feed.FeedSearchWorker

/**
 * Searches one feed again through the page loader after its API request failed: mode 0 after a
 * 403 answer, mode 1 after a network error.
 */
class RetryTask(
    private val worker: FeedSearchWorker,
    private val db: TaggedHolder,
    private val feed: FeedEntity,
    private val query: String?,
    private val mode: Int
) : Runnable {
    /**
     * The fetch runs on whichever thread executes this task.
     */
    override fun run() {
        worker.fetchEntries(db, feed, query)
    }
}
