/*
 * Saves a font size picked in a dialog, where the clicked index itself is the size stored under
 * entry_detail_font_size.
 */
package app.ui.listeners;

import app.util.AppUtils;

import android.content.DialogInterface;

import feed.reader.app.ui.activities.BaseDetailActivity;

public final class FontSizeClickListener implements DialogInterface.OnClickListener {

    public final BaseDetailActivity activity;

    public final int fontSize;

    public FontSizeClickListener(BaseDetailActivity baseDetailActivity, int currentSize) {
        activity = baseDetailActivity; fontSize = currentSize;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BaseDetailActivity baseDetailActivity = activity;
        // Picking the current size cancels the dialog without writing; a new index, such as 3 over
        // a current 2, is stored as the string "3" and the dialog is dismissed.
        if (fontSize!=which) {
            AppUtils.getPreferences(baseDetailActivity).edit()
                    .putString("entry_detail_font_size", String.valueOf(which)).apply();
            dialogInterface.dismiss();
        } else dialogInterface.cancel();
    }
}
