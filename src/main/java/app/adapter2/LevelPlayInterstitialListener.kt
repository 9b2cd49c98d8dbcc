/*
 * Forwards a LevelPlay interstitial's load, display and close events to the same AppUtils calls
 * that the AdMob callbacks use, so both ad networks raise the same events for the screen. Clicks
 * and display failures raise nothing.
 */
package app.adapter2

import android.app.Activity
import app.util.AppUtils
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * The LevelPlay interstitial listener that was kind 3 of the merged TaggedHolder (AdBannerLoader
 * sets it with the activity as target): it hands each event to AppUtils. Listed in
 * build/pending.txt until the LevelPlay stand-ins and AppUtils compile.
 */
class LevelPlayInterstitialListener(@JvmField val target: Any?) : LevelPlayInterstitialAdListener {

    override fun onAdClicked(info: LevelPlayAdInfo) {}

    /**
     * target is declared Any?, but every forwarded event casts it to Activity. It must therefore
     * hold an activity, and a null or any other object throws at the cast.
     */
    override fun onAdClosed(info: LevelPlayAdInfo) = AppUtils.onInterstitialClosed((target as Activity))

    override fun onAdDisplayFailed(error: LevelPlayAdError, info: LevelPlayAdInfo) {}

    override fun onAdDisplayed(info: LevelPlayAdInfo) = AppUtils.onInterstitialDisplayed((target as Activity))

    override fun onAdLoadFailed(error: LevelPlayAdError) = AppUtils.notifyInterstitialAdFailed((target as Activity))

    override fun onAdLoaded(info: LevelPlayAdInfo) = AppUtils.notifyInterstitialAdLoaded((target as Activity))
}
