/*
 * Launches MainActivity against config served through HomeTest and checks where ads appear and
 * when they are skipped. home writes the config and the subscription preference, starts the
 * activity and waits until the entry list holds at least five entries; the tests then count banner
 * children, read view types from the wrapping adapter and tap rows to see which entry opens. After
 * each test the served config is reset to an empty map.
 */
package feed.reader.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static feed.reader.app.ui.HomeTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import admobadapter.AdWrapperAdapter;
import app.ui.entries.EntryListFragment2;
import app.util.AppUtils;
import feed.reader.app.R;
import feed.reader.app.db.entity.feed.EntryEntity;
import feed.reader.app.ui.activities.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's banners, list ads at the remote-config positions, the interstitial before an entry. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private EntryListFragment2 list;

    @BeforeClass
    public static void server() throws Exception {
        HomeTest.server();
    }

    @After
    public void servedConfig() throws Exception {
        HomeTest.serveConfig(Map.of());
    }

    /** Home with admob banners and list ads (first at 1, then every 2 items), plus the given config. */
    private MainActivity home(boolean subscribed, String... more) throws Exception {
        // workManager is an instance method of HomeTest, so a throwaway HomeTest is created just
        // to call it before each launch.
        new HomeTest().workManager();
        // Defaults put the first list ad at adapter position 1 with two entries between ads.
        Map<String, Object> config = new HashMap<>(Map.of("default_admob_ad_type_entry_list", "rectangle",
                "show_ads_entry_list_categories", "true", "first_ad_index_entry_list", "1",
                "num_of_data_between_ads_entry_list", "2", "default_banner_ads_main_activity", "admob",
                "default_banner_ads_main_activity_top", "admob"));
        // more is read as key, value pairs that override the defaults above.
        for (int i = 0; i < more.length; i += 2) config.put(more[i], more[i + 1]);
        HomeTest.serveConfig(config);
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("has_subscription", subscribed).commit();
        MainActivity home = (MainActivity) HomeTest.start();
        // list is assigned inside the condition, so the fragment found once the page appears is
        // kept for the test; five entries give enough rows for the positions checked.
        waitFor(() -> (list = (EntryListFragment2) HomeTest.page(home)) != null && list.entryAdapter.getItemCount() >= 5);
        return home;
    }

    /**
     * Sums the children of the top and tab banner containers, so 2 means a banner in each and 0
     * means none.
     */
    private static int banners(MainActivity home) {
        return ((ViewGroup) home.findViewById(R.id.leaderBoardAdContainer)).getChildCount()
                + ((ViewGroup) home.findViewById(R.id.leaderBoardAdContainerAdTab)).getChildCount();
    }

    private Intent tap(MainActivity home, int row) {
        RecyclerView rows = list.entryList;
        // Robolectric performs no real layout, so the list is measured and laid out on a 1080 by
        // 4000 area to create the view holder for the tapped row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private String title(int source) {
        // Indexes the entry adapter's own list, not the ad-wrapped positions, so a source index
        // names the entry behind a row.
        return ((EntryEntity) list.entryAdapter.differ.getItem(source)).title;
    }

    @Test
    public void listAdsSitAtTheConfiguredPositionsAndTapsPastThemOpenTheirEntry() throws Exception {
        MainActivity home = home(false, "load_interstitial_ad_main_activity", "false");
        RecyclerView.Adapter<?> rows = list.entryList.getAdapter();
        // Three ads over the eight rows checked: positions 1, 4 and 7, so the wrapper counts the
        // entries plus 3.
        waitFor(() -> rows.getItemCount() == list.entryAdapter.getItemCount() + 3 && banners(home) == 2);
        for (int i = 0; i < 8; i++) {
            // Row i is an ad exactly when i % 3 == 1: one entry, an ad, then two entries before
            // the next ad.
            assertEquals("row " + i, i % 3 == 1, rows.getItemViewType(i) == AdWrapperAdapter.AD_VIEW_TYPE);
        }
        // Row 5 follows the ads at 1 and 4, so it maps to entry 5 - 2 = 3.
        Intent opened = tap(home, 5);
        assertEquals(title(3), opened.getBundleExtra("i_bundle").getString("title"));
    }

    @Test
    public void aSubscriptionRemovesTheAds() throws Exception {
        MainActivity home = home(true, "default_interstitial_ads_main_activity", "admob",
                "load_interstitial_ad_main_activity", "true");
        // Waiting for the delay to end gives the interstitial load its chance; with a subscription
        // the interstitial must still be null.
        waitFor(() -> !home.isDelayActive);
        // No wrapper adapter is installed: the list shows the entry adapter itself.
        assertSame(list.entryAdapter, list.entryList.getAdapter());
        assertEquals(0, banners(home));
        assertNull(home.admobInterstitial);
    }

    @Test
    public void withAnInterstitialReadyATappedEntryOpensAfterTheAd() throws Exception {
        MainActivity home = home(false, "default_interstitial_ads_main_activity", "admob",
                "load_interstitial_ad_main_activity", "true", "check_interstitial_just_shown", "true");
        waitFor(() -> home.admobInterstitial != null && !home.isDelayActive);
        // With the interstitial ready the tap starts no activity at once; the entry opens only
        // later, after the ad.
        assertNull(tap(home, 0));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        Bundle entry = opened.getBundleExtra("i_bundle");
        assertEquals(title(0), entry.getString("title"));
        // The extra tells the detail screen an interstitial was loaded, and pendingBundle is
        // cleared once the entry has opened.
        assertTrue(opened.getBooleanExtra("is_interstitial_loaded", false));
        assertNull(list.pendingBundle);
    }
}
