/*
 * An AdListener that overrides no callback, so every ad event keeps AdListener's empty default;
 * kind is kept as given.
 */
package app.util;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the AdMob banner in the banner container; the container is already shown when the
 * load starts, so the events need nothing more.
 */
public final class AdLoadListener extends AdListener {
    public final int kind;

    public AdLoadListener(int kind) {
        this.kind = kind;
    }
}
