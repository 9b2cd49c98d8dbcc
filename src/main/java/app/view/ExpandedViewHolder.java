/*
 * Holds the views of an expanded entry row whose adapter listener is an EntryListFragment2. A tap
 * looks the entry up through that fragment's own entry adapter and packs the fragment's arguments
 * and the entry's fields into a Bundle. It stores the Bundle on the fragment, then either hands
 * control to MainActivity's interstitial path or opens the entry at once. A context-menu request
 * instead opens a ReportDialogFragment built from the entry's share data. Both events do nothing
 * when the listener is null or the lookup fails.
 */
package app.view;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import feed.reader.app.R;
import feed.reader.app.ui.activities.MainActivity;

import app.ui.entries.EntryListFragment2;
import app.dialog.ReportDialogFragment;
import feed.reader.app.db.entity.feed.EntryEntity;

public final class ExpandedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    public final FeedAdapter adapter;
    public final ViewGroup container;
    public final TextView dateView;
    public final View divider;
    public final ConstraintLayout thumbLayout;
    public final ImageView thumbView;
    public final TextView titleView;
    public final TextView sourceView;
    public final TextView subtitleView;

    public ExpandedViewHolder(FeedAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = (ViewGroup) view.findViewById(R.id.container);
        this.thumbLayout = (ConstraintLayout) view.findViewById(R.id.thumbLayout);
        this.thumbView = (ImageView) view.findViewById(R.id.thumbView);
        this.titleView = (TextView) view.findViewById(R.id.titleView);
        this.sourceView = (TextView) view.findViewById(R.id.sourceView);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitleView);
        this.dateView = (TextView) view.findViewById(R.id.dateView);
        this.divider = view.findViewById(R.id.divider);
        view.setOnClickListener(this);
        view.setOnCreateContextMenuListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The cast assumes this holder only comes from an adapter whose listener is an
        // EntryListFragment2; any other listener type throws ClassCastException.
        EntryListFragment2 entryListFragment = (EntryListFragment2) this.adapter.listener;
        EntryEntity item;
        if (entryListFragment != null) {
            int adapterPosition = getAdapterPosition();
            EntryEntity feedEntry = null;
            try {
                // The position is mapped through toAdPositionBounded and read from the fragment's
                // entryAdapter differ, not from this.adapter. Any exception, such as a bad cast or
                // index, becomes null and the tap is ignored.
                item = (EntryEntity) entryListFragment.entryAdapter.differ.getItem(entryListFragment.toAdPositionBounded(adapterPosition));
            } catch (Exception e) {
                item = null;
            }
            if (item != null) {
                Bundle bundle = new Bundle();
                // List context is copied from the fragment's arguments, so getArguments() must not
                // be null here; the two title keys default to an empty string when absent.
                bundle.putInt("position", entryListFragment.getArguments().getInt("position"));
                bundle.putBoolean("is_category", entryListFragment.getArguments().getBoolean("is_category"));
                bundle.putInt("cat_id", entryListFragment.getArguments().getInt("cat_id"));
                bundle.putString("cat_title", entryListFragment.getArguments().getString("cat_title", ""));
                bundle.putInt("feed_id", entryListFragment.getArguments().getInt("feed_id"));
                bundle.putString("feed_title", entryListFragment.getArguments().getString("feed_title", ""));
                bundle.putInt("entry_id", item.id);
                bundle.putString("post_id", item.postId);
                bundle.putString("title", item.title);
                bundle.putString("thumb_url", item.thumbUrl);
                bundle.putString("b_url", item.url);
                // feedEntry stays null unless isOpenInBrowser is exactly 1, so the flag below is
                // true only for that value; 0 or 2, for example, gives false.
                if (item.isOpenInBrowser == 1) {
                    feedEntry = item;
                }
                bundle.putBoolean("is_open_in_browser", feedEntry != null);
                // The bundle is stored on the fragment before the branch, so it is there whichever
                // path runs; openEntry below receives this same stored bundle.
                entryListFragment.pendingBundle = bundle;
                // The main activity may take over opening the entry; otherwise open it here.
                FragmentActivity activity = entryListFragment.requireActivity();
                // An interstitial is shown only when the host is a MainActivity that asks for one;
                // in that case this method returns without calling openEntry.
                if (activity instanceof MainActivity ? ((MainActivity) activity).shouldShowInterstitial() : false) {
                    FragmentActivity hostActivity = entryListFragment.requireActivity();
                    if (hostActivity instanceof MainActivity) {
                        ((MainActivity) hostActivity).showInterstitialAd(hostActivity);
                        return;
                    }
                } else {
                    entryListFragment.openEntry(entryListFragment.pendingBundle);
                }
            }
        }
    }

    @Override // android.view.View.OnCreateContextMenuListener
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        EntryEntity item;
        EntryListFragment2 entryListFragment = (EntryListFragment2) this.adapter.listener;
        if (entryListFragment != null) {
            int adapterPosition = getAdapterPosition();
            try {
                // This is the same lookup as in onClick; a failure yields null and no dialog is
                // shown.
                item = (EntryEntity) entryListFragment.entryAdapter.differ.getItem(entryListFragment.toAdPositionBounded(adapterPosition));
            } catch (Exception e) {
                item = null;
            }
            if (item != null) {
                // The entry URL is passed twice and the none string fills the last argument. The
                // dialog is shown through the fragment's parent fragment manager under the
                // dialog's own dialogTag.
                ReportDialogFragment dialog = ReportDialogFragment.newInstance(AppUtils.createShareBundle(item.postId, item.title, item.url, item.thumbUrl, item.url, entryListFragment.getString(R.string.text_none)));
                dialog.show(entryListFragment.getParentFragmentManager(), dialog.dialogTag);
            }
        }
    }
}
