/*
 * Holds one row's views and opens the tapped entry when the row is clicked. The click finds the
 * entry in the adapter's list at the holder's current adapter position. It then either opens the
 * entry's link, in an in-app web view or a custom tab, or starts EntryDetailActivity with the
 * entry's fields. The in-app web view path and the detail path both close the detail activity
 * through EntryDetailFragment, and the detail path also finishes the host activity.
 */
package app.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import feed.reader.app.R;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import app.ui.entries.EntryDetailFragment;
import feed.reader.app.db.entity.feed.EntryEntity;
import app.exec.BackgroundTask;
import app.util.AppUtils;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public final EntryAdapter adapter;
	public final ImageView thumbnail;
	public final ConstraintLayout container;
	public final TextView titleView;
	public final TextView dateView;

	/**
	 * Looks the four views up once so every bind reuses them, and registers this holder as the
	 * row's click listener.
	 */
	public EntryViewHolder(final EntryAdapter adapter, final View view) {
		super(view);

		this.adapter = adapter;
		this.container = (ConstraintLayout) view.findViewById(R.id.mail_layout);
		this.thumbnail = (ImageView) view.findViewById(R.id.bt_mail_image);
		this.titleView = (TextView) view.findViewById(R.id.title);
		this.dateView = (TextView) view.findViewById(R.id.description);

		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View view) {
		final EntryDetailFragment fragment = this.adapter.host;

		// Each early return makes the tap do nothing: no host fragment, no list, a holder not
		// bound to a position, or a null element.
		if (null == fragment) {
			return;
		}

		final List entries = this.adapter.entries;

		if (null == entries) {
			return;
		}

		// The adapter position is used on the list once it is a valid one. The cast assumes the
		// list holds only FeedEntry items.
		final int position = getAdapterPosition();

		if (RecyclerView.NO_POSITION == position) {
			return;
		}

		final EntryEntity entry = (EntryEntity) entries.get(position);

		if (null == entry) {
			return;
		}

		// entries marked open-in-browser open their link instead of the detail screen
		final boolean isWebPage = (1 == entry.isOpenInBrowser);
		// Computed before branching so the web view bundle and the detail intent carry the same
		// flag.
		final boolean isInterstitialLoaded = fragment.isInterstitialReady(fragment.getHostActivity());

		if (isWebPage) {
			// With the custom web view enabled, the entry id, link, the fragment's stream JSON and
			// the interstitial flag go in one bundle to the in-app web view; otherwise only the
			// link is handed to a custom tab.
			if (AppUtils.isCustomWebViewEnabled()) {
				final Bundle bundle = new Bundle();

				bundle.putInt("entry_id", entry.id);
				bundle.putString("b_url", entry.url);
				bundle.putString("stream_data", fragment.streamDataJson);
				bundle.putBoolean("is_interstitial_loaded", isInterstitialLoaded);

				AppUtils.openWebView(fragment.getHostActivity(), bundle);

				EntryDetailFragment.closeDetailActivity(fragment.getHostActivity());
			} else {
				AppUtils.openCustomTab(fragment.getHostActivity(), entry.url);
			}

			// A new single-thread executor is created on each tap to run BackgroundTask for this
			// entry off the main thread, after the link has been opened.
			final Executor executor = Executors.newSingleThreadExecutor();
			Executors.newFixedThreadPool(3);
			new Handler(Looper.getMainLooper());
			executor.execute(new BackgroundTask(fragment, 13, entry));
		} else {
			// The detail screen gets the entry's id, title, thumbnail and link nested under
			// "i_bundle", with layout, navigation and interstitial flags as top-level extras.
			final Bundle bundle = new Bundle();

			bundle.putInt("entry_id", entry.id);
			bundle.putString("title", entry.title);
			bundle.putString("thumb_url", entry.thumbUrl);
			bundle.putString("b_url", entry.url);

			final Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
			intent.putExtra("is_single_layout", true);
			intent.putExtra("is_go_home", fragment.isGoHome);
			intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
			intent.putExtra("i_bundle", bundle);

			fragment.startActivity(intent);

			// startActivity runs on the fragment while its host is still alive, before the host
			// activity is finished.
			EntryDetailFragment.closeDetailActivity(fragment.getHostActivity());
			fragment.getHostActivity().finish();
		}
	}
}
