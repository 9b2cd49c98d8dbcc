/*
 * Hosts a pager of entries in an EntryPagerFragment under an action bar titled from category or
 * feed, with a top banner and an interstitial ad. onCreate fills args and the titles, then calls
 * loadBanner and loadInterstitial. onPause and onResume pause and resume the AdMob and LevelPlay
 * banners and forward both events to IronSource. onDestroy releases the banners and the Facebook
 * interstitial. A back press finds the pager's current EntryDetailFragment to close its custom
 * view first, and otherwise shows an interstitial or navigates back. The banner provider comes
 * from a remote config key, and the interstitial provider from
 * AppUtils.getDefaultInterstitialEntryDetail().
 */
package feed.reader.app.ui.activities.feed;

import app.adapter.PrefChangeDispatcher;

import app.dispatch.PrefsNameHelper;

import app.util.AdBannerLoader;
import app.util.AppUtils;

import config.RemoteConfig;

import app.concurrent.ExecutorHolder;

import androidx.fragment.app.FragmentTransaction;

import ads.AdmobInterstitialLoadCallback;
import ads.AdmobInterstitialShowCallback;

import sharing.ShareTarget;

import app.dialog.ReportDialogFragment;

import app.tasks.PeriodicSyncObserver;

import app.ui.entries.EntryPagerFragment;
import app.ui.entries.EntryDetailFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.R;
import feed.reader.app.ui.activities.BaseDetailActivity;

