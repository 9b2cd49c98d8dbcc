/*
 * Watches scroll changes in an entry detail view and loads ads once the footer becomes visible.
 */
package app.ui.entries;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

    public final EntryDetailFragment fragment;

    public ScrollVisibilityListener(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        EntryDetailFragment fragment = this.fragment;
        View footerView = fragment.footerView;
        // Fires once, the first time the footer scrolls into view
        if (footerView != null && footerView.getGlobalVisibleRect(EntryDetailFragment.VISIBLE_RECT) && !fragment.footerShown) {
            fragment.footerShown = true;
            fragment.loadAdsForType();
        }
    }
}
