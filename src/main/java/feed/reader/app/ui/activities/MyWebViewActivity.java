/*
 * Hosts a single web page inside a WebView and surrounds it with banner and interstitial ads
 * chosen by remote configuration. onCreate reads the page URL and flags from the launching intent
 * or saved state into extrasBundle, configures the WebView and its clients, loads the page, then
 * starts the ad loading and the timed interstitial. The static helpers are meant for the WebView
 * clients: they block configured URLs, inject configured JavaScript and push the current page
 * title and URL back into extrasBundle, which sharing and reloading then read. Lifecycle callbacks
 * pause, resume and finally tear down the ads, the handler and the WebView in step with the
 * activity.
 */
package feed.reader.app.ui.activities;

import static app.dispatch.PrefsNameHelper.getPrefsName;
import static app.util.AdBannerLoader.loadFacebookInterstitial;
import static app.util.AdBannerLoader.loadLevelPlayInterstitial;
import static app.util.AdBannerLoader.showBanner;
import static app.util.AdBannerLoader.showFacebookBanner;
import static app.util.AdBannerLoader.showLevelPlayBanner;
import static app.util.AppUtils.applyThemeStyle;
import static app.util.AppUtils.containsBlockedWord;
import static app.util.AppUtils.createShareBundle;
import static app.util.AppUtils.getAdmobBannerId;
import static app.util.AppUtils.getFacebookBannerId;
import static app.util.AppUtils.getIronSourceBannerId;
import static app.util.AppUtils.getIronSourceInterstitialId;
import static app.util.AppUtils.getToolbarColor;
import static app.util.AppUtils.isTablet;
import static app.util.AppUtils.openCustomTab;
import static app.util.AppUtils.overrideFadeTransition;
import static app.util.AppUtils.registerPreferenceListener;
import static app.util.AppUtils.tintMenuItem;
import static app.util.AppUtils.unregisterPreferenceListener;

import app.adapter.PrefChangeDispatcher;

import app.ui.fragments.ActivityWebViewClient;

import app.util.AppUtils;

import config.RemoteConfig;

import app.dialog.ReportDialogFragment;

import app.ui.listeners.InterstitialAdCallback;

import app.ui.listeners.WebChromeProgressClient;

import app.ui.listeners.WebDownloadListener;

import app.ui.listeners.WebMenuItemListener;

import callbacks.ChromeCallback;

