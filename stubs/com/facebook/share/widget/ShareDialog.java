package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook share SDK's ShareDialog: a link is handed to the system share sheet
 * (there is no Facebook app to hand it to).
 */
public final class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        // The real dialog accepts other content types too; here anything but a link throws.
        if (!(content instanceof ShareLinkContent)) throw new IllegalArgumentException("only links can be shared");
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        activity.startActivity(Intent.createChooser(send, null));
    }
}
