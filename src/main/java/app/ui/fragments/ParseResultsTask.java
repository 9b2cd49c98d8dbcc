package app.ui.fragments;

import feed.reader.app.model.youtube.YoutubeWebSearch;

import org.jsoup.select.Elements;

/**
 * Kind 0: stores the videos of the web search page's result elements (YoutubeSearchFragment,
 * YoutubeWebSearch, Elements). FeedSyncWorker's kind 27 is its own arm.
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
        if (kind == 0) {
            YoutubeSearchFragment fragment = (YoutubeSearchFragment) owner;
            try {
                YoutubeSearchFragment.extractVideos(fragment.requireContext().getApplicationContext(),
                        (YoutubeWebSearch) first, (Elements) second);
            } catch (Exception ignored) {
            }
        }
    }
}
