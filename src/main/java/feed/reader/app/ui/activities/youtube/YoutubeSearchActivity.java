/*
 * Hosts the YouTube search screen. On a fresh start it adds the search fragment. Then, unless the
 * stored subscription flag is set, it loads one interstitial and one banner from whichever ad
 * network remote config names for this screen. showInterstitialAd reads the same remote config key
 * as the loading code, so it targets the network that was loaded as long as that value is
 * unchanged. Banner and interstitial objects live in public fields that onPause, onResume and
 * onDestroy pause, resume or release. Interstitials may be shown on Back or on a foreground
 * restart, each gated by its own remote config flag.
 */
package feed.reader.app.ui.activities.youtube;

import app.adapter.PrefChangeDispatcher;

import app.dispatch.PrefsNameHelper;

import app.ui.fragments.YoutubeSearchFragment;

import app.util.AdBannerLoader;
import app.util.AppUtils;

import config.RemoteConfig;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import androidx.appcompat.app.ActionBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.R;
import feed.reader.app.ui.activities.BaseActivity;

import ads.AdmobInterstitialShowCallback;
import ads.AdmobInterstitialLoadCallback;

import dialogs.LegalDocsDialog;

import app.tasks.PeriodicSyncObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class YoutubeSearchActivity extends BaseActivity {
    /**
     * Read from the launching intent's i_bundle. When true, onCreate skips loading an
     * interstitial, and the else branch there resets it, so it is always false once onCreate
     * finishes.
     */
    public boolean interstitialLoaded;
    /**
     * Becomes true on the first Back press and is not cleared in this class, so it stays true
     * during any interstitial shown from onBackPressed.
     */
    public boolean backPressed;


    /**
     * Registered through AppUtils in onResume and unregistered in onDestroy.
     */
    public final PrefChangeDispatcher subscriptionObserver = new PrefChangeDispatcher(9, YoutubeSearchActivity.this);

    /**
     * Read by showInterstitialAd, which shows it whenever it is non-null, with no readiness check;
     * no code in this class assigns it.
     */
    public InterstitialAd admobInterstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public LevelPlayInterstitialAd levelPlayInterstitialAd;

    public AdView admobBannerView;
    public com.facebook.ads.AdView facebookBannerView;
    public LevelPlayBannerAdView levelPlayBannerView;

    public YoutubeSearchActivity() {
        backPressed = false;
    }

    @Override
    public final void onBackPressed() {
        backPressed = true;
        // Back is consumed only when the flag is on and an interstitial was actually started.
        // Otherwise the normal back handling runs, followed by the fade transition.
        if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed") && showInterstitialAd()) {
            return;
        }
        super.onBackPressed();
        AppUtils.overrideFadeTransition(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views take
        // its styles.
        AppUtils.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_search);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy. The incoming interstitial flag is likewise read only on a fresh
        // start.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                final Bundle iBundle = intent.getBundleExtra("i_bundle");
                if (iBundle != null) {
                    interstitialLoaded = iBundle.getBoolean("is_interstitial_loaded", false);
                }
            }

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ftb = fragmentManager.beginTransaction();
            final YoutubeSearchFragment youtubeSearchFragment = new YoutubeSearchFragment();
            // Fade in on enter and fade out on exit; the two zeros leave pop transitions
            // unanimated.
            ftb.setCustomAnimations(R.anim.activity_fade_in, R.anim.activity_fade_out, 0, 0);
            ftb.add(R.id.container, youtubeSearchFragment, null);
            ftb.commit();
        }

        final SharedPreferences subscriptionPref = getSharedPreferences(PrefsNameHelper.getPrefsName(this), Context.MODE_PRIVATE);
        // Subscribers get no interstitial, and one already flagged as loaded is not requested
        // again.
        if (!subscriptionPref.getBoolean("has_subscription", false) && !interstitialLoaded) {
            // An empty or unmatched value loads nothing. Each network uses its remote config ID
            // when that is non-empty, and otherwise the app default from AppUtils.
            switch (RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search")) {
                case "admob": {
                    final String admob_interstitial_id_youtube = RemoteConfig.getInstance().getString("admob_interstitial_id_youtube");
                    // The load completes asynchronously in the callback; no field is assigned at
                    // this point.
                    InterstitialAd.load(this,
                            TextUtils.isEmpty(admob_interstitial_id_youtube) ? AppUtils.getAdmobInterstitialId() : admob_interstitial_id_youtube,
                            new AdRequest.Builder().build(),
                            new AdmobInterstitialLoadCallback(this, 2));
                    break;
                }
                case "ironSource": {
                    final String ironSource_interstitial_id_youtube = RemoteConfig.getInstance().getString("ironSource_interstitial_id_youtube");
                    levelPlayInterstitialAd = new LevelPlayInterstitialAd(TextUtils.isEmpty(ironSource_interstitial_id_youtube) ? AppUtils.getIronSourceInterstitialId() : ironSource_interstitial_id_youtube);
                    AdBannerLoader.loadLevelPlayInterstitial(this, levelPlayInterstitialAd);
                    break;
                }
                case "facebook": {
                    // Destroys any earlier Facebook interstitial before the reference is replaced.
                    if (facebookInterstitialAd != null) {
                        facebookInterstitialAd.destroy();
                        facebookInterstitialAd = null;
                    }
                    final String facebook_interstitial_id_youtube = RemoteConfig.getInstance().getString("facebook_interstitial_id_youtube");
                    facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, TextUtils.isEmpty(facebook_interstitial_id_youtube) ? AppUtils.getFacebookInterstitialId() : facebook_interstitial_id_youtube);
                    AdBannerLoader.loadFacebookInterstitial(this, facebookInterstitialAd);
                    break;
                }
            }
        } else {
            interstitialLoaded = false;
        }

        if (!subscriptionPref.getBoolean("has_subscription", false)) {
            // Banner loading is gated only by the subscription flag, not by interstitialLoaded.
            switch (RemoteConfig.getInstance().getString("default_banner_ads_youtube_search")) {
                case "admob": {
                    admobBannerView = new AdView(this);
                    final String admob_banner_id_youtube_search = RemoteConfig.getInstance().getString("admob_banner_id_youtube_search");
                    AdBannerLoader.showBanner(this, admobBannerView, TextUtils.isEmpty(admob_banner_id_youtube_search) ? AppUtils.getAdmobBannerId() : admob_banner_id_youtube_search, true);
                    break;
                }
                case "ironSource": {
                    final String ironSource_banner_id_youtube_search = RemoteConfig.getInstance().getString("ironSource_banner_id_youtube_search");

                    final boolean adaptive = AppUtils.isAdaptiveBannerBottom();
                    // Example: with adaptive banners off, a tablet gets LARGE and a phone gets
                    // BANNER. With adaptive banners on and a non-null adaptive size, that adaptive
                    // size is used.
                    final LevelPlayAdSize adaptiveSize = LevelPlayAdSize.createAdaptiveAdSize(this);
                    // Falls back to a fixed size when adaptive banners are off or unavailable
                    final LevelPlayAdSize adSize = adaptiveSize == null || !adaptive
                            ? AppUtils.isTablet(this) ? LevelPlayAdSize.LARGE : LevelPlayAdSize.BANNER
                            : adaptiveSize;

                    levelPlayBannerView = new LevelPlayBannerAdView(this,
                            TextUtils.isEmpty(ironSource_banner_id_youtube_search) ? AppUtils.getIronSourceBannerId() : ironSource_banner_id_youtube_search,
                            new LevelPlayBannerAdView.Config.Builder().setAdSize(adSize).build());
                    AdBannerLoader.showLevelPlayBanner(this, levelPlayBannerView, true);
                    break;
                }
                case "facebook": {
                    final String facebook_banner_id_youtube_search = RemoteConfig.getInstance().getString("facebook_banner_id_youtube_search");
                    // Tablets get the taller BANNER_HEIGHT_90 size; phones get BANNER_HEIGHT_50.
                    final AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBannerView = new com.facebook.ads.AdView(this, TextUtils.isEmpty(facebook_banner_id_youtube_search) ? AppUtils.getFacebookBannerId() : facebook_banner_id_youtube_search, adSize);
                    AdBannerLoader.showFacebookBanner(this, facebookBannerView, true);
                    break;
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main action menu; onPrepareOptionsMenu then adjusts its items.
        getMenuInflater().inflate(R.menu.actions_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in onResume before the ad objects are torn down.
        AppUtils.unregisterPreferenceListener(this, subscriptionObserver);

        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }

        if (admobBannerView != null) admobBannerView.destroy();

        if (facebookBannerView != null) {
            facebookBannerView.destroy();
            facebookBannerView = null;
        }

        if (levelPlayBannerView != null) levelPlayBannerView.destroy();

        // Empties the banner container after the banner views themselves are destroyed.
        final RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.ad_banner_container);
        if (adContainerView != null) adContainerView.removeAllViews();

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        // Only the show-ads item is handled here. Every other item, including the Up arrow enabled
        // in onCreate, goes to the superclass.
        if (id == R.id.menu_show_ads) {
            LegalDocsDialog.newInstance(false).show(getSupportFragmentManager(), "legalDocsFragment");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Stops the AdMob banner and LevelPlay auto-refresh while the screen is hidden; onResume
        // restarts both.
        if (admobBannerView != null) admobBannerView.pause();

        if (levelPlayBannerView != null) levelPlayBannerView.pauseAutoRefresh();

        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem menuSearch = menu.findItem(R.id.menu_search);
        if (menuSearch != null) AppUtils.tintMenuItem(this, menuSearch);

        final MenuItem menuShowAds = menu.findItem(R.id.menu_show_ads);
        // Forces the show-ads item visible on every menu preparation, whatever the inflated menu
        // declares.
        if (menuShowAds != null) menuShowAds.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // The result is ignored: when no ad is ready, the restart simply shows the screen.
        if (PeriodicSyncObserver.inForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitialAd();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.registerPreferenceListener(this, subscriptionObserver);

        if (admobBannerView != null) admobBannerView.resume();

        if (levelPlayBannerView != null) levelPlayBannerView.resumeAutoRefresh();

        IronSource.onResume(this);
    }

    /**
     * Returns true only when an interstitial was started for the configured network; it returns
     * false for an unknown network or when no ad is available. AdMob counts as shown whenever its
     * object exists. LevelPlay requires isAdReady. Facebook requires isAdLoaded and then returns
     * show()'s own result.
     */
    public final boolean showInterstitialAd() {
        switch (RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search")) {
            case "admob": {
                if (admobInterstitialAd != null) {
                    // The callback is attached before show so that full-screen events from this
                    // display reach it.
                    admobInterstitialAd.setFullScreenContentCallback(new AdmobInterstitialShowCallback(this, 2));
                    admobInterstitialAd.show(this);
                    return true;
                }
                break;
            }
            case "ironSource": {
                if (levelPlayInterstitialAd != null && levelPlayInterstitialAd.isAdReady()) {
                    levelPlayInterstitialAd.showAd(this);
                    return true;
                }
                break;
            }
            case "facebook": {
                if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                    return facebookInterstitialAd.show();
                }
                break;
            }
        }

        return false;
    }
}
