/*
 * A WebChromeClient that swaps the page layout for a full-size video container when WebView asks
 * to show a custom view, and swaps back when WebView asks to hide it. isCustomViewShown,
 * customView and customViewCallback hold the active video between those two calls. callback is set
 * from outside and may stay null.
 */
package player;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import app.ui.base.FragmentCallback;

/**
 * Shows a page's HTML5 video in full screen: the video view goes into videoLayout while the
 * rest of the screen (nonVideoLayout) is hidden, and the callback is told of each change.
 */
public class FullscreenChromeClient extends WebChromeClient {

    public final int kind;
    public final View nonVideoLayout;
    public final ViewGroup videoLayout;
    public FragmentCallback callback;
    public boolean isCustomViewShown;
    public View customView;
    public CustomViewCallback customViewCallback;

    public FullscreenChromeClient(int kind, View nonVideoLayout, ViewGroup videoLayout) {
        this.kind = kind;
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this(-1, nonVideoLayout, videoLayout);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // A second video while one is shown is refused.
        if (isCustomViewShown) {
            viewCallback.onCustomViewHidden();
            return;
        }
        // The view and its callback are kept so onHideCustomView can remove the view and report
        // the exit to WebView.
        customView = view;
        customViewCallback = viewCallback;
        isCustomViewShown = true;
        if (nonVideoLayout != null) {
            // INVISIBLE keeps the page's layout space, while the video container is set to GONE
            // when hidden.
            nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        if (videoLayout != null) {
            videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video shown does nothing, so repeated calls leave the state unchanged.
        if (!isCustomViewShown) {
            return;
        }
        isCustomViewShown = false;
        if (videoLayout != null) {
            videoLayout.removeView(customView);
            videoLayout.setVisibility(View.GONE);
        }
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.VISIBLE);
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        // Both references are cleared after WebView is told, so the next video starts from an
        // empty state.
        customView = null;
        customViewCallback = null;
        if (callback != null) {
            callback.onFullscreenChanged(false);
        }
    }
}
