/*
 * Routes the callbacks of one WebView to one of four hosts, chosen by the constructor that built
 * the client. Each constructor stores its host in a weak reference and fixes a mode constant, and
 * each overridden callback switches on that mode, casts the reference back to the matching type,
 * and acts only while the host is live: not destroyed or finishing for activities, alive and not
 * finished for fragments. The per-host work covers navigation routing, request blocking against
 * remotely configured URL lists, video-link detection, title updates and reading page HTML by
 * script. Most callbacks end in, or fall back to, the WebViewClient default.
 */
package app.ui.fragments;

import app.ui.entries.EntryDetailFragment;

import app.util.AppUtils;

import config.RemoteConfig;

import feed.reader.app.model.MyItems;
import feed.reader.app.model.streaming.StreamData;
import feed.reader.app.parser.FeedParser;
import feed.reader.app.ui.activities.DeepLinkActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import app.data.SearchResultDao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import feed.reader.app.R;

/**
 * Shared {@link WebViewClient} for {@link MyWebViewActivity},
 * {@link EntryDetailFragment}, {@link YoutubeSearchFragment}, and
 * {@link YoutubePlayerFsActivity}.
 *
 * <p>Holds a {@link WeakReference} to the host and only acts on it while
 * the host is still alive.
 */
public final class ActivityWebViewClient extends WebViewClient {

    /** Host selector. */
    private static final int MODE_YOUTUBE_SEARCH  = 0;
    /**
     * The values only need to be distinct; they serve as switch labels and carry no ordering.
     */
    private static final int MODE_MY_WEB_VIEW     = 1;
    private static final int MODE_ENTRY_DETAIL    = 3;
    private static final int MODE_YOUTUBE_PLAYER_FS = 2;

    /**
     * The reference is weak, so this client does not keep an activity or fragment reachable after
     * it is gone. The referent's type is the one the constructor received, and each mode branch
     * casts it back to that type, so the referent and the mode must always be set as a pair.
     */
    public final WeakReference<?> hostRef;
    /**
     * Only the constructors assign this field, and each uses one of the four MODE_ constants. That
     * is why the default branch of shouldInterceptRequest can only be reached in search-fragment
     * mode.
     */
    public final int mode;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Constructor for {@link MyWebViewActivity} usage.
     *
     * @param host the activity hosting the WebView
     */
    public ActivityWebViewClient(MyWebViewActivity host) {
        // Each constructor pairs a host type with its mode. Adding a host means adding a
        // constructor, a constant and a branch in each callback that should act for it.
        this.hostRef = new WeakReference<>(host);
        this.mode = MODE_MY_WEB_VIEW;
    }

    /**
     * Entry detail fragment.
     *
     * @param fragment the fragment whose WebView is used
     */
    public ActivityWebViewClient(EntryDetailFragment fragment) {
        this.hostRef = new WeakReference<>(fragment);
        this.mode = MODE_ENTRY_DETAIL;
    }

    /**
     * YouTube search results fragment.
     *
     * @param fragment the host fragment
     */
    public ActivityWebViewClient(YoutubeSearchFragment fragment) {
        this.hostRef = new WeakReference<>(fragment);
        this.mode = MODE_YOUTUBE_SEARCH;
    }

