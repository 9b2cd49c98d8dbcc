/*
 * Posted work for YoutubeSearchFragment: kind 1 opens the pending video, and every other kind
 * hides the load-more spinner.
 */
package app.ui.fragments;

import android.view.View;

/** Kind 1: opens the video that waited for the interstitial; kind 2: ends the load-more spinner. */
public final class DelayedRunnable implements Runnable {
    public final YoutubeSearchFragment fragment;
    public final int kind;

    public DelayedRunnable(YoutubeSearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // Skipped when the fragment is no longer added or no video is pending.
            if (fragment.isAdded() && fragment.pendingArgs != null) fragment.openVideo(fragment.pendingArgs);
        } else if (fragment.loadMoreSpinner != null) {
            fragment.loadMoreSpinner.setVisibility(View.GONE);
        }
    }
}
