/*
 * Places banner, rectangle and interstitial ads from the Google Mobile Ads, com.facebook.ads and
 * LevelPlay SDKs into containers found by resource ID, and fills a native ad view from a NativeAd.
 * Each banner helper looks up its container, clears it, adds the caller's ad view, attaches a
 * listener and only then starts the load, so the listener is in place before any callback. isAdTab
 * picks between two leaderboard containers. The rectangle helpers show or hide the placeholder
 * layout from a RemoteConfig flag chosen by the host class name. LevelPlay loads start only when
 * the initialization check passes; otherwise the view is attached but not loaded.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.EnumSet;

import app.adapter2.LevelPlayInterstitialListener;
import androidx.core.content.ContextCompat;
import config.RemoteConfig;
import app.model.WorkTags;
import feed.reader.app.R;
import feed.reader.app.model.AppTheme;

/**
 * Abstract and holding only static methods with no fields, so every call works only on the views
 * and ads passed in.
 */
public abstract class AdBannerLoader {

    public static void showBanner(
        final Activity activity,
        AdView adView,
        String adUnit,
        final boolean isAdTab) {
        // isAdTab true selects the ad tab's leaderboard container. The activity's current layout
        // must contain the chosen ID; otherwise findViewById returns null and the post call
        // throws.
        final RelativeLayout layout = activity.findViewById(
            isAdTab ? R.id.leaderBoardAdContainerAdTab : R.id.leaderBoardAdContainer
        );
        // The banner setup is deferred through post, so it runs after pending work on the
        // container's message queue rather than inline; the ad view and unit are handed to the
        // task unchanged.
        layout.post(
            new AdaptiveBannerTask(activity, adView, layout, adUnit, isAdTab)
        );
    }

    public static void showBannerInLayout(
        Activity activity,
        AdView adView,
        String adUnit) {
        final RelativeLayout layout = activity.findViewById(R.id.adBannerContainer);
        // The container is made visible before the request, so it takes its space whether or not
        // an ad fills it.
        layout.setVisibility(View.VISIBLE);
        AdLoadListener listener = new AdLoadListener(1);
        // The unit ID and size must both be set before loadAd below. The Google SDK accepts each
        // only once per AdView, so each call expects a fresh AdView.
        adView.setAdUnitId(adUnit);
        // Clearing first keeps at most one ad in the container. Adding a view that already has a
        // different parent throws IllegalStateException, and the same holds for every addView in
        // this class.
        layout.removeAllViews();
        layout.addView(adView);
        adView.setAdSize(AdSize.BANNER);
        AdRequest request = new AdRequest.Builder().build();
        // The listener is attached before loadAd, so no load callback is missed.
        adView.setAdListener(listener);
        adView.loadAd(request);
    }

