/*
 * The home screen. onCreate applies the theme, puts up FeedTabsFragment, registers prefListener,
 * starts LevelPlay and posts two delayed ad runnables. Menu choices swap pages into main_container
 * with a back stack entry, so Back returns to the tabs. Banner and interstitial objects for three
 * networks are kept in fields so the matching destroy methods can release them. Remote config
 * picks the network for each slot, and has_subscription suppresses every ad.
 * shouldShowInterstitial checks readiness, showInterstitialAd consumes the ad, and closing it
 * loads the next one.
 */
package feed.reader.app.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MavModuleFragment;
import app.adapter.PrefChangeDispatcher;
import app.ui.entries.FeedPagerFragment;
import app.ui.entries.FeedTabsFragment;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ContactClickListener;
import app.ui.listeners.DelayedAdRunnable;
import app.ui.listeners.InterstitialAdCallback;
import app.util.AdBannerLoader;
import app.util.AppUtils;
import app.util.BackgroundTaskHolder;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.db.entity.feed.CategoryEntity;
import feed.reader.app.db.entity.feed.FeedEntity;

/**
 * The home screen: toolbar, banners, the page container with the feed tabs (or a single feed,
 * category or the bookmarks), the interstitial and the contact and exit dialogs.
 */
public class MainActivity extends BaseActivity {

    // Read by the callers that relaunch the app; nothing sets it.
    public static int state;

    public com.google.android.material.appbar.AppBarLayout appBarLayout;
    /**
     * Set in onCreate and used by the back stack listener to retitle the page; it is null before
     * onCreate.
     */
    public ActionBar actionBar;

    /**
     * One interstitial per network; admobInterstitial is cleared as it is shown, while the
     * Facebook and LevelPlay objects are kept and reloaded in place.
     */
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public LevelPlayInterstitialAd ironSourceInterstitial;
    // Set when an interstitial opened; the next entry opened is told so.
    public boolean interstitialOpened;
    // True from the start until the first banner delay has passed: no interstitial meanwhile.
    public boolean isDelayActive = true;

    /**
     * One banner per network and slot; loadBanner fills the field for its slot, and the destroy
     * methods release and null the fields.
     */
    public AdView admobTopBanner, admobBottomBanner;
    public com.facebook.ads.AdView facebookTopBanner, facebookBottomBanner;
    public LevelPlayBannerAdView ironSourceTopBanner, ironSourceBottomBanner;

