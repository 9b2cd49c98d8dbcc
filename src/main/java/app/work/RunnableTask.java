/*
 * Carries out a small job picked by an integer kind when run, typically posted to a thread. Only
 * kind 2 has work: it turns a list of suggestion strings into a fresh cursor and gives it to the
 * search fragment's adapter.
 */
package app.work;

import android.database.MatrixCursor;
import java.util.ArrayList;
import java.util.Iterator;
import app.ui.fragments.YoutubeSearchFragment;
import app.ui.adapters.SuggestionCursorAdapter;

// Runs one of several small tasks, chosen by kind.
public final class RunnableTask implements Runnable {
    public final int kind;
    public Object argument;
    public final Object target;

    /**
     * The boolean is ignored, so both constructors store the same three values.
     */
    public RunnableTask(int kind, Object target, Object argument, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public RunnableTask(Object argument, int kind, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 2 returns without doing anything.
        switch (this.kind) {
            case 2: {
                SuggestionCursorAdapter suggestionCursorAdapter = ((YoutubeSearchFragment) this.target).suggestionsAdapter;
                ArrayList<String> suggestions = (ArrayList) this.argument;
                suggestionCursorAdapter.getClass();
                MatrixCursor cursor = new MatrixCursor(suggestionCursorAdapter.projection);
                int index = 0;
                Iterator<String> it = suggestions.iterator();
                while (it.hasNext()) {
                    // Each row pairs its zero-based position, as text, with the suggestion, so
                    // ["cat","car"] gives ("0","cat") and ("1","car").
                    cursor.addRow(new String[]{Integer.toString(index), it.next()});
                    index++;
                }
                // Gives the adapter the new cursor.
                suggestionCursorAdapter.changeCursor(cursor);
                return;
            }
        }
    }
}
