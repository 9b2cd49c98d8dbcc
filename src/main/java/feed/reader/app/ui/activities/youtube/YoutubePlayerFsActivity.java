/*
 * Plays a YouTube video or a channel's live stream in a WebView. onCreate reads the "i_bundle"
 * extra and turns its "b_url" into a youtube-nocookie embed URL. It wraps that URL in an HTML page
 * that loads the IFrame Player API and reports player state and errors to the JsBridge registered
 * as "MyJsInterface", then loads the page with a youtube.com base URL. A FullscreenChromeClient
 * handles fullscreen custom views. Back presses first leave fullscreen, and when remote config
 * asks for it they next try to show an interstitial from the network it names before closing. The
 * static helpers take the activity as a parameter and read or change its fields. A preference
 * listener is registered in onResume and removed in onDestroy, and the WebView is paused and
 * resumed with the activity and torn down when it is destroyed.
 */
package feed.reader.app.ui.activities.youtube;

import app.adapter.PrefChangeDispatcher;

import app.ui.fragments.ConstantLongClickListener;
import app.ui.fragments.ActivityWebViewClient;

import app.util.NotificationHelper;
import app.util.AppUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import config.RemoteConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import ads.AdmobInterstitialShowCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.R;
import feed.reader.app.parser.FeedParser;
import feed.reader.app.ui.activities.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import player.JsBridge;

import player.FullscreenChromeClient;

import callbacks.ChromeCallback;

import app.adapter2.TaggedHolder;

import timber.log.Timber;

