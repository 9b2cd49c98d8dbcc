/*
 * Shows a single feed entry by adding an EntryDetailFragment, loading a cover image and preparing
 * an interstitial ad. The entry Bundle and go-home flag come from the launching intent on a fresh
 * start, or from saved state on recreation. loadInterstitial runs at the end of onCreate, and
 * showInterstitial runs later from onRestart and onBackPressed. Both switch on the same provider
 * string from AppUtils.getDefaultInterstitialEntryDetail(), so the ad object checked at show time
 * is the one the matching load branch filled. Back presses first close a web view custom view,
 * then go home, show an ad, or fall back to normal back navigation.
 */
package feed.reader.app.ui.activities.feed;

import app.adapter.PrefChangeDispatcher;

import app.dispatch.PrefsNameHelper;

import app.util.AdBannerLoader;
import app.util.AppUtils;

import config.RemoteConfig;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.ui.base.BaseFragment;

import ads.AdmobInterstitialLoadCallback;
import ads.AdmobInterstitialShowCallback;

import sharing.ShareTarget;

import app.dialog.ReportDialogFragment;

import app.tasks.PeriodicSyncObserver;

import app.ui.entries.EntryDetailFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import feed.reader.app.R;
import feed.reader.app.ui.activities.BaseDetailActivity;

