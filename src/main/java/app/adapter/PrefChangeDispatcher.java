/*
 * Routes SharedPreferences change events to a single screen object, where the kind fixed at
 * construction chooses both the class target is cast to and the keys that screen reacts to. The
 * keys act as signals rather than settings: ad lifecycle events, toolbar taps, scroll requests,
 * theme and refresh requests. Each branch first filters by its key list and, for most fragments,
 * by attachment state, then switches on the key string. Work that must not run inside the callback
 * is posted to the main looper as a runnable built from the target and a small integer that
 * selects its action.
 */
package app.adapter;

import app.dispatch.PrefsNameHelper;

import app.live.DelayedTask;

import app.ui.fragments.DelayedRunnable;
import app.ui.fragments.VideoListFragment;
import app.ui.fragments.VideoListTask;
import app.ui.fragments.YoutubeSearchFragment;

import app.util.AdBannerLoader;
import app.util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import feed.reader.app.ui.activities.BaseDetailActivity;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.MyWebViewActivity;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.activities.feed.EntryDetailsActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.RemoteConfig;

import app.ui.listeners.DelayedAdRunnable;
import app.ui.listeners.WebViewAction;

import app.tasks.TaskRunnable;

import app.ui.details.DelayedFragmentTask;

import app.ui.entries.CategoryRefreshTask;
import app.ui.entries.EntryDetailFragment;
import app.ui.entries.EntryListFragment;
import app.ui.entries.EntryListFragment2;
import app.ui.entries.EntryListFragment3;
import app.ui.entries.EntrySearchFragment;
import app.ui.entries.FeedRefreshTask;
import app.ui.entries.FeedTabsFragment;
import app.ui.entries.RefreshRunnable;

/**
 * Holds only the two final fields kind and target, so each instance is bound to one screen for its
 * whole lifetime and carries no other state between events.
 */
