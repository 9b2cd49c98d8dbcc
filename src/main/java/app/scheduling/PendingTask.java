/*
 * Runs one of two deferred UI actions chosen by kind, casting the untyped fields to the types that
 * action expects. Kind 2 handles a YouTube player event on the full-screen player activity. On
 * certain errors it opens the video outside the player, when playback starts it loads an
 * interstitial ad, and when playback ends it shows one. Every other kind opens a search-result
 * entry from the search fragment, either in a web view or browser with a background task, or in
 * the entry detail activity, and then logs the open. Callers must pass objects that match the
 * kind, or the casts throw ClassCastException.
 */
package app.scheduling;

import app.dispatch.PrefsNameHelper;

import app.util.AppUtils;

import app.util.AdBannerLoader;

import app.exec.BackgroundTask;

import app.adapter2.TaggedHolder;

import app.ui.entries.EntrySearchFragment;

import app.ui.listeners.InterstitialAdCallback;

import config.RemoteConfig;

import app.analytics.AnalyticsLogger;

import feed.reader.app.db.entity.feed.EntryEntity;

import player.JsBridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.parser.FeedParser;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The same five slots carry different objects for each kind, so a new kind needs its own cast
 * block in run().
 */
public final class PendingTask implements Runnable {
    /**
     * Chooses the branch in run(): 2 is the player-event action and any other value is the
     * entry-open action.
     */
    public final int kind;
    public final Object first;
    /**
     * Player event code for kind 2, and the category id stored as cat_id for the entry-open
     * action.
     */
    public final int index;
    public final Object second;
    public final Object third;

    /**
     * The two constructors differ only in whether index or second comes second in the argument
     * list, and both fill the same fields.
     */
    public PendingTask(Object first, int index, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.index = index;
        this.second = second;
        this.third = third;
    }

