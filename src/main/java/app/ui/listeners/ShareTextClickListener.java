/*
 * On click, closes the given dialog and then passes the stored text to AppUtils.openInBrowser with
 * the activity as context. The text is therefore used as the address to open.
 */
package app.ui.listeners;

import app.util.AppUtils;

import android.app.Dialog;
import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

public final class ShareTextClickListener implements View.OnClickListener {
    public final NoneActivity activity;
    public final Dialog dialog;
    public final String text;

    public ShareTextClickListener(NoneActivity mediaPlayerActivity, Dialog dialog, String str) {
        this.activity = mediaPlayerActivity;
        this.dialog = dialog;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = NoneActivity.DEFAULT_FLAGS;
        NoneActivity activity = this.activity;
        activity.getClass();
        this.dialog.dismiss();
        AppUtils.openInBrowser(activity, this.text);
    }
}
