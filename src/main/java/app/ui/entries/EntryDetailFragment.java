/*
 * Shows one feed entry in a WebView, with a footer below it holding a share row, an ad slot and a
 * list of related entries, inside one of two detail activities. onCreateView inflates the layout
 * and restores the entry id and colors from saved state or the arguments. It also sets up the
 * WebView, a chrome client for fullscreen video and the related-entries list. onViewCreated then
 * turns the theme colors into hex strings, which the static helper applyStyleSheet later turns
 * into CSS, and starts an EntryLoader for the entry. Ad views are chosen by remote config keys in
 * loadAdsForType, held in fields, paused and resumed with the lifecycle and destroyed in
 * onDestroy. Links go through openLink, which may hand over to the host activity's interstitial
 * first.
 */
package app.ui.entries;


import app.dispatch.PrefsNameHelper;

import app.util.AppUtils;

import feed.reader.app.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.model.crypto.MyCrypto;
import feed.reader.app.model.streaming.StreamData;
import feed.reader.app.model.streaming.replace.ReplaceUrl;
import feed.reader.app.model.streaming.replace.ReplaceUrls;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.base.BaseFragment;

import config.RemoteConfig;

import com.google.gson.reflect.TypeToken;

import app.adapter.PrefChangeDispatcher;

import app.concurrent.ExecutorHolder;

import app.view.EntryAdapter;

import app.ui.fragments.ActivityWebViewClient;

import app.ui.listeners.WebDownloadListener;

import app.dialog.ReportDialogFragment;

import app.util.AdBannerLoader;

import app.util.IronSourceNativeAdListener;

import app.util.AdmobAdListener;

import app.util.FacebookNativeAdListener;

import player.FullscreenChromeClient;

import loader.EntryLoader;

import ads.NativeAdLoadedListener;

public class EntryDetailFragment extends BaseFragment {
    /**
     * Static, so every instance of this fragment shares this one Rect; VISIBLE_RECT below refers
     * to the same object.
     */
    public static final Rect tempRect = new Rect();
    /**
     * Native ad object from the "admob" path, set from outside this class and destroyed in
     * destroyNativeAds.
     */
    public NativeAd nativeAd;
    public LinearLayout adContainer;
    public LinearLayout nativeAdContainer;

    /**
     * Assigned in onCreateView and set to null in onDestroyView, so code running between those two
     * points may assume it is non-null and code outside them must check.
     */
    public WebView webView;
    public FullscreenChromeClient webChromeClient;
    /**
     * Created with argument 2 in onCreateView; its executor is cast to ExecutorService in
     * onViewCreated to run the single-layout task.
     */
    public ExecutorHolder executorHolder;
    public TextView titleView;

    // ads
    public AdView admobBannerView;
    public boolean isAdLoaded;
    public String entryTitle;
    /**
     * Read from saved state when there is one, else from the arguments under "entry_id"; passed to
     * every EntryLoader and to the web screen arguments in openLink.
     */
    public int entryId;
    public String entryContent;
    public String feedName;
    /**
     * The value 1 shows the "remove favorite" menu title and filled icon; any other value shows
     * the "add" state.
     */
    public int favoriteState;
    /**
     * Holds the CSS text built by applyStyleSheet, not page markup.
     */
    public String htmlContent;
    public String entryLink;
    public RecyclerEmptyErrorView recyclerView;
    public EntryAdapter adapter;

    /**
     * Read from the activity intent's "is_single_layout" extra; when true, onViewCreated also runs
     * EntryDetailsTask mode 2.
     */
    public boolean isSingleLayout;

    /**
     * Saved and restored with the instance state, but an intent that has any extras overrides it
     * in onCreateView.
     */
    public boolean isGoHome;
    public com.facebook.ads.AdView facebookBannerView;
    public LevelPlayBannerAdView ironSourceBannerView;

    public com.facebook.ads.NativeAd facebookNativeAd;
    public LevelPlayNativeAd ironSourceNativeAd;

