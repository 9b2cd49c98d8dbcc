/*
 * Handles web view menu items for one URL. Kinds 0 and 1 both open the URL in a custom tab; any
 * other kind opens a report dialog for it. Each path skips an empty URL and returns false, leaving
 * the menu event unconsumed.
 */
package app.ui.listeners;

import app.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import feed.reader.app.R;
import feed.reader.app.ui.activities.MyWebViewActivity;

import app.dialog.ReportDialogFragment;

public final class WebMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final MyWebViewActivity activity;
    public final String url;

    public final int kind;

    public WebMenuItemListener(MyWebViewActivity activity, String url, int kind) {
        this.kind = kind; this.activity = activity; this.url = url;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String str = url;
        String str2 = "";
        switch (kind) {
            case 0: {
                MyWebViewActivity activity = this.activity;
                if (!TextUtils.isEmpty(str)) AppUtils.openCustomTab(activity, str);
                return false;
            }
            case 1: {
                MyWebViewActivity activity = this.activity;
                if (!TextUtils.isEmpty(str)) AppUtils.openCustomTab(activity, str);
                return false;
            }
            default: {
                MyWebViewActivity activity = this.activity;
                // When the URL matches the b_url the activity was started with, the title and
                // thumbnail from its extras are reused; otherwise both stay empty.
                if (!TextUtils.isEmpty(str)) {
                    String str3;
                    try {
                        if (str.equals(activity.extrasBundle.getString("b_url", ""))) {
                            str2 = activity.extrasBundle.getString("title", "");
                            str3 = activity.extrasBundle.getString("thumb_url", "");
                        } else str3 = "";
                    } catch (Exception e) {
                        str3 = "";
                    }
                    // The URL is passed twice to createShareBundle along with the
                    // report-broken-site label, and the resulting bundle gets show_report_button
                    // set to false before the fragment is built from it.
                    Bundle bundle = AppUtils.createShareBundle(null, str2, str, str3, str,
                            activity.getString(R.string.report_broken_site));
                    bundle.putBoolean("show_report_button", false);
                    ReportDialogFragment fragment = ReportDialogFragment.newInstance(bundle);
                    fragment.show(activity.getSupportFragmentManager(), fragment.TAG);
                }
                return false;
            }
        }
    }
}
