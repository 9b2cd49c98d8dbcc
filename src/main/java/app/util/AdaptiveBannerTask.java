/*
 * Builds and loads an anchored adaptive banner sized from a container. It has to run after layout,
 * because only then does the container report its real width.
 */
package app.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Runs once the leaderboard container is laid out: sizes an anchored adaptive banner to the
 * container's width, adds it and loads it.
 */
public final class AdaptiveBannerTask implements Runnable {
    public final Activity activity;
    public final AdView adView;
    public final RelativeLayout container;
    public final String adUnit;
    public final boolean isAdTab;

    public AdaptiveBannerTask(Activity activity, AdView adView, RelativeLayout container, String adUnit, boolean isAdTab) {
        this.activity = activity;
        this.adView = adView;
        this.container = container;
        this.adUnit = adUnit;
        this.isAdTab = isAdTab;
    }

    @Override
    public void run() {
        float density = activity.getResources().getDisplayMetrics().density;
        // The adaptive size API takes the width in dp: a 1080 px container at density 2.625 gives
        // 411.
        int width = (int) (container.getWidth() / density);
        adView.setAdUnitId(adUnit);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width));
        // Clearing first keeps the banner as the container's only child when the task runs again.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