    // save strings color
    public String bgHexColor = "";
    /**
     * Each color stays "" until onViewCreated fills it from the theme as a "#RRGGBB" string;
     * onCreateView may first restore it from saved state.
     */
    public String textHexColor = "";
    public String headerHexColor = "";
    public String subHeaderHexColor = "";
    public String feedTitleHexColor = "";
    public String linkHexColor = "";
    public String buttonHexColor = "";
    public String btnBorderHexColor = "";
    public String mediaBgHexColor = "";
    /**
     * Passed as the first value of the share bundle built in onOptionsItemSelected.
     */
    public String shareTitle = null;
    /**
     * JSON of a StreamData object; parsed again on each getStreamData call and forwarded unparsed
     * to the web screen in openLink.
     */
    public String streamDataJson;
    /**
     * Context-menu hits whose URL starts with this value get no image menu.
     */
    public String baseUrl = "";
    public int unusedCounterA;
    public int unusedCounterB;
    public int unusedCounterC;
    /**
     * Only openLink reads this flag, and it clears it on each call that opens the in-app web
     * screen.
     */
    public boolean interstitialShown;
    /**
     * One listener for the life of the fragment; it is registered with the preferences in onResume
     * and unregistered in onDestroy.
     */
    public final PrefChangeDispatcher preferenceListener = new PrefChangeDispatcher(10, this);
    /**
     * Set when openLink gives way to an interstitial, and set back to null once openLink opens a
     * screen itself.
     */
    public String pendingUrl;
    /**
     * Attached to the WebView in onResume and detached in onStop, so downloads start only while
     * the fragment is visible.
     */
    public final WebDownloadListener downloadListener = new WebDownloadListener(1, this);
    // The entry's title; the footer (share row, ads, related entries) and its share row; the
    // window state saved while a video plays fullscreen.
    public String title;
    /**
     * Same instance as tempRect, not a copy.
     */
    public static final Rect VISIBLE_RECT = tempRect;
    public View footerView;
    public View shareView;
    public boolean footerShown;
    public int savedSystemUiVisibility;
    public int savedNavigationBarColor;
    public int savedOrientation;

    /**
     * True when the entry is to be loaded again on return from a screen that may have changed it.
     */
    public final boolean needsReload() {
        // Reports true when the fragment is attached to its activity and is not being removed.
        return isAdded() && !isRemoving();
    }

