/*
 * Binds one search-result row's views once, at construction, and turns a tap into a background
 * task for the tapped entry. The tap takes its host from the adapter's listener and reads the item
 * from the host's entryAdapter differ. It then runs a BackgroundTask on a new single-thread
 * executor. A missing host or item ends the tap silently.
 */
package app.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import feed.reader.app.R;
import app.ui.entries.EntrySearchFragment;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import app.exec.BackgroundTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Row holder for FeedAdapter. Taps are handed to the search results host.
 */
public final class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public static final int VIEW_TYPE = 0;

	public final FeedAdapter adapter;
	public final ViewGroup container;
	public final ConstraintLayout thumbLayout;
	public final ImageView thumbView;
	public final TextView titleView;
	public final TextView sourceView;
	public final TextView dateView;
	public final View divider;

	public CardViewHolder(final FeedAdapter adapter, final View view) {
		super(view);

		this.adapter = adapter;
		this.container = (ViewGroup) view.findViewById(R.id.container);
		this.thumbLayout = (ConstraintLayout) view.findViewById(R.id.thumbLayout);
		this.thumbView = (ImageView) view.findViewById(R.id.thumbView);
		this.titleView = (TextView) view.findViewById(R.id.titleView);
		this.sourceView = (TextView) view.findViewById(R.id.sourceView);
		this.dateView = (TextView) view.findViewById(R.id.dateView);
		this.divider = view.findViewById(R.id.divider);

		// The holder listens on the whole row view, so a tap anywhere in the row reaches onClick.
		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View view) {
		// The cast assumes adapter.listener is an EntrySearchFragment. A null listener makes the
		// tap a no-op.
		final EntrySearchFragment host = (EntrySearchFragment) this.adapter.listener;

		if (null == host) {
			return;
		}

		// The position is looked up in the host's entryAdapter list, not in this holder's own
		// adapter.
		final int position = this.getBindingAdapterPosition();

		EntrySearchEntity search = null;

		// Any lookup failure is swallowed and the tap ignored. This covers a null list, an
		// out-of-range index or a wrong item type.
		try {
			search = (EntrySearchEntity) host.entryAdapter.differ.getItem(position);
		} catch (Exception ignored) {
		}

		if (null == search) {
			return;
		}

		// Each tap gets its own executor, so a task from one tap does not queue behind one from an
		// earlier tap.
		final Executor executor = Executors.newSingleThreadExecutor();
		Executors.newFixedThreadPool(3);
		new Handler(Looper.getMainLooper());
		// The selected EntrySearch is passed with task code 24 on its own single-thread executor.
		executor.execute(new BackgroundTask(host, 24, search));
	}
}
