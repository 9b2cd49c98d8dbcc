/*
 * Mirrors a WebView's load progress onto the progress bar of a MyWebViewActivity, while the
 * FullscreenChromeClient superclass gets the view and container passed to the constructor. Below
 * 100 the bar is shown and updated. At 100 it is hidden, and a WebViewAction with action 2 is
 * posted on the swipe-refresh layout to end its spinner.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import player.FullscreenChromeClient;

import feed.reader.app.ui.activities.MyWebViewActivity;

public final class WebChromeProgressClient extends FullscreenChromeClient {

    public final MyWebViewActivity activity;

    public WebChromeProgressClient(MyWebViewActivity webViewActivity, View view, ViewGroup viewGroup) {
        super(view, viewGroup);
        this.activity = webViewActivity;
    }

    @Override // app.ui.web.CustomViewChromeClient, android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int progress) {
        MyWebViewActivity webViewActivity = this.activity;
        ProgressBar progressBar = webViewActivity.progressBar;
        // Both views are read from the activity on each call and either may be null; with no
        // progress bar nothing happens at all.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                webViewActivity.progressBar.setVisibility(View.GONE);
                SwipeRefreshLayout swipeRefreshLayout = webViewActivity.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    // Stop the refresh indicator shortly after loading completes.
                    swipeRefreshLayout.postOnAnimationDelayed(new WebViewAction(webViewActivity, 2), 250L);
                    return;
                }
                return;
            }
            webViewActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
