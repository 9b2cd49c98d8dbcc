/*
 * Shows the entry search screen. It sets up the toolbar with an up button. On a fresh start it
 * places an EntrySearchFragment in the main content area, giving it the launching intent's
 * "i_bundle" extra as arguments when that bundle is present and not empty. Unless the stored
 * subscription flag is set, it builds one banner ad whose network is picked by a remote config
 * string. Whichever of the three banner fields was filled gets pause, resume and destroy calls
 * from the matching lifecycle methods, and the null checks there skip the networks that were not
 * picked.
 */
package feed.reader.app.ui.activities.feed;

import app.dispatch.PrefsNameHelper;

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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import feed.reader.app.R;
import feed.reader.app.ui.activities.BaseActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.ui.base.BaseFragment;

import app.ui.entries.EntrySearchFragment;

public class EntrySearchActivity extends BaseActivity {

    /**
     * Set only when remote config picks "ironSource"; the other two banner fields work the same
     * way for their own network and stay null otherwise.
     */
    public LevelPlayBannerAdView ironSourceBanner;
    public com.facebook.ads.AdView facebookBanner;
    public AdView admobBanner;

    @Override
    public final void onBackPressed() {
        // The fade transition is requested after the default back handling has begun finishing the
        // activity.
        super.onBackPressed();
        AppUtils.overrideFadeTransition(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView, so that the inflated
        // views pick it up.
        AppUtils.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_entry_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // If the layout has no toolbar, no support action bar is set, and the check below then
        // finds getSupportActionBar null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        // After a recreation the FragmentManager restores the earlier fragment itself, so adding
        // one here again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getFragmentManagerCompat();
            FragmentTransaction ft = fm.beginTransaction();
            BaseFragment BaseFragment = null;

            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getBundleExtra("i_bundle");
                // An empty bundle is treated like a missing one: the fragment below is then
                // created without arguments.
                if(bundle != null && !bundle.isEmpty()){
                    BaseFragment = new EntrySearchFragment();
                    BaseFragment.setArguments(bundle);
                }
            }

            if(BaseFragment == null){
                BaseFragment = new EntrySearchFragment();
            }

            // Only the enter animation is set; the zeros give the exit and pop steps no animation.
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.nochange, 0, 0);

            ft.replace(R.id.main_content, BaseFragment, null);
            ft.commit();
        }

        // A missing "has_subscription" key reads as false, so ads are shown until the flag is
        // stored as true.
        SharedPreferences preferences = getSharedPreferences(PrefsNameHelper.getPrefsName(this), Context.MODE_PRIVATE);
        boolean hasSubscription = preferences.getBoolean("has_subscription", false);
        if (!hasSubscription) {

            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            String defaultBannerAds = remoteConfig.getString("default_banner_ads_entry_search");
            // Only the exact strings "ironSource", "admob" and "facebook" create a banner; any
            // other value, including an empty one, leaves all banner fields null.
            switch (defaultBannerAds) {
                case "ironSource":
                    String ironSourceBannerId = remoteConfig.getString("ironSource_banner_id_entry_search");
                    // A screen-specific id from remote config wins; when it is empty the app-wide
                    // default banner id is used, and the same rule holds for the other two
                    // networks.
                    if(TextUtils.isEmpty(ironSourceBannerId)){
                        ironSourceBannerId = AppUtils.getIronSourceBannerId();
                    }
                    final boolean IS_RESPONSIVE_BANNER_ADS = AppUtils.isAdaptiveBannerBottom();

                    LevelPlayAdSize adaptiveAdSize = LevelPlayAdSize.createAdaptiveAdSize(this);
                    final LevelPlayAdSize ironSourceAdSize;
                    // Size order: adaptive when it could be created and the adaptive flag is on;
                    // otherwise LARGE on tablets and BANNER elsewhere. For example, a phone with
                    // the flag off gets BANNER.
                    if (adaptiveAdSize != null && IS_RESPONSIVE_BANNER_ADS) {
                        ironSourceAdSize = adaptiveAdSize;
                    } else if (AppUtils.isTablet(this)) {
                        ironSourceAdSize = LevelPlayAdSize.LARGE;
                    } else {
                        ironSourceAdSize = LevelPlayAdSize.BANNER;
                    }
                    LevelPlayBannerAdView.Config config =
                            new LevelPlayBannerAdView.Config.Builder()
                                    .setAdSize(ironSourceAdSize)
                                    .build();
                    ironSourceBanner = new LevelPlayBannerAdView(
                            this,
                            ironSourceBannerId,
                            config
                    );
                    AdBannerLoader.showLevelPlayBanner(this, ironSourceBanner, true);
                    break;
                case "admob":
                    admobBanner = new AdView(this);
                    String admobBannerId = remoteConfig.getString("admob_banner_id_entry_search");
                    if(TextUtils.isEmpty(admobBannerId)){
                        admobBannerId = AppUtils.getAdmobBannerId();
                    }
                    AdBannerLoader.showBanner(this, admobBanner, admobBannerId, true);
                    break;
                case "facebook":
                    String facebookBannerId = remoteConfig.getString("facebook_banner_id_entry_search");
                    if(TextUtils.isEmpty(facebookBannerId)){
                        facebookBannerId = AppUtils.getFacebookBannerId();
                    }
                    // Tablets get the 90-pixel-high banner and other devices the 50-pixel one.
                    AdSize facebookAdSize = AppUtils.isTablet(this)
                            ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBanner = new com.facebook.ads.AdView(this, facebookBannerId, facebookAdSize);
                    AdBannerLoader.showFacebookBanner(this, facebookBanner, true);
                    break;
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hld_entry_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Banners are destroyed before the container is cleared, so each ad view is released while
        // it is still in place.
        BaseAdView admobView = admobBanner;
        if (admobView != null) {
            admobView.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        if (ironSourceBanner != null) {
            ironSourceBanner.destroy();
        }
        // Emptying the dynamic container removes whatever banner view was added to it.
        ViewGroup adContainer = (RelativeLayout) findViewById(R.id.dynamic_banner_ads_container);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Banner refresh is paused before super.onPause, and the IronSource SDK is told of the
        // pause last; onResume undoes these steps in reverse.
        BaseAdView admobView = admobBanner;
        if (admobView != null) {
            admobView.pause();
        }
        if(ironSourceBanner != null){
            ironSourceBanner.pauseAutoRefresh();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The help item is tinted each time the menu is prepared, and only if the inflated menu
        // contains it.
        MenuItem infoItem = menu.findItem(R.id.action_help);
        if (infoItem != null) {
            AppUtils.tintMenuItem(this, infoItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        BaseAdView admobView = admobBanner;
        if (admobView != null) {
            admobView.resume();
        }
        if(ironSourceBanner != null){
            ironSourceBanner.resumeAutoRefresh();
        }
        IronSource.onResume(this);
    }
}