public class EntryDetailActivity extends BaseDetailActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * When true, back presses call navigateHome instead of finishing, and loadInterstitial skips
     * loading; it survives recreation through onSaveInstanceState.
     */
    public boolean goHome;
    /**
     * Set to true on the non-home back path just before an interstitial may be shown; nothing in
     * this class resets it.
     */
    public boolean backPressed = false;
    /**
     * Read only from the intent and not saved, so after recreation it is false and
     * loadInterstitial will load unless other conditions block it.
     */
    public boolean interstitialLoaded;
    /**
     * Only the field matching the configured provider is ever used; the others stay null.
     */
    public InterstitialAd admobInterstitial;
    public LevelPlayInterstitialAd ironSourceInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Null when the intent carried no "i_bundle" extra; onCreate then adds no fragment and loads
     * no cover.
     */
    public Bundle args;
    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    public final PrefChangeDispatcher lifecycleCallback = new PrefChangeDispatcher(6, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android themes must be set before views are inflated, so this runs ahead of
        // super.onCreate.
        AppUtils.applyThemeStyle(this, true);
        super.onCreate(savedInstanceState);
        // Tablets may rotate freely; phones keep whatever orientation the manifest declares.
        if (AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // On recreation the fragment manager restores the detail fragment itself, so only state is
        // read here; adding it again would stack a duplicate.
        if (savedInstanceState != null) {
            args = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                args = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
                interstitialLoaded = intent.getBooleanExtra("is_interstitial_loaded", false);
            }

            if (args != null) {
                // Only entry_id is forwarded to the fragment; the other keys stay in args for the
                // cover image and sharing.
                int entryId = args.getInt("entry_id");
                FragmentManager fm = getFragmentManagerCompat();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.no_animation, 0, 0);
                                BaseFragment detailFragment = new EntryDetailFragment();
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putInt("entry_id", entryId);
                detailFragment.setArguments(fragmentArgs);
                // The "frag_entry_detail" tag is what onActivityResult and onBackPressed look up,
                // so renaming it breaks both.
                transaction.add(R.id.container_one, detailFragment, "frag_entry_detail");
                transaction.commit();
            }
        }

        // Runs on both fresh and restored creation, since args is available in either case.
        ImageView coverImage = findViewById(R.id.cover_image);
        if (coverImage != null && args != null) {
            try {
                String thumbUrl = args.getString("thumb_url");
                // A null or empty thumb_url loads a fixed fallback address instead; any exception
                // thrown while starting the load hides the cover view.
                Glide.with(this)
                    .load(TextUtils.isEmpty(thumbUrl)
                        ? "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg"
                        : thumbUrl)
                    .into(coverImage);
            } catch (Exception ignored) {
                coverImage.setVisibility(View.GONE);
            }
        }

        // Must run after goHome and interstitialLoaded are set, because both gate loading.
        loadInterstitial();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.a_entry_detail;
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Shows an ad only while PeriodicSyncObserver reports foreground and the remote flag is
        // on; whether an ad was actually shown is ignored.
        if (PeriodicSyncObserver.inForeground && RemoteConfig.getInstance().getBoolean("show_interstitial_on_restart")) {
            showInterstitial();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.registerPreferenceListener(this, lifecycleCallback);
    }

    @Override
    public final void onDestroy() {
        // Only the Facebook interstitial is destroyed here; the other ad handles are left as they
        // are.
        AppUtils.unregisterPreferenceListener(this, lifecycleCallback);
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
        outState.putBoolean("is_go_home", goHome);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these three request codes are handled, and the fragment reloads only if
        // needsReload() says so; the fragment is null when args was null at creation.
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 303) {
            EntryDetailFragment fragment = (EntryDetailFragment) getFragmentManagerCompat()
                .findFragmentByTag("frag_entry_detail");
            if (fragment != null && fragment.needsReload()) {
                fragment.reloadEntry();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        EntryDetailFragment fragment = (EntryDetailFragment) getFragmentManagerCompat()
            .findFragmentByTag("frag_entry_detail");
        // A shown custom view is closed first and the back press is consumed, so the activity
        // stays open.
        if (fragment != null && fragment.webChromeClient != null && fragment.webChromeClient.isCustomViewShown) {
            fragment.webChromeClient.onHideCustomView();
            return;
        }

        // The go-home path never shows an interstitial and never calls super.onBackPressed.
        if (goHome) {
            navigateHome(this);
        } else {
            backPressed = true;
            if (RemoteConfig.getInstance().getBoolean("show_interstitial_on_back_pressed")) {
                // When showInterstitial returns true, no back navigation happens here; only a
                // false result falls back to the normal back with a fade transition.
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

    public void onClickButton(View v) {
        // The "b_url" value fills two of the share bundle's arguments.
        Bundle bundle = AppUtils.createShareBundle(args.getString("post_id", null),
            args.getString("title"), args.getString("b_url"), args.getString("thumb_url"),
            args.getString("b_url"), getString(R.string.success_link_copied));

        if (v.getId() == R.id.share_wpp_btn) {
            // valueOf(name()) yields the same enum constant, WHATSAPP here.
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
            // The report button shows a dialog under its own dialogTag; view ids matching no
            // branch do nothing.
            ReportDialogFragment fragment = ReportDialogFragment.newInstance(bundle);
            fragment.show(getFragmentManagerCompat(), fragment.dialogTag);
        }
    }

    public final void loadInterstitial() {
        SharedPreferences mPrefs = getSharedPreferences(PrefsNameHelper.getPrefsName(this), MODE_PRIVATE);
        // Skips loading when subscribed, when the launcher already loaded an ad, or when going
        // home; the flag is reset so a later call would load.
        if (mPrefs.getBoolean("has_subscription", false) || interstitialLoaded || goHome) {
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
                // An empty remote id falls back to the AppUtils default, and the same applies in
                // every branch.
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
                // Loading is asynchronous; the callback receives this activity and the value 0.
                InterstitialAd.load(this, admobId,
                    new AdRequest.Builder().build(),
                    new AdmobInterstitialLoadCallback(this, 0));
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
                // Returns the Facebook SDK's own show result instead of a fixed true.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    return facebookInterstitial.show();
                }
                break;
            case "admob":
                // This class never assigns admobInterstitial, and any non-null value is treated as
                // ready to show.
                if (admobInterstitial != null) {
                    admobInterstitial.setFullScreenContentCallback(
                        new AdmobInterstitialShowCallback(this, 0));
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

}
