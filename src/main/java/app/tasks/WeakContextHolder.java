/*
 * Holds a weak reference to a StartActivity or a FeedTabsFragment, so the holder alone does not
 * keep that object from garbage collection.
 */
package app.tasks;

import feed.reader.app.StartActivity;

import java.lang.ref.WeakReference;

import app.ui.entries.FeedTabsFragment;

public final class WeakContextHolder {

    public final WeakReference reference;

    public WeakContextHolder(StartActivity activity)
    {
        super();
        reference = new WeakReference(activity);
    }

    public WeakContextHolder(FeedTabsFragment fragment)
    {
        super();
        reference = new WeakReference(fragment);
    }
}