    public PendingTask(Object first, Object second, int index, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
        this.third = third;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        int index = this.index;
        Object first = this.first;
        switch (kind) {
            case 2: {
                // For kind 2, first is the JavaScript bridge, second is the error text and third
                // is the player activity.
                JsBridge bridge = (JsBridge) first;
                String error = (String) second;
                // Kind 2: index selects the player event. -100 is an error, 0 (ended) shows the
                // interstitial, 1 (playing) loads it, and any other value does nothing.
                YoutubePlayerFsActivity activity = (YoutubePlayerFsActivity) third;
                if (index == -100) {
                    // Player errors 101 and 150: open the video link outside the player
                    if (!TextUtils.isEmpty(error) && (error.contains("101") || error.contains("150"))) {
                        // The id is taken from the URL stored under b_url in the activity's
                        // bundle, and an empty result skips the fallback.
                        String videoId = FeedParser.extractYoutubeId(activity.bundle.getString("b_url"));
                        // Only an id of exactly 11 characters that is not the live_stream marker
                        // is used; for example, a 10-character id leaves the player untouched.
                        if (!TextUtils.isEmpty(videoId) && !videoId.equalsIgnoreCase("live_stream") && videoId.length() == 11) {
                            // Set before the host check, so it is set even when no browser opens.
                            activity.backPressedOnRestart = true;
                            // The host is read through the bridge's activity reference and must
                            // not be null, finishing or destroyed before a browser is launched
                            // from it.
                            Activity hostActivity = (YoutubePlayerFsActivity) bridge.activityRef.get();
                            if (hostActivity != null && !hostActivity.isDestroyed() && !hostActivity.isFinishing()) {
                                AppUtils.openInBrowser(hostActivity, "https://youtu.be/".concat(videoId));
                            }
                        }
                    }
                } else if (index != 0) {
                    if (index == 1) {
                        // autoPlayEnabled is cleared on first use, so the ad-load block runs at
                        // most once for each time it is enabled.
                        if (activity.autoPlayEnabled) {
                            activity.autoPlayEnabled = false;
                            Intent intent = activity.getIntent();
                            try {
                                // No ad is loaded when the player was opened from DeepLinkActivity
                                // or an interstitial is already marked as loaded.
                                boolean adsAllowed = !Objects.equals(intent.getStringExtra("activity_name"),
                                        "DeepLinkActivity") && !activity.interstitialLoaded;
                                // Users whose app preferences hold has_subscription as true never
                                // trigger an ad request.
                                if (!activity.getSharedPreferences(PrefsNameHelper.getPrefsName(activity), 0)
                                        .getBoolean("has_subscription", false) && adsAllowed) {
                                    boolean adReady;
                                    // Readiness is checked only for the provider named in remote
                                    // config; an unknown value counts as not ready, and the load
                                    // switch below then does nothing.
                                    switch (RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player")) {
                                        case "ironSource": {
                                            LevelPlayInterstitialAd ad = activity.ironSourceInterstitial;
                                            adReady = ad != null && ad.isAdReady();
                                            break;
                                        }
                                        case "admob":
                                            // For AdMob, a non-null object is enough to count as
                                            // ready.
                                            adReady = activity.admobInterstitial != null;
                                            break;
                                        case "facebook": {
                                            InterstitialAd ad = activity.facebookInterstitial;
                                            adReady = ad != null && ad.isAdLoaded();
                                            break;
                                        }
                                        default:
                                            adReady = false;
                                            break;
                                    }
                                    // Load a new interstitial only when none is ready yet
                                    if (!adReady) {
                                        switch (RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_player")) {
                                            case "admob": {
                                                // In each provider branch the remote-config id wins,
                                                // and an empty value falls back to the built-in id
                                                // from AppUtils.
                                                String adUnitId = RemoteConfig.getInstance().getString("admob_interstitial_id_youtube");
                                                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity,
                                                        TextUtils.isEmpty(adUnitId) ? AppUtils.getAdmobInterstitialId() : adUnitId,
                                                        new AdRequest.Builder().build(),
                                                        new InterstitialAdCallback(activity, activity, 2));
                                                break;
                                            }
                                            case "facebook": {
                                                // Any previous Facebook ad is destroyed and cleared
                                                // before the new one replaces it.
                                                InterstitialAd ad = activity.facebookInterstitial;
                                                if (ad != null) {
                                                    ad.destroy();
                                                    activity.facebookInterstitial = null;
                                                }
                                                String placementId = RemoteConfig.getInstance().getString("facebook_interstitial_id_youtube");
                                                activity.facebookInterstitial = new InterstitialAd(activity,
                                                        TextUtils.isEmpty(placementId) ? AppUtils.getFacebookInterstitialId() : placementId);
                                                AdBannerLoader.loadFacebookInterstitial(activity, activity.facebookInterstitial);
                                                break;
                                            }
                                            case "ironSource": {
                                                String adUnitId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_youtube");
                                                String resolvedId = TextUtils.isEmpty(adUnitId) ? AppUtils.getIronSourceInterstitialId() : adUnitId;
                                                activity.ironSourceInterstitial = new LevelPlayInterstitialAd(resolvedId);
                                                AdBannerLoader.loadLevelPlayInterstitial(activity, activity.ironSourceInterstitial);
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Ad loading failures are ignored
                            }
                        }
                        // Runs for every index 1 event, whether or not an ad load was attempted.
                        if (activity.resumePending) {
                            activity.resumePending = false;
                        }
                    }
                } else {
                    // For index 0, the result of trying to show the interstitial is kept in
                    // resumePending, which the next index 1 event clears.
                    activity.resumePending = activity.showInterstitialAd(activity);
                }
                return;
            }
            default: {
                // For the default kind, first is the search fragment, second is the tapped entry
                // and third is the holder handed to the background task.
                EntrySearchFragment fragment = (EntrySearchFragment) first;
                EntryEntity entry = (EntryEntity) second;
                TaggedHolder repository = (TaggedHolder) third;
                try {
                    // The bundle holds the entry's fields plus index as cat_id, and only the
                    // detail-activity path passes it on.
                    Bundle bundle = new Bundle();
                    bundle.putInt("cat_id", index);
                    bundle.putInt("entry_id", entry.id);
                    bundle.putString("post_id", entry.postId);
                    bundle.putString("title", entry.title);
                    bundle.putString("thumb_url", entry.thumbUrl);
                    bundle.putString("b_url", entry.url);
                    // A value of 1 routes to a web view or the external browser, and any other
                    // value opens the in-app detail screen.
                    if (entry.isOpenInBrowser == 1) {
                        if (AppUtils.isCustomWebViewEnabled()) {
                            // The web view gets a smaller bundle with only the entry id and URL.
                            Bundle browserBundle = new Bundle();
                            browserBundle.putInt("entry_id", entry.id);
                            browserBundle.putString("b_url", entry.url);
                            AppUtils.openWebView(fragment.getHostActivity(), browserBundle);
                        } else {
                            AppUtils.openInBrowser(fragment.getHostActivity(), entry.url);
                        }
                        Executor executor = Executors.newSingleThreadExecutor();
                        Executors.newFixedThreadPool(3);
                        new Handler(Looper.getMainLooper());
                        // The background task, built with code 25 and the entry, runs on a new
                        // single-thread executor so it stays off the calling thread.
                        executor.execute(new BackgroundTask(repository, 25, entry));
                    } else {
                        // The bundle goes under i_bundle, together with the single-layout flag and
                        // the fragment's current query.
                        Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                        intent.putExtra("i_bundle", bundle);
                        intent.putExtra("is_single_layout", true);
                        intent.putExtra("search_query", fragment.query);
                        fragment.getHostActivity().startActivity(intent);
                    }
                    // Logged after either path; any exception, such as requireContext on a
                    // detached fragment, silently stops the rest.
                    AnalyticsLogger.log(fragment.requireContext(), entry.title, entry.url, "o");
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
