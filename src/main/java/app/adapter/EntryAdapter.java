package app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import app.ui.entries.EntryDetailFragment;

/**
 * Pages of a ViewPager2: one EntryDetailFragment per id once entryIds is set (the entry pager),
 * else the fragments added to the list (tabs).
 */
public class EntryAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public int[] entryIds;

    public EntryAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (entryIds == null) {
            return fragments.get(position);
        }
        EntryDetailFragment fragment = new EntryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("entry_id", entryIds[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return entryIds != null ? entryIds.length : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return entryIds != null ? entryIds[position] : super.getItemId(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        if (entryIds == null) {
            return super.containsItem(itemId);
        }
        for (int id : entryIds) {
            if (id == itemId) {
                return true;
            }
        }
        return false;
    }
}
