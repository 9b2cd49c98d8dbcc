/*
 * Returns true for kinds 0 and 1, which consumes the long press, and false for every kind from 2
 * up; the view itself is never inspected.
 */
package app.ui.fragments;

import android.view.View;

/**
 * A long-click listener with a fixed answer: kinds 0 and 1 (the YouTube search and player
 * WebViews) swallow the long press; the list rows' kinds 2, 3 and 4 return false, so the long
 * press goes on to the row's context menu.
 */
public final class ConstantLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public ConstantLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        return kind < 2;
    }
}
