package player;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import app.ui.base.FragmentCallback;

/**
 * WebChromeClient that shows a page's HTML5 fullscreen view (video) in place of the screen's
 * normal layout and tells its callback when fullscreen starts and ends.
 */
public class FullscreenChromeClient extends WebChromeClient {
    public final int kind;
    public final View nonVideoLayout;
    public final ViewGroup videoLayout;
    public FragmentCallback callback;
    public View customView;
    public CustomViewCallback customViewCallback;
    // One state under the three names its callers read.
    public boolean customViewShown;
    public boolean isCustomViewShown;
    public boolean isCustomViewShowing;

    public FullscreenChromeClient(int kind, View nonVideoLayout, ViewGroup videoLayout) {
        this.kind = kind;
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this(0, nonVideoLayout, videoLayout);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        if (customViewShown || videoLayout == null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        videoLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
        videoLayout.setVisibility(View.VISIBLE);
        setShown(true);
    }

    @Override
    public void onHideCustomView() {
        if (!customViewShown) {
            return;
        }
        if (videoLayout != null) {
            videoLayout.setVisibility(View.GONE);
            videoLayout.removeView(customView);
        }
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.VISIBLE);
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        setShown(false);
    }

    private void setShown(boolean shown) {
        customViewShown = shown;
        isCustomViewShown = shown;
        isCustomViewShowing = shown;
        if (callback != null) {
            callback.onFullscreenChanged(shown);
        }
    }
}
