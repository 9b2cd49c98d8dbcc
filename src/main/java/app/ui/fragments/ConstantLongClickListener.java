package app.ui.fragments;

import android.view.View;

/**
 * Long-press listener with a fixed answer: kinds 0 and 1 consume the press (a web view's own menu
 * stays closed), the list kinds 2-4 pass it on so the row's context menu opens.
 */
public final class ConstantLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public ConstantLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }
}