public final class PrefChangeDispatcher implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Selects which owner type the target is and which preference keys are handled for it.
    public final int kind;
    /**
     * Its runtime type must match the class that kind maps to, or the cast at the top of the
     * matching branch throws ClassCastException on the first change event.
     */
    public final Object target;

    /**
     * Nothing is validated here, so a mismatched kind and target shows up only when the first
     * preference change is delivered.
     */
    public PrefChangeDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        switch (kind) {
            case 0: {
                MavModuleFragment module = (MavModuleFragment) target;
                // The key list is rebuilt on every call. The condition below drops any unrelated
                // key, and it also drops every event while the fragment is not added, detached or
                // being removed, so the handlers never touch views of a fragment that is going
                // away.
                List<String> param = Arrays.asList("module_mav_json_version", "on_interstitial_ad_closed");
                if (module.isAdded() && !module.detached && !module.removing && param.contains(str)) {
                    switch (str) {
                        case "module_mav_json_version":
                            module.reloadModuleJson();
                            break;
                        case "on_interstitial_ad_closed":
                            // The deferred action runs only while a menu item is selected. With no
                            // selection, closing an interstitial does nothing here.
                            if (module.selectedMenuItem != null)
                                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(1, module), TimeUnit.MILLISECONDS.toMillis(0L));
                            break;
                    }
                }
                break;
            }
            case 1: {
                VideoListFragment videoList = (VideoListFragment) target;
                List<String> param = Arrays.asList("pref_toolbar_clicked", "on_interstitial_ad_closed");
                if (videoList.isAdded() && !videoList.removing && param.contains(str)) {
                    switch (str) {
                        case "pref_toolbar_clicked": {
                            // emptyErrorView holds the RecyclerView that a toolbar tap scrolls
                            // back to position 0. A null value means the view is not created, and
                            // the tap is then ignored.
                            RecyclerView emptyErrorView = videoList.emptyErrorView;
                            if (emptyErrorView != null)
                                emptyErrorView.scrollToPosition(0);
                            break;
                        }
                        case "on_interstitial_ad_closed":
                            // A deferred action exists only when pendingBundle is non-null and
                            // non-empty. An empty bundle counts as nothing pending, so closing an
                            // interstitial then posts no VideoListTask.
                            if (videoList.pendingBundle != null && !videoList.pendingBundle.isEmpty())
                                new Handler(Looper.getMainLooper()).postDelayed(new VideoListTask(videoList, 2), TimeUnit.MILLISECONDS.toMillis(0L));
                            break;
                    }
                }
                break;
            }
            case 2: {
                YoutubeSearchFragment ytSearch = (YoutubeSearchFragment) target;
                List<String> param = Arrays.asList("on_interstitial_ad_opened", "on_interstitial_ad_closed", "web_view_page_down");
                if (ytSearch.isAdded() && !ytSearch.removing && param.contains(str)) {
                    switch (str) {
                        case "on_interstitial_ad_opened":
                            // The flag is only recorded here. The fragment reads it elsewhere, and
                            // no view work happens on this event.
                            ytSearch.interstitialShown = true;
                            break;
                        case "on_interstitial_ad_closed":
                            if (ytSearch.pendingArgs != null && !ytSearch.pendingArgs.isEmpty())
                                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(ytSearch,1), TimeUnit.MILLISECONDS.toMillis(0L));
                            break;
                        case "web_view_page_down":
                            // With no WebView, the page-down signal is ignored completely, so the
                            // spinner is not shown and no timeout is scheduled.
                            if (ytSearch.webView != null) {
                                // Passing true to pageDown jumps to the bottom of the page instead
                                // of scrolling by half a screen.
                                ytSearch.webView.pageDown(true);
                                View loadMoreSpinner = ytSearch.loadMoreSpinner;
                                if (loadMoreSpinner != null)
                                    loadMoreSpinner.setVisibility(View.VISIBLE);
                                Handler loadMoreHandler = ytSearch.handler;
                                if (loadMoreHandler != null) {
                                    // Any timeout still pending from an earlier page-down is
                                    // cancelled, so only one is ever live. Example: two signals
                                    // three seconds apart cancel the first timeout, and
                                    // DelayedRunnable action 2 then fires once, 5000 ms after the
                                    // second signal, which is eight seconds after the first.
                                    loadMoreHandler.removeCallbacksAndMessages(null);
                                    ytSearch.handler = null;
                                }
                                // The no-argument Handler binds to the calling thread's looper.
                                // SharedPreferences listeners are invoked on the main thread, so
                                // the timeout also runs there.
                                ytSearch.handler = new Handler();
                                ytSearch.handler.postDelayed(new DelayedRunnable(ytSearch,2), 5000L);
                            }
                            break;
                    }
                }
                break;
            }
            case 3: {
                BaseDetailActivity entryDetail = (BaseDetailActivity) target;
                List<String> param = Arrays.asList("is_temporary_hide_ad", "on_ironSource_initialized");
                // Unlike the fragment branches, the activity branches test str for null explicitly
                // and do not check lifecycle state before acting.
                if (str != null && param.contains(str)) {
                    switch (str) {
                        case "is_temporary_hide_ad":
                            // The stored boolean is re-read because the same key fires both when
                            // hiding is switched on and when it is switched off. true hides the
                            // normal ads, and false restores them.
                            if (entryDetail.getSharedPreferences(PrefsNameHelper.getPrefsName(entryDetail), Context.MODE_PRIVATE).getBoolean("is_temporary_hide_ad", false)) {
                                entryDetail.destroyTopAds();
                                // Subscribers get no fullscreen banner at all. For everyone else,
                                // the remote value "default_banner_ads_fullscreen_feeds" picks the
                                // network by an exact, case-sensitive match, and any other value
                                // builds no banner.
                                if (!entryDetail.getSharedPreferences(PrefsNameHelper.getPrefsName(entryDetail), Context.MODE_PRIVATE).getBoolean("has_subscription", false))
                                    switch (RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_feeds")) {
                                        case "admob":
                                            entryDetail.admobBottomBanner = new AdView(entryDetail);
                                            String bannerIdFullscreen = RemoteConfig.getInstance().getString("admob_banner_id_fullscreen");
                                            // TextUtils.isEmpty covers both null and "". Example:
                                            // when "admob_banner_id_fullscreen" is unset, the id
                                            // falls back to AppUtils.getAdmobBannerId(); otherwise
                                            // the remote id is used as is.
                                            String admobBannerId = TextUtils.isEmpty(bannerIdFullscreen) ? AppUtils.getAdmobBannerId() : bannerIdFullscreen;
                                            AdBannerLoader.showBannerInLayout(entryDetail, entryDetail.admobBottomBanner, admobBannerId);
                                            break;
                                        case "facebook":
                                            bannerIdFullscreen = RemoteConfig.getInstance().getString("facebook_banner_id_fullscreen");
                                            String facebookBannerId = TextUtils.isEmpty(bannerIdFullscreen) ? AppUtils.getFacebookBannerId() : bannerIdFullscreen;
                                            entryDetail.facebookBottomBanner = new com.facebook.ads.AdView(entryDetail, facebookBannerId, AdSize.BANNER_HEIGHT_50);
                                            AdBannerLoader.showFacebookBannerInLayout(entryDetail, entryDetail.facebookBottomBanner);
                                            break;
                                        case "ironSource":
                                            bannerIdFullscreen = RemoteConfig.getInstance().getString("ironSource_banner_id_fullscreen");
                                            String ironSourceBannerId = TextUtils.isEmpty(bannerIdFullscreen) ? AppUtils.getIronSourceBannerId() : bannerIdFullscreen;
                                            // The LevelPlay banner needs a Config that fixes the
                                            // standard BANNER size before the view is built. The
                                            // other two networks take their size in the
                                            // constructor or from the loader.
                                            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder().setAdSize(LevelPlayAdSize.BANNER).build();
                                            entryDetail.ironSourceBottomBanner = new LevelPlayBannerAdView(entryDetail, ironSourceBannerId, config);
                                            AdBannerLoader.showLevelPlayBannerInLayout(entryDetail, entryDetail.ironSourceBottomBanner);
                                            break;
                                    }
                            } else {
                                // When hiding ends, the bottom banner built above is destroyed at
                                // once. The normal ads return only after
                                // AppUtils.getShowBannerDelayMillis() through TaskRunnable action
                                // 7, and toMillis on a millisecond value returns it unchanged.
                                entryDetail.destroyBottomAds();
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(7, entryDetail), TimeUnit.MILLISECONDS.toMillis(AppUtils.getShowBannerDelayMillis()));
                            }
                            break;
                        case "on_ironSource_initialized":
                            // This signal reloads the banner only when the entry-detail banner is
                            // configured for ironSource. Banners from other networks are left
                            // alone.
                            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail")))
                                entryDetail.loadBannerAds();
                            break;
                    }
                }
                break;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) target;
                final List<String> param = Arrays.asList("theme_app", "menu_refresh", "on_interstitial_ad_opened", "is_temporary_hide_ad", "on_ironSource_initialized");
                if (str != null && param.contains(str)) {
                    switch (str) {
                        case "is_temporary_hide_ad":
                            // When hiding is on, both banners are destroyed at once. When it is
                            // off, they come back only after the configured delay through
                            // DelayedAdRunnable action 1.
                            if (mainActivity.getSharedPreferences(PrefsNameHelper.getPrefsName(mainActivity), Context.MODE_PRIVATE).getBoolean("is_temporary_hide_ad", false)) {
                                mainActivity.destroyBottomBanner();
                                mainActivity.destroyTopBanner();
                            } else {
                                new Handler(Looper.getMainLooper()).postDelayed(new DelayedAdRunnable(mainActivity, 1), TimeUnit.MILLISECONDS.toMillis(AppUtils.getShowBannerDelayMillis()));
                            }
                            break;
                        case "theme_app":
                            // recreate() rebuilds the activity, so views are inflated again under
                            // the newly stored theme.
                            mainActivity.recreate();
                            break;
                        case "on_interstitial_ad_opened":
                            mainActivity.interstitialOpened = true;
                            break;
                        case "menu_refresh":
                            mainActivity.refreshFeeds();
                            break;
                        case "on_ironSource_initialized":
                            // The three checks are independent, so one initialization event can
                            // load the top banner, the bottom banner and the interstitial in any
                            // combination. The interstitial also needs
                            // "load_interstitial_ad_main_activity" to be true.
                            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_main_activity_top")))
                                mainActivity.loadTopBanner();
                            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_main_activity")))
                                mainActivity.loadBottomBanner();
                            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_interstitial_ads_main_activity")) && RemoteConfig.getInstance().getBoolean("load_interstitial_ad_main_activity"))
                                mainActivity.loadInterstitial(mainActivity);
                            break;
                    }
                }
                break;
            }
            case 5: {
                MyWebViewActivity webviewActivity = (MyWebViewActivity) target;
                final List<String> param = Arrays.asList("is_temporary_hide_ad", "on_interstitial_ad_opened", "on_interstitial_ad_closed", "on_interstitial_ad_failed");
                if (str != null && param.contains(str)) {
                    switch (str) {
                        case "is_temporary_hide_ad":
                            // This mirrors the feed-detail branch, but it destroys the top and
                            // middle banners and places the fullscreen banner in the middle slot.
                            // The network is chosen by "default_banner_ads_fullscreen_webview",
                            // and subscribers get no banner.
                            if (webviewActivity.getSharedPreferences(PrefsNameHelper.getPrefsName(webviewActivity), Context.MODE_PRIVATE).getBoolean("is_temporary_hide_ad", false)) {
                                webviewActivity.destroyTopBanners();
                                webviewActivity.destroyMiddleBanners();
                                if (!webviewActivity.getSharedPreferences(PrefsNameHelper.getPrefsName(webviewActivity), Context.MODE_PRIVATE).getBoolean("has_subscription", false))
                                    switch (RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_webview")) {
                                        case "admob":
                                            webviewActivity.admobMiddleBanner = new AdView(webviewActivity);
                                            String bannerIdFullscreen = RemoteConfig.getInstance().getString("admob_banner_id_fullscreen");
                                            String admobBannerId = TextUtils.isEmpty(bannerIdFullscreen) ? AppUtils.getAdmobBannerId() : bannerIdFullscreen;
                                            AdBannerLoader.showBannerInLayout(webviewActivity, webviewActivity.admobMiddleBanner, admobBannerId);
                                            break;
                                        case "facebook":
                                            bannerIdFullscreen = RemoteConfig.getInstance().getString("facebook_banner_id_fullscreen");
                                            String facebookBannerId = TextUtils.isEmpty(bannerIdFullscreen) ? AppUtils.getFacebookBannerId() : bannerIdFullscreen;
                                            webviewActivity.facebookMiddleBanner = new com.facebook.ads.AdView(webviewActivity, facebookBannerId, AdSize.BANNER_HEIGHT_50);
                                            AdBannerLoader.showFacebookBannerInLayout(webviewActivity, webviewActivity.facebookMiddleBanner);
                                            break;
                                        case "ironSource":
                                            bannerIdFullscreen = RemoteConfig.getInstance().getString("ironSource_banner_id_fullscreen");
                                            String ironSourceBannerId = TextUtils.isEmpty(bannerIdFullscreen) ? AppUtils.getIronSourceBannerId() : bannerIdFullscreen;
                                            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder().setAdSize(LevelPlayAdSize.BANNER).build();
                                            webviewActivity.ironSourceMiddleBanner = new LevelPlayBannerAdView(webviewActivity, ironSourceBannerId, config);
                                            AdBannerLoader.showLevelPlayBannerInLayout(webviewActivity, webviewActivity.ironSourceMiddleBanner);
                                            break;
                                    }
                            } else {
                                // When hiding ends, the bottom banners are destroyed first.
                                // WebViewAction action 0 then runs after the configured
                                // show-banner delay.
                                webviewActivity.destroyBottomBanners();
                                new Handler(Looper.getMainLooper()).postDelayed(new WebViewAction(webviewActivity, 0), TimeUnit.MILLISECONDS.toMillis(AppUtils.getShowBannerDelayMillis()));
                            }
                            break;
                        case "on_interstitial_ad_closed":
                            // When the user is backing out, the closed interstitial only schedules
                            // WebViewAction action 1 after 50 ms. It does not reschedule the
                            // automatic interstitial, open a pending URL or reload the page.
                            if (webviewActivity.isBackPressed) {
                                new Handler(Looper.getMainLooper()).postDelayed(new WebViewAction(webviewActivity, 1), TimeUnit.MILLISECONDS.toMillis(50L));
                            } else {
                                // The next automatic interstitial is scheduled on every close that
                                // is not part of a back press.
                                webviewActivity.scheduleAutoInterstitial(webviewActivity);
                                if (!TextUtils.isEmpty(null)) {
                                    if (webviewActivity.hasInterstitialReady()) {
                                        webviewActivity.showInterstitial(webviewActivity);
                                    } else {
                                        AppUtils.openCustomTab(webviewActivity, null);
                                    }
                                } else if (!TextUtils.isEmpty(webviewActivity.pendingUrl)) {
                                    // A pending URL opens once in a custom tab and is then
                                    // cleared, so a later close reloads the page instead of
                                    // opening the URL again.
                                    AppUtils.openCustomTab(webviewActivity, webviewActivity.pendingUrl);
                                    webviewActivity.pendingUrl = null;
                                } else {
                                    // With no pending URL, the WebView page is reloaded.
                                    webviewActivity.reloadPage(true);
                                }
                            }
                            break;
                        case "on_interstitial_ad_failed":
                            // A failed interstitial only schedules the next automatic attempt. No
                            // page or URL action follows.
                            webviewActivity.scheduleAutoInterstitial(webviewActivity);
                            break;
                        case "on_interstitial_ad_opened":
                            WebView webView = webviewActivity.webView;
                            if (webView != null) {
                                if (webviewActivity.isBackPressed) {
                                    // During a back press, the page is replaced by about:blank.
                                    // Otherwise loading only stops, and the current page stays in
                                    // the WebView.
                                    webView.loadUrl("about:blank");
                                } else {
                                    webView.stopLoading();
                                }
                            }
                            break;
                    }
                }
                break;
            }
            case 6: {
                EntryDetailActivity entryDetailActivity = (EntryDetailActivity) target;
                final List<String> param = Arrays.asList("on_interstitial_ad_closed", "on_ironSource_initialized");
                if (str != null && param.contains(str)) {
                    switch (str) {
                        case "on_interstitial_ad_closed":
                            // Only a close that follows a back press does anything. TaskRunnable
                            // action 8 runs 50 ms later on the main looper.
                            if (entryDetailActivity.backPressed)
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(8, entryDetailActivity), TimeUnit.MILLISECONDS.toMillis(50L));
                            break;
                        case "on_ironSource_initialized":
                            // Whether to load the interstitial is decided by
                            // AppUtils.getDefaultInterstitialEntryDetail() rather than a direct
                            // remote lookup, and the interstitial is loaded only when that value
                            // is exactly "ironSource".
                            if ("ironSource".equals(AppUtils.getDefaultInterstitialEntryDetail())) {
                                entryDetailActivity.loadInterstitial();
                            }
                            break;
                    }
                }
                break;
            }
            case 7: {
                EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) target;
                final List<String> param = Arrays.asList("is_temporary_hide_ad", "on_interstitial_ad_closed", "on_ironSource_initialized");
                if (str != null && param.contains(str)) {
                    switch (str) {
                        case "is_temporary_hide_ad":
                            // When hiding is on, all banners are destroyed. When it is off,
                            // DelayedFragmentTask action 0 runs after the configured show-banner
                            // delay.
                            if (entryDetailsActivity.getSharedPreferences(PrefsNameHelper.getPrefsName(entryDetailsActivity), Context.MODE_PRIVATE).getBoolean("is_temporary_hide_ad", false)) {
                                entryDetailsActivity.destroyBanners();
                            } else {
                                new Handler(Looper.getMainLooper()).postDelayed(new DelayedFragmentTask(entryDetailsActivity, 0), TimeUnit.MILLISECONDS.toMillis(AppUtils.getShowBannerDelayMillis()));
                            }
                            break;
                        case "on_interstitial_ad_closed":
                            if (entryDetailsActivity.backPressed)
                                new Handler(Looper.getMainLooper()).postDelayed(new DelayedFragmentTask(entryDetailsActivity, 1), TimeUnit.MILLISECONDS.toMillis(50L));
                            break;
                        case "on_ironSource_initialized":
                            // The banner and interstitial checks are independent, so either, both
                            // or neither may load on one event.
                            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top")))
                                entryDetailsActivity.loadBanner();
                            if ("ironSource".equals(AppUtils.getDefaultInterstitialEntryDetail()))
                                entryDetailsActivity.loadInterstitial();
                            break;
                    }
                }
                break;
            }
            case 8: {
                YoutubePlayerFsActivity fullscreenPlayer = (YoutubePlayerFsActivity) target;
                List<String> param = Arrays.asList("on_interstitial_ad_closed", "on_interstitial_ad_failed");
                // No null test is needed, since contains returns false for a null key before
                // switch(str) is reached.
                if (param.contains(str)) {
                    switch (str) {
                        case "on_interstitial_ad_closed":
                            if (fullscreenPlayer.backPressed)
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(9, fullscreenPlayer), TimeUnit.MILLISECONDS.toMillis(50L));
                            break;
                        case "on_interstitial_ad_failed":
                            // A failed interstitial turns automatic playback back on.
                            fullscreenPlayer.autoPlayEnabled = true;
                            break;
                    }
                }
                break;
            }
            case 9: {
                YoutubeSearchActivity ytSearch = (YoutubeSearchActivity) target;
                // Only the close event is handled, and only after a back press, when TaskRunnable
                // action 10 runs 50 ms later.
                List<String> param = Arrays.asList("on_interstitial_ad_closed");
                if (param.contains(str)) {
                    switch (str) {
                        case "on_interstitial_ad_closed":
                            if (ytSearch.backPressed)
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(10, ytSearch), TimeUnit.MILLISECONDS.toMillis(50L));
                            break;
                    }
                }
                break;
            }
            case 10: {
                EntryDetailFragment entryDetail = (EntryDetailFragment) target;
                List<String> param = Arrays.asList("global_refresh", "entry_detail_font_size", "on_interstitial_ad_opened", "on_interstitial_ad_closed", "on_ironSource_initialized");
                // This fragment branch has no isAdded or removing check, so handlers run even
                // while the fragment is detached. requireActivity below throws
                // IllegalStateException in that state.
                if (str != null && param.contains(str)) {
                    switch (str) {
                        case "global_refresh":
                        case "entry_detail_font_size":
                            entryDetail.reloadEntry();
                            break;
                        case "on_interstitial_ad_opened":
                            // An opened interstitial both records the flag and reloads the entry,
                            // just as a refresh or font-size change does.
                            entryDetail.interstitialShown = true;
                            entryDetail.reloadEntry();
                            break;
                        case "on_interstitial_ad_closed":
                            if (!TextUtils.isEmpty(entryDetail.pendingUrl)) {
                                // A pending URL takes priority. Otherwise entryTitle is opened as
                                // a custom-tab address and cleared, so it opens at most once; with
                                // neither set, nothing happens.
                                entryDetail.openLink(entryDetail.pendingUrl);
                            } else if (!TextUtils.isEmpty(entryDetail.entryTitle)) {
                                AppUtils.openCustomTab(entryDetail.requireActivity(), entryDetail.entryTitle);
                                entryDetail.entryTitle = null;
                            }
                            break;
                        case "on_ironSource_initialized":
                            if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail")))
                                entryDetail.loadAdsForType();
                            break;
                    }
                }
                break;
            }
            case 11: {
                EntryListFragment entryListFrag = (EntryListFragment) target;
                List<String> param = Arrays.asList("pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_opened", "on_interstitial_ad_closed");
                // Both scroll keys share one action below. The close event posts FeedRefreshTask
                // action 2 only when pendingBundle is non-empty.
                if (entryListFrag.isAdded() && !entryListFrag.detached && !entryListFrag.removing && param.contains(str)) {
                    switch (str) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                            // A null RecyclerView means the list is not created, and the scroll
                            // request is then dropped.
                            if (entryListFrag.recyclerView != null)
                                entryListFrag.recyclerView.scrollToPosition(0);
                            break;
                        case "on_interstitial_ad_opened":
                            entryListFrag.interstitialShown = true;
                            break;
                        case "on_interstitial_ad_closed":
                            if (entryListFrag.pendingBundle != null && !entryListFrag.pendingBundle.isEmpty())
                                new Handler(Looper.getMainLooper()).postDelayed(new FeedRefreshTask(entryListFrag, 2), TimeUnit.MILLISECONDS.toMillis(0L));
                            break;
                    }
                }
                break;
            }
            case 12: {
                EntryListFragment2 entryListFrag = (EntryListFragment2) target;
                List<String> param = Arrays.asList("pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_opened", "on_interstitial_ad_closed");
                // Same handling as the previous list fragment, except the list field is entryList
                // and the deferred work is CategoryRefreshTask action 1.
                if (entryListFrag.isAdded() && !entryListFrag.detached && !entryListFrag.removing && param.contains(str)) {
                    switch (str) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                            RecyclerView rv = entryListFrag.entryList;
                            if (rv != null)
                                rv.scrollToPosition(0);
                            break;
                        case "on_interstitial_ad_opened":
                            entryListFrag.interstitialShown = true;
                            break;
                        case "on_interstitial_ad_closed":
                            if (entryListFrag.pendingBundle != null && !entryListFrag.pendingBundle.isEmpty())
                                new Handler(Looper.getMainLooper()).postDelayed(new CategoryRefreshTask(entryListFrag, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                            break;
                    }
                }
                break;
            }
            case 13: {
                FeedTabsFragment feedTabs = (FeedTabsFragment) target;
                List<String> param = Arrays.asList("global_refresh", "entry_layout_type");
                // There is no attachment check here. A refresh or layout change reloads the
                // categories, then invalidates the options menu so the menu is rebuilt for the new
                // state.
                if (param.contains(str)) {
                    switch (str) {
                        case "global_refresh":
                        case "entry_layout_type":
                            feedTabs.loadCategories();
                            feedTabs.requireActivity().invalidateOptionsMenu();
                            break;
                    }
                }
                break;
            }
            case 14: {
                EntrySearchFragment entrySearchFrag = (EntrySearchFragment) target;
                List<String> param = Arrays.asList("scroll_entry_list_to_top");
                // Only the scroll-to-top signal applies to search, and the results list is reset
                // only when it exists.
                if (entrySearchFrag.isAdded() && !entrySearchFrag.detached && !entrySearchFrag.removing && param.contains(str)) {
                    switch (str) {
                        case "scroll_entry_list_to_top":
                            if (entrySearchFrag.listResults != null)
                                entrySearchFrag.listResults.scrollToPosition(0);
                            break;
                    }
                }
                break;
            }
            default: {
                // Every kind outside 0 to 14 lands here, so target must then be an
                // EntryListFragment3. Its deferred work uses pendingArgs and RefreshRunnable
                // action 1.
                EntryListFragment3 entryListFrag = (EntryListFragment3) target;
                List<String> param = Arrays.asList("pref_toolbar_clicked", "scroll_entry_list_to_top", "on_interstitial_ad_opened", "on_interstitial_ad_closed");
                if (entryListFrag.isAdded() && !entryListFrag.detached && !entryListFrag.removing && param.contains(str)) {
                    switch (str) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                            if (entryListFrag.recyclerView != null)
                                entryListFrag.recyclerView.scrollToPosition(0);
                            break;
                        case "on_interstitial_ad_opened":
                            entryListFrag.interstitialShown = true;
                            break;
                        case "on_interstitial_ad_closed":
                            if (entryListFrag.pendingArgs != null && !entryListFrag.pendingArgs.isEmpty())
                                new Handler(Looper.getMainLooper()).postDelayed(new RefreshRunnable(entryListFrag, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                            break;
                    }
                }
                break;
            }
        }
    }
}