/**
 * The annotation silences the lint warning raised by setJavaScriptEnabled(true) in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class YoutubePlayerFsActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    public Bundle bundle;
    public InterstitialAd admobInterstitial;
    public LevelPlayInterstitialAd ironSourceInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public WebView webView;
    public FrameLayout fullscreenContainer;
    public FrameLayout playerContainer;
    /**
     * Read from the launch bundle's "is_interstitial_loaded" value in onCreate; defaults to false.
     */
    public boolean autoPlayEnabled = true;
    public boolean interstitialLoaded;
    public boolean resumePending = false;
    /**
     * When true, onRestart runs the full back handling at once, so returning to this activity
     * closes it.
     */
    public boolean backPressedOnRestart;

    /**
     * Set once a back press gets past the fullscreen check, whether or not an interstitial is then
     * shown.
     */
    public boolean backPressed = false;

    public int requestedOrientation;
    public int systemUiFlags;
    public int savedNavigationBarColor;
    public FullscreenChromeClient fullscreenState;

    /**
     * Starts true; configureWebView clears it the first time it finds no network, so the offline
     * toast appears at most once per activity instance.
     */
    public boolean networkToastShown = true;
    /**
     * Registered on every onResume and unregistered only in onDestroy.
     */
    public final PrefChangeDispatcher networkCallback = new PrefChangeDispatcher(8, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yt_player_fs);
        bundle = getIntent().getBundleExtra("i_bundle");
        interstitialLoaded = bundle.getBoolean("is_interstitial_loaded", false);

        View activityRootView = findViewById(R.id.fs_root_layout);
        ViewGroup decorView = findViewById(R.id.videoLayout);
        playerContainer = findViewById(R.id.player_container);
        fullscreenContainer = findViewById(R.id.fs_layout);

        // The WebView is built with the application context and becomes the only child of the
        // fullscreen container.
        webView = new WebView(getApplicationContext());
        fullscreenContainer.removeAllViews();
        fullscreenContainer.addView(webView);

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only, while the first-party cookie
        // setting applies process-wide.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        // Without a user gesture requirement, the playVideo call in the page's onPlayerReady can
        // start playback as soon as the player is ready.
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setBackgroundColor(Color.BLACK);
        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(new ConstantLongClickListener(1));

        WebView.setWebContentsDebuggingEnabled(false);

        // The chrome client receives the root and video layouts so it can show and hide the
        // fullscreen custom view; onBackPressed reads its isCustomViewShown flag.
        fullscreenState = new FullscreenChromeClient(0, activityRootView, decorView);
        fullscreenState.callback = new ChromeCallback(29, this);
        webView.setWebChromeClient(fullscreenState);

        JsBridge jsBridge = new JsBridge(this);
        // The name must match window.MyJsInterface in the page script, otherwise notifyUI finds no
        // bridge and player events are dropped silently.
        webView.addJavascriptInterface(jsBridge, "MyJsInterface");
        webView.setWebViewClient(new ActivityWebViewClient(this));

        if (playerContainer != null) {
            playerContainer.setVisibility(View.VISIBLE);
        }

        String url = bundle.getString("b_url");
        String videoId = FeedParser.extractYoutubeId(url);
        String videoChannelId = null;
        // If parsing throws, the whole url becomes the channel candidate, so it can still pass the
        // "UC" prefix test below.
        try {
            Uri uri = Uri.parse(url);
            videoChannelId = uri.getQueryParameter("channel");
        } catch (Exception e) {
            videoChannelId = url;
        }

        Uri.Builder builderUri = new Uri.Builder();
        builderUri.scheme("https").authority("www.youtube-nocookie.com").appendPath("embed");
        if (!TextUtils.isEmpty(videoId) && !videoId.equalsIgnoreCase("live_stream") && videoId.length() == 11) {
            builderUri.appendPath(videoId);
            builderUri.appendQueryParameter("enablejsapi", "1")
                    .appendQueryParameter("modestbranding", "1")
                    .appendQueryParameter("autoplay", "1")
                    .appendQueryParameter("rel", "0");
            url = builderUri.build().toString();
        } else if (!TextUtils.isEmpty(videoChannelId) && videoChannelId.startsWith("UC")) {
            builderUri.appendPath("live_stream");
            builderUri.appendQueryParameter("channel", videoChannelId);
            builderUri.appendQueryParameter("enablejsapi", "1")
                    .appendQueryParameter("modestbranding", "1")
                    .appendQueryParameter("autoplay", "1")
                    .appendQueryParameter("rel", "0");
            url = builderUri.build().toString();
        }

        final String TAG = "YoutubePlayerFsActivity";
        // Tag the next log entry on every registered holder, then log the url
        Timber.tag(TAG);
        Timber.d(url);
        // The IFrame API calls onYouTubeIframeAPIReady, which binds YT.Player to the iframe with
        // id "player". State changes go to the bridge as event.data, and errors as state -100 with
        // the error code. The url is HTML-escaped because it sits inside the src attribute, and
        // String.valueOf turns a null url into the text "null".
        String source = "<!DOCTYPE html>"
                + "<html>"
                + "<head>"
                + "<meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\">"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
                + "<script>"
                + "var player;"
                + "function onYouTubeIframeAPIReady() {"
                + "    player = new YT.Player('player', {"
                + "        events: {"
                + "            'onReady': onPlayerReady,"
                + "            'onStateChange': onPlayerStateChange,"
                + "            'onError': onPlayerError"
                + "        }"
                + "    });"
                + "}"
                + "function onPlayerReady(event) {"
                + "    event.target.playVideo();"
                + "}"
                + "function onPlayerStateChange(event) {"
                + "    notifyUI(event.data);"
                + "}"
                + "function onPlayerError(event) {"
                + "    notifyUI(-100, event.data);"
                + "}"
                + "function notifyUI(state, errorMessage) {"
                + "    if (window.MyJsInterface && window.MyJsInterface.notifyUI) {"
                + "        window.MyJsInterface.notifyUI(state, errorMessage);"
                + "    }"
                + "}"
                + "</script>"
                + "</head>"
                + "<body>"
                + "<div class=\"bodywrap_x\">"
                + "<div class=\"content_x\">"
                + "<div class=\"videoBox widescreen vimeo\">"
                + "<iframe id=\"player\" src=\""
                + TextUtils.htmlEncode(String.valueOf(url))
                + "\" frameborder=\"0\" allowfullscreen></iframe>"
                + "</div>"
                + "</div>"
                + "</div>"
                + "</body>"
                + "</html>";
        // jsoup parses the page so the iframe's parent can be found; only a div parent gets the
        // inline black background, which in this template is the videoBox div.
        Parser instance = Parser.htmlParser();
        StringReader reader = new StringReader(source);
        Document doc = instance.parseInput(reader, "");
        Element mainDiv = doc.body().selectFirst("iframe");
        if (mainDiv != null && mainDiv.hasParent()) {
            if (mainDiv.parent().normalName().equals("div")) {
                mainDiv.parent().attr("style", "background-color: #000;");
            }
        }
        String html = doc.outerHtml();

        if (webView != null) {
            // A https base URL gives the page a youtube.com origin instead of the opaque origin a
            // plain data load would have.
            webView.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public final void onDestroy() {
        AppUtils.unregisterPreferenceListener(this, networkCallback);

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }

        super.onDestroy();

        // Teardown runs after super.onDestroy: the view is detached first, its history, cache and
        // chrome client are cleared, about:blank stops playback, and then it is destroyed. Any
        // exception is swallowed so onDestroy still completes.
        try {
            if (fullscreenContainer != null && webView != null) {
                fullscreenContainer.removeAllViews();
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
        } catch (Exception e) {
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (backPressedOnRestart) {
            onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        AppUtils.registerPreferenceListener(this, networkCallback);

        try {
            // Each resume cancels every notification posted through this helper's notifier; a
            // failure here is ignored.
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.getNotifier().cancelAll();
        } catch (Exception e) {
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final void onBackPressed() {
        // While a fullscreen custom view is shown, a back press only leaves fullscreen and does
        // nothing else.
        if (fullscreenState != null && fullscreenState.isCustomViewShown) {
            fullscreenState.onHideCustomView();
            return;
        }

        backPressed = true;

        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        boolean isInterstitialShown = remoteConfig.getBoolean("show_interstitial_on_back_pressed");
        if (isInterstitialShown) {
            // If an ad show was started, the press is used up here and the activity is not
            // finished by this method.
            if (showInterstitialAd(this)) {
                return;
            }
        }

        super.onBackPressed();
        AppUtils.overrideFadeTransition(this);
    }

    /**
     * Returns true only when a show was started. ironSource needs a ready ad and AdMob only a
     * non-null ad. Facebook needs a loaded ad and returns show()'s own result. Any other network
     * string returns false.
     */
    public final boolean showInterstitialAd(Activity activity) {
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        String defaultInterstitialAds = remoteConfig.getString("default_interstitial_ads_youtube_player");
        switch (defaultInterstitialAds) {
            case "ironSource":
                if (ironSourceInterstitial != null) {
                    if (ironSourceInterstitial.isAdReady()) {
                        ironSourceInterstitial.showAd(activity);
                        return true;
                    }
                }
                break;
            case "admob":
                if (admobInterstitial != null) {
                    // The callback is attached before show so the ad's full-screen events reach
                    // it.
                    admobInterstitial.setFullScreenContentCallback(new AdmobInterstitialShowCallback(this, activity, 3));
                    admobInterstitial.show(activity);
                    return true;
                }
                break;
            case "facebook":
                if (facebookInterstitial != null) {
                    if (facebookInterstitial.isAdLoaded()) {
                        return facebookInterstitial.show();
                    }
                }
                break;
        }
        return false;
    }

    public static void configureWebView(YoutubePlayerFsActivity context, WebView webView) {
        webView.setBackgroundColor(Color.BLACK);
        webView.setOnLongClickListener(new ConstantLongClickListener(1));

        // The network check runs only while the toast has not been shown; once it has, later calls
        // skip it.
        if (context.networkToastShown) {
            if (!AppUtils.isNetworkAvailable(context)) {
                context.networkToastShown = false;
                Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Serves an empty response for URLs on the remote disallow list
    public static WebResourceResponse blockedUrlResponse(YoutubePlayerFsActivity context, WebResourceRequest request) {
        // Returning null lets the WebView load the request normally. That happens when the
        // disallow list is empty, when the URL matches nothing, or when any step throws. A match
        // is answered with a plain-text response whose body has no bytes.
        try {
            ByteArrayInputStream empty = new ByteArrayInputStream("".getBytes());
            String targetUrl = request.getUrl().toString();
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            String blockedUrl = remoteConfig.getString("webview_disallow_urls_json");
            if (!TextUtils.isEmpty(blockedUrl)) {
                if (AppUtils.containsBlockedWord(targetUrl, blockedUrl)) {
                    return new WebResourceResponse("text/plain", "UTF-8", empty);
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }
}
