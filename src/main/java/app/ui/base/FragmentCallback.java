/*
 * Has one callback, which gets true on entering full screen and false on leaving it.
 */
package app.ui.base;

/**
 * Told by {@link player.FullscreenChromeClient} when a page's video enters or leaves full screen.
 */
public interface FragmentCallback {

    void onFullscreenChanged(boolean isFullscreen);
}
