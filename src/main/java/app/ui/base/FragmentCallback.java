package app.ui.base;

/**
 * Told by the WebView's chrome client when a page enters or leaves HTML5 fullscreen.
 */
public interface FragmentCallback {
    void onFullscreenChanged(boolean isFullscreen);
}
