/*
 * Backs a ViewPager2 with fragments that are created up front. addFragment appends one page and
 * the pager asks for pages by position, so the order of the list is the order of the pages.
 * entryIds is kept alongside and is read and written through getCategoryIds and setCategoryIds.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager2: the fragments added to it, one page each.
 */
public class EntryAdapter extends FragmentStateAdapter {

    public final ArrayList<Fragment> fragments = new ArrayList<>();
    // The entry ids of a pager of entries, one page per id (set by the entry pager).
    public int[] entryIds;

    public EntryAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public int[] getCategoryIds() {
        return entryIds;
    }

    public void setCategoryIds(int[] ids) {
        entryIds = ids;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one. position must be below
        // getItemCount, or get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
