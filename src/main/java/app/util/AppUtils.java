/*
 * Gathers stateless helpers that read and write one SharedPreferences file, chosen by
 * PrefsNameHelper, and read values from the RemoteConfig singleton. Apart from a shared Random,
 * nothing is cached here. Preference writes use apply, so they land in memory at once and reach
 * disk later. Remote JSON values are parsed with Gson into small model classes. Most parsers fall
 * back to a default on empty or malformed input, but the item-list helpers let Gson errors reach
 * the caller. The country, keyword and update checks combine the stored IP lookup with remote
 * lists.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import app.dispatch.PrefsNameHelper;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.entity.feed.FeedEntity;
import feed.reader.app.model.APIKeys;
import feed.reader.app.model.AppTheme;
import feed.reader.app.model.AppUpdate;
import feed.reader.app.model.IpAPI;
import feed.reader.app.model.MyItems;
import feed.reader.app.model.UserAgents;
import feed.reader.app.model.feed.BruteFeed;
import feed.reader.app.model.feed.BruteForce;
import feed.reader.app.model.streaming.StreamData;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * Static helpers shared by the screens, workers and listeners: preferences and remote config,
 * theme, list state, ad unit ids, opening links and videos, sharing, HTTP clients, keyword and
 * country rules, and the gates in front of the home screen.
 * <p>
 * Several events are passed between screens through the preferences: a key is written with a
 * fresh random value so that every write reaches the registered listeners.
 */
public final class AppUtils {

    // Built-in ad unit ids, used when remote config names none for a placement.
    static final String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    static final String ADMOB_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    static final String FACEBOOK_BANNER_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    static final String FACEBOOK_INTERSTITIAL_ID = "VID_HD_16_9_46S_APP_INSTALL#YOUR_PLACEMENT_ID";
    static final String IRONSOURCE_BANNER_ID = "DefaultBanner";
    static final String IRONSOURCE_INTERSTITIAL_ID = "DefaultInterstitial";

    static final String APP_PACKAGE_NAME = "feed.reader.app";

    // Fields requested from the WordPress REST API: what FeedParser reads from a post.
    static final String WORDPRESS_FIELDS = "id,date,modified,link,format,title,content,excerpt,"
            + "tags,categories,jetpack_featured_media_url,_links,_embedded";

    /**
     * Shared by pickApiKey and getUserAgent to pick evenly among the remote entries.
     */
    private static final Random RANDOM = new Random();

    private AppUtils() {
    }

    // ---- preferences and remote config ----

    public static SharedPreferences getPreferences(Context context) {
        // Every helper here goes through this one file, so all keys share a single namespace; the
        // file name comes from PrefsNameHelper, not from a constant.
        return context.getSharedPreferences(PrefsNameHelper.getPrefsName(context), Context.MODE_PRIVATE);
    }

    /**
     * A listener must be registered on this same file to see notifyKey events. The preferences
     * keep only a weak reference to it, so the caller has to hold the listener.
     */
    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Pass the same instance that was registered.
     */
    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Fetches and activates the remote config; the listener marks the fetch complete and, on
     * success, syncs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Task fetchRemoteConfig(Context context) {
        // Kind 0 goes to ContextCompletionListener, and both callbacks below reach it, so a failed
        // fetch calls both its complete handler and its failure handler.
        ContextCompletionListener listener = new ContextCompletionListener(context, 0);
        Task task = RemoteConfig.getInstance().fetchAndActivate();
        task.addOnCompleteListener(listener);
        task.addOnFailureListener(listener);
        // The task is returned so a caller can add listeners of its own or wait on it.
        return task;
    }