public class EntryDetailsActivity extends BaseDetailActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Starts as the app name, is overridden by cat_title and then feed_title, and is saved across
     * recreation.
     */
    public String title;
    /**
     * Never set from the intent; it only gets a value when restored from saved state.
     */
    public String subTitle;
    /**
     * Set to true on the back path just before an interstitial may be shown; never reset in this
     * class.
     */
    public boolean backPressed = false;
    /**
     * Taken from the intent and not saved, so after recreation loadInterstitial loads again unless
     * the user is subscribed.
     */
    public boolean interstitialLoaded;
    /**
     * At most one banner field is filled, by the branch loadBanner takes; the lifecycle methods
     * skip null ones.
     */
    public AdView admobBanner;
    public LevelPlayBannerAdView ironSourceBanner;
    public com.facebook.ads.AdView facebookBanner;
    public InterstitialAd admobInterstitial;
    public LevelPlayInterstitialAd ironSourceInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public ExecutorHolder adHelper;
    public Bundle args;
    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    public final PrefChangeDispatcher lifecycleCallback = new PrefChangeDispatcher(7, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate inflates any views.
        AppUtils.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);
        adHelper = new ExecutorHolder(2);
        if (AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // On a fresh start the pager is added even when args is null; on recreation the fragment
        // manager restores it, so it is not added twice.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                args = intent.getBundleExtra("i_bundle");
                interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);
                if (args != null) {
                    // Precedence is cat_title, then feed_title, then the app name; for example, an
                    // empty cat_title with feed_title "News" gives "News".
                    title = getString(R.string.app_name);
                    if (!TextUtils.isEmpty(args.getString("cat_title"))) {
                        title = args.getString("cat_title");
                    } else if (!TextUtils.isEmpty(args.getString("feed_title"))) {
                        title = args.getString("feed_title");
                    }
                }
            }
            FragmentTransaction transaction = getFragmentManagerCompat().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.no_animation, 0, 0);
                        // The "viewpager" tag is what onBackPressed uses to find the pager.
                        transaction.add(R.id.detail_content, new EntryPagerFragment(), "viewpager");
            transaction.commit();
        } else {
            args = savedInstanceState.getBundle("key_bundle");
            title = savedInstanceState.getString("entry_detail_title");
            subTitle = savedInstanceState.getString("entry_detail_sub_title");
        }

        String finalTitle = title;
        String finalSubTitle = subTitle;
        // Empty values leave the action bar's existing title or subtitle unchanged.
        if (actionBar != null) {
            if (!TextUtils.isEmpty(finalTitle)) {
                actionBar.setTitle(finalTitle);
            }
            if (!TextUtils.isEmpty(finalSubTitle)) {
                actionBar.setSubtitle(finalSubTitle);
            }
        }

        // Both loaders return early for subscribers, so no ads are created.
        loadBanner();
        loadInterstitial();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.a_entry_list_detail;
    }

    @Override
    public final void onPause() {
        // Banners are paused before super.onPause, while IronSource is told after it.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (ironSourceBanner != null) {
            ironSourceBanner.pauseAutoRefresh();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (PeriodicSyncObserver.inForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitial();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.registerPreferenceListener(this, lifecycleCallback);
        // Banners resume only after super.onResume; null banners from an unused provider are
        // skipped.
        if (admobBanner != null) {
            admobBanner.resume();
        }
        if (ironSourceBanner != null) {
            ironSourceBanner.resumeAutoRefresh();
        }
        IronSource.onResume(this);
    }

    @Override
    public final void onDestroy() {
        AppUtils.unregisterPreferenceListener(this, lifecycleCallback);
        // Also empties the ad_placeholder container.
        destroyBanners();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", args);
        outState.putString("entry_detail_title", title);
        outState.putString("entry_detail_sub_title", subTitle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the single-entry screen, super runs first and these codes trigger a global
        // refresh rather than reloading one fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 303) {
            AppUtils.toggleGlobalRefresh(this);
        }
    }

    @Override
    public final void onBackPressed() {
        EntryDetailFragment fragment = null;
        try {
            ViewPager2 viewPager2 = findViewById(R.id.pager);
            if (viewPager2 != null && viewPager2.getAdapter() != null) {
                // Example: position 2 with item id 2 gives tag "f2", which is looked up in the
                // pager's child fragment manager rather than the activity's.
                int position = viewPager2.getCurrentItem();
                // pager fragments are tagged "f" + item id
                String fragTag = "f" + viewPager2.getAdapter().getItemId(position);
                EntryPagerFragment pager = (EntryPagerFragment) getFragmentManagerCompat()
                    .findFragmentByTag("viewpager");
                if (pager != null) {
                    fragment = (EntryDetailFragment) pager.getChildFragmentManager()
                        .findFragmentByTag(fragTag);
                }
            }
        } catch (Exception ignored) {
            // Any failure, such as a cast error, leaves the fragment null, so the normal back path
            // runs.
            fragment = null;
        }

        // There is no go-home branch here; after any custom view is handled, back always tries an
        // interstitial or the normal back.
        if (fragment != null && fragment.webChromeClient != null && fragment.webChromeClient.isCustomViewShown) {
            fragment.webChromeClient.onHideCustomView();
        } else {
            backPressed = true;
            if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
                // A true result means an ad was shown and back navigation is not performed here.
                if (!showInterstitial()) {
                    super.onBackPressed();
                    AppUtils.overrideFadeTransition(this);
                }
            } else {
                super.onBackPressed();
                AppUtils.overrideFadeTransition(this);
            }
        }
    }

    /**
     * The "b_url" value fills two of the share bundle's arguments; view ids matching no branch do
     * nothing.
     */
    public void onClickButton(View v) {
        Bundle bundle = AppUtils.createShareBundle(args.getString("post_id", null),
            args.getString("title"), args.getString("b_url"), args.getString("thumb_url"),
            args.getString("b_url"), getString(R.string.success_link_copied));

        if (v.getId() == R.id.share_wpp_btn) {
            ShareTarget target = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
            new ReportDialogFragment().showShare(this, bundle, target);
        } else if (v.getId() == R.id.share_fb_btn) {
            ShareTarget target = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
            new ReportDialogFragment().showShare(this, bundle, target);
        } else if (v.getId() == R.id.share_telegram_btn) {
            ShareTarget target = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
            new ReportDialogFragment().showShare(this, bundle, target);
        } else if (v.getId() == R.id.share_twitter_btn) {
            ShareTarget target = ShareTarget.valueOf(ShareTarget.TWITTER.name());
            new ReportDialogFragment().showShare(this, bundle, target);
        } else if (v.getId() == R.id.report_btn) {
            ReportDialogFragment fragment = ReportDialogFragment.newInstance(bundle);
            fragment.show(getFragmentManagerCompat(), fragment.dialogTag);
        }
    }

    public final void loadInterstitial() {
        SharedPreferences mPrefs = getSharedPreferences(PrefsNameHelper.getPrefsName(this), MODE_PRIVATE);
        // Unlike the single-entry screen, there is no go-home check; a preloaded flag skips
        // loading once and is then cleared.
        if (mPrefs.getBoolean("has_subscription", false) || interstitialLoaded) {
            interstitialLoaded = false;
            return;
        }

        // An unrecognised provider loads nothing, and showInterstitial then returns false.
        switch (AppUtils.getDefaultInterstitialEntryDetail()) {
            case "facebook":
                // Any earlier Facebook ad is destroyed before it is replaced.
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                    facebookInterstitial = null;
                }
                String facebookId = RemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");
                if (TextUtils.isEmpty(facebookId)) {
                    facebookId = AppUtils.getFacebookInterstitialId();
                }
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookId);
                AdBannerLoader.loadFacebookInterstitial(this, facebookInterstitial);
                break;
            case "admob":
                String admobId = RemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");
                if (TextUtils.isEmpty(admobId)) {
                    admobId = AppUtils.getAdmobInterstitialId();
                }
                // Loading is asynchronous; the callback receives this activity and the value 1.
                InterstitialAd.load(this, admobId,
                    new AdRequest.Builder().build(),
                    new AdmobInterstitialLoadCallback(this, 1));
                break;
            case "ironSource":
                String ironSourceId = RemoteConfig.getInstance().getString("ironSource_interstitial_id_entry_detail");
                if (TextUtils.isEmpty(ironSourceId)) {
                    ironSourceId = AppUtils.getIronSourceInterstitialId();
                }
                ironSourceInterstitial = new LevelPlayInterstitialAd(ironSourceId);
                AdBannerLoader.loadLevelPlayInterstitial(this, ironSourceInterstitial);
                break;
        }
    }

    public final boolean showInterstitial() {
        switch (AppUtils.getDefaultInterstitialEntryDetail()) {
            case "facebook":
                // Returns the Facebook SDK's own show result.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "admob":
                // This class never assigns admobInterstitial, and any non-null value is treated as
                // ready.
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(
                        new AdmobInterstitialShowCallback(this, 1));
                    admobInterstitial.show(this);
                    return true;
                }
                break;
            case "ironSource":
                if (ironSourceInterstitial != null && ironSourceInterstitial.isAdReady()) {
                    ironSourceInterstitial.showAd(this);
                    return true;
                }
                break;
        }
        return false;
    }

    public final void destroyBanners() {
        if (admobBanner != null) admobBanner.destroy();
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        if (ironSourceBanner != null) {
            ironSourceBanner.destroy();
        }
        // Removing the container's children detaches whichever banner view was added there.
        RelativeLayout adPlaceholder = findViewById(R.id.ad_placeholder);
        if (adPlaceholder != null) {
            adPlaceholder.removeAllViews();
        }
    }

    public final void loadBanner() {
        SharedPreferences mPrefs = getSharedPreferences(PrefsNameHelper.getPrefsName(this), MODE_PRIVATE);
        // Subscribers get no banner, so every banner field stays null.
        if (mPrefs.getBoolean("has_subscription", false)) return;

        // An unrecognised provider value creates no banner.
        switch (RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top")) {
            case "facebook":
                String facebookId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_detail_top");
                if (TextUtils.isEmpty(facebookId)) {
                    facebookId = AppUtils.getFacebookBannerId();
                }
                // Tablets get the 90-pixel-high Facebook banner, and phones get the 50-pixel one.
                AdSize adSize = AppUtils.isTablet(this)
                    ? AdSize.BANNER_HEIGHT_90
                    : AdSize.BANNER_HEIGHT_50;
                facebookBanner = new com.facebook.ads.AdView(this, facebookId, adSize);
                AdBannerLoader.showFacebookBanner(this, facebookBanner, false);
                break;
            case "admob":
                admobBanner = new AdView(this);
                // An empty remote id falls back to the AppUtils default, and each branch follows
                // the same pattern.
                String admobId = RemoteConfig.getInstance().getString("admob_banner_id_entry_detail_top");
                if (TextUtils.isEmpty(admobId)) {
                    admobId = AppUtils.getAdmobBannerId();
                }
                AdBannerLoader.showBanner(this, admobBanner, admobId, false);
                break;
            case "ironSource":
                String ironSourceId = RemoteConfig.getInstance().getString("ironSource_banner_id_entry_detail");
                if (TextUtils.isEmpty(ironSourceId)) {
                    ironSourceId = AppUtils.getIronSourceBannerId();
                }
                boolean isAdaptive = RemoteConfig.getInstance().getBoolean("show_adaptive_banner_top");
                LevelPlayAdSize ironSize = LevelPlayAdSize.createAdaptiveAdSize(this);
                // The adaptive size is used only when the remote flag is on and the SDK returns a
                // size; otherwise tablets get LARGE and phones BANNER, so a phone with the flag
                // off gets BANNER.
                if (ironSize == null || !isAdaptive) {
                    ironSize = AppUtils.isTablet(this) ? LevelPlayAdSize.LARGE : LevelPlayAdSize.BANNER;
                }
                LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(ironSize)
                    .build();
                ironSourceBanner = new LevelPlayBannerAdView(this, ironSourceId, config);
                AdBannerLoader.showLevelPlayBanner(this, ironSourceBanner, false);
                break;
        }
    }

}
