/*
 * On click, closes the given dialog and then finishes the activity together with the activities
 * below it in its task through finishAffinity.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

public final class DismissAndExitClickListener implements View.OnClickListener {
    public final NoneActivity activity;
    public final Dialog dialog;

    public DismissAndExitClickListener(NoneActivity texturePlayerActivity, Dialog dialog) {
        this.activity = texturePlayerActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NoneActivity textureActivity = this.activity;
        int i = NoneActivity.DEFAULT_FLAGS;
        textureActivity.getClass();
        this.dialog.dismiss();
        // If finishAffinity throws, only this activity is finished as a fallback.
        try {
            textureActivity.finishAffinity();
        } catch (Exception e) {
            textureActivity.finish();
        }
    }
}
