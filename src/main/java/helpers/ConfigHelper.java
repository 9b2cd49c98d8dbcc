/*
 * A click listener that restarts from StartActivity and closes the NoneActivity it was built with;
 * the clicked view is not read.
 */
package helpers;

import android.content.Intent;
import android.view.View;

import feed.reader.app.StartActivity;
import feed.reader.app.ui.activities.NoneActivity;

/**
 * The gate screen's VPN-warning "retry" (kind 7): the app starts over from StartActivity, whose
 * launch check sends it to the home screen or back to the gate.
 */
public final class ConfigHelper implements View.OnClickListener {
    public final int kind;
    public final NoneActivity activity;

    public ConfigHelper(int kind, NoneActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, StartActivity.class));
        // Finishing after startActivity takes this screen off the back stack, so back cannot
        // return to it.
        activity.finish();
    }
}
