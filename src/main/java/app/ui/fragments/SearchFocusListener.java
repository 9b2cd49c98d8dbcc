/*
 * Hides the soft keyboard whenever the watched view loses focus. Gaining focus does nothing, and
 * the fragment is never consulted.
 */
package app.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Focus listener of a search screen's query field (kind 0 the YouTube search, 3 the entry
 * search): the keyboard goes away when the field loses the focus.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final Fragment fragment;

    public SearchFocusListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The view's own window token picks the window whose keyboard is hidden; flag 0
                // hides the keyboard however it was shown.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
