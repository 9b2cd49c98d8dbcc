/*
 * Connects a search field to YoutubeSearchFragment: each submitted query goes to submitSearch, and
 * then the field loses focus. Typing alone starts nothing.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import app.ui.fragments.YoutubeSearchFragment;

/** Kind 1: YoutubeSearchFragment's query field; a submitted query starts the search. */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final YoutubeSearchFragment fragment;

    public SearchQueryListener(int kind, YoutubeSearchFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        YoutubeSearchFragment.submitSearch(fragment, query);
        if (fragment.getSearchView() != null) fragment.getSearchView().clearFocus();
        // Returning true marks the submit as handled, so SearchView performs no default action of
        // its own.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // False leaves text changes to SearchView's default handling.
        return false;
    }
}
