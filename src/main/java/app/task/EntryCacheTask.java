/*
 * Runnable for a background executor. It looks up the entry's value with fetchTitle, wraps it in a
 * one-element list and passes that list to both markEntriesUnread and markSearchEntriesUnread.
 */
package app.task;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import app.adapter2.TaggedHolder;
import feed.reader.app.MyApplication;

/**
 * Marks the entry shown on a pager page as read.
 */
public final class EntryCacheTask implements Runnable {
    public final Context context;
    public final int entryId;

    public EntryCacheTask(Context context, int entryId) {
        this.context = context;
        this.entryId = entryId;
    }

    @Override
    public void run() {
        // Any exception from the repository is swallowed, so a failed update ends the task without
        // a trace.
        try {
            TaggedHolder repository = ((MyApplication) context.getApplicationContext()).getRepository();
            List<String> urls = Collections.singletonList(repository.fetchTitle(entryId));
            repository.markEntriesUnread(urls);
            repository.markSearchEntriesUnread(urls);
        } catch (Exception ignored) {
        }
    }
}
