package app.view;

import android.text.TextUtils;

import androidx.recyclerview.widget.d_2;

import app.data.EntrySearch;
import app.data.FeedEntry;
import app.items.KeyedItem;
import app.items.YoutubeVideo;

/**
 * Diff callback shared by the feed adapters; kind picks the item type: 0 and 1 compare FeedEntry,
 * 2 EntrySearch, 3 YoutubeVideo, anything else KeyedItem.
 */
public final class FeedDiffCallback extends d_2 {
    public final int kind;

    public FeedDiffCallback(int kind) {
        this.kind = kind;
    }

    // Same item: entries compare by URL when both have one, otherwise by id.
    @Override
    public boolean b(Object oldItem, Object newItem) {
        switch (kind) {
            case 0: {
                FeedEntry oldEntry2 = (FeedEntry) oldItem;
                FeedEntry newEntry2 = (FeedEntry) newItem;
                // Falls back to the numeric id as soon as either URL is null or empty, so two
                // entries without URLs match only on id.
                return (TextUtils.isEmpty(oldEntry2.url) || TextUtils.isEmpty(newEntry2.url))
                        ? oldEntry2.id == newEntry2.id
                        : oldEntry2.url.equals(newEntry2.url);
            }
            case 1: {
                FeedEntry oldEntry = (FeedEntry) oldItem;
                FeedEntry newEntry = (FeedEntry) newItem;
                // Same rule as kind 0 written the other way round: URLs decide only when both are
                // non-empty.
                return !TextUtils.isEmpty(oldEntry.url) && !TextUtils.isEmpty(newEntry.url) ? oldEntry.url.equals(newEntry.url) : oldEntry.id == newEntry.id;
            }
            case 2: {
                EntrySearch oldEntry = (EntrySearch) oldItem;
                EntrySearch newEntry = (EntrySearch) newItem;
                return !TextUtils.isEmpty(oldEntry.url) && !TextUtils.isEmpty(newEntry.url) ? oldEntry.url.equals(newEntry.url) : oldEntry.id == newEntry.id;
            }
            case 3: {
                YoutubeVideo oldVideo = (YoutubeVideo) oldItem;
                YoutubeVideo newVideo = (YoutubeVideo) newItem;
                // Videos match on id alone, so a move in the list is reported as the same item.
                return oldVideo.id == newVideo.id;
            }
            default: {
                KeyedItem oldKey = (KeyedItem) oldItem;
                KeyedItem newKey = (KeyedItem) newItem;
                // Throws if the old key is null; keys are expected to be set.
                return oldKey.key.equals(newKey.key);
            }
        }
    }

    // Same contents: compares the shown fields; if that fails, only the primitive ones.
    @Override
    public boolean a(Object oldItem, Object newItem) {
        switch (kind) {
            case 0: {
                FeedEntry oldEntry2 = (FeedEntry) oldItem;
                FeedEntry newEntry2 = (FeedEntry) newItem;
                // Any field comparison can throw on a null string field; the catch then falls back
                // to the primitive fields only.
                try {
                    return oldEntry2.id == newEntry2.id &&
                            oldEntry2.title.equals(newEntry2.title) &&
                            oldEntry2.read == newEntry2.read &&
                            oldEntry2.bookmarked == newEntry2.bookmarked &&
                            oldEntry2.timestamp == newEntry2.timestamp &&
                            oldEntry2.thumbUrl.equals(newEntry2.thumbUrl) &&
                            oldEntry2.url.equals(newEntry2.url) &&
                            oldEntry2.sourceTitle.equals(newEntry2.sourceTitle) &&
                            oldEntry2.openInBrowser == newEntry2.openInBrowser;
                } catch (Exception ignored) {
                    // With a null title or URL the text fields are ignored, so a changed title
                    // with unchanged flags and timestamp reports no change.
                    return oldEntry2.id == newEntry2.id
                            && oldEntry2.read == newEntry2.read
                            && oldEntry2.bookmarked == newEntry2.bookmarked
                            && oldEntry2.timestamp == newEntry2.timestamp;
                }
            }
            case 1: {
                FeedEntry oldEntry = (FeedEntry) oldItem;
                FeedEntry newEntry = (FeedEntry) newItem;
                try {
                    // Checks run in the same order as kind 0, so a null field after a mismatch
                    // earlier in the list still returns false before any exception.
                    if (oldEntry.id != newEntry.id) return false;
                    if (!oldEntry.title.equals(newEntry.title)) return false;
                    if (oldEntry.read != newEntry.read) return false;
                    if (oldEntry.bookmarked != newEntry.bookmarked) return false;
                    if (oldEntry.timestamp != newEntry.timestamp) return false;
                    if (!oldEntry.thumbUrl.equals(newEntry.thumbUrl)) return false;
                    if (!oldEntry.url.equals(newEntry.url)) return false;
                    if (!oldEntry.sourceTitle.equals(newEntry.sourceTitle)) return false;
                    if (oldEntry.openInBrowser != newEntry.openInBrowser) return false;
                } catch (Exception ignored) {
                    // Reached only when a string field was null; a null after every earlier field
                    // matched drops the remaining text checks.
                    if (oldEntry.id != newEntry.id) return false;
                    if (oldEntry.read != newEntry.read) return false;
                    if (oldEntry.bookmarked != newEntry.bookmarked) return false;
                    if (oldEntry.timestamp != newEntry.timestamp) return false;
                }
                return true;
            }
            case 2: {
                EntrySearch oldEntry = (EntrySearch) oldItem;
                EntrySearch newEntry = (EntrySearch) newItem;
                try {
                    // Search results skip the title, thumbnail and source fields, so only read,
                    // bookmark, time and URL changes trigger a rebind.
                    if (oldEntry.id != newEntry.id) return false;
                    if (oldEntry.read != newEntry.read) return false;
                    if (oldEntry.bookmarked != newEntry.bookmarked) return false;
                    if (oldEntry.timestamp != newEntry.timestamp) return false;
                    if (!oldEntry.url.equals(newEntry.url)) return false;
                } catch (Exception ignored) {
                    return oldEntry.id == newEntry.id
                            && oldEntry.read == newEntry.read
                            && oldEntry.bookmarked == newEntry.bookmarked
                            && oldEntry.timestamp == newEntry.timestamp;
                }
                return true;
            }
            case 3: {
                YoutubeVideo oldVideo = (YoutubeVideo) oldItem;
                YoutubeVideo newVideo = (YoutubeVideo) newItem;
                // index is part of the contents, so a video whose position number changed is
                // rebound.
                return oldVideo.id == newVideo.id && oldVideo.index == newVideo.index;
            }
            default: {
                KeyedItem oldKey = (KeyedItem) oldItem;
                KeyedItem newKey = (KeyedItem) newItem;
                return oldKey.key.equals(newKey.key);
            }
        }
    }
}
