/*
 * Shows a button's current text as a short toast when it is long-pressed, using the given
 * NoneActivity as the toast context.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import feed.reader.app.ui.activities.NoneActivity;

public final class CopyTextLongClickListener implements View.OnLongClickListener {
    public final Button button;
    public final int id;
    public final NoneActivity activity;

    public CopyTextLongClickListener(NoneActivity langActivity, Button applyButton, int i) {
        this.id = i;
        this.activity = langActivity;
        this.button = applyButton;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        CharSequence text;
        int langActivity = this.id;
        TextView applyButton = this.button;
        NoneActivity shortenerActivity = this.activity;
        // Both branches do the same thing, so the id given to the constructor never changes the
        // outcome.
        switch (langActivity) {
            case 0:
                int flags = NoneActivity.DEFAULT_FLAGS;
                shortenerActivity.getClass();
                text = applyButton.getText();
                Toast.makeText(shortenerActivity, text, Toast.LENGTH_SHORT).show();
                // Returning false marks the long click as not consumed, so the view's own
                // long-click handling can still run after the toast.
                return false;
            default:
                int defaultFlags = NoneActivity.DEFAULT_FLAGS;
                shortenerActivity.getClass();
                text = applyButton.getText();
                Toast.makeText(shortenerActivity, text, Toast.LENGTH_SHORT).show();
                return false;
        }
    }
}
