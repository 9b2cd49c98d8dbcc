/*
 * Binds paged feed entries to RecyclerView rows in one of three presentations, fixed by the
 * constructor used. viewType 0 gives compact rows from a caller-supplied layout, 1 gives expanded
 * rows, and 2 gives card rows built from search entities. viewType also picks the shared diff
 * callback given to the AsyncPagedListDiffer, the entity class each position is cast to, and the
 * holder class that is created and later cast in onBindViewHolder. All three must therefore stay
 * in step. Binding turns HTML titles into plain text, formats dates, loads thumbnails with Glide
 * and colors titles by read state, using theme colors resolved once at construction.
 */
package app.view;

import config.RemoteConfig;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import org.jsoup.parser.Parser;
import androidx.paging.AsyncPagedListDiffer;
import app.ui.base.BaseFragment;
import app.ui.entries.EntryListFragment2;
import app.ui.entries.EntrySearchFragment;
import app.ui.fragments.ConstantLongClickListener;
import app.util.AppUtils;
import app.util.DateFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import feed.reader.app.R;

import java.io.StringReader;

public final class FeedAdapter extends RecyclerView.Adapter {
    /**
     * Fixed per instance: 0 is compact, 1 is expanded and any other value is card. Every switch in
     * this class branches on this field rather than on the RecyclerView view type argument.
     */
    public final int viewType;
    public final Context context;
    /**
     * Holds the current paged list; getItem returns null for positions not yet loaded, and every
     * bind and id lookup here allows for that.
     */
    public final AsyncPagedListDiffer differ;
    public final int layoutRes;
    /**
     * May be null; the row holders read it on each click and do nothing while it is null.
     */
    public final BaseFragment listener;
    /**
     * These color ints come from the theme's primaryTextColor and secondaryTextColor attributes;
     * unread titles use the primary color and read titles the secondary one.
     */
    public final int primaryTextColor;
    public final int secondaryTextColor;
    /**
     * These callbacks are shared by every adapter instance; the constructor argument selects the
     * entity comparison, matching viewType 0, 1 and 2.
     */
    public static final FeedDiffCallback feedDiff = new FeedDiffCallback(0);
    public static final FeedDiffCallback categoryDiff = new FeedDiffCallback(1);
    public static final FeedDiffCallback cardDiff = new FeedDiffCallback(2);

