/*
 * Backs the entry pager from the entryIds array: the page count, each page's fragment arguments
 * and the stable item ids all come from it. A null array gives an empty pager.
 */
package app.ui.entries;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.adapter.EntryAdapter;

/**
 * The entry pager's pages: one EntryDetailFragment per entry id once entryIds is set. A page's
 * item id is its entry id (EntryDetailsActivity finds the shown page by the tag "f" + id).
 */
public class EntryPagerAdapter extends EntryAdapter {

    public EntryPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        EntryDetailFragment fragment = new EntryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("entry_id", entryIds[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return entryIds != null ? entryIds.length : 0;
    }

    @Override
    public long getItemId(int position) {
        // Because the item id is the entry id, the pager can keep a page's fragment when entryIds
        // changes, matching ids through containsItem.
        return entryIds[position];
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan: with entryIds {7, 9}, containsItem(9) is true and containsItem(8) is false.
        if (entryIds != null) {
            for (int id : entryIds) {
                if (id == itemId) {
                    return true;
                }
            }
        }
        return false;
    }
}
