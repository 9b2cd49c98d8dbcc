/*
 * Runs a blocking Room query on the calling thread to get the int array of feed ids that an
 * EntryPagerFragment's argument Bundle selects. The constructor keeps the fragment only through a
 * weak reference, alongside the Bundle. getFeedIds reads both back and picks a query: a category
 * bundle passes cat_id to FeedQuery, a positive feed_id passes that id, and anything else runs a
 * QueryFunction with no id.
 */
package app.concurrent;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import queries.QueryFunction;
import app.dao.FeedQuery;
import app.ui.entries.EntryPagerFragment;

import app.adapter2.TaggedHolder;

import android.os.BaseBundle;
import android.os.Bundle;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import java.lang.ref.WeakReference;

/**
 * Holder of two values; kind 14 is the feed id lookup of EntryPagerFragment.
 */
public final class TypedHolder {
    /**
     * Picks the role.
     */
    public final int kind;
    public Object value;
    public Object buffer;

    public int[] getFeedIds() {
        BaseBundle bundle = (Bundle) this.buffer;
        try {
            EntryPagerFragment fragment = (EntryPagerFragment) ((WeakReference) this.value).get();
            // requireContext below throws when the fragment has no context, so a collected or
            // detached fragment yields null instead of reaching the database.
            if (fragment != null && fragment.isAdded()) {
                TaggedHolder taggedHolder = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository();
                // The -1 default means a missing feed_id fails the positive check and falls
                // through to the id-less query.
                int feedId = bundle.getInt("feed_id", -1);
                boolean isNews = bundle.getBoolean("is_category");
                if (isNews) {
                    int catId = bundle.getInt("cat_id", -1);
                    return (int[]) DBUtil.performBlocking((RoomDatabase) ((AppDatabase) taggedHolder.target).entryDao().database, true, false, new FeedQuery(catId, 5));
                } else if (feedId > 0) {
                    return (int[]) DBUtil.performBlocking((RoomDatabase) ((AppDatabase) taggedHolder.target).entryDao().database, true, false, new FeedQuery(feedId, 3));
                } else {
                    return (int[]) DBUtil.performBlocking((RoomDatabase) ((AppDatabase) taggedHolder.target).entryDao().database, true, false, new QueryFunction(7));
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public TypedHolder(EntryPagerFragment fragment, Bundle bundle) {
        this.kind = 14;
        this.value = new WeakReference(fragment);
        this.buffer = bundle;
    }
}
