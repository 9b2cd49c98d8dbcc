/*
 * Shows or hides one placeholder from an AdMob load outcome; the callbacks depend only on the
 * placeholder.
 */
package app.util;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener of an AdMob rectangle: the placeholder container shows once the ad loads and hides
 * when it fails.
 */
public final class WidgetAdListener extends AdListener {
    public final int kind;
    public final RelativeLayout placeholder;

    public WidgetAdListener(int kind, RelativeLayout placeholder) {
        this.kind = kind;
        this.placeholder = placeholder;
    }

    @Override
    public void onAdLoaded() {
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Each callback just sets visibility, so a failure after an earlier success hides the
        // placeholder again.
        placeholder.setVisibility(View.GONE);
    }
}