    /**
     * Registered in onCreate and unregistered first in onDestroy, so preference callbacks stop
     * before the banners are torn down.
     */
    public final PrefChangeDispatcher prefListener = new PrefChangeDispatcher(4, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the views inflated below take the
        // chosen theme.
        AppUtils.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // A tap on the toolbar scrolls the visible list to the top.
        toolbar.setOnClickListener(v -> AppUtils.notifyToolbarClicked(this));
        // This runs only on a first start; after recreation the fragment manager restores whatever
        // page was showing, which a new replace would throw away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new FeedTabsFragment()).commit();
        }
        // The toolbar shows the title of the page put up: a feed pager sets its own.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Runs after every back stack change; any other page type leaves the title unchanged.
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (page instanceof MavModuleFragment) actionBar.setTitle(R.string.action_youtube);
            if (page instanceof FeedTabsFragment) actionBar.setTitle(R.string.app_name);
        });
        AppUtils.registerPreferenceListener(this, prefListener);
        // LevelPlay reports its initialisation through the pref on_ironSource_initialized.
        LevelPlay.init(this, new LevelPlayInitRequest.Builder(getString(R.string.ironsource_app_key)).build(),
                new BackgroundTaskHolder(0, this));
        // Both runnables use the same delay and run on the main thread in the order posted, the
        // one built with 1 first.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelayedAdRunnable(this, 1), AppUtils.getShowBannerDelayMillis());
        handler.postDelayed(new DelayedAdRunnable(this, 0), AppUtils.getShowBannerDelayMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the SDK is resumed after the activity and paused before it.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppUtils.unregisterPreferenceListener(this, prefListener);
        // Both banner slots are released and their containers emptied before the activity goes
        // away.
        destroyTopBanner();
        destroyBottomBanner();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources inflate into the same menu, with their items in inflation order.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        getMenuInflater().inflate(R.menu.menu_main_nav, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuBookmarks) {
            Bundle args = new Bundle();
            args.putInt("position", 2);
            showFeedPager(args);
            return true;
        }
        if (id == R.id.menuFeeds) {
            showFeedsDialog();
            return true;
        }
        if (id == R.id.menuYoutube) {
            // The page is added to the back stack, so Back returns to the tabs and the listener
            // retitles the toolbar.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new MavModuleFragment()).addToBackStack(null).commit();
            return true;
        }
        if (id == R.id.menuSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.menuContact) {
            showContactDialog();
            return true;
        }
        if (id == R.id.menuExit) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With pages on the back stack, Back pops one; at the root it opens the exit dialog
        // instead of closing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * Opens one feed, one category or the bookmarks (position 2) in place of the tabs; the args
     * are FeedPagerFragment's: position, is_category, cat_id, cat_title, feed_id, feed_title.
     */
    public void showFeedPager(Bundle args) {
        Fragment fragment = new FeedPagerFragment();
        fragment.setArguments(args);
        // Each call adds a back stack entry, so after opening several pages in turn it takes as
        // many Back presses to return to the tabs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Every category, then every feed, read off the UI thread; picking one opens its pager.
     */
    public void showFeedsDialog() {
        MyApplication app = (MyApplication) getApplication();
        // The repository is read on the app executor rather than the UI thread, and the dialog is
        // built back on the UI thread through runOnUiThread.
        app.executors.executor.execute(() -> {
            // pages and titles stay index-aligned: with 2 categories and 3 feeds, which 0 to 1
            // opens a category and 2 to 4 opens a feed.
            List<Bundle> pages = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            // Rows come back as Object and are cast, so queryAll must return CategoryEntity rows
            // and loadAllFeeds FeedEntity rows, or the task fails with ClassCastException.
            for (Object row : app.getRepository().queryAll()) {
                CategoryEntity category = (CategoryEntity) row;
                Bundle args = new Bundle();
                // A category bundle carries none of the feed keys and a feed bundle none of these;
                // both leave out position.
                args.putBoolean("is_category", true);
                args.putInt("cat_id", category.id);
                args.putString("cat_title", category.title);
                pages.add(args);
                titles.add(category.title);
            }
            for (Object row : app.getRepository().loadAllFeeds()) {
                FeedEntity feed = (FeedEntity) row;
                Bundle args = new Bundle();
                args.putInt("feed_id", feed.id);
                args.putString("feed_title", feed.title);
                pages.add(args);
                titles.add(feed.title);
            }
            runOnUiThread(() -> new AlertDialog.Builder(this).setTitle(R.string.action_feeds)
                    .setItems(titles.toArray(new String[0]), (dialog, which) -> showFeedPager(pages.get(which)))
                    .show());
        });
    }

    /**
     * The e-mail address and phone numbers from the remote config, each opening the mail app or
     * the dialer.
     */
    public void showContactDialog() {
        String email = RemoteConfig.getInstance().getString("contact_email");
        String phones = RemoteConfig.getInstance().getString("contact_phones");
        // Phones take precedence: with any phone text the e-mail is not offered, and with neither
        // value no dialog appears.
        if (!TextUtils.isEmpty(phones)) {
            // Each comma-separated piece becomes one row exactly as written, and
            // ContactClickListener gets the same array, so a tap's index picks that piece.
            String[] numbers = phones.split(",");
            new AlertDialog.Builder(this).setTitle(R.string.action_contact)
                    .setItems(numbers, new ContactClickListener(this, 0, numbers)).show();
        } else if (!TextUtils.isEmpty(email)) {
            // A one-element array gives the e-mail row and its listener the same list shape as the
            // phones.
            String[] emails = {email};
            new AlertDialog.Builder(this).setTitle(R.string.action_contact)
                    .setItems(emails, new ContactClickListener(this, 1, emails)).show();
        }
    }

    public void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        // Both buttons use ActionClickListener with the same first arguments and differ only in
        // the last flag.
        dialog.findViewById(R.id.action_exit).setOnClickListener(new ActionClickListener(0, this, dialog, false));
        dialog.findViewById(R.id.action_cancel).setOnClickListener(new ActionClickListener(0, this, dialog, true));
        dialog.show();
    }

    /**
     * Menu "refresh": every list of the tabs reloads.
     */
    public void refreshFeeds() {
        AppUtils.toggleGlobalRefresh(this);
    }

    public boolean isSearchOpen() {
        return false;
    }

    public void closeSearch(Activity activity) {
        // Invalidating makes the system call onCreateOptionsMenu again, which rebuilds both menus.
        activity.invalidateOptionsMenu();
    }

    private boolean hasSubscription() {
        // Defaults to false, so ads load until the preference says otherwise; every load and
        // readiness check below consults it.
        return AppUtils.getPreferences(this).getBoolean("has_subscription", false);
    }

    public void prepareAds() {
        // Clears both slots so that a later loadAds leaves no earlier banner views behind.
        destroyTopBanner();
        destroyBottomBanner();
    }

    public void loadAds() {
        loadTopBanner();
        loadBottomBanner();
        // The interstitial loads only when this remote flag is on, while the banners load
        // regardless, subject to the subscription.
        if (RemoteConfig.getInstance().getBoolean("load_interstitial_ad_main_activity")) {
            loadInterstitial(this);
        }
    }

    public void loadTopBanner() {
        loadBanner(RemoteConfig.getInstance().getString("default_banner_ads_main_activity_top"), false);
    }

    public void loadBottomBanner() {
        loadBanner(RemoteConfig.getInstance().getString("default_banner_ads_main_activity"), true);
    }

    // The top banner goes to the leaderboard slot, the other one to the ad-tab slot.
    private void loadBanner(String network, boolean isAdTab) {
        // The null check is needed because a switch on a null String throws; a network name that
        // matches no case loads nothing.
        if (hasSubscription() || network == null) {
            return;
        }
        switch (network) {
            case "admob": {
                AdView adView = new AdView(this);
                // The slot decides which field holds the view, so the matching destroy method
                // releases it.
                if (isAdTab) admobBottomBanner = adView; else admobTopBanner = adView;
                AdBannerLoader.showBanner(this, adView, AppUtils.getAdmobBannerId(), isAdTab);
                break;
            }
            case "facebook": {
                // Tablets get the taller Facebook banner size and other devices the 50 one.
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppUtils.getFacebookBannerId(),
                        AppUtils.isTablet(this) ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                if (isAdTab) facebookBottomBanner = adView; else facebookTopBanner = adView;
                AdBannerLoader.showFacebookBanner(this, adView, isAdTab);
                break;
            }
            case "ironSource": {
                LevelPlayBannerAdView adView = new LevelPlayBannerAdView(this, AppUtils.getIronSourceBannerId(),
                        new LevelPlayBannerAdView.Config.Builder().setAdSize(LevelPlayAdSize.BANNER).build());
                if (isAdTab) ironSourceBottomBanner = adView; else ironSourceTopBanner = adView;
                AdBannerLoader.showLevelPlayBanner(this, adView, isAdTab);
                break;
            }
        }
    }

    public void destroyTopBanner() {
        // Each view is destroyed first and its field nulled afterwards, so a second call, such as
        // onDestroy after prepareAds, leaves the released views alone.
        if (admobTopBanner != null) admobTopBanner.destroy();
        if (facebookTopBanner != null) facebookTopBanner.destroy();
        if (ironSourceTopBanner != null) ironSourceTopBanner.destroy();
        admobTopBanner = null;
        facebookTopBanner = null;
        ironSourceTopBanner = null;
        View container = findViewById(R.id.leaderBoardAdContainer);
        // The container is cast to ViewGroup and emptied only if the layout has one.
        if (container != null) ((android.view.ViewGroup) container).removeAllViews();
    }

    public void destroyBottomBanner() {
        if (admobBottomBanner != null) admobBottomBanner.destroy();
        if (facebookBottomBanner != null) facebookBottomBanner.destroy();
        if (ironSourceBottomBanner != null) ironSourceBottomBanner.destroy();
        admobBottomBanner = null;
        facebookBottomBanner = null;
        ironSourceBottomBanner = null;
        View container = findViewById(R.id.leaderBoardAdContainerAdTab);
        if (container != null) ((android.view.ViewGroup) container).removeAllViews();
    }

    public void loadInterstitial(Activity activity) {
        if (hasSubscription()) {
            return;
        }
        // The network comes from its own remote key, and a value other than the three names loads
        // nothing.
        switch (RemoteConfig.getInstance().getString("default_interstitial_ads_main_activity")) {
            case "admob":
                // The AdMob ad is loaded fresh each time and reaches this screen through
                // InterstitialAdCallback.
                InterstitialAd.load(activity, AppUtils.getAdmobInterstitialId(), new AdRequest.Builder().build(),
                        new InterstitialAdCallback(this, activity, 0));
                break;
            case "facebook":
                // The Facebook and LevelPlay interstitials are created once and reloaded in place
                // on later calls.
                if (facebookInterstitial == null) {
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, AppUtils.getFacebookInterstitialId());
                }
                AdBannerLoader.loadFacebookInterstitial(activity, facebookInterstitial);
                break;
            case "ironSource":
                if (ironSourceInterstitial == null) {
                    ironSourceInterstitial = new LevelPlayInterstitialAd(AppUtils.getIronSourceInterstitialId());
                }
                AdBannerLoader.loadLevelPlayInterstitial(activity, ironSourceInterstitial);
                break;
        }
    }

    public boolean isInterstitialAdReady() {
        // An AdMob ad counts as ready merely by being held, while the other two networks are
        // asked; with a subscription nothing is ready.
        return !hasSubscription() && (admobInterstitial != null
                || (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                || (ironSourceInterstitial != null && ironSourceInterstitial.isAdReady()));
    }

    // An entry tap waits for the interstitial only once the start delay has passed.
    public boolean shouldShowInterstitial() {
        // For example, during the start delay this returns false even when an ad is loaded.
        return !isDelayActive && isInterstitialAdReady();
    }

    /**
     * Shows the ready interstitial; its opening and closing reach the screens as the prefs
     * on_interstitial_ad_opened and on_interstitial_ad_closed, and the closing loads the next one.
     */
    public void showInterstitialAd(Activity activity) {
        if (admobInterstitial != null) {
            InterstitialAd ad = admobInterstitial;
            // The ad is taken out of the field before it is shown, so isInterstitialAdReady stays
            // false until the next AdMob load completes.
            admobInterstitial = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    AppUtils.onInterstitialDisplayed(activity);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AppUtils.onInterstitialClosed(activity);
                    loadInterstitial(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show reports a close just as a dismissal does but loads no new ad,
                    // so no AdMob interstitial is held afterwards.
                    AppUtils.onInterstitialClosed(activity);
                }
            });
            ad.show(activity);
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            // The priority is AdMob, then Facebook, then LevelPlay; no callback is set here for
            // the latter two.
            facebookInterstitial.show();
        } else if (ironSourceInterstitial != null && ironSourceInterstitial.isAdReady()) {
            ironSourceInterstitial.showAd(activity);
        }
    }
}
