/*
 * Routes the outcome of one queued feed request back to the FeedSyncWorker that queued it. Any
 * response, whatever its status code, goes to handleResponse with the holder and feed. A transport
 * failure retries the same feed through fetchFeed.
 */
package dao

import app.adapter2.TaggedHolder
import feed.reader.app.db.entity.feed.FeedEntity
import feed.reader.app.service.feed.FeedSyncWorker
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The answer to one queued feed download of [FeedSyncWorker]: a response is handled like the
 * first feed's, a failed call falls back to the worker's jsoup fetch.
 */
class FeedCallback(
    @JvmField val worker: FeedSyncWorker,
    @JvmField val holder: TaggedHolder?,
    @JvmField val feed: FeedEntity?,
    @JvmField val kind: Int,
    @JvmField val flag: Boolean
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        worker.handleResponse(response, holder, feed)
    }

    override fun onFailure(call: Call, e: IOException) {
        worker.fetchFeed(holder, feed)
    }
}
