/*
 * Deferred runnable that opens a video list fragment's pending video bundle when it runs.
 */
package app.ui.fragments;

/** Kind 2: opens the video that waited for the interstitial to close. */
public final class VideoListTask implements Runnable {
    public final VideoListFragment fragment;
    public final int kind;

    public VideoListTask(VideoListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Does nothing once the fragment is detached or when no bundle is pending.
        if (fragment.isAdded() && fragment.pendingBundle != null) {
            fragment.openVideo(fragment.pendingBundle);
        }
    }
}