    /**
     * Brings the data that follows the remote config up to date: the modules are reloaded on a
     * background thread, and reloadModules compares the stored module versions with the remote
     * ones. Any failure leaves the modules as they were.
     */
    public static void syncRemoteConfig(Context context) {
        // The application context outlives any activity, so the background job can't hold a
        // screen.
        Context appContext = context.getApplicationContext();
        // Each call starts a new single-thread executor, so two syncs can overlap.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // A context that is not MyApplication throws here; like any failure from
                // reloadModules, the exception is swallowed.
                MyApplication app = (MyApplication) appContext;
                AppDatabase.reloadModules(appContext, (AppDatabase) app.getRepository().target);
            } catch (Exception ignored) {
            }
        });
    }

    private static void notifyKey(Context context, String key) {
        // apply updates memory and calls the listeners on the main thread without waiting for the
        // disk write.
        getPreferences(context).edit().putString(key, UUID.randomUUID().toString()).apply();
    }

    public static void toggleGlobalRefresh(Context context) {
        notifyKey(context, "global_refresh");
    }

    public static void notifyToolbarClicked(Context context) {
        notifyKey(context, "pref_toolbar_clicked");
    }

    // ---- theme and window ----

    public static String getThemeName(Context context) {
        // The stored enum name, or LIGHT when the user never chose a theme.
        return getPreferences(context).getString("theme_app", AppTheme.LIGHT.name());
    }

    private static AppTheme getTheme(Context context) {
        // AppTheme.from maps the stored name back to the enum, so every theme accessor reads the
        // preference again.
        return AppTheme.from(getThemeName(context));
    }

    public static boolean isDarkTheme(Context context) {
        return getTheme(context).isDark;
    }

    public static int getThemeColorRes(Context context) {
        return getTheme(context).colorRes;
    }

    /**
     * The colour resource drawn on the theme's background when foreground is true (progress
     * arrows), else the background colour itself.
     */
    public static int getToolbarColor(Context context, boolean foreground) {
        AppTheme theme = getTheme(context);
        return foreground ? theme.accentColorRes : theme.backgroundColorRes();
    }

    /**
     * Applies the chosen theme; must run before super.onCreate. The entry detail screen passes
     * true and gets the detail overlay on top.
     */
    public static void applyThemeStyle(Activity activity, boolean detail) {
        activity.setTheme(getTheme(activity).styleRes);
        if (detail) {
            // applyStyle with force true lets the overlay's attributes replace those the base
            // style already set.
            activity.getTheme().applyStyle(R.style.ThemeOverlay_App_Detail, true);
        }
    }

    /**
     * Tints a toolbar icon: dark on the light theme, white on the others.
     */
    public static void tintMenuItem(Context context, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate gives this item its own drawable state, so tinting it leaves other users of
            // the same icon resource untouched.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, AppTheme.LIGHT == getTheme(context) ? Color.BLACK : Color.WHITE);
            item.setIcon(icon);
        }
    }

    public static boolean isTablet(Context context) {
        // The line is a smallest width of 600 dp: a 411 dp phone gives false, an 800 dp tablet
        // true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 gives 42, and 1 dp at density 1.5
        // gives 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void overrideFadeTransition(Activity activity) {
        // Call right after startActivity or finish; it replaces the default animation of that one
        // transition only.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Hides the status and navigation bars (they come back on a swipe), or shows them again.
     */
    public static void applyFullscreen(Activity activity, boolean fullscreen) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                activity.getWindow(), activity.getWindow().getDecorView());
        if (fullscreen) {
            // The behaviour is set before hiding, so a swipe brings the bars back only briefly
            // over the content.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            // Showing the bars doesn't reset the swipe behaviour set above.
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    // ---- entry lists ----

    /**
     * One of layout_type_compact (the default), layout_type_large, layout_type_grid and
     * layout_type_staggered_grid.
     */
    public static String getEntryLayoutType(Context context) {
        return getPreferences(context).getString("entry_layout_type", "layout_type_compact");
    }

    public static void setEntryLayoutType(Context context, String layoutType) {
        getPreferences(context).edit().putString("entry_layout_type", layoutType).apply();
    }

    /**
     * True when an entry opens on its own page rather than in the swipeable pager.
     */
    public static boolean isSingleEntryDetailLayout() {
        // Remote flags are read on every call, so a newly activated config takes effect at the
        // next check without a restart.
        return RemoteConfig.getInstance().getBoolean("is_single_entry_detail_layout");
    }

    public static boolean isFeedRefreshed(Context context, int feedId) {
        // The key carries the id: feed 7 uses is_feed_refreshed_7, and an id never written reads
        // false.
        return getPreferences(context).getBoolean("is_feed_refreshed_" + feedId, false);
    }

    public static boolean isCategoryRefreshed(Context context, int categoryId) {
        return getPreferences(context).getBoolean("is_category_refreshed_" + categoryId, false);
    }

    public static void setFeedRefreshed(Context context, int feedId, boolean refreshed) {
        // Writing false clears the mark, so the next check treats the feed as not refreshed.
        getPreferences(context).edit().putBoolean("is_feed_refreshed_" + feedId, refreshed).apply();
    }

    public static void setCategoryRefreshed(Context context, int categoryId, boolean refreshed) {
        getPreferences(context).edit().putBoolean("is_category_refreshed_" + categoryId, refreshed).apply();
    }

    public static int getFeedListPosition(Context context, int feedId) {
        // Stored per feed id; 0, the top of the list, when nothing was saved.
        return getPreferences(context).getInt("feed_list_position_" + feedId, 0);
    }

    public static void setFeedListPosition(int feedId, int position, Context context) {
        // Context is the last argument here, unlike in the getter.
        getPreferences(context).edit().putInt("feed_list_position_" + feedId, position).apply();
    }

    public static int getCategoryListPosition(Context context, int categoryId) {
        return getPreferences(context).getInt("category_list_position_" + categoryId, 0);
    }

    public static void setCategoryListPosition(int categoryId, int position, Context context) {
        getPreferences(context).edit().putInt("category_list_position_" + categoryId, position).apply();
    }

    // ---- ads ----

    public static String getAdmobBannerId() {
        return ADMOB_BANNER_ID;
    }

    public static String getFacebookBannerId() {
        return FACEBOOK_BANNER_ID;
    }

    public static String getIronSourceBannerId() {
        return IRONSOURCE_BANNER_ID;
    }

    public static String getAdmobBannerRectangleId() {
        // The rectangle placement shares the banner's id.
        return ADMOB_BANNER_ID;
    }

    public static String getAdmobNativeId() {
        return ADMOB_NATIVE_ID;
    }

    public static String getAdmobInterstitialId() {
        return ADMOB_INTERSTITIAL_ID;
    }

    public static String getFacebookInterstitialId() {
        return FACEBOOK_INTERSTITIAL_ID;
    }

    public static String getIronSourceInterstitialId() {
        return IRONSOURCE_INTERSTITIAL_ID;
    }

    /**
     * The interstitial network of the entry detail screens: "admob", "facebook" or "ironSource".
     */
    public static String getDefaultInterstitialEntryDetail() {
        return RemoteConfig.getInstance().getString("default_interstitial_ads_entry_detail");
    }

    public static long getShowBannerDelayMillis() {
        return RemoteConfig.getInstance().getLong("show_banner_delay_millis");
    }

    public static boolean isAdaptiveBannerBottom() {
        return RemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom");
    }

    /**
     * Native ads in the entry grid: on in remote config and no subscription.
     */
    public static boolean shouldShowNativeEntryGrid(Context context) {
        // The subscription flag is checked first; when it is set, the remote flag is never
        // consulted.
        return !getPreferences(context).getBoolean("has_subscription", false)
                && RemoteConfig.getInstance().getBoolean("show_native_ads_entry_grid");
    }

    public static boolean isIronSourceInitialized(Context context) {
        return getPreferences(context).getBoolean("on_ironSource_initialized", false);
    }

    public static void notifyInterstitialAdLoaded(Context context) {
        // Interstitial state is passed on only through preference keys; a screen learns of it by
        // watching these keys through registerPreferenceListener.
        notifyKey(context, "on_interstitial_ad_loaded");
    }

    public static void notifyInterstitialAdFailed(Context context) {
        notifyKey(context, "on_interstitial_ad_failed");
    }

    public static void onInterstitialDisplayed(Activity activity) {
        // Opened and closed use two separate keys, so a watcher tells them apart by the key passed
        // to its callback.
        notifyKey(activity, "on_interstitial_ad_opened");
    }

    public static void onInterstitialClosed(Activity activity) {
        notifyKey(activity, "on_interstitial_ad_closed");
    }

    // ---- opening links and videos ----

    /**
     * Opens the url in a Custom Tab, or in the browser when no Custom Tab can be shown.
     */
    public static void openCustomTab(Context context, String url) {
        try {
            // A parse error, or ActivityNotFoundException when no app handles the tab, lands in
            // the catch and falls back to a plain view intent.
            new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            openInBrowser(context, url);
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Links open in the app's own web view rather than a Custom Tab.
     */
    public static boolean isCustomWebViewEnabled() {
        return RemoteConfig.getInstance().getBoolean("is_custom_webview_enabled");
    }

    public static void openWebView(Activity activity, Bundle args) {
        Intent intent = new Intent(activity, MyWebViewActivity.class);
        // The arguments travel under the extra i_bundle, the key all three launchers here use.
        intent.putExtra("i_bundle", args);
        activity.startActivity(intent);
    }

    public static void playYoutubeVideo(Activity activity, Bundle args) {
        Intent intent = new Intent(activity, YoutubePlayerFsActivity.class);
        intent.putExtra("i_bundle", args);
        activity.startActivity(intent);
    }

    public static void openYoutubeSearch(Activity activity, Bundle args) {
        Intent intent = new Intent(activity, YoutubeSearchActivity.class);
        intent.putExtra("i_bundle", args);
        activity.startActivity(intent);
    }

    // ---- sharing ----

    /**
     * The arguments of the share and report sheet. The shared text is the link, or the url when
     * no link is given; the subject is the title.
     */
    public static Bundle createShareBundle(String postId, String title, String url, String thumbUrl, String link, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("title", title);
        bundle.putString("b_url", url);
        bundle.putString("thumb_url", thumbUrl);
        bundle.putString("link", link);
        bundle.putString("label", label);
        bundle.putString("shareSubject", title);
        // TextUtils.isEmpty treats null and an empty link alike, so either one falls back to url.
        bundle.putString("shareBody", !TextUtils.isEmpty(link) ? link : url);
        return bundle;
    }

    public static Intent createShareIntent(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Missing keys become empty strings instead of null extras.
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("shareSubject", ""));
        intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("shareBody", ""));
        return intent;
    }

    /**
     * Shares through the system share sheet.
     */
    public static void shareContent(Activity activity, Bundle bundle) {
        try {
            // A null chooser title leaves the system's default heading; any launch failure is
            // dropped silently.
            activity.startActivity(Intent.createChooser(createShareIntent(bundle), null));
        } catch (Exception ignored) {
        }
    }

    public static void sendEmail(Context context, String subject, String body, String to) {
        try {
            // ACTION_SENDTO with a bare mailto: uri offers only email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // A null body is left out rather than sent as a null extra.
            if (body != null) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only ActivityNotFoundException is caught; any other failure reaches the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it can't find, and that
            // becomes false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // True when some installed app can open the intent (the browser's share targets ask).
    public static boolean canHandleIntent(Intent intent, Context context) {
        // resolveActivity gives null when no activity matches the intent's action, data and type.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String getAppPackageName() {
        return APP_PACKAGE_NAME;
    }

    // ---- YouTube ----

    public static boolean isYoutubeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A url without a scheme parses with a null host and gives false; subdomains such as
        // m.youtube.com match by suffix.
        String host = Uri.parse(url).getHost();
        return host != null && (host.endsWith("youtube.com") || host.endsWith("youtu.be"));
    }

    public static String getYoutubeApiKey() {
        return pickApiKey(RemoteConfig.getInstance().getString("youtube_api_keys_json"));
    }

    public static String getBloggerApiKey() {
        return pickApiKey(RemoteConfig.getInstance().getString("blogger_api_keys_json"));
    }

    // One key at random from {"api_keys":[...]}, spreading the quota; "" when there is none.
    private static String pickApiKey(String json) {
        try {
            // Gson maps the JSON into APIKeys; a malformed string throws and lands in the catch.
            APIKeys keys = new Gson().fromJson(json, APIKeys.class);
            if (keys != null && keys.keys != null && keys.keys.length > 0) {
                // With three keys, nextInt(3) gives index 0, 1 or 2, each equally likely.
                return keys.keys[RANDOM.nextInt(keys.keys.length)];
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The country code from the IP lookup stored under "ip_api_json"; "US" while there is none.
     */
    public static String getRegionCode(Context context) {
        try {
            // A missing or malformed lookup falls through to the US default.
            String json = getPreferences(context).getString("ip_api_json", "");
            IpAPI ipApi = new Gson().fromJson(json, IpAPI.class);
            if (ipApi != null && !TextUtils.isEmpty(ipApi.countryCode)) {
                return ipApi.countryCode;
            }
        } catch (Exception ignored) {
        }
        return "US";
    }

    public static String getYoutubeNextPageToken(Context context, int kindId) {
        // The key is the prefix followed directly by the id, such as youtube_next_page_token3 for
        // kind 3; an empty result means no page token is stored.
        return getPreferences(context).getString("youtube_next_page_token" + kindId, "");
    }

    public static void setYoutubeNextPageToken(Context context, String token) {
        getPreferences(context).edit().putString("youtube_next_page_token", token).apply();
    }

    public static void setYoutubeNextPageTokenAt(Context context, String token, int kindId) {
        getPreferences(context).edit().putString("youtube_next_page_token" + kindId, token).apply();
    }

    public static void setYoutubeSearching(Context context, boolean searching) {
        getPreferences(context).edit().putBoolean("is_youtube_searching", searching).apply();
    }

    public static void setYoutubeSearchingAt(Context context, int kindId, boolean searching) {
        // Uses the same suffix scheme as the page tokens, such as is_youtube_searching2 for kind
        // 2.
        getPreferences(context).edit().putBoolean("is_youtube_searching" + kindId, searching).apply();
    }

    public static String formatCount(DecimalFormat format, String count) {
        // The count is a decimal string: "1234567" with a "#,###" format gives "1,234,567"; a null
        // or non-numeric count throws NumberFormatException.
        return format.format(Long.parseLong(count));
    }

    /**
     * A user agent from the remote list {"user_agents":[...]}, else the system web view's.
     */
    public static String getUserAgent(Context context) {
        try {
            // The remote list is tried first; a missing list or a parse error moves on to the web
            // view's agent.
            UserAgents agents = new Gson().fromJson(
                    RemoteConfig.getInstance().getString("user_agents_json"), UserAgents.class);
            if (agents != null && agents.userAgents != null && agents.userAgents.length > 0) {
                return agents.userAgents[RANDOM.nextInt(agents.userAgents.length)];
            }
        } catch (Exception ignored) {
        }
        try {
            // getDefaultUserAgent can throw when no web view is available; then the JVM's
            // http.agent property is used, or an empty string without it.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    // ---- network and feeds ----

    public static OkHttpClient newHttpClient(long connectSeconds, long readSeconds) {
        // Both timeouts are in seconds; every other setting keeps OkHttp's defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(readSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A client that sends the "Name: value" lines of "headers" with every request and unwraps
     * gzip responses, with the timeouts in seconds from "connection_timeout" and "read_timeout".
     */
    public static OkHttpClient newHttpClientFromBundle(Bundle args) {
        Headers.Builder headers = new Headers.Builder();
        // A null list means no extra headers are added.
        ArrayList<String> lines = args.getStringArrayList("headers");
        if (lines != null) {
            for (String line : lines) {
                // Headers.Builder.add splits each line at its first colon and throws
                // IllegalArgumentException when a line has none.
                headers.add(line);
            }
        }
        // Missing timeouts default to 15 seconds for connect and 20 for read; the headers are
        // built once and handed to GzipInterceptor, so every call through this client shares them.
        return new OkHttpClient.Builder()
                .connectTimeout(args.getLong("connection_timeout", 15), TimeUnit.SECONDS)
                .readTimeout(args.getLong("read_timeout", 20), TimeUnit.SECONDS)
                .addInterceptor(new GzipInterceptor(headers.build()))
                .build();
    }

    /**
     * The same response with its gzip body unwrapped.
     */
    public static Response normalizeResponse(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // The body is always treated as gzip, and a plain body fails when it is read. Length -1
        // marks the size as unknown, since the inflated size differs from the size sent.
        ResponseBody unzipped = ResponseBody.create(body.contentType(), -1L,
                Okio.buffer(new GzipSource(body.source())));
        // Both removed headers describe the compressed bytes and would mislead anyone reading the
        // new body.
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(unzipped)
                .build();
    }

    /**
     * The whole stream as UTF-8 text; a read failure is thrown unchecked.
     */
    public static String readStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; the stream is left open for the caller
            // to close.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Malformed UTF-8 bytes become replacement characters rather than raising an error.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork is null when there is no connection, and getNetworkCapabilities then
        // returns null, which gives false.
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that the access
        // was validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Adds the _fields parameter to a WordPress REST url, so only what the parser reads is sent.
     * Other urls, and urls that already choose their fields, are returned as they are.
     */
    public static String addWordpressFields(String url) {
        // The url must not be null.
        if (!url.contains("/wp-json/") || url.contains("_fields=")) {
            return url;
        }
        // For /wp-json/wp/v2/posts?page=2 the result ends in &_fields=id,date,... ; a url without
        // a query string gets ? instead of &.
        return url + (url.contains("?") ? "&" : "?") + "_fields=" + WORDPRESS_FIELDS;
    }

    /**
     * The Blogger API's scheme and host: the remote "api_blogger_base_url" (like
     * "api_youtube_base_url"), else Google's.
     */
    public static Uri.Builder bloggerApiBuilder(Uri.Builder builder) {
        String base = RemoteConfig.getInstance().getString("api_blogger_base_url");
        // Only the scheme and authority of the base are used; any path on it is dropped, and the
        // builder's own path follows.
        Uri uri = Uri.parse(TextUtils.isEmpty(base) ? "https://www.googleapis.com" : base);
        return builder.scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
    }

    public static String buildBloggerSearchUrl(String query, FeedEntity feed) {
        String apiVersion = RemoteConfig.getInstance().getString("blogger_json_api_version");
        // Builds /blogger/{version}/blogs/{googleBlogId}/posts/search with the version defaulting
        // to v3; appendQueryParameter encodes the query, so spaces and & arrive as encoded text.
        Uri.Builder builder = bloggerApiBuilder(new Uri.Builder())
                .appendPath("blogger").appendPath(TextUtils.isEmpty(apiVersion) ? "v3" : apiVersion)
                .appendPath("blogs").appendPath(feed.googleBlogId)
                .appendPath("posts").appendPath("search")
                .appendQueryParameter("q", query)
                .appendQueryParameter("fetchBodies", "true");
        if (!TextUtils.isEmpty(feed.orderBy)) {
            builder.appendQueryParameter("orderBy", feed.orderBy);
        }
        // The key comes last and is appended even when getBloggerApiKey finds no key.
        return builder.appendQueryParameter("key", getBloggerApiKey()).build().toString();
    }

    public static String buildWordpressSearchUrl(String query, FeedEntity feed) {
        // Any query already on feedUrl is kept, and search is added after it; per_page is added
        // only when maxResults is positive.
        Uri.Builder builder = Uri.parse(feed.feedUrl).buildUpon().appendQueryParameter("search", query);
        if (feed.maxResults > 0) {
            builder.appendQueryParameter("per_page", String.valueOf(feed.maxResults));
        }
        return addWordpressFields(builder.build().toString());
    }

    /**
     * The full-article settings of a feed, from the remote "brute_force_json" list whose entry
     * url the feed url contains; null when the feed has none.
     */
    public static Bundle getFullFeedBundle(String url) {
        try {
            // Gson errors, and a null url failing in contains, land in the catch and give null.
            BruteForce config = new Gson().fromJson(
                    RemoteConfig.getInstance().getString("brute_force_json"), BruteForce.class);
            if (config == null || config.bruteFeeds == null) {
                return null;
            }
            for (BruteFeed feed : config.bruteFeeds) {
                // Matching is by substring, and the first listed feed whose url occurs in the
                // given url wins, so more specific entries must come before broader ones.
                if (!TextUtils.isEmpty(feed.url) && url.contains(feed.url)) {
                    Bundle bundle = new Bundle();
                    // is_enabled and the counts come from the top level of the config and are the
                    // same for every feed; the other values come from the matched entry.
                    bundle.putBoolean("is_enabled", config.isEnabled);
                    // Missing counts are left out, so the readers' defaults apply.
                    if (config.numEntries > 0) {
                        bundle.putInt("num_entries", config.numEntries);
                    }
                    if (config.numFetchAtOnce > 0) {
                        bundle.putInt("num_fetch_at_once", config.numFetchAtOnce);
                    }
                    bundle.putString("url_protocol", feed.urlProtocol);
                    bundle.putStringArrayList("url_remove", feed.urlRemove);
                    bundle.putString("css_query", feed.cssQuery);
                    bundle.putString("remove_css_query", feed.remove);
                    return bundle;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The user's switch for the keyword filter of synced entries.
     */
    public static boolean isFilterDisabled(Context context) {
        return getPreferences(context).getBoolean("is_filter_disabled", false);
    }

    public static String getFilterKeywords() {
        return RemoteConfig.getInstance().getString("filter_keywords_json");
    }

    // ---- word lists, countries and gates ----

    private static List<String> items(String json) {
        // Returns null for an empty string; malformed JSON is not caught here, so Gson's exception
        // reaches the callers below.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        MyItems myItems = new Gson().fromJson(json, MyItems.class);
        // A JSON object without items also gives null.
        return myItems != null ? myItems.items : null;
    }

    /**
     * True when the text contains, ignoring case, one of the non-empty items of the
     * {"items":[...]} list.
     */
    public static boolean containsBlockedWord(String text, String json) {
        List<String> items = items(json);
        // A null text or list never matches.
        if (text == null || items == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String item : items) {
            // "Breaking News" against ["news"] gives true; against ["", "sport"] it gives false,
            // since empty items are skipped.
            if (!TextUtils.isEmpty(item) && lower.contains(item.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text ends, ignoring case, with one of the non-empty items of the list.
     */
    public static boolean endsWithBlockedWord(String text, String json) {
        List<String> items = items(json);
        if (text == null || items == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String item : items) {
            // "clip.MP4" against [".mp4"] gives true, while "mp4 clip" gives false.
            if (!TextUtils.isEmpty(item) && lower.endsWith(item.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items of the list joined one a line; "" when there are none.
     */
    public static String joinBlockedItems(String json) {
        List<String> items = items(json);
        // ["a","b"] gives a and b on two lines.
        return items == null ? "" : TextUtils.join("\n", items);
    }

    /**
     * The non-empty strings as an {"items":[...]} list; "" for a null or empty list.
     */
    public static String toJsonItems(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        MyItems myItems = new MyItems();
        myItems.items = new ArrayList<>();
        // ["", "US", null] yields {"items":["US"]}.
        for (String item : list) {
            if (!TextUtils.isEmpty(item)) {
                myItems.items.add(item);
            }
        }
        // A list holding only empty entries also returns an empty string, so items() later reads
        // it as no list rather than an empty one.
        return myItems.items.isEmpty() ? "" : new Gson().toJson(myItems);
    }

    /**
     * Entries from a country on the remote "safe_countries_json" list skip the unsafe-word check.
     */
    public static boolean isSafeCountry(Context context) {
        // The region code is the text and the remote list supplies the words, so any item
        // contained in the code matches: with ["de","us"], region US gives true.
        return containsBlockedWord(getRegionCode(context),
                RemoteConfig.getInstance().getString("safe_countries_json"));
    }

    public static String getUnsafeWordsJson() {
        return RemoteConfig.getInstance().getString("unsafe_words_json");
    }

    /**
     * A stream is restricted in the user's country when the country is on its blocked list, or
     * when it has a non-empty allowed list without the country.
     */
    public static boolean isCountryRestricted(Context context, StreamData streamData) {
        // Without stream data nothing is restricted.
        if (streamData == null) {
            return false;
        }
        String region = getRegionCode(context);
        // The stream's lists are turned back into items JSON so containsBlockedWord can test them;
        // the blocked list is checked before the allowed one and wins.
        if (containsBlockedWord(region, toJsonItems(streamData.countriesBlocked))) {
            return true;
        }
        String allowed = toJsonItems(streamData.countriesAllowed);
        // Region DE with blocked [FR] and allowed [DE, AT] is not restricted; region US with the
        // same lists is, and an empty allowed list restricts nobody.
        return !TextUtils.isEmpty(allowed) && !containsBlockedWord(region, allowed);
    }

    public static String getDescriptionText(StreamData streamData, String text) {
        return streamData != null && !TextUtils.isEmpty(streamData.description) ? streamData.description : text;
    }

    public static String resolveUrl(StreamData streamData, String url) {
        // Returns the stream's thumb instead of the given url whenever thumb is set.
        return streamData != null && !TextUtils.isEmpty(streamData.thumb) ? streamData.thumb : url;
    }

    /**
     * Decrypts base64 data with the key's UTF-8 bytes as an AES key and the given cipher
     * transformation.
     */
    public static String decryptAes(String data, String key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        // The key's byte length must fit AES, 16, 24 or 32 bytes, or init throws; no IV is passed,
        // so a transformation that needs one also fails here.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Base64.DEFAULT accepts line breaks in the input; a wrong key or bad padding surfaces as
        // an exception from doFinal.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Only the transports of the active network are checked.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * False while the remote "app_new_update_dialog_json" demands an update: a newer version
     * code, a move to another package, or an install from an installer not on its list. The gate
     * screen shows the update dialog only then, and its VPN warning otherwise.
     */
    public static boolean shouldShowUpdateDialog(Context context) {
        try {
            String json = RemoteConfig.getInstance().getString("app_new_update_dialog_json");
            if (TextUtils.isEmpty(json)) {
                // An empty or unset value means no update is demanded.
                return true;
            }
            AppUpdate update = new Gson().fromJson(json, AppUpdate.class);
            if (update == null) {
                return true;
            }
            // isInstall is decided before any version or installer check.
            if (update.isInstall) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // The version check runs only when isUpdate is set.
            if (update.isUpdate) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                // API 28 added getLongVersionCode, which also carries the major version; older
                // devices have only the int field.
                long versionCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
                // A remote 120 against an installed 118 gives false; at 120 or above, the
                // installer check still runs.
                if (update.versionCode > versionCode) {
                    return false;
                }
            }
            if (update.isCheckInstaller && update.installers != null) {
                // getInstallerPackageName gives null when no installer was recorded, as after an
                // adb install; the outcome then depends on whether the list holds null. When this
                // check applies, its result is final.
                String installer = pm.getInstallerPackageName(context.getPackageName());
                return update.installers.contains(installer);
            }
        } catch (Exception ignored) {
        }
        // Any exception, such as malformed JSON, also ends here, so a broken config gives true.
        return true;
    }
}