    /**
     * Full-screen YouTube player activity.
     *
     * @param host the activity hosting the player WebView
     */
    public ActivityWebViewClient(YoutubePlayerFsActivity host) {
        this.hostRef = new WeakReference<>(host);
        this.mode = MODE_YOUTUBE_PLAYER_FS;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Only the standalone web-view activity reacts to history updates, refreshing its title
        // and subtitle for the new URL. The liveness check keeps the refresh away from an activity
        // that is being torn down.
        switch (mode) {
            case MODE_MY_WEB_VIEW: {
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    MyWebViewActivity.updateTitleAndSubtitle(
                            host, view, url);
                }
                break;
            }
            default:
                break;
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // This callback fires for each resource the page fetches, not only the main document, so
        // the branches below can run many times for one page.
        switch (mode) {
            case MODE_YOUTUBE_SEARCH: {
                final YoutubeSearchFragment fragment =
                        (YoutubeSearchFragment) hostRef.get();
                // Only URLs starting with "http" (http and https) trigger a read of the rendered
                // document. The script returns the outerHTML of the first html element, and that
                // string is passed to HtmlSourceCallback along with 0 and the fragment.
                if (fragment != null && fragment.isAlive()
                        && !fragment.finished
                        && !TextUtils.isEmpty(url)
                        && url.startsWith("http")) {
                    view.evaluateJavascript(
                            "(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                            new HtmlSourceCallback(0, fragment));
                }
                break;
            }
            case MODE_MY_WEB_VIEW: {
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                }
                break;
            }
            case MODE_ENTRY_DETAIL: {
                final EntryDetailFragment fragment =
                        (EntryDetailFragment) hostRef.get();
                // A dead or finished fragment gets no handling here, but super.onLoadResource
                // still runs after the switch.
                if (fragment == null || !fragment.isAlive()
                        || fragment.finished) {
                    break;
                }
                String b_url;
                boolean isInterstitialLoaded;
                try {
                    // Two filters run in order. The raw URL must mention youtube.com, and then its
                    // percent-decoded form must contain the get_video_info path. Any other
                    // resource leaves through break with no effect.
                    if (!url.contains("youtube.com")) {
                        break;
                    }
                    // Interstitial readiness is sampled before the URL work so it can travel with
                    // the video link in the Bundle below; it is unused if extraction fails.
                    isInterstitialLoaded =
                            fragment.isInterstitialReady(
                                    fragment.hostContext());
                    // Later tests run on the decoded string, so encoded separators in the query
                    // are matched as plain characters.
                    b_url = URLDecoder.decode(url, "UTF-8");
                    if (!b_url.contains("youtube.com/get_video_info")) {
                        break;
                    }
                    final int indexOf = b_url.indexOf("video_id=") + 9;
                    b_url = "https://youtu.be/"
                            + b_url.substring(indexOf,
                                    b_url.indexOf("&", indexOf));
                } catch (Exception e) {
                    // On any failure during extraction, whether in decoding or from a bad
                    // substring range, the entry is reloaded and the original undecoded resource
                    // URL is opened through the fragment's link handler.
                    fragment.reloadEntry();
                    fragment.openLink(url);
                    break;
                }
                try {
                    // The entry is reloaded before playback starts. The player receives the
                    // rebuilt short link and the interstitial flag in a Bundle under the keys
                    // b_url and is_interstitial_loaded.
                    fragment.reloadEntry();
                    Bundle bundle = new Bundle();
                    bundle.putString("b_url", b_url);
                    bundle.putBoolean(
                            "is_interstitial_loaded",
                            isInterstitialLoaded);
                    AppUtils.playYoutubeVideo(
                            fragment.hostContext(),
                            bundle);
                } catch (Exception e) {
                    // If starting playback throws, the entry is reloaded again and the short link
                    // is opened through openLink instead.
                    fragment.reloadEntry();
                    fragment.openLink(b_url);
                }
                break;
            }
            case MODE_YOUTUBE_PLAYER_FS: {
                final YoutubePlayerFsActivity host =
                        (YoutubePlayerFsActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    // A resource URL carrying either of the two media markers means the stream is
                    // being fetched, so the placeholder is hidden as soon as that happens.
                    // onPageFinished hides it again as a second point.
                    if (url.contains("googlevideo")
                            || url.contains("videoplayback")) {
                        // The container is null-checked because the activity field may hold null.
                        if (host.playerContainer != null) {
                            host.playerContainer
                                    .setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case MODE_MY_WEB_VIEW: {
                // This branch calls super itself and then returns, so the trailing
                // super.onPageFinished is skipped. The default therefore runs exactly once, before
                // the title refresh.
                super.onPageFinished(view, url);
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    MyWebViewActivity.updateTitleAndSubtitle(
                            host, view, url);
                }
                return;
            }
            case MODE_ENTRY_DETAIL: {
                // Entry detail has no page-finished work of its own; only the trailing default
                // runs.
                break;
            }
            case MODE_YOUTUBE_SEARCH: {
                final YoutubeSearchFragment fragment =
                        (YoutubeSearchFragment) hostRef.get();
                if (fragment != null && fragment.isAlive()
                        && !fragment.finished) {
                    // The searching flag is cleared on each finished page, before the URL is
                    // examined, so an empty URL still ends the searching state.
                    AppUtils.setYoutubeSearching(
                            fragment.hostContext(), false);
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http")) {
                            // The same HTML read as in onLoadResource runs once more on the
                            // finished page, so the callback also sees the completed document.
                            view.evaluateJavascript(
                                    "(function() {return document.getElementsByTagName('html')[0].outerHTML;})();",
                                    new HtmlSourceCallback(
                                            0, fragment));
                        } else {
                            // A finished page whose URL does not start with "http" (an about:
                            // page, for example) has the WebView's back history cleared.
                            view.clearHistory();
                        }
                    }
                    // pageDown(true) scrolls the WebView to the bottom of the page; it runs for
                    // each finished page while the fragment is live, including an empty URL.
                    view.pageDown(true);
                }
                break;
            }
            case MODE_YOUTUBE_PLAYER_FS: {
                final YoutubePlayerFsActivity host =
                        (YoutubePlayerFsActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    // Hide the placeholder overlay once the player page has loaded.
                    if (host.playerContainer != null) {
                        host.playerContainer
                                .setVisibility(View.GONE);
                    }
                }
                break;
            }
            default:
                break;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case MODE_MY_WEB_VIEW: {
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    // An interstitial is offered through the host each time a page starts loading
                    // in the standalone activity.
                    host.showInterstitial(host);
                }
                break;
            }
            case MODE_YOUTUBE_SEARCH: {
                final YoutubeSearchFragment fragment =
                        (YoutubeSearchFragment) hostRef.get();
                if (fragment == null || !fragment.isAlive()) {
                    break;
                }
                break;
            }
            default:
                break;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view,
            WebResourceRequest request, WebResourceError error) {
        switch (mode) {
            case MODE_MY_WEB_VIEW: {
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                // Only main-frame errors are handled. A failed image or script inside an otherwise
                // loaded page does not trigger the error script.
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()
                        && request.isForMainFrame()) {
                    MyWebViewActivity.injectErrorScript(
                            host, view);
                }
                break;
            }
            case MODE_YOUTUBE_PLAYER_FS: {
                final YoutubePlayerFsActivity host =
                        (YoutubePlayerFsActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()
                        && request.isForMainFrame()) {
                    // For the full-screen player, a main-frame error leads to the WebView being
                    // configured again through the activity's static helper.
                    YoutubePlayerFsActivity.configureWebView(
                            host, view);
                }
                break;
            }
            case MODE_YOUTUBE_SEARCH:
                break;
            case MODE_ENTRY_DETAIL:
                break;
            default:
                break;
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view,
            WebResourceRequest request) {
        switch (mode) {
            case MODE_MY_WEB_VIEW: {
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                // The standalone activity hands the whole block decision to its static helper, and
                // whatever the helper returns goes straight back to WebView.
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    return MyWebViewActivity
                            .interceptDisallowedRequest(host,
                                    request);
                }
                break;
            }
            case MODE_ENTRY_DETAIL: {
                final EntryDetailFragment fragment =
                        (EntryDetailFragment) hostRef.get();
                // A null return lets WebView fetch the resource normally, while a
                // WebResourceResponse replaces it. A gone fragment gets the default behaviour.
                if (fragment == null || !fragment.isAlive()
                        || fragment.finished) {
                    return super.shouldInterceptRequest(view,
                            request);
                }
                try {
                    // The empty body stream is created up front but used only when the URL is
                    // blocked. The returned response then serves an empty text/plain body in place
                    // of the real resource.
                    ByteArrayInputStream inputStream =
                            new ByteArrayInputStream(
                                    "".getBytes());
                    String url = request.getUrl().toString();
                    // The block list is a JSON document read from remote config under
                    // webview_disallow_urls_json. When that value is empty, nothing is blocked
                    // here and the request proceeds.
                    String block_list = RemoteConfig
                            .getInstance().getString(
                                    "webview_disallow_urls_json");
                    if (!TextUtils.isEmpty(block_list)
                            && AppUtils.containsBlockedWord(
                            url, block_list)) {
                        return new WebResourceResponse(
                                "text/plain", "UTF-8",
                                inputStream);
                    }
                } catch (Exception e) {
                    // intentionally ignored (non-fatal)
                }
                // This return is reached both for allowed URLs and after any exception in the
                // check, so a failure while checking lets the resource load rather than blocking
                // it.
                return null;
            }
            case MODE_YOUTUBE_PLAYER_FS: {
                final YoutubePlayerFsActivity host =
                        (YoutubePlayerFsActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    // Blocking for the full-screen player is delegated to the activity's static
                    // helper, and its result is returned as is.
                    return YoutubePlayerFsActivity
                            .blockedUrlResponse(host, request);
                }
                break;
            }
            // Only search-fragment mode reaches this branch, because the other three modes have
            // their own cases. Its blocking logic matches the entry-detail branch: same config
            // key, same empty-body response, and a null return otherwise.
            default: {
                final YoutubeSearchFragment fragment =
                        (YoutubeSearchFragment) hostRef.get();
                if (fragment == null || !fragment.isAlive()
                        || fragment.finished) {
                    return super.shouldInterceptRequest(view,
                            request);
                }
                try {
                    ByteArrayInputStream inputStream =
                            new ByteArrayInputStream(
                                    "".getBytes());
                    String url = request.getUrl().toString();
                    String block_list = RemoteConfig
                            .getInstance().getString(
                                    "webview_disallow_urls_json");
                    if (!TextUtils.isEmpty(block_list)
                            && AppUtils.containsBlockedWord(
                            url, block_list)) {
                        return new WebResourceResponse(
                                "text/plain", "UTF-8",
                                inputStream);
                    }
                } catch (Exception e) {
                    // intentionally ignored (non-fatal)
                }
                return null;
            }
        }
        // This line is reached only when the standalone or player activity is gone.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
            WebResourceRequest request) {
        // A true return tells WebView that the app handled the navigation and it must not load the
        // URL; a false return lets WebView load the URL itself.
        switch (mode) {
            case MODE_MY_WEB_VIEW: {
                final MyWebViewActivity host =
                        (MyWebViewActivity) hostRef.get();
                if (host != null && !host.isDestroyed()
                        && !host.isFinishing()) {
                    String url = request.getUrl().toString();
                    // The host stays empty when java.net.URL cannot parse the URL, for instance a
                    // scheme it has no handler for. That is why the intent: and messaging checks
                    // below go by the URL prefix rather than the host.
                    String urlHost = "";
                    try {
                        urlHost = new URL(url).getHost();
                    } catch (Exception e) {
                        // intentionally ignored (non-fatal)
                    }
                    try {
                        // The JSON list of deep-link domains comes from remote config. An empty
                        // value falls back to a built-in list with one entry, so the host match
                        // always has a list to use.
                        String path = RemoteConfig.getInstance()
                                .getString(
                                        "app_dynamic_links_domain_json");
                        if (TextUtils.isEmpty(path)) {
                            path = "{\"items\":[\".page.link\"]}";
                        }
                        // Both intent: URIs and hosts matching the domain list are launched as
                        // Android intents instead of loading in the WebView. parseUri with flag 1,
                        // which is Intent.URI_INTENT_SCHEME, turns the intent: syntax into an
                        // Intent. Clearing the component and selector and adding BROWSABLE means
                        // only activities that accept browsable implicit intents can receive it.
                        if (url.startsWith("intent:") || AppUtils
                                .containsBlockedWord(urlHost, path)) {
                            DeepLinkActivity.deepLinkOpened = true;
                            Intent deepLinkIntent = Intent.parseUri(url,
                                    1);
                            deepLinkIntent.addCategory(
                                    Intent.CATEGORY_BROWSABLE);
                            deepLinkIntent.setComponent(null);
                            deepLinkIntent.setSelector(null);
                            // setFlags replaces any flags parsed from the URI with only the
                            // no-animation flag.
                            deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            host.startActivity(deepLinkIntent);
                            return true;
                        }
                        // A URL starting with the report_entry string resource is sent as a
                        // browsable VIEW intent. setPackage limits resolution to the single
                        // package named there, so the URL does not load in the WebView.
                        if (url.startsWith(
                                host.getString(R.string.report_entry))) {
                            DeepLinkActivity.deepLinkOpened = true;
                            Intent intent = new Intent(
                                    "android.intent.action.VIEW");
                            intent.addCategory(
                                    "android.intent.category.BROWSABLE");
                            intent.setData(Uri.parse(url));
                            intent.setPackage(
                                    "com.example.readerapp");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            host.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    // Social and messaging links open outside the WebView. Any exception thrown
                    // while parsing or launching in the blocks above also lands here, so such a
                    // URL can still reach this check or finally load in place.
                    if (urlHost.contains("instagram.com")
                            || urlHost.contains("twitter.com")
                            || url.startsWith("whatsapp://")
                            || url.startsWith("mailto:")) {
                        try {
                            Intent intent = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url));
                            // For each service, the primary package is tried first, and
                            // canHandleIntent decides whether to switch to the fallback package.
                            // The fallback is not checked, so if it is missing startActivity
                            // throws, and the catch sends control on to the in-page load.
                            if (urlHost.contains("instagram.com")) {
                                intent.setPackage(
                                        "com.instagram.android");
                                if (!AppUtils
                                        .canHandleIntent(
                                                intent, host)) {
                                    intent.setPackage(
                                            "com.instagram.lite");
                                }
                            } else if (urlHost.contains(
                                    "twitter.com")) {
                                intent.setPackage(
                                        "com.twitter.android");
                                if (!AppUtils
                                        .canHandleIntent(
                                                intent, host)) {
                                    intent.setPackage(
                                            "com.twitter.android.lite");
                                }
                            } else if (
                                    url.startsWith("whatsapp://")) {
                                intent.setPackage("com.whatsapp");
                                if (!AppUtils
                                        .canHandleIntent(
                                                intent, host)) {
                                    intent.setPackage(
                                            "com.whatsapp.w4b");
                                }
                            } else if (
                                    url.startsWith("mailto:")) {
                                // This replaces the VIEW intent with SENDTO on the mailto url.
                                intent = new Intent(
                                        "android.intent.action.SENDTO",
                                        Uri.parse(url));
                            }
                            // In the mailto: case the intent carries no package, so any app that
                            // handles SENDTO for that address can take it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            host.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                    // Links that stay in the WebView first expand the app bar and scroll the
                    // container back to the top, so the new page is shown from its start. The
                    // method then returns false and WebView loads the link.
                    AppBarLayout appBarLayout =
                            host.appBarLayout;
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(true, true);
                    }
                    NestedScrollView nestedScrollView =
                            host.scrollView;
                    if (nestedScrollView != null) {
                        nestedScrollView.scrollTo(0, 0);
                    }
                    return false;
                }
                // This break is reached only when the activity is gone, so the default decides.
                break;
            }
            case MODE_ENTRY_DETAIL: {
                final EntryDetailFragment fragment =
                        (EntryDetailFragment) hostRef.get();
                // In entry-detail mode the app handles every navigation. Once the fragment is
                // live, each path returns true, so the WebView never loads a clicked link itself
                // and links go to openLink, the player, an external app or SearchResultDao.
                if (fragment == null || !fragment.isAlive()
                        || fragment.finished) {
                    return super.shouldOverrideUrlLoading(
                            view, request);
                }
                // The URL parsing, the deep-link check and the report check repeat the
                // standalone-activity branch, but launch through the fragment.
                String url = request.getUrl().toString();
                String urlHost = "";
                try {
                    urlHost = new URL(url).getHost();
                } catch (Exception e) {
                    // intentionally ignored (non-fatal)
                }
                try {
                    String path = RemoteConfig.getInstance()
                            .getString(
                                    "app_dynamic_links_domain_json");
                    if (TextUtils.isEmpty(path)) {
                        path = "{\"items\":[\".page.link\"]}";
                    }
                    if (url.startsWith("intent:") || AppUtils
                            .containsBlockedWord(urlHost, path)) {
                        DeepLinkActivity.deepLinkOpened = true;
                        Intent deepLinkIntent = Intent.parseUri(url,
                                1);
                        deepLinkIntent.addCategory(
                                Intent.CATEGORY_BROWSABLE);
                        deepLinkIntent.setComponent(null);
                        deepLinkIntent.setSelector(null);
                        deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        fragment.startActivity(deepLinkIntent);
                        return true;
                    }
                    if (url.startsWith(
                            fragment.getString(
                                    R.string.report_entry))) {
                        DeepLinkActivity.deepLinkOpened = true;
                        Intent intent = new Intent(
                                "android.intent.action.VIEW");
                        intent.addCategory(
                                "android.intent.category.BROWSABLE");
                        intent.setData(Uri.parse(url));
                        intent.setPackage(
                                "com.example.readerapp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        fragment.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // ignored
                }
                // Video links are recognised by host or by the vnd.youtube: scheme. FeedParser
                // extracts the ID for web URLs.
                if (urlHost.contains("youtube.com")
                        || urlHost.contains("youtu.be")
                        || urlHost.contains("youtube-nocookie.com")
                        || url.startsWith("vnd.youtube:")) {
                    String videoId =
                            FeedParser
                                    .extractYoutubeId(
                                            url);
                    if (url.startsWith("vnd.youtube:")) {
                        videoId = url.replace(
                                "vnd.youtube:",
                                "");
                        url = "https://youtu.be/" + videoId;
                    }
                    // The player starts only for an ID that is exactly 11 characters after
                    // trimming. An empty ID, or one of any other length, is opened through
                    // openLink instead.
                    if (TextUtils.isEmpty(
                            videoId)
                            || videoId
                            .trim()
                            .length()
                            != 11) {
                        fragment.openLink(url);
                    } else {
                        // This uses the same Bundle keys as the resource path in onLoadResource,
                        // but b_url carries url as it stands after any rewrite rather than a
                        // rebuilt short link.
                        boolean isInterstitialLoaded =
                                fragment.isInterstitialReady(
                                        fragment.hostContext());
                        Bundle bundle = new Bundle();
                        bundle.putString("b_url", url);
                        bundle.putBoolean(
                                "is_interstitial_loaded",
                                isInterstitialLoaded);
                        AppUtils.playYoutubeVideo(
                                fragment.hostContext(),
                                bundle);
                    }
                } else if (urlHost.contains("instagram.com")
                        || urlHost.contains("twitter.com")
                        || url.startsWith("whatsapp://")
                        || url.startsWith("mailto:")) {
                    try {
                        // Opening social links in an external app is gated by the
                        // is_open_in_external_app remote flag. When the flag is false, or when
                        // anything in this block throws, the link goes to openLink.
                        if (RemoteConfig
                                .getInstance()
                                .getBoolean(
                                        "is_open_in_external_app")) {
                            Intent intent = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url));
                            // Package choice and fallback work as in the activity branch, except
                            // that the resolution check uses the fragment's host context.
                            if (urlHost.contains("instagram.com")) {
                                intent.setPackage(
                                        "com.instagram.android");
                                if (!AppUtils
                                        .canHandleIntent(
                                                intent,
                                                fragment
                                                        .hostContext())) {
                                    intent.setPackage(
                                            "com.instagram.lite");
                                }
                            } else if (urlHost.contains(
                                    "twitter.com")) {
                                intent.setPackage(
                                        "com.twitter.android");
                                if (!AppUtils
                                        .canHandleIntent(
                                                intent,
                                                fragment
                                                        .hostContext())) {
                                    intent.setPackage(
                                            "com.twitter.android.lite");
                                }
                            } else if (
                                    url.startsWith("whatsapp://")) {
                                intent.setPackage(
                                        "com.whatsapp");
                                if (!AppUtils
                                        .canHandleIntent(
                                                intent,
                                                fragment
                                                        .hostContext())) {
                                    intent.setPackage(
                                            "com.whatsapp.w4b");
                                }
                            } else if (
                                    url.startsWith("mailto:")) {
                                intent = new Intent(
                                        "android.intent.action.SENDTO",
                                        Uri.parse(url));
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(
                                    intent);
                        } else {
                            fragment.openLink(url);
                        }
                    } catch (Exception e) {
                        fragment.openLink(url);
                    }
                } else {
                    // Any other link is checked against two per-stream URL lists. A URL matching
                    // unOverrideUrls goes to SearchResultDao. Otherwise it goes there only if it
                    // does not match overrideUrls, so a URL matching only that second list gets no
                    // action while navigation is still cancelled.
                    StreamData streamData =
                            fragment.getStreamData();
                    List<String> overrideUrls = null;
                    // A null stream, a null list and an empty list all collapse to null, which
                    // leaves unOverrideJson empty.
                    List<String> list = (streamData == null
                            || streamData
                            .unOverrideUrls
                            == null
                            || streamData
                            .unOverrideUrls
                            .isEmpty())
                            ? null
                            : streamData
                                    .unOverrideUrls;
                    String unOverrideJson = "";
                    if (list != null
                            && !list.isEmpty()) {
                        // The list is wrapped in MyItems and serialised with Gson.
                        // FieldNamingPolicy.IDENTITY keeps the Java field name, so the JSON has
                        // the form {"items":[...]}, the same form as the built-in deep-link
                        // default above.
                        com.google.gson.GsonBuilder builder =
                                new com.google.gson.GsonBuilder();
                        com.google.gson.FieldNamingPolicy setting =
                                com.google.gson.FieldNamingPolicy.IDENTITY;
                        Objects.requireNonNull(setting);
                        builder.setFieldNamingPolicy(setting);
                        com.google.gson.Gson gson = builder.create();
                        MyItems myItems =
                                new MyItems();
                        myItems.items =
                                new ArrayList<>();
                        // Null and empty entries are skipped. If none remain, the JSON string
                        // stays empty rather than holding an empty array.
                        for (String str : list) {
                            if (!TextUtils
                                    .isEmpty(str)) {
                                myItems.items.add(
                                        str);
                            }
                        }
                        if (!myItems.items
                                .isEmpty()) {
                            unOverrideJson = gson.toJson(myItems);
                        }
                    }
                    if (AppUtils
                            .containsBlockedWord(
                                    url, unOverrideJson)) {
                        new SearchResultDao(
                                fragment, url)
                                .execute();
                    } else {
                        // The stream data is fetched again for the second list, and overrideUrls
                        // is used only when it is non-null and non-empty.
                        StreamData streamData2 =
                                fragment
                                        .getStreamData();
                        if (streamData2 != null
                                && streamData2
                                .overrideUrls
                                != null
                                && !streamData2
                                .overrideUrls
                                .isEmpty()) {
                            overrideUrls = streamData2
                                    .overrideUrls;
                        }
                        String overrideJson = "";
                        if (overrideUrls != null
                                && !overrideUrls
                                .isEmpty()) {
                            com.google.gson.GsonBuilder builder2 =
                                    new com.google.gson.GsonBuilder();
                            com.google.gson.FieldNamingPolicy setting2 =
                                    com.google.gson.FieldNamingPolicy.IDENTITY;
                            Objects.requireNonNull(
                                    setting2);
                            builder2.setFieldNamingPolicy(setting2);
                            com.google.gson.Gson gson2 =
                                    builder2.create();
                            MyItems myItems2 =
                                    new MyItems();
                            myItems2.items =
                                    new ArrayList<>();
                            for (String str : overrideUrls) {
                                if (!TextUtils
                                        .isEmpty(str)) {
                                    myItems2.items
                                            .add(str);
                                }
                            }
                            if (!myItems2
                                    .items
                                    .isEmpty()) {
                                overrideJson = gson2.toJson(
                                        myItems2);
                            }
                        }
                        // The URL goes to SearchResultDao when it does not match the override
                        // list. When the stream has no usable override entries, the check receives
                        // the empty overrideJson.
                        if (!AppUtils
                                .containsBlockedWord(
                                        url, overrideJson)) {
                            new SearchResultDao(
                                    fragment,
                                    url)
                                    .execute();
                        }
                    }
                }
                return true;
            }
            case MODE_YOUTUBE_SEARCH: {
                final YoutubeSearchFragment fragment =
                        (YoutubeSearchFragment) hostRef.get();
                // While the fragment is live, the search fragment lets WebView load every link
                // itself by returning false.
                if (fragment == null || !fragment.isAlive()
                        || fragment.finished) {
                    return super.shouldOverrideUrlLoading(
                            view, request);
                }
                request.getUrl().toString();
                return false;
            }
            case MODE_YOUTUBE_PLAYER_FS: {
                final YoutubePlayerFsActivity host =
                        (YoutubePlayerFsActivity) hostRef.get();
                // While the activity is live, the full-screen player cancels every navigation, so
                // the player page stays in place. Once the activity is gone, the default decides.
                if (host == null || host.isDestroyed()
                        || host.isFinishing()) {
                    return super.shouldOverrideUrlLoading(
                            view, request);
                }
                request.getUrl().toString();
                return true;
            }
            default:
                break;
        }
        // This line is reached only when the standalone activity is gone, since each other mode
        // returns inside its own case.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
