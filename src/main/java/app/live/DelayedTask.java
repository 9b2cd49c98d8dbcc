/*
 * Runs one of two deferred steps chosen by kind, casting target to the type that step needs: kind
 * 1 expects a MavModuleFragment and every other kind a SearchViewModel. A target of the wrong type
 * makes run throw ClassCastException.
 */
package app.live;

import android.os.Bundle;

import androidx.work.WorkManager;

import app.adapter.MavModuleFragment;
import app.feed.viewmodel.SearchViewModel;
import app.util.AppUtils;

import feed.reader.app.R;

/**
 * Kind 1: runs the MAV module menu action that waited for the interstitial to close. Kind 3: stops
 * the YouTube search workers.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            MavModuleFragment fragment = (MavModuleFragment) target;
            // The search opens only if a menu item is pending, the fragment is still added and
            // that item is the search entry; otherwise the pending item is dropped.
            if (fragment.selectedMenuItem != null && fragment.isAdded()
                    && fragment.selectedMenuItem.getItemId() == R.id.menuSearchYoutube) {
                AppUtils.openYoutubeSearch(fragment.requireActivity(), new Bundle());
            }
            // Cleared on every path, so a later interstitial close cannot replay the same item.
            fragment.selectedMenuItem = null;
        } else {
            SearchViewModel model = (SearchViewModel) target;
            WorkManager workManager = WorkManager.getInstance(model.getApplication());
            workManager.cancelAllWorkByTag("tag_video_search_work");
            workManager.cancelAllWorkByTag("tag_search_load_more_work");
        }
    }
}
