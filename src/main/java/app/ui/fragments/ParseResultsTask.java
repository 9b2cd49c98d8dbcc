/*
 * One Runnable type for several background jobs. The kind picks a branch, which casts owner, first
 * and second to the types it needs; kinds without a branch do nothing.
 */
package app.ui.fragments;

import app.adapter2.TaggedHolder;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.model.youtube.YoutubeWebSearch;
import feed.reader.app.service.feed.FeedSyncWorker;

import org.jsoup.select.Elements;

/**
 * Background work handed to an executor; the kind chooses the owner's step. Kind 0: stores the
 * videos of the YouTube web search page's result elements. Kind 27: a feed that answered 403 is
 * fetched again through FeedSyncWorker's jsoup path.
 */
public final class ParseResultsTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public ParseResultsTask(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                YoutubeSearchFragment fragment = (YoutubeSearchFragment) owner;
                try {
                    // requireContext throws once the fragment is detached. That exception, and any
                    // from extractVideos, is dropped, so the task ends silently.
                    YoutubeSearchFragment.extractVideos(fragment.requireContext().getApplicationContext(),
                            (YoutubeWebSearch) first, (Elements) second);
                } catch (Exception ignored) {
                }
                break;
            case 27:
                ((FeedSyncWorker) owner).fetchFeed((TaggedHolder) first, (FeedEntity) second);
                break;
        }
    }
}
