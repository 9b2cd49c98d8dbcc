/*
 * Abstract base for detail screens that sets the subclass layout, makes the toolbar an up-enabled
 * action bar and loads one top banner picked by remote config. No banner is loaded when the stored
 * subscription flag is set. The banner fields are shared state: onPause and onResume pause or
 * resume whichever are non-null. onDestroy unregisters the preference listener, destroys top and
 * bottom banners and empties their containers. The options menu opens a font size dialog driven by
 * a stored index, and subclasses supply the layout.
 */
package feed.reader.app.ui.activities;

import app.adapter.PrefChangeDispatcher;

import app.dispatch.PrefsNameHelper;

import app.util.AdBannerLoader;
import app.util.AppUtils;

import config.RemoteConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import feed.reader.app.R;

import app.ui.listeners.FontSizeClickListener;

/**
 * Base activity for detail screens: toolbar, font size menu and banner ads.
 */
public abstract class BaseDetailActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Registered in every onResume and unregistered in onDestroy.
     */
    public final PrefChangeDispatcher preferenceListener = new PrefChangeDispatcher(3, this); // Shared preference listener

    /**
     * Nothing in this class assigns the bottom banner fields, so they stay null unless a subclass
     * sets them; here they are only paused, resumed and destroyed.
     */
    @Nullable
    public AdView admobBottomBanner; // Banner ad for admob

    @Nullable
    public LevelPlayBannerAdView ironSourceBottomBanner; // Banner ad for ironSource ads

    @Nullable
    public com.facebook.ads.AdView facebookBottomBanner; // Banner ad for fb banner ad

    @Nullable
    public AdView admobTopBanner; // Top banner ad for admob

    @Nullable
    public LevelPlayBannerAdView ironSourceTopBanner; // Top banner ad for ironSource

    @Nullable
    public com.facebook.ads.AdView facebookTopBanner; // Top banner ad for fb

    @Nullable
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int layoutId = getLayoutResId();

        // A zero or negative id skips all setup, so no content view, action bar or banner is
        // created and actionBar stays null.
        if (layoutId > 0) {
            setContentView(layoutId);

            Toolbar toolbar = findViewById(R.id.toolbar);

            if (toolbar != null) {
                // setSupportActionBar can throw, for example when the theme already provides a
                // window action bar; the exception is swallowed so setup continues.
                try {
                    setSupportActionBar(toolbar);
                } catch (Exception e){
                    // do nothing
                }
            }

            // Read after the try so it returns whichever bar is in place, toolbar or
            // theme-provided; null when there is none, and then the up arrow is skipped.
            actionBar = getSupportActionBar();

            if(actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.show();
            }

            // Banners load only on the branch where a layout was set.
            loadBannerAds();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.entry_detail_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before the banners are torn down, and super.onDestroy runs
        // last.
        AppUtils.unregisterPreferenceListener(this, preferenceListener);
        destroyTopAds();
        destroyBottomAds();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_font) {

            SharedPreferences preferences = getSharedPreferences(PrefsNameHelper.getPrefsName(this), Context.MODE_PRIVATE);
            // The size is stored as a string index into font_sizes, defaulting to "2", which
            // preselects the third entry. A stored "0" preselects the first. A non-numeric stored
            // value makes parseInt throw.
            int currentItem = Integer.parseInt(preferences.getString("entry_detail_font_size", "2"));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.action_font_size);
            String[] fontSizes = getResources().getStringArray(R.array.font_sizes);
            // The listener gets the current index; what a choice changes is up to
            // FontSizeClickListener.
            FontSizeClickListener sizeClickListener = new FontSizeClickListener(this, currentItem);
            builder.setSingleChoiceItems(fontSizes, currentItem, sizeClickListener);
            builder.create().show();

        } else {
            return super.onOptionsItemSelected(item);
        }

        // Reached only for the font item, marking it handled.
        return true;
    }

    /**
     * Loads the top banner ad of the configured network unless the user has a subscription.
     */
    public final void loadBannerAds() {

        SharedPreferences preferences = getSharedPreferences(PrefsNameHelper.getPrefsName(this), Context.MODE_PRIVATE);
        // When true, no top banner is created and all top banner fields keep their previous
        // values.
        boolean hasPro = preferences.getBoolean("has_subscription", false);

        if(!hasPro) {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            // Only "admob", "ironSource" and "facebook" match; any other value, empty included,
            // creates no banner.
            String defaultAdsType = remoteConfig.getString("default_banner_ads_entry_detail");

            switch (defaultAdsType) {
                case "admob":
                    admobTopBanner = new AdView(this);
                    String admobBannerId = remoteConfig.getString("admob_banner_id_entry_detail");
                    // An empty remote id falls back to the AppUtils default; the other two
                    // networks follow the same rule.
                    admobBannerId = TextUtils.isEmpty(admobBannerId) ? AppUtils.getAdmobBannerId() : admobBannerId;
                    AdBannerLoader.showBanner(this, admobTopBanner, admobBannerId, true);
                    break;
                case "ironSource":

                    // create top ads
                    String ironSourceBannerId = remoteConfig.getString("ironSource_banner_id_entry_detail");
                    ironSourceBannerId = TextUtils.isEmpty(ironSourceBannerId) ? AppUtils.getIronSourceBannerId() : ironSourceBannerId;

                    boolean isAdaptiveBottom = AppUtils.isAdaptiveBannerBottom();

                    // Get the adaptive ad size
                    LevelPlayAdSize adaptiveAdSize = LevelPlayAdSize.createAdaptiveAdSize(this);
                    // Reads as (adaptive == null || !isAdaptiveBottom) ? (tablet ? LARGE : BANNER)
                    // : adaptive. With an adaptive size and isAdaptiveBannerBottom true, the
                    // adaptive size wins. On a tablet with that flag false, LARGE is used, and on
                    // a phone, BANNER.
                    LevelPlayAdSize size = adaptiveAdSize == null || !isAdaptiveBottom ? AppUtils.isTablet(this) ? LevelPlayAdSize.LARGE : LevelPlayAdSize.BANNER : adaptiveAdSize;
                    LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                            .setAdSize(size)
                            .build();

                    ironSourceTopBanner = new LevelPlayBannerAdView(this, ironSourceBannerId, config);
                    AdBannerLoader.showLevelPlayBanner(this, ironSourceTopBanner, true);

                    break;
                case "facebook":
                    // init facebook banner ad
                    String facebookBannerId = remoteConfig.getString("facebook_banner_id_entry_detail");
                    facebookBannerId = TextUtils.isEmpty(facebookBannerId) ? AppUtils.getFacebookBannerId() : facebookBannerId;
                    // Tablets get the 90-height banner, other devices the 50-height one.
                    AdSize adsize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookTopBanner = new com.facebook.ads.AdView(this, facebookBannerId, adsize);
                    AdBannerLoader.showFacebookBanner(this, facebookTopBanner, true);
                    break;
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are looked up by id and tinted only when present, so a menu without one of
        // them is left as is.
        MenuItem fontItem = menu.findItem(R.id.menu_font);

        if(fontItem != null){
            AppUtils.tintMenuItem(this, fontItem);
        }

        MenuItem themeItem = menu.findItem(R.id.action_theme);

        if(themeItem != null){
            AppUtils.tintMenuItem(this, themeItem);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        // Admob banners are paused and ironSource banners stop auto refresh; facebook banners are
        // not touched here.
        if(admobTopBanner != null){
            admobTopBanner.pause();
        }
        if(admobBottomBanner != null){
            admobBottomBanner.pause();
        }
        if(ironSourceBottomBanner != null){
            ironSourceBottomBanner.pauseAutoRefresh();
        }
        if(ironSourceTopBanner != null){
            ironSourceTopBanner.pauseAutoRefresh();
        }

        super.onPause();
        // Runs after super.onPause, while onResume calls IronSource.onResume as its last step.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume; onDestroy is the only place it is unregistered.
        AppUtils.registerPreferenceListener(this, preferenceListener);

        if(admobTopBanner != null){
            admobTopBanner.resume();
        }

        if(admobBottomBanner != null){
            admobBottomBanner.resume();
        }

        if(ironSourceBottomBanner != null){
            ironSourceBottomBanner.resumeAutoRefresh();
        }

        if(ironSourceTopBanner != null){
            ironSourceTopBanner.resumeAutoRefresh();
        }

        IronSource.onResume(this);
    }

    /**
     * Method to destroy all banner top ads
     */
    public final void destroyTopAds(){

        // Each top banner is destroyed before its container is emptied; only the facebook field is
        // set back to null.
        if(admobTopBanner != null){
            admobTopBanner.destroy();
        }

        if(facebookTopBanner!= null){
            facebookTopBanner.destroy();
            facebookTopBanner = null;
        }

        if(ironSourceTopBanner != null){
            ironSourceTopBanner.destroy();
        }

        // banner_view is the top banner container; removeAllViews detaches whatever view was
        // placed there.
        RelativeLayout bannerLayout = findViewById(R.id.banner_view);
        if(bannerLayout != null){
            bannerLayout.removeAllViews();
        }
    }

    /**
     * Method to destroy all banner bottom ads
     */
    public final void destroyBottomAds(){

        if(admobBottomBanner != null){
            admobBottomBanner.destroy();
        }

        if(facebookBottomBanner!= null){
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }

        if(ironSourceBottomBanner != null){
            ironSourceBottomBanner.destroy();
        }

        // banner_view_bottom is the bottom container, emptied in the same way as the top one.
        RelativeLayout bannerLayout = findViewById(R.id.banner_view_bottom);

        if(bannerLayout != null){
            bannerLayout.removeAllViews();
        }
    }

    /**
     * Returning 0 or less makes onCreate skip the layout, toolbar and banner setup.
     */
    public abstract int getLayoutResId();
}
