/*
 * One callback object serving three roles, chosen by the owner's class and by type. For an
 * EntryPagerFragment owner, onPageSelected updates the action bar subtitle with a page counter,
 * schedules per-entry background work and stores the list position. For an EntryDetailFragment
 * owner, onFullscreenChanged saves window state on entering fullscreen and restores it on leaving,
 * with banners paused in between. onChanged submits a PagedList to the adapter of one of three
 * list fragments picked by type.
 */
package app.ui.entries;

import androidx.paging.PagedList;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.BaseAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.base.BaseFragment;
import app.ui.base.FragmentCallback;
import app.adapter.EntryAdapter;
import app.view.FeedAdapter;
import app.concurrent.ExecutorHolder;
import app.feed.viewmodel.EntryTask;
import app.task.EntryCacheTask;
import feed.reader.app.R;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;

public final class PageCallbackImpl implements FragmentCallback, Observer {

    /**
     * Each method casts this to a concrete fragment class, so a mismatched owner throws
     * ClassCastException.
     */
    public final BaseFragment owner;
    public final int type;

    public PageCallbackImpl(int type, BaseFragment owner) {
        this.type = type;
        this.owner = owner;
    }

    public void onPageSelected(int position, int count) {
        EntryPagerFragment fragment = (EntryPagerFragment) owner;
        // The hosting activity must be EntryDetailsActivity, whose actionBar and subTitle are set
        // here.
        EntryDetailsActivity activity = (EntryDetailsActivity) fragment.requireActivity();
        if (activity.actionBar != null) {
            // position is 0-based, so position 0 with count 12 gives page 1 and the subtitle 1/12,
            // or 12/1 when the is_rtl resource is true.
            int page = position + 1;
            if (page > 0 && count > 0) {
                boolean isRtl = false;
                try {
                    // If the is_rtl resource cannot be read, the left-to-right order is kept.
                    isRtl = activity.getResources().getBoolean(R.bool.is_rtl);
                } catch (Exception e) {
                }
                try {
                    if (isRtl) {
                        activity.subTitle = String.format(Locale.getDefault(), "%d%s%d", Integer.valueOf(count), "/",
                                Integer.valueOf(page));
                    } else {
                        activity.subTitle = String.format(Locale.getDefault(), "%d%s%d", Integer.valueOf(page), "/",
                                Integer.valueOf(count));
                    }
                } catch (Exception e) {
                    Locale locale = Locale.US;
                    // If formatting throws, plain concatenation is used, always in page/count
                    // order.
                    activity.subTitle = page + "/" + count;
                }
                activity.actionBar.setSubtitle(activity.subTitle);
            }
        }
        EntryAdapter adapter = fragment.adapter;
        if (adapter != null) {
            // position must lie within entryIds, or the array access throws.
            int entryId = ((int[]) adapter.entryIds)[position];
            EntryDetailsActivity detailsActivity = (EntryDetailsActivity) fragment.requireActivity();
            ExecutorHolder executorHolder = detailsActivity.adHelper;
            // Entry work of kind 3 runs on the activity's shared executor, and only when that
            // executor holder exists.
            if (executorHolder != null) {
                ((ExecutorService) executorHolder.executor).execute(new EntryTask(entryId, 3, detailsActivity));
            }
            Context applicationContext = fragment.requireActivity().getApplicationContext();
            Executor executor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            // Caching the selected entry runs on a new single-thread executor created for each
            // page selection.
            executor.execute(new EntryCacheTask(applicationContext, entryId));
        }
        // A positive feedId stores the position against the feed; otherwise it is stored against
        // catId, regardless of isCategory.
        if (fragment.feedId > 0) {
            FragmentActivity fragmentActivity = fragment.requireActivity();
            AppUtils.setFeedListPosition(fragment.feedId, position, fragmentActivity);
        } else {
            FragmentActivity fragmentActivity = fragment.requireActivity();
            AppUtils.setCategoryListPosition(fragment.catId, position, fragmentActivity);
        }
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        EntryDetailFragment fragment = (EntryDetailFragment) owner;
        Activity activity = fragment.requireActivity();
        if (isFullscreen) {
            // These three values are the only record of the window before fullscreen; leaving
            // restores from them, so a leave without a prior enter restores whatever the fields
            // already hold.
            fragment.savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            fragment.savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
            fragment.savedOrientation = activity.getRequestedOrientation();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // The flags are OR-ed in so other window flags survive; the else branch clears just
            // these two with a negated mask.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
            // FULL_SENSOR allows any of the four orientations while in fullscreen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            BaseAdView adView = fragment.admobBannerView;
            if (adView != null) {
                // Both banner kinds are paused here and resumed on exit, and either may be null.
                adView.pause();
            }
            LevelPlayBannerAdView bannerView = fragment.ironSourceBannerView;
            if (bannerView != null) {
                bannerView.pauseAutoRefresh();
            }
        } else {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().getDecorView().setSystemUiVisibility(fragment.savedSystemUiVisibility);
            activity.getWindow().setNavigationBarColor(fragment.savedNavigationBarColor);
            activity.setRequestedOrientation(fragment.savedOrientation);
            BaseAdView adView = fragment.admobBannerView;
            if (adView != null) {
                adView.resume();
            }
            LevelPlayBannerAdView bannerView = fragment.ironSourceBannerView;
            if (bannerView != null) {
                bannerView.resumeAutoRefresh();
            }
        }
        // AppUtils.applyFullscreen runs after the window changes in both directions.
        AppUtils.applyFullscreen(activity, isFullscreen);
    }

    @Override
    public void onChanged(Object newObject) {
        // Type 2 targets EntryListFragment, 3 targets EntryListFragment2, and any other value
        // targets EntryListFragment3; the owner must be of the matching class.
        switch (type) {
            case 2: {
                EntryListFragment fragment = (EntryListFragment) owner;
                PagedList state = (PagedList) newObject;
                // A null list is ignored, which leaves the adapter's current list in place.
                if (state != null) {
                    FeedAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        // The differ compares the new paged list with the current one and
                        // dispatches only the resulting changes.
                        adapter.differ.submitList(state);
                    }
                }
                break;
            }
            case 3: {
                EntryListFragment2 fragment = (EntryListFragment2) owner;
                PagedList state = (PagedList) newObject;
                if (state != null) {
                    FeedAdapter adapter = fragment.entryAdapter;
                    if (adapter != null) {
                        adapter.differ.submitList(state);
                    }
                }
                break;
            }
            default: {
                EntryListFragment3 fragment = (EntryListFragment3) owner;
                PagedList state = (PagedList) newObject;
                if (state != null) {
                    FeedAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.differ.submitList(state);
                    }
                }
                break;
            }
        }
    }
}