    public static void showRectangleBanner(
        Context context,
        View view,
        AdView adView,
        String adUnit) {
        RelativeLayout bannerContainer = view.findViewById(R.id.rectangleAdContainerLayout);
        RelativeLayout adContainer = view.findViewById(R.id.rectangleAdContainer);
        // Only the simple class name of the passed context is compared. A wrapped context such as
        // a ContextThemeWrapper therefore takes the general key.
        String cn = context.getClass().getSimpleName();
        // Example: from EntryDetailActivity or EntryDetailsActivity,
        // show_feed_rectangle_banner_placeholder decides; from any other class,
        // show_rectangle_banner_placeholder decides. The ternary binds looser than ||, so both
        // class names select the feed key.
        boolean showBannerContainer = cn.equals("EntryDetailsActivity")
            || cn.equals("EntryDetailActivity")
            ? RemoteConfig.getInstance().getBoolean(
                "show_feed_rectangle_banner_placeholder")
            : RemoteConfig.getInstance().getBoolean(
                "show_rectangle_banner_placeholder");
        // GONE collapses the placeholder layout rather than only hiding it. The ad view is still
        // added and loaded below in either case.
        bannerContainer.setVisibility(showBannerContainer ? View.VISIBLE : View.GONE);
        // The listener receives the outer placeholder layout, not the inner ad container.
        WidgetAdListener listener = new WidgetAdListener(0, bannerContainer);
        adView.setAdUnitId(adUnit);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(listener);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showFacebookBanner(
        Activity activity,
        com.facebook.ads.AdView adView,
        boolean isAdTab) {
        // Uses the same container choice as showBanner, but adds and loads the ad directly,
        // without posting and without changing the container's visibility.
        final RelativeLayout adContainer = activity.findViewById(
            isAdTab ? R.id.leaderBoardAdContainerAdTab : R.id.leaderBoardAdContainer
        );
        FacebookBannerListener listener = new FacebookBannerListener(1);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The listener is attached through a load config built from this ad view, so it applies to
        // this load.
        com.facebook.ads.AdView.AdViewLoadConfigBuilder configBuilder =
            adView.buildLoadAdConfig();
        configBuilder.withAdListener(listener);
        adView.loadAd(configBuilder.build());
    }

    public static void showFacebookBannerInLayout(
        Activity activity, com.facebook.ads.AdView adView) {
        final RelativeLayout layout = activity.findViewById(R.id.adBannerContainer);
        // Unlike showFacebookBanner, this forces the container visible, and the listener is
        // created with 0 instead of 1.
        layout.setVisibility(View.VISIBLE);
        FacebookBannerListener listener = new FacebookBannerListener(0);
        layout.removeAllViews();
        layout.addView(adView);
        com.facebook.ads.AdView.AdViewLoadConfigBuilder configBuilder =
            adView.buildLoadAdConfig();
        configBuilder.withAdListener(listener);
        adView.loadAd(configBuilder.build());
    }

    public static void loadFacebookInterstitial(
        Context context,
        com.facebook.ads.InterstitialAd interstitialAd) {
        // The listener is built on every call but is only used when a load starts.
        FacebookInterstitialListener listener = new FacebookInterstitialListener(context);
        // An interstitial that is already loaded is left alone, so repeated calls do not discard a
        // ready ad.
        if (!interstitialAd.isAdLoaded()) {
            InterstitialAd.InterstitialAdLoadConfigBuilder configBuilder = interstitialAd.buildLoadAdConfig();
            configBuilder.withAdListener(listener);
            // CacheFlag.VIDEO asks the SDK to prefetch video assets as part of the load.
            configBuilder.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
            interstitialAd.loadAd(configBuilder.build());
        }
    }

    public static void showFacebookRectangleBanner(
        Context context,
        View view,
        com.facebook.ads.AdView adView) {
        RelativeLayout bannerContainer = view.findViewById(R.id.rectangleAdContainerLayout);
        RelativeLayout adContainer = view.findViewById(R.id.rectangleAdContainer);
        // Uses the same placeholder rule as showRectangleBanner: the context's simple class name
        // picks the RemoteConfig key.
        String cn = context.getClass().getSimpleName();
        boolean showBannerContainer = cn.equals("EntryDetailsActivity")
            || cn.equals("EntryDetailActivity")
            ? RemoteConfig.getInstance().getBoolean("show_feed_rectangle_banner_placeholder")
            : RemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");
        bannerContainer.setVisibility(showBannerContainer ? View.VISIBLE : View.GONE);
        // Unlike the Google rectangle path, the listener here receives only the placeholder
        // layout.
        FacebookRectangleListener listener = new FacebookRectangleListener(bannerContainer);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        com.facebook.ads.AdView.AdViewLoadConfigBuilder configBuilder =
            adView.buildLoadAdConfig();
        configBuilder.withAdListener(listener);
        adView.loadAd(configBuilder.build());
    }

    public static void showLevelPlayBanner(
        Activity activity,
        LevelPlayBannerAdView ad,
        boolean isAdTab) {
        // This is read before attaching. When false, the view is still added and styled, but
        // loadAd is skipped, so no ad is requested by this call.
        final boolean isLPI = AppUtils.isIronSourceInitialized(activity);
        final RelativeLayout container = activity.findViewById(
            isAdTab ? R.id.leaderBoardAdContainerAdTab : R.id.leaderBoardAdContainer
        );
        // The container is hidden up front. The banner listener receives it, and nothing in this
        // method makes it visible again.
        container.setVisibility(View.GONE);
        ad.setBannerListener(new BackgroundTaskHolder(4, container));

        // resolveAttribute with resolveRefs true follows a color reference to its final value. If
        // the theme lacks colorSurface, data stays 0, which is a transparent color.
        TypedValue typedValue = new TypedValue();
        activity.getTheme()
            .resolveAttribute(
                com.google.android.material.R.attr.colorSurface,
                typedValue, true
            );
        final int surfaceColor = typedValue.data;

        // Example: isAdTab true paints the container with colorSurface. isAdTab false maps the
        // saved theme name through AppTheme.from and WorkTags.backgroundColorRes to a color
        // resource.
        container.setBackgroundColor(
            !isAdTab
                ? ContextCompat.getColor(activity, WorkTags.backgroundColorRes(AppTheme.from(
                    AppUtils.getThemeName(activity))))
                : surfaceColor
        );
        container.removeAllViews();
        container.addView(ad);
        if (isLPI) {
            ad.loadAd();
        }
    }

    public static void showLevelPlayBannerInLayout(
        Activity activity,
        LevelPlayBannerAdView ad) {
        // The initialization state comes straight from the on_ironSource_initialized preference,
        // false when unset, rather than from AppUtils.isIronSourceInitialized.
        final boolean isLPI = AppUtils.getPreferences(activity)
            .getBoolean("on_ironSource_initialized", false);
        final RelativeLayout container = activity.findViewById(R.id.adBannerContainer);
        // Container visibility is not changed here, whereas showLevelPlayBanner hides the
        // container first.
        ad.setBannerListener(new BackgroundTaskHolder(5, container));
        container.removeAllViews();
        container.addView(ad);
        if (isLPI) {
            ad.loadAd();
        }
    }

    public static void loadLevelPlayInterstitial(
        Activity activity,
        LevelPlayInterstitialAd interstitialAd) {
        final boolean isLPI = AppUtils.isIronSourceInitialized(activity);
        // The listener is replaced on every call, even when no load follows.
        interstitialAd.setListener(new LevelPlayInterstitialListener(activity));
        // Loads only when the SDK reports initialized and no ad is ready, so an ad that is already
        // ready is kept.
        if (isLPI && !interstitialAd.isAdReady()) {
            interstitialAd.loadAd();
        }
    }

    public static void showLevelPlayRectangleBanner(
        FragmentActivity activity,
        View view,
        LevelPlayBannerAdView ad) {
        final boolean isLPI = AppUtils.getPreferences(activity)
            .getBoolean("on_ironSource_initialized", false);
        RelativeLayout container = view.findViewById(R.id.rectangleAdContainerLayout);
        RelativeLayout adContainer = view.findViewById(R.id.rectangleAdContainer);
        // The host FragmentActivity's simple class name picks the RemoteConfig key, as in the
        // other rectangle helpers.
        String cn = activity.getClass().getSimpleName();
        boolean showBannerContainer = cn.equals("EntryDetailsActivity")
            || cn.equals("EntryDetailActivity")
            ? RemoteConfig.getInstance().getBoolean(
                "show_feed_rectangle_banner_placeholder")
            : RemoteConfig.getInstance().getBoolean(
                "show_rectangle_banner_placeholder");
        container.setVisibility(showBannerContainer ? View.VISIBLE : View.GONE);
        // The listener gets the outer placeholder layout, with the same first argument as the
        // leaderboard banner.
        ad.setBannerListener(new BackgroundTaskHolder(4, container));
        adContainer.removeAllViews();
        adContainer.addView(ad);
        if (isLPI) {
            ad.loadAd();
        }
    }

    /**
     * Registers each asset view from the layout IDs, fills them, and hands the ad to the view
     * last. Each ID must exist in adView's layout with the type it is cast to: TextView for
     * headline, body, price, store and advertiser, Button for the call to action, ImageView for
     * the icon and RatingBar for the stars. A missing view gives a NullPointerException and a
     * wrong type a ClassCastException. A missing body, call to action or advertiser uses INVISIBLE
     * and keeps its space, while a missing icon, price, store or rating uses GONE and collapses.
     */
    public static void bindNativeAd(NativeAd ad, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // Media content is set without a null check, unlike the optional assets below.
        adView.getMediaView().setMediaContent(ad.getMediaContent());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating
        // your native ad view with this native ad.
        adView.setNativeAd(ad);
    }
}
