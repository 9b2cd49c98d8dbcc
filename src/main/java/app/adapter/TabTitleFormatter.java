/*
 * Used with TabLayoutMediator, which calls onConfigureTab once for each page to label that page's
 * tab from titles.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Gives each tab the title at its position; kind only tells the callers apart.
 */
public final class TabTitleFormatter implements TabLayoutMediator.TabConfigurationStrategy {

    public final int kind;
    public final List<String> titles;

    public TabTitleFormatter(int kind, List<String> titles) {
        this.kind = kind;
        this.titles = titles;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // titles must hold at least as many items as the pager has pages, or get throws
        // IndexOutOfBoundsException.
        tab.setText(titles.get(position));
    }
}