import app.exec.BackgroundTask;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import ads.AdmobInterstitialShowCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.R;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public WebView webView;
    public WebChromeProgressClient fullscreenChromeClient;
    public NestedScrollView scrollView;
    public AppBarLayout appBarLayout;
    public ActionBar actionBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public AdView admobTopBanner, admobBottomBanner, admobMiddleBanner;
    public com.facebook.ads.AdView facebookTopBanner, facebookBottomBanner, facebookMiddleBanner;
    public LevelPlayBannerAdView ironSourceTopBanner, ironSourceBottomBanner, ironSourceMiddleBanner;
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public LevelPlayInterstitialAd ironSourceInterstitial;
    /**
     * Holds the page state under the keys title, b_url, thumb_url, post_id and
     * is_interstitial_loaded; it is rewritten as pages load and saved across recreation under
     * key_bundle.
     */
    public Bundle extrasBundle;
    /**
     * isGoHome comes from the intent or saved state and makes back exit the app;
     * isInterstitialLoaded comes from extrasBundle and stops loadInterstitial from loading a
     * second ad.
     */
    public boolean isBackPressed = false, isGoHome, isInterstitialLoaded;
    public Handler handler;
    public String pendingUrl;
    public int savedSystemUiVisibility;
    public int savedNavigationBarColor;
    public int savedOrientation;
    /**
     * SYSTEM_UI_FLAG_VISIBLE is zero, so this value sets no system UI flags.
     */
    public static final int DEFAULT_FLAGS = View.SYSTEM_UI_FLAG_VISIBLE;

    public static void injectErrorScript(MyWebViewActivity activity, WebView webView) {
        try {
            // The remote value is a JSON array that joinBlockedItems turns into one script; an
            // empty result means nothing is injected.
            String jsonArray = RemoteConfig.getInstance().getString("webview_error_javascript_json");
            String js = AppUtils.joinBlockedItems(jsonArray);
            if (!TextUtils.isEmpty(js)) {
                // A null callback means the script's return value is discarded.
                webView.evaluateJavascript(js, null);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns an empty text/plain body when the request URL contains any entry of the remote
     * disallow list, and null when the list is empty, nothing matches or any step throws.
     */
    public static WebResourceResponse interceptDisallowedRequest(MyWebViewActivity activity, WebResourceRequest request) {
        try {
            String textType = "text/plain", utf8 = "UTF-8";
            ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());
            String requestUrl = request.getUrl().toString();
            String jsonArray = RemoteConfig.getInstance().getString("webview_disallow_urls_json");
            if (!TextUtils.isEmpty(jsonArray) && containsBlockedWord(requestUrl, jsonArray)) {
                return new WebResourceResponse(textType, utf8, emptyStream);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    public static void updateTitleAndSubtitle(MyWebViewActivity activity, WebView view, String url) {
        String pageTitle = view.getTitle();
        // Writing the live title and URL into extrasBundle makes later shares and refreshes use
        // the page now shown, not the one first opened; thumb_url is cleared because the original
        // thumbnail no longer matches.
        activity.extrasBundle.putString("title", pageTitle);
        activity.extrasBundle.putString("b_url", url);
        activity.extrasBundle.putString("thumb_url", "");
        String hostUrl = url;
        try {
            URL urlUrl = new URL(url);
            hostUrl = urlUrl.getHost();
            if (hostUrl.startsWith("www.")) {
                hostUrl = hostUrl.substring(4);
            }
        } catch (Exception ignore) {
        }
        if (activity.actionBar != null) {
            activity.actionBar.setTitle(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
            activity.actionBar.setSubtitle(hostUrl);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views built afterwards pick it up.
        applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        boolean isTabletDevice = isTablet(this);
        if (isTabletDevice) {
            // Only tablets get full-sensor rotation; phones keep the orientation declared for the
            // activity.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        appBarLayout = findViewById(R.id.app_bar_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }
        Intent intent;
        // A fresh start reads the launch extras, while a recreation restores the copy written in
        // onSaveInstanceState, which already holds any title and URL updates.
        if (savedInstanceState == null) {
            if ((intent = getIntent()) != null && intent.getExtras() != null) {
                extrasBundle = intent.getBundleExtra("i_bundle");
                isGoHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            extrasBundle = savedInstanceState.getBundle("key_bundle");
            isGoHome = savedInstanceState.getBoolean("is_go_home", false);
        }
        if (extrasBundle != null) {
            // A flag passed in from the caller marks an interstitial as already handled, which
            // loadInterstitial checks before loading another.
            isInterstitialLoaded = extrasBundle.getBoolean("is_interstitial_loaded", false);
        }
        View videoContainer = findViewById(R.id.video_content);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollView = findViewById(R.id.nestedScroll);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout.setColorSchemeResources(getToolbarColor(this, true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(getToolbarColor(this, false));
        swipeRefreshLayout.setOnRefreshListener(this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are per-WebView, so this call needs the webView found above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setHapticFeedbackEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // The chrome client receives the video container and layout so it can show full-screen
        // video; onBackPressed checks its isCustomViewShown first.
        fullscreenChromeClient = new WebChromeProgressClient(this, videoContainer, videoLayout);
        fullscreenChromeClient.callback = new ChromeCallback(27, this);
        webView.setWebChromeClient(fullscreenChromeClient);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        // Starts with a fresh load of b_url rather than a reload, because nothing has been loaded
        // yet.
        reloadPage(false);
        loadBannerAds();
        loadInterstitial(this);
        scheduleAutoInterstitial(this);
    }

    @Override
    public final void onPause() {
        // Banners are paused before super.onPause; AdMob views pause, while LevelPlay views only
        // stop their auto refresh.
        if (admobTopBanner != null) {
            admobTopBanner.pause();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.pause();
        }
        if (admobMiddleBanner != null) {
            admobMiddleBanner.pause();
        }
        if (ironSourceMiddleBanner != null) {
            ironSourceMiddleBanner.pauseAutoRefresh();
        }
        if (ironSourceTopBanner != null) {
            ironSourceTopBanner.pauseAutoRefresh();
        }
        if (ironSourceBottomBanner != null) {
            ironSourceBottomBanner.pauseAutoRefresh();
        }
        super.onPause();
        IronSource.onPause(this);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The preference listener is registered on every resume, using the same lifecycleCallback
        // instance that onDestroy unregisters.
        registerPreferenceListener(this, lifecycleCallback);
        if (admobTopBanner != null) {
            admobTopBanner.resume();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.resume();
        }
        if (admobMiddleBanner != null) {
            admobMiddleBanner.resume();
        }
        if (ironSourceMiddleBanner != null) {
            ironSourceMiddleBanner.resumeAutoRefresh();
        }
        if (ironSourceTopBanner != null) {
            ironSourceTopBanner.resumeAutoRefresh();
        }
        if (ironSourceBottomBanner != null) {
            ironSourceBottomBanner.resumeAutoRefresh();
        }
        IronSource.onResume(this);
        if (webView != null) {
            webView.onResume();
            // The context menu and download listener are attached on every resume because onStop
            // detaches both.
            registerForContextMenu(webView);
            webView.setDownloadListener(downloadListener);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", extrasBundle);
        outState.putBoolean("is_go_home", isGoHome);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (webView != null) {
            unregisterForContextMenu(webView);
            webView.setDownloadListener(null);
        }
    }

    @Override
    public final void onDestroy() {
        unregisterPreferenceListener(this, lifecycleCallback);
        destroyTopBanners();
        destroyBottomBanners();
        destroyMiddleBanners();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (handler != null) {
            // Clearing the handler removes the pending automatic interstitial so it cannot run
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        try {
            // The WebView is emptied, paused and destroyed in this order and then dropped; any
            // exception during teardown is ignored.
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        try {
            if (view.getId() == R.id.webView && webView != null) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // getExtra holds the URL of the touched element; type 5 is IMAGE_TYPE and type 8
                // is SRC_IMAGE_ANCHOR_TYPE, so the three link actions appear only for images and
                // linked images.
                if (result.getExtra() != null) {
                    String trimUrl = result.getExtra().trim();
                    if (!TextUtils.isEmpty(trimUrl) && (result.getType() == 5 || result.getType() == 8)) {
                        // Each item gets its own listener holding the trimmed URL and an action
                        // code of 0, 1 or 2.
                        menu.add(0, 1, 0, getString(R.string.menu_action_open_link)).setOnMenuItemClickListener(new WebMenuItemListener(this, trimUrl, 0));
                        menu.add(0, 2, 0, getString(R.string.menu_action_open_browser)).setOnMenuItemClickListener(new WebMenuItemListener(this, trimUrl, 1));
                        menu.add(0, 3, 0, getString(R.string.menu_action_open_share)).setOnMenuItemClickListener(new WebMenuItemListener(this, trimUrl, 2));
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shareItem = menu.findItem(R.id.menu_action_share);
        if (shareItem != null) {
            tintMenuItem(this, shareItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            // isBackPressed records that the user asked to leave; when an interstitial is shown
            // the activity is not finished here.
            isBackPressed = true;
            boolean shown = showInterstitial(this);
            if (shown) {
                return true;
            }
            finish();
            return true;
        } else if (menuId == R.id.menu_action_share) {
            String postId = extrasBundle.getString("post_id", null);
            // Both postUrl and weblink come from b_url, which updateTitleAndSubtitle keeps at the
            // current page.
            String title = extrasBundle.getString("title"), postUrl = extrasBundle.getString("b_url"),
                    imageUrl = extrasBundle.getString("thumb_url"), weblink = extrasBundle.getString("b_url");
            Bundle shareBundle = createShareBundle(postId, title, postUrl, imageUrl, weblink, getString(R.string.menu_action_share_via));
            // The dialog is reused for sharing with its report button hidden.
            shareBundle.putBoolean("show_report_button", false);
            ReportDialogFragment reportDialog = ReportDialogFragment.newInstance(shareBundle);
            reportDialog.show(getSupportFragmentManager(), reportDialog.TAG);
            return true;
        } else if (menuId == R.id.menu_action_refresh) {
            reloadPage(true);
            return true;
        } else if (menuId == R.id.menu_action_open_in_browser) {
            // Falls back to about:blank when no URL was ever stored.
            openCustomTab(this, extrasBundle.getString("b_url", "about:blank"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRefresh() {
        reloadPage(true);
    }

    @Override
    public final void onBackPressed() {
        // Back is resolved in order: leave full-screen video, exit the app for isGoHome, step back
        // in web history, then an optional interstitial, and only then the normal back.
        if (fullscreenChromeClient != null && fullscreenChromeClient.isCustomViewShown) {
            fullscreenChromeClient.onHideCustomView();
            return;
        }
        if (isGoHome) {
            exitApp(this);
            return;
        }
        if (webView != null && webView.canGoBack()) {
            // Expanding the app bar and scrolling to the top makes the previous page start at its
            // header.
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, true);
            }
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            webView.goBack();
        } else {
            isBackPressed = true;
            // The interstitial on leaving depends on a remote flag; if it is off or no ad is
            // ready, the normal back and fade transition run.
            if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
                boolean shown = showInterstitial(this);
                if (shown) {
                    return;
                }
            }
            super.onBackPressed();
            overrideFadeTransition(this);
        }
    }

    /**
     * Destroys each ad network's top banner and empties the bannerAdView container; only the
     * Facebook field is cleared to null.
     */
    public final void destroyTopBanners() {
        if (admobTopBanner != null) {
            admobTopBanner.destroy();
        }
        if (facebookTopBanner != null) {
            facebookTopBanner.destroy();
            facebookTopBanner = null;
        }
        if (ironSourceTopBanner != null) {
            ironSourceTopBanner.destroy();
        }
        RelativeLayout bannerAdView = findViewById(R.id.bannerAdView);
        if (bannerAdView != null) {
            bannerAdView.removeAllViews();
        }
    }

    public final void destroyBottomBanners() {
        if (admobBottomBanner != null) {
            admobBottomBanner.destroy();
        }
        if (facebookBottomBanner != null) {
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }
        if (ironSourceBottomBanner != null) {
            ironSourceBottomBanner.destroy();
        }
        RelativeLayout bannerAdView = findViewById(R.id.bannerAdView_0);
        if (bannerAdView != null) {
            bannerAdView.removeAllViews();
        }
    }

    /**
     * Same teardown for the bannerAdView_1 container, wrapped so any failure is ignored.
     */
    public final void destroyMiddleBanners() {
        try {
            if (admobMiddleBanner != null) {
                admobMiddleBanner.destroy();
            }
            if (facebookMiddleBanner != null) {
                facebookMiddleBanner.destroy();
                facebookMiddleBanner = null;
            }
            if (ironSourceMiddleBanner != null) {
                ironSourceMiddleBanner.destroy();
            }
            RelativeLayout bannerAdView = findViewById(R.id.bannerAdView_1);
            if (bannerAdView != null) {
                bannerAdView.removeAllViews();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Readiness follows the same remote key as showInterstitial: LevelPlay and Facebook need their
     * SDK ready flag, AdMob only a non-null ad, and any other value gives false.
     */
    public final boolean hasInterstitialReady() {
        String type = RemoteConfig.getInstance().getString("default_interstitial_ads_webview");
        switch (type) {
            case "ironSource":
                return ironSourceInterstitial != null && ironSourceInterstitial.isAdReady();
            case "facebook":
                return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
            case "admob":
                return admobInterstitial != null;
            default:
                return false;
        }
    }

    public final void loadBannerAds() {
        // Subscribers get no banners; the check is repeated for the bottom slot, which reads its
        // network from a separate remote key.
        if (!getSharedPreferences(getPrefsName(this), MODE_PRIVATE).getBoolean("has_subscription", false)) {
            String topType = RemoteConfig.getInstance().getString("default_banner_ads_webview_top");
            String unitId, webviewBannerId;
            switch (topType) {
                case "ironSource":
                    unitId = RemoteConfig.getInstance().getString("ironSource_banner_id_webview");
                    // An empty remote unit ID falls back to the built-in ID; the same fallback is
                    // used for every network and slot.
                    String webviewAppKey = TextUtils.isEmpty(unitId) ? getIronSourceBannerId() : unitId;
                    boolean isAdaptiveBannerAds = RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top");
                    LevelPlayAdSize size = LevelPlayAdSize.createAdaptiveAdSize(this);
                    // The adaptive size is used only when the remote flag allows it and the SDK
                    // could compute one; otherwise tablets get LARGE and phones BANNER.
                    if (size == null || !isAdaptiveBannerAds) {
                        size = isTablet(this) ? LevelPlayAdSize.LARGE : LevelPlayAdSize.BANNER;
                    }
                    LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder().setAdSize(size).build();
                    ironSourceTopBanner = new LevelPlayBannerAdView(this, webviewAppKey, config);
                    showLevelPlayBanner(this, ironSourceTopBanner, false);
                    break;
                case "facebook":
                    unitId = RemoteConfig.getInstance().getString("facebook_banner_id_webview");
                    webviewBannerId = TextUtils.isEmpty(unitId) ? getFacebookBannerId() : unitId;
                    // Facebook banners are 90 tall on tablets and 50 on phones.
                    AdSize fbAdSize = isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookTopBanner = new com.facebook.ads.AdView(this, webviewBannerId, fbAdSize);
                    showFacebookBanner(this, facebookTopBanner, false);
                    break;
                case "admob":
                    admobTopBanner = new AdView(this);
                    unitId = RemoteConfig.getInstance().getString("admob_banner_id_webview");
                    webviewBannerId = TextUtils.isEmpty(unitId) ? getAdmobBannerId() : unitId;
                    showBanner(this, admobTopBanner, webviewBannerId, false);
                    break;
            }
        }
        if (!getSharedPreferences(getPrefsName(this), MODE_PRIVATE).getBoolean("has_subscription", false)) {
            String botType = RemoteConfig.getInstance().getString("default_banner_ads_webview");
            String unitId, webviewBannerId;
            switch (botType) {
                case "ironSource":
                    unitId = RemoteConfig.getInstance().getString("ironSource_banner_id_webview");
                    String webviewAppKey = TextUtils.isEmpty(unitId) ? getIronSourceBannerId() : unitId;
                    // The bottom slot takes its adaptive setting from AppUtils rather than the top
                    // slot's remote flag.
                    boolean isAdaptiveBannerAds = AppUtils.isAdaptiveBannerBottom();
                    LevelPlayAdSize size = LevelPlayAdSize.createAdaptiveAdSize(this);
                    if (size == null || !isAdaptiveBannerAds) {
                        size = isTablet(this) ? LevelPlayAdSize.LARGE : LevelPlayAdSize.BANNER;
                    }
                    LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder().setAdSize(size).build();
                    ironSourceBottomBanner = new LevelPlayBannerAdView(this, webviewAppKey, config);
                    // The last argument is true for the bottom slot and false for the top slot in
                    // every show call.
                    showLevelPlayBanner(this, ironSourceBottomBanner, true);
                    break;
                case "facebook":
                    unitId = RemoteConfig.getInstance().getString("facebook_banner_id_webview");
                    webviewBannerId = TextUtils.isEmpty(unitId) ? getFacebookBannerId() : unitId;
                    AdSize fbAdSize = isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBottomBanner = new com.facebook.ads.AdView(this, webviewBannerId, fbAdSize);
                    showFacebookBanner(this, facebookBottomBanner, true);
                    break;
                case "admob":
                    admobBottomBanner = new AdView(this);
                    unitId = RemoteConfig.getInstance().getString("admob_banner_id_webview");
                    webviewBannerId = TextUtils.isEmpty(unitId) ? getAdmobBannerId() : unitId;
                    showBanner(this, admobBottomBanner, webviewBannerId, true);
                    break;
            }
        }
    }

    public final void loadInterstitial(Activity activity) {
        // Loading is skipped for subscribers, when an ad was already marked loaded or when back
        // exits the app; a skipped call clears isInterstitialLoaded so a later call can load.
        if (!getSharedPreferences(getPrefsName(this), MODE_PRIVATE).getBoolean("has_subscription", false)
                && !isInterstitialLoaded && !isGoHome) {
            String interstitialType = RemoteConfig.getInstance().getString("default_interstitial_ads_webview");
            switch (interstitialType) {
                case "ironSource":
                    String ironSourceInterId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_webview");
                    String AppKey = TextUtils.isEmpty(ironSourceInterId) ? getIronSourceInterstitialId() : ironSourceInterId;
                    ironSourceInterstitial = new LevelPlayInterstitialAd(AppKey);
                    loadLevelPlayInterstitial(this, ironSourceInterstitial);
                    break;
                case "admob":
                    String admobInterId = RemoteConfig.getInstance().getString("admob_interstitial_id_webview");
                    String unitId = TextUtils.isEmpty(admobInterId) ? AppUtils.getAdmobInterstitialId() : admobInterId;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Loading is asynchronous and the ad arrives in InterstitialAdCallback;
                    // admobInterstitial is not assigned here.
                    InterstitialAd.load(this, unitId, adRequest, new InterstitialAdCallback(this, activity, 1));
                    break;
                case "facebook":
                    // Any earlier Facebook interstitial is destroyed before a new one replaces it.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String fbInterId = RemoteConfig.getInstance().getString("facebook_interstitial_id_webview");
                    String placementId = TextUtils.isEmpty(fbInterId) ? AppUtils.getFacebookInterstitialId() : fbInterId;
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, placementId);
                    loadFacebookInterstitial(this, facebookInterstitial);
                    break;
            }
        } else {
            isInterstitialLoaded = false;
        }
    }

    /**
     * Returns true only when an ad was actually handed to its SDK; for Facebook it returns the
     * result of show itself.
     */
    public final boolean showInterstitial(Activity activity) {
        String type = RemoteConfig.getInstance().getString("default_interstitial_ads_webview");
        switch (type) {
            case "ironSource":
                if (ironSourceInterstitial != null && ironSourceInterstitial.isAdReady()) {
                    ironSourceInterstitial.showAd(activity);
                    return true;
                }
                break;
            case "facebook":
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "admob":
                if (admobInterstitial != null) {
                    // The full-screen callback is set before show so it receives the dismissal
                    // events of this showing.
                    admobInterstitial.setFullScreenContentCallback(new AdmobInterstitialShowCallback(this, activity, 2));
                    admobInterstitial.show(activity);
                    return true;
                }
                break;
        }
        return false;
    }

    public final void reloadPage(boolean isReload) {
        if (webView != null) {
            if (isReload) {
                // reload repeats whatever page is currently shown, while the initial load uses the
                // stored b_url or about:blank.
                webView.reload();
            } else {
                webView.loadUrl(extrasBundle.getString("b_url", "about:blank"));
            }
        }
    }

    /**
     * Schedules the automatic interstitial after the configured number of minutes.
     *
     * @param activity Activity from which this method is called.
     */
    public final void scheduleAutoInterstitial(Activity activity) {
        // The delay is in whole minutes; for example 3 becomes 180000 milliseconds.
        long minutes = RemoteConfig.getInstance().getLong("interstitial_auto_load_delay_minutes");
        long realMillis = TimeUnit.MINUTES.toMillis(minutes);
        // Earlier pending posts are dropped so repeated calls leave at most one scheduled
        // interstitial.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // A no-argument Handler posts to the looper of the calling thread, which from onCreate is
        // the main thread.
        handler = new Handler();
        // A non-positive delay disables the automatic interstitial
        if (minutes > 0) {
            handler.postDelayed(new BackgroundTask(this, 8, activity), realMillis);
        }
    }

    /**
     * Created once per activity so the same instance is passed to register and unregister.
     */
    public final PrefChangeDispatcher lifecycleCallback = new PrefChangeDispatcher(5, this);
    public final WebDownloadListener downloadListener = new WebDownloadListener(0, this);
}
