/*
 * Feeds a RecyclerView of YouTube video rows from a paged list held in an AsyncPagedListDiffer,
 * which works out updates off the main thread and hands out items by position. The constructor
 * fixes the mode for the adapter's lifetime, and creation and binding switch on it to build the
 * matching holder. Binding then fills the holder's title, subtitle, details line, duration, play
 * button and thumbnail. Holders keep a reference back to this adapter and read its fragment,
 * context, differ and hideSubtitles flag, so that state is shared between the adapter and its
 * rows. Both modes use the same row layout and the same binding steps.
 */
package app.ui.adapters;

import org.jsoup.parser.Parser;

import androidx.paging.AsyncPagedListDiffer;

import app.util.AppUtils;

import app.util.DateFormatter;

import app.view.FeedDiffCallback;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.VideoListFragment;

import app.ui.fragments.YoutubeSearchFragment;

import com.bumptech.glide.RequestBuilder;

import java.io.StringReader;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;

import feed.reader.app.db.entity.modules.youtube.VideoItem;

import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

import app.ui.base.BaseFragment;

import com.bumptech.glide.request.BaseRequestOptions;

import config.RemoteConfig;
import feed.reader.app.R;

/**
 * One adapter serves two screens, chosen by the constructor. Mode 0 is the video list with
 * YoutubeVideoEntity items and VideoItemHolder. Mode 1 is search with YoutubeSearchEntity items and
 * SearchResultHolder. The mode decides every cast below, so a holder and its item type must always
 * match.
 */
public final class VideoListAdapter extends RecyclerView.Adapter
{
    /**
     * Shared diff callbacks, created once in the static block at the end and reused by every
     * adapter of the matching mode.
     */
    public static final FeedDiffCallback videoItemFactory;
    public static final FeedDiffCallback searchItemFactory;

    /**
     * 0 for the video list, 1 for search; set only by the constructors.
     */
    public final int mode;
    /**
     * Raw-typed differ; every read casts the item to the type the mode implies.
     */
    public final AsyncPagedListDiffer differ;
    public final Context context;
    /**
     * Stored as the base type; holders cast it back to the fragment type of their mode.
     */
    public final BaseFragment fragment;

    /**
     * Starts true, so a non-empty subtitle is still written into its view but kept hidden until
     * this is cleared.
     */
    public boolean hideSubtitles = true;

    public int spanCount;

    public VideoListAdapter(Context c, VideoListFragment fragment)
    {
        super();
        mode = 0;
        differ = new AsyncPagedListDiffer(this, videoItemFactory);
        context = c;
        this.fragment = fragment;
    }

    /**
     * The search-mode constructor differs from the video-list one only in the mode and the diff
     * callback.
     */
    public VideoListAdapter(Context c, YoutubeSearchFragment fragment)
    {
        super();
        mode = 1;
        differ = new AsyncPagedListDiffer(this, searchItemFactory);
        context = c;
        this.fragment = fragment;
    }

    /**
     * Both modes count straight from the differ, which includes placeholder positions not yet
     * loaded.
     */
    @Override
    public final int getItemCount()
    {
        switch (mode) {
            case 0:
                return differ.getItemCount();
            default:
                return differ.getItemCount();
        }
    }

    /**
     * Video items report their id field as the stable id, and a placeholder reports -1; search
     * items use the RecyclerView default.
     */
    @Override
    public long getItemId(int position)
    {
        switch (mode) {
            case 0:
                YoutubeVideoEntity item = (YoutubeVideoEntity) differ.getItem(position);
                return (item != null) ? (long) item.id : -1;
            default:
                return super.getItemId(position);
        }
    }

