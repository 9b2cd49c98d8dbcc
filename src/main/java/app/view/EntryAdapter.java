/*
 * Binds a list of feed entries to RecyclerView rows, filling each row's title, date and thumbnail
 * from an EntryEntity. onCreateViewHolder inflates one row layout and wraps it in an
 * EntryViewHolder that keeps a reference back to this adapter. onBindViewHolder then reads the
 * entry at the bound position and writes its fields into that holder's views. The entries list is
 * assigned from outside and is read on every bind, so it has to be set before rows are bound.
 */
package app.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import feed.reader.app.R;
import app.ui.entries.EntryDetailFragment;
import org.jsoup.parser.Parser;
import feed.reader.app.db.entity.feed.EntryEntity;
import app.util.AppUtils;
import app.util.DateFormatter;

import java.io.StringReader;
import java.util.List;

public final class EntryAdapter extends RecyclerView.Adapter {
	public final Context context;
	public final EntryDetailFragment host;
	/**
	 * Raw list read by index: getItemCount counts a null list as empty, while onBindViewHolder
	 * casts each element to EntryEntity.
	 */
	public List entries;

	public EntryAdapter(final Context context, final EntryDetailFragment host) {
		this.context = context;
		this.host = host;
	}

	@Override
	public final int getItemCount() {
		return (null == this.entries || this.entries.isEmpty()) ? 0 : this.entries.size();
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final EntryEntity entryBase = (EntryEntity) this.entries.get(position);
		final EntryViewHolder entryHolder = (EntryViewHolder) holder;

		if (null != entryBase) {
			final View container = entryHolder.container;
			final TextView titleView = entryHolder.titleView;
			final Context context = entryHolder.adapter.context;
			final String title = entryBase.title;

			try {
				// An empty title falls back to the platform's untitled string with its angle
				// brackets stripped; any other title is parsed as HTML so only its text shows,
				// e.g. "A &amp; B" is shown as "A & B".
				if (TextUtils.isEmpty(title)) {
					String untitled = context.getString(android.R.string.untitled);

					if (untitled.contains("<") || untitled.contains(">")) {
						untitled = untitled.replace("<", "");
						untitled = untitled.replace(">", "");
					}

					titleView.setText(untitled);
				} else {
					final CharSequence text = Parser.htmlParser().parseInput(new StringReader(title), "").text();
					titleView.setText(text);
				}
			} catch (final Exception ignored) {
				// If parsing throws, the raw title is shown unchanged.
				titleView.setText(title);
			}

			// The stored date string is the fallback; it is replaced by a span relative to now
			// when dateMillis is nonzero, or by DateFormatter's result otherwise, and any
			// exception keeps the raw string.
			String date = entryBase.date;

			try {
				if (0L != entryBase.dateMillis) {
					final CharSequence text = DateUtils.getRelativeTimeSpanString(entryBase.dateMillis, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);

					if (!TextUtils.isEmpty(text)) {
						date = text.toString();
					}
				} else {
					final String relativeDate = DateFormatter.format(date);

					if (!TextUtils.isEmpty(relativeDate)) {
						date = relativeDate;
					}
				}
			} catch (final Exception ignored) {
			}

			entryHolder.dateView.setText(date);

			try {
				final int themeColor = AppUtils.getThemeColorRes(context);
				// fallback address used when the entry has no thumbnail
				final String dummy = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";

				Glide.with(context)
						.load((!TextUtils.isEmpty(entryBase.thumbUrl)) ? entryBase.thumbUrl : dummy)
						.placeholder(themeColor)
						.error(themeColor)
						.into(entryHolder.thumbnail);

				// The container is hidden whenever thumbUrl is empty, while Glide is still given
				// the fallback address; one theme color serves as both placeholder and error
				// image.
				if (TextUtils.isEmpty(entryBase.thumbUrl)) {
					container.setVisibility(View.GONE);
				} else {
					container.setVisibility(View.VISIBLE);
				}
			} catch (final Exception e) {
				container.setVisibility(View.GONE);
			}
		} else {
			// A null entry keeps the views' previous content and only requests a redraw.
			entryHolder.thumbnail.invalidate();
			entryHolder.titleView.invalidate();
			entryHolder.dateView.invalidate();
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item_entry, parent, false);

		return new EntryViewHolder(this, view);
	}
}
