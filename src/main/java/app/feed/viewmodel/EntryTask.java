/*
 * Runs one of several jobs chosen by kind, each casting target to the type that job needs and
 * feeding it the int argument. The jobs are a blocking database query for the search view model
 * (0), a plain callback (1), reloading an entry to rebuild an activity's argument bundle (3), and
 * marking one entry unread from a list fragment (4, 5 and every other kind). Each database step
 * catches and drops every Exception, so a failed job ends silently. The casts sit outside the try
 * blocks and throw ClassCastException on a wrong target.
 */
package app.feed.viewmodel;

import app.adapter2.TaggedHolder;
import app.callback.IntCallback;
import app.dao.FeedQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import feed.reader.app.db.entity.feed.EntryEntity;
import app.ui.base.BaseFragment;
import app.ui.entries.EntryListFragment;
import app.ui.entries.EntryListFragment2;
import app.ui.entries.EntryListFragment3;

import android.os.Bundle;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;

import java.util.Collections;
import java.util.List;

/** Runs one of several small jobs, picked by {@code kind}, on {@code target} with {@code argument}. */
public final class EntryTask implements Runnable {

    public final Object target;
    public final int argument;
    public final int kind;
    /**
     * Parameter order differs from field order: argument first, then kind, then target.
     */
    public EntryTask(int argument, int kind, Object target){
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        int kind = this.kind;
        int argument = this.argument;
        Object target = this.target;
        // There is no case 2, so kind 2, like any value other than 0, 1, 3, 4 or 5, falls to
        // default and casts target to EntryListFragment3.
        switch (kind){
            case 0: {
                app.feed.viewmodel.SearchViewModel viewModel = (app.feed.viewmodel.SearchViewModel) target;
                // Calling getClass throws NullPointerException for a null target before the try,
                // so that failure is not swallowed.
                viewModel.getClass();
                try {
                    // Runs FeedQuery built from argument and 9 on the video DAO's database and
                    // blocks until it finishes; its result is discarded.
                    DBUtil.performBlocking((RoomDatabase) ((AppDatabase) viewModel.repository.target)
                            .videoDao().database, false, true,
                            new FeedQuery(argument, 9));
                } catch (Exception e) {
                }
                return;
            }
            case 1:
                ((IntCallback) target).call(argument);
                return;
            case 3: {
                EntryDetailsActivity activity = (EntryDetailsActivity) target;
                int defaultIndex = EntryDetailsActivity.DEFAULT_INDEX;

                try {
                    EntryEntity entry = (EntryEntity) DBUtil.performBlocking((RoomDatabase) ((AppDatabase) ((MyApplication)
                                    activity.getApplicationContext()).getRepository().target).entryDao()
                            .database, true, false, new FeedQuery(argument, 2));

                    // A missing entry or null args leaves activity.args untouched, as does any
                    // exception from the query.
                    if (entry != null && activity.args != null) {
                        // A fresh bundle replaces the old one rather than editing it; keys absent
                        // from the old args come through as false, 0 or an empty string, while the
                        // entry fields come from the loaded entry.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_category", activity.args.getBoolean("is_category"));
                        bundle.putInt("cat_id", activity.args.getInt("cat_id"));
                        bundle.putString("cat_title", activity.args.getString("cat_title", ""));
                        bundle.putInt("feed_id", activity.args.getInt("feed_id"));
                        bundle.putString("feed_title", activity.args.getString("feed_title", ""));
                        bundle.putInt("entry_id", entry.id);
                        bundle.putString("post_id", entry.postId);
                        bundle.putString("title", entry.title);
                        bundle.putString("thumb_url", entry.thumbUrl);
                        bundle.putString("b_url", entry.url);
                        activity.args = bundle;
                    }
                } catch (Exception e) {
                }

                return;
            }
            case 4:
                BaseFragment fragment = (EntryListFragment) target;
                try {
                    // requireContext throws if the fragment is not attached; that happens inside
                    // the try, so a detached fragment just skips the update.
                    TaggedHolder holder = ((MyApplication) fragment.requireContext()
                            .getApplicationContext()).getRepository();
                    // The result of fetchTitle is wrapped in an immutable one-element list, so
                    // both mark calls receive the same list, first for entries and then for search
                    // entries.
                    List titles = Collections.singletonList(holder.fetchTitle(argument));
                    holder.markEntriesUnread(titles);
                    holder.markSearchEntriesUnread(titles);
                } catch (Exception e) {
                }
                return;
            case 5:
                // Same body as case 4; only the fragment type in the cast differs.
                BaseFragment fragment2 = (EntryListFragment2) target;
                try {
                    TaggedHolder holder = ((MyApplication) fragment2.requireContext()
                            .getApplicationContext()).getRepository();
                    List titles = Collections.singletonList(holder.fetchTitle(argument));
                    holder.markEntriesUnread(titles);
                    holder.markSearchEntriesUnread(titles);
                } catch (Exception e) {
                }
                return;
            default:
                BaseFragment fragment3 = (EntryListFragment3) target;
                try {
                    TaggedHolder holder = ((MyApplication) fragment3.requireContext()
                            .getApplicationContext()).getRepository();
                    List titles = Collections.singletonList(holder.fetchTitle(argument));
                    holder.markEntriesUnread(titles);
                    holder.markSearchEntriesUnread(titles);
                } catch (Exception e) {
                }
                return;
        }
    }
}
