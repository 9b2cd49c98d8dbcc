/*
 * Handles the search view's suggestion list. Selecting a suggestion is left to SearchView's
 * default handling, while tapping one puts its title into the query and submits it.
 */
package app.dao;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import app.ui.fragments.YoutubeSearchFragment;

/** A tapped suggestion becomes the submitted query. */
public final class SuggestionClickListener implements SearchView.OnSuggestionListener {
    public final YoutubeSearchFragment fragment;
    public final SearchView searchView;

    public SuggestionClickListener(YoutubeSearchFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false lets SearchView apply its own selection behaviour.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
        // The argument true submits the query at once. getColumnIndexOrThrow throws if the
        // suggestion cursor has no title column.
        searchView.setQuery(cursor.getString(cursor.getColumnIndexOrThrow("title")), true);
        return true;
    }
}
