/*
 * Carries out a deferred share for the report dialog. The runnable holds three untyped objects and
 * a kind, and only kind 0 does anything; other kinds fall through the switch and return. For kind
 * 0 it casts the objects to the fragment, the activity and the chosen ShareTarget. It dismisses
 * the fragment's shareDialog, builds a share bundle from the fragment's label, title and link, and
 * then picks a delivery path by the target's name. Whichever path runs, it then logs a Firebase
 * "share" event, and failures there are swallowed.
 */
package app.dialog;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import config.RemoteConfig;
import app.util.AppUtils;
import sharing.ShareTarget;

import org.jsoup.parser.Parser;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.StringReader;
import java.util.Date;
import feed.reader.app.R;

public final class ShareRunnable implements Runnable {
    // 0 shares through the chosen target
    public final int kind;
    /**
     * For kind 0 these must be, in order, the ReportDialogFragment, the FragmentActivity and the
     * ShareTarget. Any other types throw ClassCastException in run.
     */
    public final Object first, second, third;

    public ShareRunnable(Object object1, Object object2, Object object3, int k) {
        this.kind = k;
        this.first = object1;
        this.second = object2;
        this.third = object3;
    }

    @Override
    public final void run() {
        int k = this.kind;
        boolean canShowDialog = true;
        Object object3 = this.third;
        Object object2 = this.second;
        Object object1 = this.first;
        switch (k) {
            case 0:
                ReportDialogFragment reportDialogFragment = (ReportDialogFragment) object1;
                FragmentActivity fragmentActivity = (FragmentActivity) object2;
                ShareTarget shareTarget = (ShareTarget) object3;
                Dialog dialog = reportDialogFragment.shareDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The bundle's "shareSubject" and "shareBody" keys are read by the Facebook and
                // message branches below. The last three fields are passed empty.
                Bundle bundle = AppUtils.createShareBundle(reportDialogFragment.label, reportDialogFragment.title, reportDialogFragment.link, "", "", "");
                boolean equalsIgnoreCase = shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name());
                String str = shareTarget.packageName;
                if (equalsIgnoreCase) {
                    try {
                        // When the Facebook dialog can't show link content, the target's package
                        // is tried with a plain share intent, and if that throws, the generic
                        // share is used.
                        if (!ShareDialog.canShow(ShareLinkContent.class)) {
                            try {
                                Intent share = AppUtils.createShareIntent(bundle);
                                share.setPackage(str);
                                fragmentActivity.startActivity(share);
                            } catch (Exception e) {
                                AppUtils.shareContent(fragmentActivity, bundle);
                            }
                        } else {
                            String string = bundle.getString("shareBody", "");
                            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                            // The share body is used as the link URL, so it must parse as a URI
                            // for the Facebook preview to make sense.
                            builder.setContentUrl(Uri.parse(string));
                            new ShareDialog(fragmentActivity).show(builder.build());
                        }
                    } catch (Exception e) {
                        AppUtils.shareContent(fragmentActivity, bundle);
                    }
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.MESSAGE.name())) {
                    try {
                        String string2 = bundle.getString("shareSubject", "") + " " + bundle.getString("shareBody", "");
                        Intent intent = new Intent("android.intent.action.SENDTO");
                        // An "smsto:" URI with no number opens the messaging app and leaves the
                        // recipient for the user to pick.
                        intent.setData(Uri.parse("smsto:"));
                        intent.putExtra("sms_body", string2);
                        fragmentActivity.startActivity(intent);
                    } catch (Exception e) {
                        AppUtils.shareContent(fragmentActivity, bundle);
                    }
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                    AppUtils.shareContent(fragmentActivity, bundle);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.COPY.name())) {
                    // Only the link is copied, not the title or the bundle text. A missing
                    // clipboard service or any exception leaves the clipboard unchanged and shows
                    // no error.
                    String str2 = reportDialogFragment.link;
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) fragmentActivity.getSystemService("clipboard");
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("TEXT", str2));
                        }
                    } catch (Exception e) {
                    }
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
                    // The subject is the localized report subject, an em dash and the title. The
                    // body is the link followed by a blank line. The recipient comes from the
                    // remote config key "contact_email".
                    AppUtils.sendEmail(fragmentActivity, fragmentActivity.getString(R.string.report_subject) + " — " + reportDialogFragment.title, reportDialogFragment.link + "\n\n", RemoteConfig.getInstance().getString("contact_email"));
                } else {
                    try {
                        // WhatsApp, Telegram, Twitter and any other target land here. The intent
                        // is limited to the target's package, and if startActivity throws, for
                        // example because the app isn't installed, the system share sheet is used
                        // instead.
                        Intent share2 = AppUtils.createShareIntent(bundle);
                        share2.setPackage(str);
                        fragmentActivity.startActivity(share2);
                    } catch (Exception e) {
                        AppUtils.shareContent(fragmentActivity, bundle);
                    }
                }
                // Analytics runs after every branch, including the copy and report paths.
                String title = reportDialogFragment.title;
                String link = reportDialogFragment.link;
                String targetName = shareTarget.name();
                try {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(fragmentActivity);
                    Bundle params = new Bundle();
                    // The title is parsed as HTML and reduced to text, so entities and tags are
                    // dropped, for example "A &amp; B" becomes "A & B".
                    String itemName = Parser.htmlParser().parseInput(new StringReader(title), "").text();
                    params.putString("item_id", link);
                    params.putString("item_name", itemName);
                    // The content type records which target was chosen, by its enum name.
                    params.putString("content_type", targetName);
                    instance.logEvent("share", params);
                } catch (Exception e) {
                }
                return;
        }
    }
}
