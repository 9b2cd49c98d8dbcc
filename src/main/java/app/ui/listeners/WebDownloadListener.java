package app.ui.listeners;

import app.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import androidx.fragment.app.FragmentActivity;

import feed.reader.app.ui.activities.MyWebViewActivity;

import app.ui.entries.EntryDetailFragment;

/**
 * kind 0 serves MyWebViewActivity and any other kind serves EntryDetailFragment. Every exception
 * is swallowed, so a failed download start does nothing.
 */
public final class WebDownloadListener implements DownloadListener {

    public final Object target;
    public final int kind;

    public WebDownloadListener(int i, Object target){
        kind=i; this.target = target;
    }

    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        switch (kind) {
            case 0: {
                MyWebViewActivity webActivity = (MyWebViewActivity) target;
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // When an interstitial is ready, the URL is kept as pending and the ad is
                        // shown first; otherwise the URL opens straight away.
                        if (webActivity.hasInterstitialReady()) {
                            webActivity.pendingUrl = str;
                            webActivity.showInterstitial(webActivity);
                        } else AppUtils.openCustomTab(webActivity, str);
                    }
                } catch (Exception e) {}
                return;
            }
            default: {
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                try {
                    if (!TextUtils.isEmpty(str)) {
                        boolean isInterstitialReady = fragment.isInterstitialReady(fragment.requireActivity());
                        FragmentActivity context = fragment.requireActivity();
                        if (isInterstitialReady) {
                            // The download URL is stored in entryTitle before the detail activity
                            // is closed.
                            fragment.entryTitle = str;
                            EntryDetailFragment.closeDetailActivity(context);
                        } else AppUtils.openCustomTab(context, str);
                    }
                } catch (Exception e) {}
            }
        }
    }
}