    /**
     * viewType is ignored: every row in one adapter gets the same holder class, picked by mode,
     * over the same item_video layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (mode) {
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
                VideoItemHolder holder = new VideoItemHolder(this, v);
                return holder;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
                SearchResultHolder holder2 = new SearchResultHolder(this, v);
                return holder2;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (mode) {
            case 0:
                // Null means a placeholder for a page that is not loaded yet.
                VideoItem item = (YoutubeVideoEntity) differ.getItem(position);
                // The cast holds because onCreateViewHolder built a VideoItemHolder in this mode.
                VideoItemHolder holder2 = (VideoItemHolder) holder;
                if (item != null) {
                    TextView durationView = holder2.durationView;
                    TextView subtitleView = holder2.subtitleView;
                    TextView detailsView = holder2.detailsView;
                    TextView titleView = holder2.titleView;
                    VideoListAdapter parent = holder2.adapter;
                    Context c = parent.context;

                    // Titles may hold HTML: jsoup parses them and text() keeps only the readable
                    // text, so a title like Tom &amp; Jerry shows as Tom & Jerry. An empty title
                    // falls back to the platform's untitled string with any angle brackets
                    // removed, and if parsing throws, the raw title is shown.
                    String str = item.title;
                    try {
                        if (TextUtils.isEmpty(str)) {
                            str = c.getString(android.R.string.untitled);
                            str = str.replace("<", "");
                            str = str.replace(">", "");
                            titleView.setText(str);
                        } else {
                            StringReader reader = new StringReader(str);
                            str = Parser.htmlParser().parseInput(reader, "").text();
                            titleView.setText(str);
                        }
                    } catch (Exception ignore) {
                        titleView.setText(str);
                    }
                    String subtitle = item.views;
                    // A row without a subtitle hides it, so a recycled view keeps no old one.
                    if (!TextUtils.isEmpty(subtitle)) {
                        subtitleView.setVisibility(parent.hideSubtitles ? View.GONE : View.VISIBLE);
                        subtitleView.setText(subtitle);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }

                    // The display time prefers dateMillis. A non-zero value becomes an abbreviated
                    // relative span against the current clock with one-second resolution, while
                    // zero falls back to formatting the date string with DateFormatter. Either
                    // result replaces the raw date only when it is non-empty, and any exception
                    // leaves the raw date in place.
                    String time = item.date;
                    try {
                        long ts = item.dateMillis;
                        if (ts != 0L) {
                            CharSequence relative = DateUtils.getRelativeTimeSpanString(ts, System.currentTimeMillis(), 1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relative)) {
                                time = relative.toString();
                            }
                        } else {
                            String t = DateFormatter.format(time);
                            if (!TextUtils.isEmpty(t))
                                time = t;
                        }
                    } catch (Exception ignore) {
                    }


                    // A non-empty metadata string is shown as is; otherwise the line is built from
                    // the time and the channel. Example: a time of 2 days ago and a channel named
                    // News give 2 days ago · News. With no time the line is just News, and with no
                    // channel it is just the time.
                    String details = item.metadata;
                    if (TextUtils.isEmpty(details)) {
                        if (TextUtils.isEmpty(time)) {
                            time = details;
                        }
                        if (!TextUtils.isEmpty(item.channel)) {
                            // The separator is a space, a middle dot and a space.
                            details = !TextUtils.isEmpty(time) ? new StringBuilder(time).append(" \u00b7 " + item.channel).toString() : item.channel;
                        } else {
                            details = time;
                        }
                    }

                    // An empty result hides the line so that a recycled row does not show its old
                    // text.
                    if (!TextUtils.isEmpty(details)) {
                        detailsView.setText(details);
                        detailsView.setVisibility(View.VISIBLE);
                    } else {
                        detailsView.setVisibility(View.GONE);
                    }

                    // Like the subtitle, the duration view is hidden when there is no duration,
                    // so recycled rows do not keep an old state.
                    if (!TextUtils.isEmpty(item.duration)) {
                        durationView.setText(item.duration);
                        durationView.setVisibility(View.VISIBLE);
                    } else {
                        durationView.setVisibility(View.GONE);
                    }

                    // The remote flag is read on every bind rather than cached in the adapter.
                    boolean is_show_play_button_youtube = RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
                    holder2.playButton.setVisibility(is_show_play_button_youtube ? View.VISIBLE : View.GONE);


                    try {
                        // The theme colour resource serves as both placeholder and error image. An
                        // empty thumbnail URL is replaced by a fixed fallback URL so a load still
                        // starts, and the image is centre-cropped into the thumbnail view. Any
                        // failure while building the request is swallowed, so the rest of the row
                        // stays bound.
                        int colorResId = AppUtils.getThemeColorRes(c);
                        BaseRequestOptions options = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(c)
                                .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg")
                                .placeholder(colorResId))
                                .error(colorResId);
                        DownsampleStrategy scaleMode = DownsampleStrategy.DEFAULT;
                        ((RequestBuilder) options.transform(new CenterCrop()))
                                .into(holder2.thumbnailView);
                    } catch (Exception ignore) {
                    }

                } else {
                    // For a placeholder item nothing is cleared; the views keep their current
                    // content and only a redraw is requested.
                    holder2.thumbnailView.invalidate();
                    holder2.playButton.invalidate();
                    holder2.durationView.invalidate();
                    holder2.titleView.invalidate();
                    holder2.subtitleView.invalidate();
                    holder2.detailsView.invalidate();
                }
                break;
            default:
                // Search rows repeat the video-row binding step for step, reading a
                // YoutubeSearchEntity instead.
                VideoItem search_snippet = (YoutubeSearchEntity) differ.getItem(position);
                SearchResultHolder holder4 = (SearchResultHolder) holder;

                if (search_snippet != null) {
                    TextView durationView = holder4.durationView;
                    TextView subtitleView = holder4.subtitleView;
                    TextView detailsView = holder4.detailsView;
                    TextView titleView = holder4.titleView;
                    VideoListAdapter parent = holder4.adapter;
                    Context c = parent.context;
                    String str = search_snippet.title;
                    try {
                        if (TextUtils.isEmpty(str)) {
                            str = c.getString(android.R.string.untitled);
                            str = str.replace("<", "");
                            str = str.replace(">", "");
                            titleView.setText(str);
                        } else {
                            StringReader reader = new StringReader(str);
                            str = Parser.htmlParser().parseInput(reader, "").text();
                            titleView.setText(str);
                        }
                    } catch (Exception ignore) {
                        titleView.setText(str);
                    }
                    String subtitle = search_snippet.views;
                    if (!TextUtils.isEmpty(subtitle)) {
                        subtitleView.setVisibility(parent.hideSubtitles ? View.GONE : View.VISIBLE);
                        subtitleView.setText(subtitle);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }

                    // The time follows the same rules as on video rows, except that a failure here
                    // prints its stack trace instead of being ignored silently.
                    String time = search_snippet.date;
                    try {
                        long ts = search_snippet.dateMillis;
                        if (ts != 0L) {
                            CharSequence relative = DateUtils.getRelativeTimeSpanString(ts, System.currentTimeMillis(), 1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
                            if (!TextUtils.isEmpty(relative)) {
                                time = relative.toString();
                            }
                        } else {
                            String t = DateFormatter.format(time);
                            if (!TextUtils.isEmpty(t))
                                time = t;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }


                    // The details line, duration, play button and thumbnail follow the video-row
                    // rules above.
                    String details = search_snippet.metadata;
                    if (TextUtils.isEmpty(details)) {
                        if (TextUtils.isEmpty(time)) {
                            time = details;
                        }
                        if (!TextUtils.isEmpty(search_snippet.channel)) {
                            details = !TextUtils.isEmpty(time) ? new StringBuilder(time).append(" \u00b7 " + search_snippet.channel).toString() : search_snippet.channel;
                        } else {
                            details = time;
                        }
                    }

                    if (!TextUtils.isEmpty(details)) {
                        detailsView.setText(details);
                        detailsView.setVisibility(View.VISIBLE);
                    } else {
                        detailsView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(search_snippet.duration)) {
                        durationView.setText(search_snippet.duration);
                        durationView.setVisibility(View.VISIBLE);
                    } else {
                        durationView.setVisibility(View.GONE);
                    }

                    boolean is_show_play_button_youtube = RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
                    holder4.playButton.setVisibility(is_show_play_button_youtube ? View.VISIBLE : View.GONE);


                    try {
                        int colorResId = AppUtils.getThemeColorRes(c);
                        BaseRequestOptions options = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(c)
                                .load(!TextUtils.isEmpty(search_snippet.thumbUrl) ? search_snippet.thumbUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg")
                                .placeholder(colorResId))
                                .error(colorResId);
                        DownsampleStrategy scaleMode = DownsampleStrategy.DEFAULT;
                        ((RequestBuilder) options.transform(new CenterCrop()))
                                .into(holder4.thumbnailView);
                    } catch (Exception ignore) {
                    }

                } else {
                    holder4.thumbnailView.invalidate();
                    holder4.playButton.invalidate();
                    holder4.durationView.invalidate();
                    holder4.titleView.invalidate();
                    holder4.subtitleView.invalidate();
                    holder4.detailsView.invalidate();
                }


                break;
        }
    }


    static {
        // Diff callback variants 3 and 4 separate the two item types, and each is passed to the
        // matching differ.
        videoItemFactory = new FeedDiffCallback(3);
        searchItemFactory = new FeedDiffCallback(4);
    }
}
