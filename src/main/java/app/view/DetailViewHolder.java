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
import fragments.SearchResultsFragment;
import model.EntrySearch;
import app.exec.BackgroundTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Row holder for FeedAdapter. Taps are handed to the search results host.
 */
public final class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public static final int VIEW_TYPE = 0;

	public final FeedAdapter adapter;
	public final ViewGroup container;
	public final ConstraintLayout rootLayout;
	public final ImageView thumbnail;
	public final TextView titleView;
	public final TextView subtitleView;
	public final TextView dateView;
	public final View divider;

	public DetailViewHolder(final FeedAdapter adapter, final View view) {
		super(view);

		this.adapter = adapter;
		this.container = (ViewGroup) view.findViewById(R.id.holder);
		this.rootLayout = (ConstraintLayout) view.findViewById(R.id.mail_layout);
		this.thumbnail = (ImageView) view.findViewById(R.id.bt_mail_image);
		this.titleView = (TextView) view.findViewById(R.id.title);
		this.subtitleView = (TextView) view.findViewById(R.id.author);
		this.dateView = (TextView) view.findViewById(R.id.description);
		this.divider = view.findViewById(R.id.divider);

		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View view) {
		// The cast assumes adapter.listener is a SearchResultsFragment. A null listener makes the
		// tap a no-op.
		final SearchResultsFragment host = (SearchResultsFragment) this.adapter.listener;

		if (null == host) {
			return;
		}

		// The position is looked up in the host's entryAdapter list, not in this holder's own
		// adapter.
		final int position = this.b();

		EntrySearch search = null;

		// Any lookup failure is swallowed and the tap ignored. This covers a null list, an
		// out-of-range index or a wrong item type.
		try {
			search = (EntrySearch) host.entryAdapter.entries.get(position);
		} catch (Exception ignored) {
		}

		if (null == search) {
			return;
		}

		final Executor executor = Executors.newSingleThreadExecutor();
		Executors.newFixedThreadPool(3);
		new Handler(Looper.getMainLooper());
		// The selected EntrySearch is passed with task code 24 on its own single-thread executor.
		executor.execute(new BackgroundTask(host, 24, search));
	}
}
