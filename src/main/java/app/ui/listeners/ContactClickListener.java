package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import feed.reader.app.ui.activities.MainActivity;

/**
 * kind 0 dials and kind 1 emails the entry at the clicked index which of data.
 */
public final class ContactClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object data;

    public ContactClickListener(Object activity, int kind, Object item_list){
        this.kind = kind; host = activity; data = item_list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                String[] strArr = (String[]) data;
                // Every character other than a digit or plus sign is removed, so "+1 (555) 010" becomes "tel:+1555010".
                String phone = "tel:" + strArr[which].replaceAll("[^\\d+]", "");
                activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(phone)));
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) host;
                String[] strArr = (String[]) data;
                String email = "mailto:" + strArr[which];
                activity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(email)));
                return;
            }
        }
    }
}
