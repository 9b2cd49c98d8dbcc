/*
 * Shows entries in a ViewPager2, keyed by an entry id plus a category or feed id. When the view is
 * created, the ids come from saved state if present, otherwise from the activity intent's i_bundle
 * extra, and onSaveInstanceState writes them back under the same keys. After the view exists, the
 * category id, feed id and flag are packed into a bundle and handed to a BackgroundTask on its own
 * thread. Page changes reach pageChangeListener between onCreateView and onDestroyView.
 */
package app.ui.entries;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import feed.reader.app.R;

import app.ui.base.BaseFragment;
import app.adapter.EntryAdapter;
import app.pager.PageChangeListener;
import config.RemoteConfig;
import app.concurrent.TypedHolder;
import app.exec.BackgroundTask;

public class EntryPagerFragment extends BaseFragment {

    /**
     * Created once with the fragment so the same instance that is registered can later be
     * unregistered in onDestroyView.
     */
    public final PageChangeListener pageChangeListener = new PageChangeListener(2, this);
    public int entryId;
    public ViewPager2 pager;
    public PageCallbackImpl pageCallback;
    public EntryAdapter adapter;
    public boolean isCategory;
    public int catId, feedId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entry_pager, container, false);
        if (savedInstanceState != null) {
            // Missing keys in saved state read as -1, while the intent path below uses getInt's
            // default of 0.
            entryId = savedInstanceState.getInt("entry_id", -1);
            catId = savedInstanceState.getInt("cat_id", -1);
            feedId = savedInstanceState.getInt("feed_id", -1);
            isCategory = savedInstanceState.getBoolean("is_category");
        } else {
            Intent intent = requireActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                BaseBundle bundle = intent.getBundleExtra("i_bundle");
                // Without the extra, every id stays 0 and isCategory stays false.
                if (bundle != null) {
                    entryId = bundle.getInt("entry_id");
                    catId = bundle.getInt("cat_id");
                    feedId = bundle.getInt("feed_id");
                    isCategory = bundle.getBoolean("is_category");
                }
            }
        }
        adapter = new EntryPagerAdapter(this);
        pager = (ViewPager2) rootView.findViewById(R.id.pager);
        if (RemoteConfig.getInstance().getBoolean("is_allow_vp_offscreen_page_limit")) {
            // With the remote flag on, one page on each side of the current page is kept created.
            pager.setOffscreenPageLimit(1);
        }
        pager.registerOnPageChangeCallback(pageChangeListener);
        // Type 1 is passed here; the callback's onPageSelected relies on its owner being this
        // EntryPagerFragment.
        pageCallback = new PageCallbackImpl(1, this);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
        }
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Category flag is saved alongside the ids.
        outState.putInt("entry_id", entryId);
        outState.putBoolean("is_category", isCategory);
        outState.putInt("cat_id", catId);
        outState.putInt("feed_id", feedId);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", catId);
        bundle.putInt("feed_id", feedId);
        bundle.putBoolean("is_category", isCategory);
        TypedHolder holder = new TypedHolder(this, bundle);
        try {
            // The holder's value is read back as a weak reference to this fragment, and loading
            // starts only if that fragment still exists and is added.
            BaseFragment fragment = (EntryPagerFragment) ((WeakReference) holder.value).get();
            if (fragment != null && fragment.isAdded()) {
                Executor executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                // BackgroundTask receives the holder, the code 20 and the fragment; any exception
                // raised while starting it is ignored.
                executor.execute(new BackgroundTask(holder, 20, fragment));
            }
        } catch (Exception e) {
        }
    }
}
