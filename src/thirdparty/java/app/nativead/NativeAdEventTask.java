/*
 * Runnable that, when run, passes a LevelPlay native ad and its AdInfo to one of two static
 * methods chosen by eventType. Type 0 goes to LevelPlayNativeAd.d and any other value to
 * LevelPlayNativeAd.f. The task keeps no state beyond its three constructor arguments.
 */
package app.nativead;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdEventTask implements Runnable {
    public final LevelPlayNativeAd nativeAd;
    public final AdInfo adInfo;
    public final int eventType;

    public NativeAdEventTask(LevelPlayNativeAd nativeAd, AdInfo adInfo, int eventType) {
        this.eventType = eventType;
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
    }

    @Override public final void run() {
        switch (eventType) {
            case 0:
                LevelPlayNativeAd.d(nativeAd, adInfo);
                break;
            default:
                LevelPlayNativeAd.f(nativeAd, adInfo);
                break;
        }
    }
}