    // Decrypts the stream's base URL if needed and applies the remote URL replacements
    public static String resolveBaseUrl(EntryDetailFragment entryDetailFragment) {
        // Returned unchanged when there is no stream data or its base URL is empty, so callers get
        // "" rather than null.
        String str = "";
        StreamData streamDataModel = entryDetailFragment.getStreamData();
        if (streamDataModel != null && !TextUtils.isEmpty(streamDataModel.baseUrl)) {
            String baseUrl = streamDataModel.baseUrl;
            try {
                // A value that does not start with "http" is taken as encrypted and decrypted with
                // the key and algorithm from the "app_crypto_json" config entry; if parsing or
                // decrypting throws, the catch below keeps the value as it was.
                if (!TextUtils.isEmpty(baseUrl) && !baseUrl.startsWith("http")) {
                    String string = RemoteConfig.getInstance().getString("app_crypto_json");
                    MyCrypto crypto = (MyCrypto) new Gson().fromJson(string, TypeToken.get(MyCrypto.class));
                    String secKey = crypto.secKey;
                    String algorithm = crypto.algorithm;
                    baseUrl = AppUtils.decryptAes(baseUrl, secKey, algorithm);
                }
            } catch (Exception ignored) {
            }
            try {
                // Replacements run in list order, and each one works on the result of the one
                // before it, so a target of "old" with a replacement of "new" turns "x/old/y" into
                // "x/new/y" before the next rule is tried.
                String replaceJson = RemoteConfig.getInstance().getString("replace_urls_json");
                // Any value that does not start with "{" is skipped without parsing.
                if (!TextUtils.isEmpty(replaceJson) && replaceJson.startsWith("{")) {
                    Gson gson = new Gson();
                    ReplaceUrls replaceUrls = (ReplaceUrls) gson.fromJson(replaceJson, TypeToken.get(ReplaceUrls.class));
                    if (replaceUrls != null && replaceUrls.replaceUrls != null && !replaceUrls.replaceUrls.isEmpty()) {
                        for (ReplaceUrl replaceUrl : replaceUrls.replaceUrls) {
                            // The baseUrl emptiness check also guards against a null result from
                            // decryptAes, since TextUtils.isEmpty treats null as empty.
                            if (!TextUtils.isEmpty(replaceUrl.target) && !TextUtils.isEmpty(replaceUrl.replacement) && !TextUtils.isEmpty(baseUrl) && baseUrl.contains(replaceUrl.target)) {
                                baseUrl = baseUrl.replace(replaceUrl.target, replaceUrl.replacement);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // A null or empty result after decryption and replacement leaves str as "".
            if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
                str = baseUrl;
            }
        }
        return str;
    }

    // Builds the CSS for the entry page from the theme colors and the chosen font size
    public static void applyStyleSheet(EntryDetailFragment entryDetailFragment) {
        // Each step adds a rule to the CSS so far: the selector, then the color and the closing
        // text. The first rule, for example, becomes
        // "body {background:#FFFFFF!important;color:#000000!important;}".
        entryDetailFragment.htmlContent = "body {background:" + entryDetailFragment.bgHexColor + "!important;color:" + entryDetailFragment.textHexColor + "!important;}";
        entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + ".header_x a,h1,h2,h3,h4,h5,h6{color:" + entryDetailFragment.headerHexColor + "!important;}";
        entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + ".subheader_x{color:" + entryDetailFragment.subHeaderHexColor + "!important;}";
        entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + ".subheader_x #feedTitle{color:" + entryDetailFragment.feedTitleHexColor + "!important;}";
        entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + ".content_x a{color:" + entryDetailFragment.textHexColor + ";text-decoration: underline;text-decoration-color:" + entryDetailFragment.linkHexColor + ";}";
        entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + ".content_x figure{color:" + entryDetailFragment.feedTitleHexColor + "!important;}";
        entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + ".buttonVisitWeb{border-color:" + entryDetailFragment.btnBorderHexColor + ";color:" + entryDetailFragment.buttonHexColor + "!important;}";
        // The stored value is a string index read from the app's named preferences; a missing key
        // gives "2", which falls to the default case.
        String fontSize = entryDetailFragment.requireContext().getSharedPreferences(PrefsNameHelper.getPrefsName(entryDetailFragment.requireContext()), 0).getString("entry_detail_font_size", "2");
        // Integer.parseInt throws NumberFormatException on a non-numeric stored value, and nothing
        // here catches it.
        switch (Integer.parseInt(fontSize)) {
            // Indexes 0, 1, 3 and 4 map to 14, 16, 20 and 24 px on phones and 22, 24, 28 and 30 px
            // on tablets.
            case 0:
                if (!AppUtils.isTablet(entryDetailFragment.requireContext())) {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:14px;}";
                    break;
                } else {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:22px;}";
                    break;
                }
            case 1:
                if (!AppUtils.isTablet(entryDetailFragment.requireContext())) {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:16px;}";
                    break;
                } else {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:24px;}";
                    break;
                }
            case 3:
                if (!AppUtils.isTablet(entryDetailFragment.requireContext())) {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:20px;}";
                    break;
                } else {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:28px;}";
                    break;
                }
            case 4:
                if (!AppUtils.isTablet(entryDetailFragment.requireContext())) {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:24px;}";
                    break;
                } else {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:30px;}";
                    break;
                }
            // Index 2 and any other number not listed above give 18 px, or 26 px on a tablet.
            default:
                if (!AppUtils.isTablet(entryDetailFragment.requireContext())) {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:18px;}";
                    break;
                } else {
                    entryDetailFragment.htmlContent = entryDetailFragment.htmlContent + "body{font-size:26px;}";
                    break;
                }
        }
        // The rules added above always make the string non-empty, so this branch does not change
        // the result.
        if (TextUtils.isEmpty(entryDetailFragment.htmlContent.trim())) {
            entryDetailFragment.htmlContent = "";
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call the menu callbacks below, for favorite, refresh, share and open in
        // browser, would not reach this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Returns null for an empty JSON string or when Gson throws, so every caller must handle null.
     */
    public final StreamData getStreamData() {
        try {
            if (!TextUtils.isEmpty(this.streamDataJson)) {
                return (StreamData) new Gson().fromJson(this.streamDataJson, TypeToken.get(StreamData.class));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem find = menu.findItem(R.id.menu_action_toggle_favorite);
        if (find != null) {
            if (this.favoriteState == 1) {
                find.setTitle(R.string.favorite_remove).setIcon(R.drawable.ic_bookmark);
            } else {
                find.setTitle(R.string.favorite_add).setIcon(R.drawable.ic_bookmark_border);
            }
            // The tint is applied after the icon change so that the new drawable is the one
            // tinted.
            AppUtils.tintMenuItem(requireContext(), find);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys are read back in onCreateView; the color keys keep the "m" prefix in both
        // places, so renaming one side alone would lose the value on recreation.
        bundle.putInt("entry_id", this.entryId);
        bundle.putBoolean("is_go_home", this.isGoHome);
        bundle.putString("mBgHexColor", this.bgHexColor);
        bundle.putString("mTextHexColor", this.textHexColor);
        bundle.putString("mHeaderHexColor", this.headerHexColor);
        bundle.putString(
                "mSubHeaderHexColor",
                this.subHeaderHexColor
        );
        bundle.putString("mFeedTitleHexColor", this.feedTitleHexColor);
        bundle.putString("mLinkHexColor", this.linkHexColor);
        bundle.putString("mButtonHexColor", this.buttonHexColor);
        bundle.putString("mBtnBorderHexColor", this.btnBorderHexColor);
        bundle.putString("mMediaBgHexColor", this.mediaBgHexColor);
    }

    /**
     * Chooses between a native ad, a rectangle banner or no ad, using the remote config value
     * "default_ad_type_entry_detail", then builds the ad for the network named in a second config
     * value.
     */
    public final void loadAdsForType() {
        String entryDetailAds = RemoteConfig.getInstance().getString("default_ad_type_entry_detail");
        if (entryDetailAds.equals("rectangle")) {
            Context context = requireContext();
            try {
                // Both sizes are in dp; for example, a device 300 dp wide gets a native ad instead
                // of a rectangle, as does one with a 400 dp screen height.
                int smallestScreenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
                int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
                // Too small for a rectangle banner, fall back to a native ad
                if (smallestScreenWidthDp < 320 || screenHeightDp < 456) {
                    entryDetailAds = "native";
                }
            } catch (Exception ignored) {
            }
        }
        if (entryDetailAds.equals("native")) {
            // On the native path the banner views go first, so only one kind of ad shows at a
            // time.
            destroyBannerAds();
            if (isAdded() && !isRemoving() && !requireContext().getSharedPreferences(PrefsNameHelper.getPrefsName(requireContext()), 0).getBoolean("has_subscription", false)) {
                FragmentActivity activity = requireActivity();
                Context context = requireContext();
                View view = requireView();
                switch (RemoteConfig.getInstance().getString("default_native_ads_entry_detail")) {
                    case "ironSource":
                        // Each network looks for an entry-detail ID first, then a shared ID, then
                        // a fixed string, so an empty config never passes an empty ID.
                        String placementId = RemoteConfig.getInstance().getString("ironSource_native_id_entry_detail");
                        if (TextUtils.isEmpty(placementId)) {
                            placementId = RemoteConfig.getInstance().getString("ironSource_native_id");
                            if (TextUtils.isEmpty(placementId)) {
                                placementId = "YOUR_IRONSOURCE_NATIVE_ID";
                            }
                        }
                        LevelPlayNativeAd levelPlayNativeAd = new LevelPlayNativeAd.Builder()
                                .withPlacementName(placementId)
                                .build();
                        this.ironSourceNativeAd = levelPlayNativeAd;
                        boolean initialized = AppUtils.getPreferences(activity).getBoolean("on_ironSource_initialized", false);
                        levelPlayNativeAd.setListener(new IronSourceNativeAdListener(activity, levelPlayNativeAd, view));
                        // The ad object and its listener are kept even when the SDK is not yet
                        // initialized, but loadAd is only called once the
                        // "on_ironSource_initialized" preference is true.
                        if (initialized) {
                            levelPlayNativeAd.loadAd();
                            return;
                        }
                        return;
                    case "admob":
                        String adUnitId = RemoteConfig.getInstance().getString("admob_native_id_entry_detail");
                        if (TextUtils.isEmpty(adUnitId)) {
                            // When no entry-detail unit ID is configured, AppUtils supplies the
                            // shared native ID.
                            adUnitId = AppUtils.getAdmobNativeId();
                        }
                        NativeAdLoadedListener adLoadedListener = new NativeAdLoadedListener(this, activity, view, 10);
                        VideoOptions videoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();
                        // Video starts muted, and the loaded ad reaches NativeAdLoadedListener,
                        // which holds this fragment and its view.
                        new AdLoader.Builder(context, adUnitId)
                                .forNativeAd(adLoadedListener)
                                .withNativeAdOptions(new NativeAdOptions.Builder()
                                        .setVideoOptions(videoOptions)
                                        .build())
                                .withAdListener(new AdmobAdListener(activity))
                                .build()
                                .loadAd(new AdRequest.Builder().build());
                        return;
                    case "facebook":
                        String nativeId = RemoteConfig.getInstance().getString("facebook_native_id_entry_detail");
                        if (TextUtils.isEmpty(nativeId)) {
                            nativeId = RemoteConfig.getInstance().getString("facebook_native_id");
                            if (TextUtils.isEmpty(nativeId)) {
                                nativeId = "YOUR_FACEBOOK_NATIVE_ID";
                            }
                        }
                        com.facebook.ads.NativeAd facebookAd = new com.facebook.ads.NativeAd(requireContext(), nativeId);
                        this.facebookNativeAd = facebookAd;
                        FacebookNativeAdListener adListener = new FacebookNativeAdListener(activity, facebookAd, view);
                        // The listener goes in through the load config, so it is attached before
                        // the request starts.
                        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(adListener).build());
                        return;
                    default:
                        // An unknown network name clears the native slot instead of loading
                        // anything.
                        destroyNativeAds();
                        return;
                }
            }
            destroyNativeAds();
        } else if (!entryDetailAds.equals("rectangle")) {
            destroyBannerAds();
        } else {
            if (isAdded() && !isRemoving() && !requireContext().getSharedPreferences(PrefsNameHelper.getPrefsName(requireContext()), 0).getBoolean("has_subscription", false)) {
                FragmentActivity activity = requireActivity();
                Context context = requireContext();
                View view = requireView();
                switch (RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail")) {
                    case "ironSource":
                        String bannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_rectangle_entry_detail");
                        if (TextUtils.isEmpty(bannerId)) {
                            bannerId = RemoteConfig.getInstance().getString("ironSource_banner_rectangle_id");
                            if (TextUtils.isEmpty(bannerId)) {
                                bannerId = "YOUR_IRONSOURCE_BANNER_ID";
                            }
                        }
                        LevelPlayBannerAdView.Config.Builder builder = new LevelPlayBannerAdView.Config.Builder();
                        LevelPlayAdSize size = LevelPlayAdSize.MEDIUM_RECTANGLE;
                        LevelPlayBannerAdView.Config config = builder.setAdSize(size).build();
                        // Built at the medium rectangle size and kept in a field, so onPause,
                        // onResume and destroyBannerAds can reach it.
                        LevelPlayBannerAdView bannerView = new LevelPlayBannerAdView(activity, bannerId, config);
                        this.ironSourceBannerView = bannerView;
                        AdBannerLoader.showLevelPlayRectangleBanner(activity, view, bannerView);
                        return;
                    case "admob":
                        // The view is made before the unit ID is known, and the field keeps it for
                        // pause, resume and destroy.
                        this.admobBannerView = new AdView(context);
                        String adUnitId = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_entry_detail");
                        if (TextUtils.isEmpty(adUnitId)) {
                            adUnitId = AppUtils.getAdmobBannerRectangleId();
                        }
                        AdBannerLoader.showRectangleBanner(context, view, this.admobBannerView, adUnitId);
                        return;
                    case "facebook":
                        String placementId = RemoteConfig.getInstance().getString("facebook_banner_id_rectangle_entry_detail");
                        if (TextUtils.isEmpty(placementId)) {
                            placementId = RemoteConfig.getInstance().getString("facebook_banner_rectangle_id");
                            if (TextUtils.isEmpty(placementId)) {
                                placementId = "YOUR_FACEBOOK_BANNER_ID";
                            }
                        }
                        // Set to the 250-pixel-high rectangle size that matches the other
                        // networks' rectangle banners.
                        AdSize adSize = AdSize.RECTANGLE_HEIGHT_250;
                        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, placementId, adSize);
                        this.facebookBannerView = adView;
                        AdBannerLoader.showFacebookRectangleBanner(context, view, adView);
                        return;
                    default:
                        destroyBannerAds();
                        return;
                }
            }
            destroyBannerAds();
        }
    }

    /**
     * Ready means, for the network named by AppUtils.getDefaultInterstitialEntryDetail, an
     * ironSource ad that reports isAdReady, a non-null AdMob interstitial or a Facebook ad that
     * reports isAdLoaded; any other activity type or network name gives false.
     */
    public final boolean isInterstitialReady(FragmentActivity fragmentActivity) {
        if (fragmentActivity instanceof EntryDetailActivity) {
            EntryDetailActivity activity1 = (EntryDetailActivity) requireActivity();
            String defaultInterstitialEntryDetail = AppUtils.getDefaultInterstitialEntryDetail();
            switch (defaultInterstitialEntryDetail) {
                case "ironSource":
                    LevelPlayInterstitialAd ad = activity1.ironSourceInterstitial;
                    return ad != null && ad.isAdReady();
                case "admob":
                    return activity1.admobInterstitial != null;
                case "facebook":
                    InterstitialAd ad1 = activity1.facebookInterstitial;
                    return ad1 != null && ad1.isAdLoaded();
                default:
                    return false;
            }
        } else if (!(fragmentActivity instanceof EntryDetailsActivity)) {
            return false;
        } else {
            // Same checks as the branch above, run against the other detail activity's
            // interstitial fields.
            EntryDetailsActivity activity2 = (EntryDetailsActivity) requireActivity();
            String defaultInterstitialEntryDetail1 = AppUtils.getDefaultInterstitialEntryDetail();
            switch (defaultInterstitialEntryDetail1) {
                case "ironSource":
                    LevelPlayInterstitialAd ad2 = activity2.ironSourceInterstitial;
                    return ad2 != null && ad2.isAdReady();
                case "admob":
                    return activity2.admobInterstitial != null;
                case "facebook":
                    InterstitialAd ad3 = activity2.facebookInterstitial;
                    return ad3 != null && ad3.isAdLoaded();
                default:
                    return false;
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        WebView webView = this.webView;
        if (webView != null) {
            // Removed here and attached again in onResume, so the context menu and download
            // listener work only while the fragment is visible.
            webView.setOnCreateContextMenuListener(null);
            this.webView.setDownloadListener(null);
        }
    }

    @Override
    public final void onDestroy() {
        // Ads are destroyed before super.onDestroy, while requireContext can still be used for
        // unregistering the listener.
        destroyNativeAds();
        destroyBannerAds();
        AppUtils.unregisterPreferenceListener(requireContext(), preferenceListener);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        try {
            WebView webView = this.webView;
            if (webView != null) {
                // The blank page replaces the current content before the chrome client is detached
                // and the view destroyed.
                webView.loadUrl("about:blank");
                this.webView.setWebChromeClient(null);
                this.webView.removeAllViews();
                this.webView.destroy();
                // Nulled so the listeners in onResume and onStop and the context menu skip a
                // destroyed view.
                this.webView = null;
            }
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each menu action returns true when handled; unknown items return false so other handlers
        // can process them.
        if (menuItem.getItemId() == R.id.menu_action_refresh) {
            reloadEntry();
            return true;
        } else if (menuItem.getItemId() == R.id.menu_action_toggle_favorite) {
            // Mode 3 of EntryDetailsTask runs on its own single-thread executor, away from the
            // main thread.
            EntryDetailsTask task = new EntryDetailsTask(this, 3);
            Executor ioThread = Executors.newSingleThreadExecutor();
            ExecutorService diskThread = Executors.newFixedThreadPool(3);
            Handler mainThread = new Handler(Looper.getMainLooper());
            ioThread.execute(task);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_action_share) {
            // The entry link is passed twice, next to the share title, the entry title, the feed
            // name and the report label.
            ReportDialogFragment shareDialog = ReportDialogFragment.newInstance(AppUtils.createShareBundle(this.shareTitle, this.title, this.entryLink, this.feedName, this.entryLink, getString(R.string.report_entry)));
            shareDialog.show(getParentFragmentManager(), shareDialog.mTag);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_action_open_in_browser) {
            openLink(this.entryLink);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the native ad of each network that has one, then empties and hides the native ad
     * container if the view still exists; it can be called more than once.
     */
    public final void destroyNativeAds() {
        NativeAd nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.destroy();
        }

        NativeAdBase nativeAdBase = this.facebookNativeAd;
        if (nativeAdBase != null) {
            // The view is unregistered before destroy so that the ad no longer tracks the layout
            // about to be cleared.
            nativeAdBase.unregisterView();
            this.facebookNativeAd.destroy();
        }

        LevelPlayNativeAd levelPlayNativeAd = this.ironSourceNativeAd;
        if (levelPlayNativeAd != null) {
            levelPlayNativeAd.destroyAd();
        }

        View view = getView();
        if (view != null) {
            RelativeLayout relativeLayout = view.findViewById(R.id.native_ad_container);
            if (relativeLayout != null) {
                relativeLayout.removeAllViews();
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pairs with the unregister in onDestroy; AdMob and ironSource banners resume here and are
        // paused again in onPause.
        AppUtils.registerPreferenceListener(requireContext(), preferenceListener);
        AdView adView = admobBannerView;
        if (adView != null) {
            adView.resume();
        }

        LevelPlayBannerAdView levelPlayBannerAdView = ironSourceBannerView;
        if (levelPlayBannerAdView != null) {
            levelPlayBannerAdView.resumeAutoRefresh();
        }

        WebView webView = this.webView;
        if (webView != null) {
            webView.setOnCreateContextMenuListener(this);
            this.webView.setDownloadListener(downloadListener);
        }
    }

    /**
     * Starts a fresh EntryLoader for the current entryId, as onViewCreated does.
     */
    public final void reloadEntry() {
        new EntryLoader(this, entryId).load();
    }

    @Override
    public final void onPause() {
        AdView adView = admobBannerView;
        if (adView != null) {
            // Banners are paused before super.onPause so they stop refreshing while the fragment
            // is hidden.
            adView.pause();
        }

        LevelPlayBannerAdView levelPlayBannerAdView = ironSourceBannerView;
        if (levelPlayBannerAdView != null) {
            levelPlayBannerAdView.pauseAutoRefresh();
        }

        super.onPause();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Uses the webView set in onCreateView, so this method must run after it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireActivity().getTheme();
        theme.resolveAttribute(R.attr.htmlBgColor, typedValue, true);

        // Each color is masked to its low 24 bits, dropping alpha: a data value of 0xFF202124
        // gives "#202124".
        int primaryColor = typedValue.data;
        bgHexColor = String.format("#%06X", (primaryColor & 0xFFFFFF));
        webView.setBackgroundColor(primaryColor);
        theme.resolveAttribute(R.attr.htmlContentTextColor, typedValue, true);
        textHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.htmlHeaderColor, typedValue, true);
        headerHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.htmlSubHeaderColor, typedValue, true);
        subHeaderHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.htmlFeedTitleColor, typedValue, true);
        feedTitleHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.htmlLinkColor, typedValue, true);
        linkHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.htmlButtonColor, typedValue, true);
        buttonHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.htmlBtnBorderColor, typedValue, true);
        btnBorderHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        theme.resolveAttribute(R.attr.articleMediaBgColor, typedValue, true);
        mediaBgHexColor = String.format("#%06X", typedValue.data & 0xFFFFFF);
        // These theme colors replace any values restored from saved state in onCreateView.
        if (isSingleLayout) {
            ((ExecutorService) executorHolder.executor).execute(new EntryDetailsTask(this, 2));
        }

        // Loading starts only after the colors are set, so styling built from the loaded entry
        // sees real values.
        new EntryLoader(this, entryId).load();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entry_detail, container, false);
        // Created on every view creation; onViewCreated uses its executor for the single-layout
        // task.
        executorHolder = new ExecutorHolder(2);
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id");
            isGoHome = savedInstanceState.getBoolean("is_go_home");
            bgHexColor = savedInstanceState.getString("mBgHexColor", "");
            textHexColor = savedInstanceState.getString("mTextHexColor", "");
            headerHexColor = savedInstanceState.getString("mHeaderHexColor", "");
            subHeaderHexColor = savedInstanceState.getString("mSubHeaderHexColor", "");
            feedTitleHexColor = savedInstanceState.getString("mFeedTitleHexColor", "");
            linkHexColor = savedInstanceState.getString("mLinkHexColor", "");
            buttonHexColor = savedInstanceState.getString("mButtonHexColor", "");
            btnBorderHexColor = savedInstanceState.getString("mBtnBorderHexColor", "");
            mediaBgHexColor = savedInstanceState.getString("mMediaBgHexColor", "");
        } else {
            entryId = requireArguments().getInt("entry_id");
        }

        // Read after the saved state, so an intent with extras sets isGoHome again and overrides
        // the restored value.
        Intent intent = requireActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            isSingleLayout = intent.getBooleanExtra("is_single_layout", false);
            isGoHome = intent.getBooleanExtra("is_go_home", false);
        }

        // These two views come from the activity layout, not this fragment's; the chrome client
        // swaps between them for fullscreen video.
        View fullscreenView = requireActivity().findViewById(R.id.nonVideoLayout);
        ViewGroup fullscreenParent = requireActivity().findViewById(R.id.videoLayout);
        NestedScrollView scrollView = rootView.findViewById(R.id.nestedScroll);
        webView = rootView.findViewById(R.id.content_webview);
        adContainer = rootView.findViewById(R.id.footer_layout);
        titleView = rootView.findViewById(R.id.recommended_title);
        nativeAdContainer = rootView.findViewById(R.id.share_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view_empty_error);
        // footerView and shareView refer to the same views as adContainer and nativeAdContainer.
        footerView = adContainer;
        shareView = nativeAdContainer;
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSaveFormData(false);
        // Whether media needs a user tap comes from the remote config flag
        // "is_media_require_user_gesture".
        settings.setMediaPlaybackRequiresUserGesture(RemoteConfig.getInstance().getBoolean("is_media_require_user_gesture"));
        webView.setHapticFeedbackEnabled(false);
        WebView.setWebContentsDebuggingEnabled(false);
        // The listener gets the fragment, and it runs on every scroll of the outer
        // NestedScrollView that holds the WebView and footer.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollVisibilityListener(this));
        webChromeClient = new FullscreenChromeClient(1, fullscreenView, fullscreenParent);
        // Page events from the chrome client reach this fragment through this callback, created
        // with mode 0.
        webChromeClient.callback = new PageCallbackImpl(0, this);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        adapter = new EntryAdapter(requireContext(), this);
        // A vertical list (orientation 1) that is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The recycler view gets the "recommended" title view as well, alongside its adapter.
        recyclerView.recommendedTitleView = titleView;

        return rootView;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        try {
            if (view.getId() == R.id.content_webview) {
                WebView webView = this.webView;
                if (webView != null) {
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // getExtra holds the URL of the image hit; hits with no URL get no menu.
                    if (hitTestResult.getExtra() != null) {
                        String extra = hitTestResult.getExtra().trim();
                        if (!TextUtils.isEmpty(extra) && !extra.startsWith("file:///") && !extra.startsWith("comments://") && !extra.startsWith(this.baseUrl)) {
                            // Only for image and image-link hits
                            if (hitTestResult.getType() != 5) {
                                if (hitTestResult.getType() != 8) {
                                    return;
                                }
                            }
                            // The three items share one listener class; modes 0, 1 and 2 open the
                            // image, open it in the browser or share it.
                            menu.add(0, 1, 0, getString(R.string.context_open_image))
                                    .setOnMenuItemClickListener(new EntryMenuItemListener(this, extra, 0));
                            menu.add(0, 2, 0, getString(R.string.context_open_image_browser))
                                    .setOnMenuItemClickListener(new EntryMenuItemListener(this, extra, 1));
                            menu.add(0, 3, 0, getString(R.string.context_share_image))
                                    .setOnMenuItemClickListener(new EntryMenuItemListener(this, extra, 2));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Destroys every banner that exists, then empties the banner container and hides its layout;
     * only the Facebook view field is set back to null here.
     */
    public final void destroyBannerAds() {
        try {
            if (this.admobBannerView != null) {
                this.admobBannerView.destroy();
            }
            if (this.facebookBannerView != null) {
                this.facebookBannerView.destroy();
                this.facebookBannerView = null;
            }
            if (this.ironSourceBannerView != null) {
                this.ironSourceBannerView.destroy();
            }
            if (getView() != null) {
                RelativeLayout relativeLayout = getView().findViewById(R.id.adBannerContainer);
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                }
                RelativeLayout relativeLayout2 = getView().findViewById(R.id.adBannerLayout);
                if (relativeLayout2 != null) {
                    relativeLayout2.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks whichever of the two detail activities is hosting this fragment to show its
     * interstitial; other activities are ignored.
     */
    public static void closeDetailActivity(FragmentActivity fragmentActivity) {
        if (fragmentActivity instanceof EntryDetailActivity) {
            ((EntryDetailActivity) fragmentActivity).showInterstitial();
        } else if (fragmentActivity instanceof EntryDetailsActivity) {
            ((EntryDetailsActivity) fragmentActivity).showInterstitial();
        }
    }

    public final void openLink(String str) {
        // When an interstitial is ready, the URL goes into pendingUrl and the ad is shown instead;
        // this call opens no screen.
        if (isInterstitialReady(requireActivity())) {
            pendingUrl = str;
            closeDetailActivity(requireActivity());
            return;
        }
        String jsonStr = RemoteConfig.getInstance().getString("webview_downloadable_urls_json");
        if (TextUtils.isEmpty(jsonStr)) {
            // This fallback list is used only when the remote config value
            // "webview_downloadable_urls_json" is empty.
            jsonStr = "{\"items\":[\"download\",\".mp3\",\".mp4\",\".mkv\",\".jpg\",\".jpeg\",\".png\",\".gif\",\".webp\",\".pdf\"]}";
        }
        // A URL that matches the list, or a disabled in-app web view, opens in a custom tab
        // instead.
        if (AppUtils.isCustomWebViewEnabled() && !AppUtils.containsBlockedWord(str, jsonStr)) {
            // Because && binds tighter than ||, this is true either when the config check is on
            // and an interstitial was just shown, or when one is ready now.
            boolean flag = RemoteConfig.getInstance().getBoolean("check_interstitial_just_shown") && interstitialShown
                    || isInterstitialReady(requireActivity());
            interstitialShown = false;
            Bundle args = new Bundle();
            args.putInt("entry_id", entryId);
            args.putString("b_url", str);
            args.putString("stream_data", streamDataJson);
            args.putBoolean("is_interstitial_loaded", flag);
            AppUtils.openWebView(requireActivity(), args);
        } else {
            AppUtils.openCustomTab(requireActivity(), str);
        }
        // Cleared on both branches once a screen has been opened.
        pendingUrl = null;
    }
}
