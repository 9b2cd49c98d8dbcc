/*
 * Tells the paged-list differ whether two rows are the same item and whether the shown content
 * changed, for one of five entity kinds chosen in the constructor. Kinds 0 and 1 handle
 * EntryEntity, 2 handles EntrySearchEntity, 3 handles YoutubeVideoEntity and any other value
 * handles YoutubeSearchEntity. Both methods cast to the class for the kind, so a callback must
 * only ever receive that class.
 */
package app.view;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.db.entity.feed.EntrySearchEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeSearchEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

public final class FeedDiffCallback extends DiffUtil.ItemCallback {
    /**
     * Fixed at construction; FeedAdapter creates kinds 0, 1 and 2.
     */
    public final int kind;

    public FeedDiffCallback(int kind) {
        this.kind = kind;
    }

    // Same item: entries compare by URL when both have one, otherwise by id.
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        switch (kind) {
            case 0: {
                EntryEntity oldEntry2 = (EntryEntity) oldItem;
                EntryEntity newEntry2 = (EntryEntity) newItem;
                // If the old url is "a.html" and the new url is "", the ids are compared instead.
                // If both urls are "a.html", the ids are ignored and the rows count as the same
                // item.
                return (TextUtils.isEmpty(oldEntry2.url) || TextUtils.isEmpty(newEntry2.url))
                        ? oldEntry2.id == newEntry2.id
                        : oldEntry2.url.equals(newEntry2.url);
            }
            case 1: {
                EntryEntity oldEntry = (EntryEntity) oldItem;
                EntryEntity newEntry = (EntryEntity) newItem;
                // This is the same rule as kind 0, written with the test inverted.
                return !TextUtils.isEmpty(oldEntry.url) && !TextUtils.isEmpty(newEntry.url) ? oldEntry.url.equals(newEntry.url) : oldEntry.id == newEntry.id;
            }
            case 2: {
                EntrySearchEntity oldEntry = (EntrySearchEntity) oldItem;
                EntrySearchEntity newEntry = (EntrySearchEntity) newItem;
                return !TextUtils.isEmpty(oldEntry.url) && !TextUtils.isEmpty(newEntry.url) ? oldEntry.url.equals(newEntry.url) : oldEntry.id == newEntry.id;
            }
            case 3: {
                YoutubeVideoEntity oldVideo = (YoutubeVideoEntity) oldItem;
                YoutubeVideoEntity newVideo = (YoutubeVideoEntity) newItem;
                // Videos are identified by id alone.
                return oldVideo.id == newVideo.id;
            }
            default: {
                YoutubeSearchEntity oldKey = (YoutubeSearchEntity) oldItem;
                YoutubeSearchEntity newKey = (YoutubeSearchEntity) newItem;
                // Search results match on videoId; a null videoId on the old item throws.
                return oldKey.videoId.equals(newKey.videoId);
            }
        }
    }

    // Same contents: compares the shown fields; if that fails, only the primitive ones.
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        switch (kind) {
            case 0: {
                EntryEntity oldEntry2 = (EntryEntity) oldItem;
                EntryEntity newEntry2 = (EntryEntity) newItem;
                try {
                    // equals is called on the old item's strings, so a null title, thumbUrl, url
                    // or feedTitle there throws and lands in the catch. A null only on the new
                    // side just makes the result false.
                    return oldEntry2.id == newEntry2.id &&
                            oldEntry2.title.equals(newEntry2.title) &&
                            oldEntry2.isUnread == newEntry2.isUnread &&
                            oldEntry2.isBookmarked == newEntry2.isBookmarked &&
                            oldEntry2.dateMillis == newEntry2.dateMillis &&
                            oldEntry2.thumbUrl.equals(newEntry2.thumbUrl) &&
                            oldEntry2.url.equals(newEntry2.url) &&
                            oldEntry2.feedTitle.equals(newEntry2.feedTitle) &&
                            oldEntry2.isOpenInBrowser == newEntry2.isOpenInBrowser;
                } catch (Exception ignored) {
                    // This fallback runs when a string was null. Only id, read state, bookmark
                    // state and timestamp decide, so a changed title, for example, does not count
                    // as a change.
                    return oldEntry2.id == newEntry2.id
                            && oldEntry2.isUnread == newEntry2.isUnread
                            && oldEntry2.isBookmarked == newEntry2.isBookmarked
                            && oldEntry2.dateMillis == newEntry2.dateMillis;
                }
            }
            case 1: {
                EntryEntity oldEntry = (EntryEntity) oldItem;
                EntryEntity newEntry = (EntryEntity) newItem;
                try {
                    // Checks run in order and stop at the first difference, so a title mismatch
                    // returns false before a later null field could throw.
                    if (oldEntry.id != newEntry.id) return false;
                    if (!oldEntry.title.equals(newEntry.title)) return false;
                    if (oldEntry.isUnread != newEntry.isUnread) return false;
                    if (oldEntry.isBookmarked != newEntry.isBookmarked) return false;
                    if (oldEntry.dateMillis != newEntry.dateMillis) return false;
                    if (!oldEntry.thumbUrl.equals(newEntry.thumbUrl)) return false;
                    if (!oldEntry.url.equals(newEntry.url)) return false;
                    if (!oldEntry.feedTitle.equals(newEntry.feedTitle)) return false;
                    if (oldEntry.isOpenInBrowser != newEntry.isOpenInBrowser) return false;
                } catch (Exception ignored) {
                    // This is reached only when every check before the throwing one matched. The
                    // four primitive fields are compared again, and true follows if they agree.
                    if (oldEntry.id != newEntry.id) return false;
                    if (oldEntry.isUnread != newEntry.isUnread) return false;
                    if (oldEntry.isBookmarked != newEntry.isBookmarked) return false;
                    if (oldEntry.dateMillis != newEntry.dateMillis) return false;
                }
                return true;
            }
            case 2: {
                EntrySearchEntity oldEntry = (EntrySearchEntity) oldItem;
                EntrySearchEntity newEntry = (EntrySearchEntity) newItem;
                try {
                    // Search rows compare only url among the string fields, so title or thumbnail
                    // changes do not count as content changes.
                    if (oldEntry.id != newEntry.id) return false;
                    if (oldEntry.isUnread != newEntry.isUnread) return false;
                    if (oldEntry.isBookmarked != newEntry.isBookmarked) return false;
                    if (oldEntry.dateMillis != newEntry.dateMillis) return false;
                    if (!oldEntry.url.equals(newEntry.url)) return false;
                } catch (Exception ignored) {
                    return oldEntry.id == newEntry.id
                            && oldEntry.isUnread == newEntry.isUnread
                            && oldEntry.isBookmarked == newEntry.isBookmarked
                            && oldEntry.dateMillis == newEntry.dateMillis;
                }
                return true;
            }
            case 3: {
                YoutubeVideoEntity oldVideo = (YoutubeVideoEntity) oldItem;
                YoutubeVideoEntity newVideo = (YoutubeVideoEntity) newItem;
                // Two videos hold the same content when both id and kindId match.
                return oldVideo.id == newVideo.id && oldVideo.kindId == newVideo.kindId;
            }
            default: {
                YoutubeSearchEntity oldKey = (YoutubeSearchEntity) oldItem;
                YoutubeSearchEntity newKey = (YoutubeSearchEntity) newItem;
                // Content equality here is the same videoId test used for identity.
                return oldKey.videoId.equals(newKey.videoId);
            }
        }
    }
}
