/*
 * Intercepts downloads started in a web view and either routes them through an interstitial ad or
 * opens the URL in a custom tab. Kind 0 treats target as the web view activity; any other kind
 * treats it as the entry detail fragment. Empty URLs are ignored, and exceptions raised while
 * handling the URL are swallowed.
 */
package app.ui.listeners;

import app.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import androidx.fragment.app.FragmentActivity;

import feed.reader.app.ui.activities.MyWebViewActivity;

import app.ui.entries.EntryDetailFragment;

public final class WebDownloadListener implements DownloadListener {

    public final Object target;
    public final int kind;

    public WebDownloadListener(int kind, Object target){
        this.kind = kind; this.target = target;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        switch (kind) {
            case 0: {
                MyWebViewActivity webActivity = (MyWebViewActivity) target;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (webActivity.hasInterstitialReady()) {
                            // The URL is saved in pendingUrl before the ad is shown, instead of
                            // being opened here.
                            webActivity.pendingUrl = url;
                            webActivity.showInterstitial(webActivity);
                        } else AppUtils.openCustomTab(webActivity, url);
                    }
                } catch (Exception e) {}
                return;
            }
            default: {
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        boolean isInterstitialReady = fragment.isInterstitialReady(fragment.requireActivity());
                        FragmentActivity context = fragment.requireActivity();
                        if (isInterstitialReady) {
                            // When an ad is ready the URL is stored in the fragment's entryTitle
                            // field and the detail activity is closed rather than opening the URL.
                            fragment.entryTitle = url;
                            EntryDetailFragment.closeDetailActivity(context);
                        } else AppUtils.openCustomTab(context, url);
                    }
                } catch (Exception e) {}
            }
        }
    }
}
