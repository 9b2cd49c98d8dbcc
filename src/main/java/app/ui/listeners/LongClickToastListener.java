/*
 * Shows a button's label as a short toast when a view is long-pressed; both kinds behave the same.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import feed.reader.app.ui.activities.BaseActivity;

public final class LongClickToastListener implements View.OnLongClickListener{

    public final BaseActivity activity;
    public final Button button;

    public final int kind;

    public LongClickToastListener(BaseActivity baseActivity, Button button, int kind){
        this.kind=kind;
        activity = baseActivity; this.button = button;
    }

    @Override
    public final boolean onLongClick (View view) {
        BaseActivity baseActivity = activity;
        switch (kind) {
            case 0: {
                Toast.makeText(baseActivity, button.getText(), Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed, so the framework may still run
                // its other long-press handling.
                return false;
            }
            default: {
                Toast.makeText(baseActivity, button.getText(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }
}
