/*
 * Exercises FeedDiffCallback's item and content checks on entries that differ only in id, URL or
 * unread flag.
 */
package app.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import feed.reader.app.db.entity.feed.EntryEntity;

import org.junit.Test;

/** The list diff: an entry is the same article by URL (by id without one); a read flag rebinds it. */
public class FeedDiffCallbackTest {

    /**
     * Builds an entry whose other fields are fixed, so any difference the diff sees comes from id,
     * url or unread.
     */
    private static EntryEntity entry(int id, String url, int unread) {
        EntryEntity e = new EntryEntity();
        e.id = id;
        e.url = url;
        e.title = "t";
        e.thumbUrl = "";
        e.feedTitle = "f";
        e.isUnread = unread;
        return e;
    }

    @Test
    public void sameArticleByUrlElseByIdAndReadStateChangesContents() {
        FeedDiffCallback diff = new FeedDiffCallback(0);
        // Ids 1 and 2 but the same URL "u" count as one article.
        assertTrue(diff.areItemsTheSame(entry(1, "u", 1), entry(2, "u", 1)));
        assertFalse(diff.areItemsTheSame(entry(1, "u", 1), entry(1, "v", 1)));
        // With an empty URL, equal ids (1 and 1) decide, even though the other URL is "v".
        assertTrue(diff.areItemsTheSame(entry(1, "", 1), entry(1, "v", 1)));
        assertTrue(diff.areContentsTheSame(entry(1, "u", 1), entry(1, "u", 1)));
        // Built with 1, unread 1 against unread 0 must count as changed contents.
        assertFalse(new FeedDiffCallback(1).areContentsTheSame(entry(1, "u", 1), entry(1, "u", 0)));
    }
}
