package app.ui.entries;

import app.util.AppUtils;
import sharing.ShareTarget;
import app.ui.base.WeakFragmentHolder;
import app.exec.BackgroundTask;
import app.adapter2.TaggedHolder;
import app.dao.FeedQuery;
import feed.reader.app.db.entity.feed.EntryEntity;
import androidx.room.util.DBUtil;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import feed.reader.app.R;

/**
 * One runnable per action on an entry detail fragment; type picks the branch, and every value from
 * 3 up toggles the bookmark.
 */
public final class EntryDetailsTask implements Runnable {

    public final EntryDetailFragment owner;
    public final int type;

    public EntryDetailsTask(EntryDetailFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {

            case 0: {
                // Type 0 rebuilds the options menu so it reflects the latest bookmark state.
                owner.requireActivity().invalidateOptionsMenu();
                break;
            }
            case 1: {
                try {
                    // Skips work when the fragment is detached or being removed, since requireView
                    // and requireActivity would throw.
                    if (owner.isAdded() && !owner.removing) {
                        View footerView = owner.footerView;
                        if (footerView != null) {
                            footerView.setVisibility(View.VISIBLE);
                            View shareView = owner.shareView;
                            if (shareView != null) {
                                shareView.setVisibility(View.VISIBLE);
                                // Only reached when the share view exists, so the share buttons
                                // are looked up only then.
                                View view = owner.requireView();
                                View telegramButton = view.findViewById(R.id.telegram_layout);
                                View twitterButton = view.findViewById(R.id.twitter_layout);
                                // Offer Telegram instead of Twitter when only Telegram is installed
                                if (twitterButton.getVisibility() == View.VISIBLE) {
                                    String twitterPackage = ShareTarget.TWITTER.packageName;
                                    if (!AppUtils.isAppInstalled(owner.requireActivity(), twitterPackage)) {
                                        String telegramPackage = ShareTarget.TELEGRAM.packageName;
                                        if (AppUtils.isAppInstalled(owner.requireActivity(), telegramPackage)) {
                                            twitterButton.setVisibility(View.GONE);
                                            telegramButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // Background work holds the fragment weakly, so a closed screen is not
                            // kept alive by the queued task.
                            WeakFragmentHolder holder = new WeakFragmentHolder(owner);
                            EntryDetailFragment fragment = (EntryDetailFragment) ((WeakReference) holder.reference).get();
                            if (fragment != null && fragment.isAdded()) {
                                ((ExecutorService) fragment.executorHolder.executor).execute(new BackgroundTask(holder, 16, fragment));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Any failure in this branch is swallowed and the footer simply stays as it was.
                break;
            }
            case 2: {
                try {
                    TaggedHolder repository = ((MyApplication) owner.requireActivity().getApplicationContext()).getRepository();
                    // The lookup result is wrapped in a one-element list because the repository
                    // calls take lists.
                    List list = Collections.singletonList(repository.fetchTitle(owner.entryId));
                    repository.markEntriesUnread(list);
                    repository.markSearchEntriesUnread(list);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                try {
                    TaggedHolder repository = ((MyApplication) owner.requireContext().getApplicationContext()).getRepository();
                    // Toggle the bookmark state, then read the stored value back
                    repository.setBookmarked(owner.favoriteState == 1 ? 0 : 1, Collections.singletonList(owner.entryLink));
                    int entryId = owner.entryId;
                    // The field is set from the stored row, not from the value written, so it
                    // matches the database.
                    owner.favoriteState = ((EntryEntity) DBUtil.performBlocking(((AppDatabase) repository.target).entryDao().database, true, false, new FeedQuery(entryId, 4))).isBookmarked;
                    // Menu changes must run on the UI thread, so the refresh is posted as type 0.
                    owner.requireActivity().runOnUiThread(new EntryDetailsTask(owner, 0));
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