    @Override
    public int getItemCount() {
        switch (this.viewType) {
            case 0:
                // All three view types report the differ's count, which includes placeholder
                // positions when the paged list uses them.
                return this.differ.getItemCount();
            case 1:
                return this.differ.getItemCount();
            default:
                return this.differ.getItemCount();
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.viewType) {
            case 0: {
                // Unloaded positions return -1, so a row's id comes from the entity's id field
                // only once its item has loaded.
                EntryEntity item = (EntryEntity) this.differ.getItem(position);
                if (item != null) {
                    return item.id;
                }
                return -1L;
            }
            case 1: {
                EntryEntity item = (EntryEntity) this.differ.getItem(position);
                if (item != null) {
                    return item.id;
                }
                return -1L;
            }
            default: {
                // Card rows hold search entities, so this cast differs from the two entry cases.
                EntrySearchEntity item = (EntrySearchEntity) this.differ.getItem(position);
                if (item != null) {
                    return item.id;
                }
                return -1L;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                // The holder cast must match what onCreateViewHolder built for viewType 0.
                EntryEntity item = (EntryEntity) this.differ.getItem(position);
                CompactViewHolder compactViewHolder = (CompactViewHolder) holder;
                if (item != null) {
                    ViewGroup thumbLayout = compactViewHolder.thumbLayout;
                    TextView titleView = compactViewHolder.titleView;
                    TextView subtitleView = compactViewHolder.subtitleView;
                    FeedAdapter feedAdapter = compactViewHolder.adapter;
                    // The context is cast to FragmentActivity, which the constructors for viewType
                    // 0 and 1 always supply.
                    FragmentActivity fragmentActivity = (FragmentActivity) feedAdapter.context;
                    String title = item.title;
                    try {
                        if (TextUtils.isEmpty(title)) {
                            // An empty or null title falls back to the platform untitled string
                            // with every '<' and '>' character removed.
                            title = fragmentActivity.getString(android.R.string.untitled).replace("<", "").replace(">", "");
                            titleView.setText(title);
                        } else {
                            // Titles may hold markup, so jsoup parses them as HTML and text()
                            // keeps only the visible text: "Tom &amp; Jerry <b>News</b>" shows as
                            // "Tom & Jerry News". A parse failure shows the raw title.
                            titleView.setText(Parser.htmlParser().parseInput(new StringReader(title), "").text());
                        }
                    } catch (Exception e) {
                        titleView.setText(title);
                    }
                    // The source line needs the remote flag on, a non-empty feed title and
                    // isHidden equal to 0; otherwise the subtitle is hidden.
                    if (RemoteConfig.getInstance().getBoolean("is_show_feed_title") && !TextUtils.isEmpty(item.feedTitle) && item.isHidden == 0) {
                        String sourceTitle = item.feedTitle;
                        subtitleView.setVisibility(View.VISIBLE);
                        try {
                            subtitleView.setText(Parser.htmlParser().parseInput(new StringReader(sourceTitle), "").text());
                        } catch (Exception e) {
                            subtitleView.setText(sourceTitle);
                        }
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                    // This block runs after the one above on the same subtitle view, so its
                    // visibility and text are what remain on screen. It checks the flag and the
                    // feed title but not isHidden.
                    if (RemoteConfig.getInstance().getBoolean("is_show_feed_title") && !TextUtils.isEmpty(item.feedTitle)) {
                        String sourceTitle = item.feedTitle;
                        subtitleView.setVisibility(View.VISIBLE);
                        try {
                            sourceTitle = Parser.htmlParser().parseInput(new StringReader(sourceTitle), "").text();
                            // Only the large layout type gets a separator. For the feed title
                            // "Daily" it gives "Daily - " left to right and " - Daily" when the
                            // is_rtl resource is true.
                            if ("layout_type_large".equals(AppUtils.getEntryLayoutType(fragmentActivity))) {
                                boolean isRtl = false;
                                try {
                                    // A missing or unreadable is_rtl resource leaves the default
                                    // left-to-right order.
                                    isRtl = fragmentActivity.getResources().getBoolean(R.bool.is_rtl);
                                } catch (Exception ignored) {
                                }
                                if (isRtl) {
                                    sourceTitle = " - " + sourceTitle;
                                } else {
                                    sourceTitle = sourceTitle + " - ";
                                }
                            }
                            subtitleView.setText(sourceTitle);
                        } catch (Exception e) {
                            // If parsing fails, the raw feed title is used and, in the large
                            // layout, the separator is appended whatever the text direction.
                            if ("layout_type_large".equals(AppUtils.getEntryLayoutType(fragmentActivity))) {
                                sourceTitle = sourceTitle + " - ";
                            }
                            subtitleView.setText(sourceTitle);
                        }
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                    // The raw date string is kept whenever formatting yields nothing or throws.
                    String date = item.date;
                    try {
                        long timestamp = item.dateMillis;
                        if (timestamp != 0) {
                            // A nonzero dateMillis becomes an abbreviated relative time measured
                            // against now, with one-second minimum resolution. An entry from 90
                            // seconds ago therefore reads as a minutes-ago span rather than a
                            // clock time.
                            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), 1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relativeTime)) {
                                date = relativeTime.toString();
                            }
                        } else {
                            // Without a timestamp, the stored date text is reformatted by
                            // DateFormatter; an empty result keeps the original text.
                            String formatted = DateFormatter.format(date);
                            if (!TextUtils.isEmpty(formatted)) {
                                date = formatted;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    compactViewHolder.dateView.setText(date);
                    // Unread entries get the primary color and read ones the secondary.
                    if (item.isUnread == 1) {
                        titleView.setTextColor(feedAdapter.primaryTextColor);
                    } else {
                        titleView.setTextColor(feedAdapter.secondaryTextColor);
                    }
                    try {
                        Context context = feedAdapter.context;
                        int colorRes = AppUtils.getThemeColorRes(context);
                        // The resource from getThemeColorRes serves as both the placeholder and
                        // the error image for the thumbnail.
                        String thumbUrl = item.thumbUrl;
                        if (TextUtils.isEmpty(thumbUrl)) {
                            // When thumbUrl is empty, the fixed address below is loaded instead.
                            // Visibility is still decided from item.thumbUrl, so the thumbnail
                            // layout is hidden in that case.
                            thumbUrl = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";
                        }
                        Glide.with(context).load(thumbUrl).placeholder(colorRes).error(colorRes).into(compactViewHolder.thumbView);
                        if (TextUtils.isEmpty(item.thumbUrl)) {
                            thumbLayout.setVisibility(View.GONE);
                        } else {
                            thumbLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any failure while setting up the load hides the thumbnail area for this
                        // row.
                        thumbLayout.setVisibility(View.GONE);
                    }
                    // A new listener is attached on every bind, with a constant that differs per
                    // view type: 2 for compact, 3 for expanded and 4 for card.
                    compactViewHolder.container.setOnLongClickListener(new ConstantLongClickListener(2));
                    return;
                }
                // A null item is a position not yet loaded. The views are only invalidated, so
                // their existing contents stay until the item loads and the row is bound again.
                compactViewHolder.thumbView.invalidate();
                compactViewHolder.titleView.invalidate();
                compactViewHolder.subtitleView.invalidate();
                compactViewHolder.dateView.invalidate();
                return;
            }
            case 1: {
                EntryEntity item = (EntryEntity) this.differ.getItem(position);
                // These are the same steps as the compact case, plus a minimum title height, a
                // source color and a divider that depends on the theme.
                ExpandedViewHolder expandedViewHolder = (ExpandedViewHolder) holder;
                if (item != null) {
                    View divider = expandedViewHolder.divider;
                    ConstraintLayout thumbLayout = expandedViewHolder.thumbLayout;
                    TextView subtitleView = expandedViewHolder.subtitleView;
                    TextView titleView = expandedViewHolder.titleView;
                    FeedAdapter feedAdapter = expandedViewHolder.adapter;
                    int secondaryColor = feedAdapter.secondaryTextColor;
                    FragmentActivity fragmentActivity = (FragmentActivity) feedAdapter.context;
                    String title = item.title;
                    try {
                        if (TextUtils.isEmpty(title)) {
                            title = fragmentActivity.getString(android.R.string.untitled).replace("<", "").replace(">", "");
                            titleView.setText(title);
                        } else {
                            titleView.setText(Parser.htmlParser().parseInput(new StringReader(title), "").text());
                        }
                    } catch (Exception e) {
                        titleView.setText(title);
                    }
                    // A minimum of four title lines is set on each bind, keeping expanded rows at
                    // least that tall regardless of title length.
                    titleView.setMinLines(4);
                    // sourceView only gets its color here; the feed title itself goes into
                    // subtitleView.
                    expandedViewHolder.sourceView.setTextColor(secondaryColor);
                    if (RemoteConfig.getInstance().getBoolean("is_show_feed_title") && !TextUtils.isEmpty(item.feedTitle) && item.isHidden == 0) {
                        String sourceTitle = item.feedTitle;
                        subtitleView.setVisibility(View.VISIBLE);
                        try {
                            // Unlike the compact case, the separator is added regardless of layout
                            // type, on the side chosen by is_rtl; on a parse failure it is always
                            // appended.
                            sourceTitle = Parser.htmlParser().parseInput(new StringReader(sourceTitle), "").text();
                            boolean isRtl = false;
                            try {
                                isRtl = fragmentActivity.getResources().getBoolean(R.bool.is_rtl);
                            } catch (Exception ignored) {
                            }
                            if (isRtl) {
                                sourceTitle = " - " + sourceTitle;
                            } else {
                                sourceTitle = sourceTitle + " - ";
                            }
                            subtitleView.setText(sourceTitle);
                        } catch (Exception e) {
                            subtitleView.setText(sourceTitle + " - ");
                        }
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                    String date = item.date;
                    try {
                        long timestamp = item.dateMillis;
                        if (timestamp != 0) {
                            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), 1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relativeTime)) {
                                date = relativeTime.toString();
                            }
                        } else {
                            String formatted = DateFormatter.format(date);
                            if (!TextUtils.isEmpty(formatted)) {
                                date = formatted;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    expandedViewHolder.dateView.setText(date);
                    if (item.isUnread == 1) {
                        titleView.setTextColor(feedAdapter.primaryTextColor);
                    } else {
                        titleView.setTextColor(secondaryColor);
                    }
                    try {
                        Context context = feedAdapter.context;
                        int colorRes = AppUtils.getThemeColorRes(context);
                        String thumbUrl = item.thumbUrl;
                        if (TextUtils.isEmpty(thumbUrl)) {
                            thumbUrl = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";
                        }
                        Glide.with(context).load(thumbUrl).placeholder(colorRes).error(colorRes).into(expandedViewHolder.thumbView);
                        if (TextUtils.isEmpty(item.thumbUrl)) {
                            thumbLayout.setVisibility(View.GONE);
                        } else {
                            thumbLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        thumbLayout.setVisibility(View.GONE);
                    }
                    // The divider may be absent from the layout, hence the null check. In a dark
                    // theme it becomes INVISIBLE, which keeps its space so row contents do not
                    // shift.
                    if (divider != null) {
                        if (AppUtils.isDarkTheme(feedAdapter.context)) {
                            divider.setVisibility(View.INVISIBLE);
                        } else {
                            divider.setVisibility(View.VISIBLE);
                        }
                    }
                    expandedViewHolder.container.setOnLongClickListener(new ConstantLongClickListener(3));
                    return;
                }
                expandedViewHolder.thumbView.invalidate();
                expandedViewHolder.titleView.invalidate();
                expandedViewHolder.subtitleView.invalidate();
                expandedViewHolder.dateView.invalidate();
                return;
            }
            default: {
                EntrySearchEntity item = (EntrySearchEntity) this.differ.getItem(position);
                // Card rows read EntrySearchEntity fields. The feed title goes into sourceView
                // with the separator always appended and no right-to-left handling.
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                if (item != null) {
                    View divider = cardViewHolder.divider;
                    View thumbLayout = cardViewHolder.thumbLayout;
                    TextView sourceView = cardViewHolder.sourceView;
                    TextView titleView = cardViewHolder.titleView;
                    FeedAdapter feedAdapter = cardViewHolder.adapter;
                    Context context = feedAdapter.context;
                    String title = item.title;
                    try {
                        if (TextUtils.isEmpty(title)) {
                            title = context.getString(android.R.string.untitled).replace("<", "").replace(">", "");
                            titleView.setText(title);
                        } else {
                            titleView.setText(Parser.htmlParser().parseInput(new StringReader(title), "").text());
                        }
                    } catch (Exception e) {
                        titleView.setText(title);
                    }
                    if (RemoteConfig.getInstance().getBoolean("is_show_feed_title") && !TextUtils.isEmpty(item.feedTitle) && item.isHidden == 0) {
                        String sourceTitle = item.feedTitle;
                        sourceView.setVisibility(View.VISIBLE);
                        try {
                            sourceTitle = Parser.htmlParser().parseInput(new StringReader(sourceTitle), "").text();
                            sourceTitle = sourceTitle + " - ";
                            sourceView.setText(sourceTitle);
                        } catch (Exception e) {
                            sourceView.setText(sourceTitle + " - ");
                        }
                    } else {
                        sourceView.setVisibility(View.GONE);
                    }
                    String date = item.date;
                    try {
                        long timestamp = item.dateMillis;
                        if (timestamp != 0) {
                            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), 1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relativeTime)) {
                                date = relativeTime.toString();
                            }
                        } else {
                            String formatted = DateFormatter.format(date);
                            if (!TextUtils.isEmpty(formatted)) {
                                date = formatted;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    cardViewHolder.dateView.setText(date);
                    if (item.isUnread == 1) {
                        titleView.setTextColor(feedAdapter.primaryTextColor);
                    } else {
                        titleView.setTextColor(feedAdapter.secondaryTextColor);
                    }
                    try {
                        int colorRes = AppUtils.getThemeColorRes(context);
                        String thumbUrl = item.thumbUrl;
                        if (TextUtils.isEmpty(thumbUrl)) {
                            thumbUrl = "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";
                        }
                        Glide.with(context).load(thumbUrl).placeholder(colorRes).error(colorRes).into(cardViewHolder.thumbView);
                        if (TextUtils.isEmpty(item.thumbUrl)) {
                            thumbLayout.setVisibility(View.GONE);
                        } else {
                            thumbLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        thumbLayout.setVisibility(View.GONE);
                    }
                    // Here the divider is used without a null check, so the card row layout must
                    // contain it.
                    if (AppUtils.isDarkTheme(context)) {
                        divider.setVisibility(View.INVISIBLE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    cardViewHolder.container.setOnLongClickListener(new ConstantLongClickListener(4));
                    return;
                }
                cardViewHolder.thumbView.invalidate();
                cardViewHolder.titleView.invalidate();
                cardViewHolder.dateView.invalidate();
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTypeId) {
        // The viewTypeId argument is not used; the holder class comes from this.viewType. Rows are
        // inflated from layoutRes without being attached to the parent, as RecyclerView requires.
        switch (this.viewType) {
            case 0:
                return new CompactViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false));
            case 1:
                return new ExpandedViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false));
            default:
                return new CardViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false));
        }
    }

    /**
     * Compact adapter: the caller supplies the row layout and a listener that must also be a
     * BaseFragment, or the cast below throws.
     */
    public FeedAdapter(FragmentActivity fragmentActivity, int layoutRes, OnItemClickListener onItemClickListener) {
        this.viewType = 0;
        this.differ = new AsyncPagedListDiffer(this, feedDiff);
        this.context = fragmentActivity;
        this.layoutRes = layoutRes;
        this.listener = (BaseFragment) onItemClickListener;
        // Theme attributes are resolved once. The same TypedValue is reused, so each color's data
        // is copied out right after its own resolve.
        Resources.Theme theme = fragmentActivity.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        this.primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true);
        this.secondaryTextColor = typedValue.data;
    }

    /**
     * Expanded adapter: it always inflates item_expanded_entry and reports to an
     * EntryListFragment2, which ExpandedViewHolder relies on when it casts the listener.
     */
    public FeedAdapter(FragmentActivity fragmentActivity, EntryListFragment2 entryListFragment2) {
        this.viewType = 1;
        this.differ = new AsyncPagedListDiffer(this, categoryDiff);
        this.context = fragmentActivity;
        this.layoutRes = R.layout.item_expanded_entry;
        this.listener = entryListFragment2;
        Resources.Theme theme = fragmentActivity.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        this.primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true);
        this.secondaryTextColor = typedValue.data;
    }

    /**
     * Card adapter: it takes a plain Context, uses item_expanded_entry as the row layout and
     * reports to an EntrySearchFragment. Card binding never casts the context to FragmentActivity,
     * so a plain Context is enough here.
     */
    public FeedAdapter(Context context, EntrySearchFragment entrySearchFragment) {
        this.viewType = 2;
        this.differ = new AsyncPagedListDiffer(this, cardDiff);
        this.context = context;
        this.layoutRes = R.layout.item_expanded_entry;
        this.listener = entrySearchFragment;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        this.primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.secondaryTextColor, typedValue, true);
        this.secondaryTextColor = typedValue.data;
    }
}
