/*
 * Connects the entry search field to EntrySearchFragment: only a submitted query reaches
 * startSearch, and every callback returns false.
 */
package search;

import androidx.appcompat.widget.SearchView;

import app.ui.entries.EntrySearchFragment;

/**
 * Query listener of the entry search field: a submitted query starts the search; typing alone
 * searches nothing.
 */
public final class SearchListener implements SearchView.OnQueryTextListener {

    public final EntrySearchFragment fragment;

    public SearchListener(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        EntrySearchFragment.startSearch(fragment, query);
        // Not consumed, so the search view hides the keyboard itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Edits are left to the view's default handling, and no search runs until submit.
        return false;
    }
}
