/*
 * Sends each selected page position to the fragment's page callback, together with the adapter's
 * item count at that moment.
 */
package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.entries.EntryPagerFragment;

/**
 * Page changes of the entry pager, handed to the fragment's page callback with the page count.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final EntryPagerFragment fragment;

    public PageChangeListener(int kind, EntryPagerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing is sent while the callback or the adapter is unset, so page events that arrive
        // before setup are dropped.
        if (fragment.pageCallback != null && fragment.adapter != null) {
            fragment.pageCallback.onPageSelected(position, fragment.adapter.getItemCount());
        }
    }
}
