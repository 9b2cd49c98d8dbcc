/*
 * Drives the YouTube player activity and the home screen's video module under Robolectric.
 * playerFrame creates the player with a URL in its bundle, takes the HTML last handed to its
 * WebView and returns the first iframe. The other tests reuse HomeTest's server, WorkManager and
 * config setup, start MainActivity, open the YouTube menu, and poll with HomeTest.waitFor until
 * the fragments and rows they need exist.
 */
package feed.reader.app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MavModuleFragment;
import app.ui.fragments.VideoListFragment;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.entity.modules.ModuleMavEntity;
import feed.reader.app.ui.HomeTest;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity;

import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The module pages' tabs, and the player page: an 11-character video id, or else a "UC" channel, becomes the embed iframe; the YouTube page opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoutubePlayerPageTest {
    /**
     * The embed query the player produces. The channel case shows enablejsapi=1 is added even when
     * the input URL lacks it.
     */
    private static final String PARAMS = "enablejsapi=1&modestbranding=1&autoplay=1&rel=0";

    private static Element playerFrame(String url) {
        Bundle args = new Bundle();
        args.putString("b_url", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlayerFsActivity.class).putExtra("i_bundle", args);
        // Only create() is run; the page must already have been loaded into the WebView by that
        // point.
        YoutubePlayerFsActivity activity = Robolectric.buildActivity(YoutubePlayerFsActivity.class, intent).create().get();
        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(activity.webView).getLastLoadDataWithBaseURL();
        // Every embed page must be loaded with the YouTube origin as its base URL.
        assertEquals("https://www.youtube.com/", page.baseUrl);
        return Jsoup.parse(page.data).selectFirst("iframe");
    }

    @Test
    public void videoAndLiveChannelEmbeds() {
        Element video = playerFrame("https://www.youtube.com/watch?v=abcdefghijk");
        assertEquals("https://www.youtube-nocookie.com/embed/abcdefghijk?" + PARAMS, video.attr("src"));
        assertEquals("background-color: #000;", video.parent().attr("style"));
        // A 24-character id beginning with "UC", so it is taken as a channel and not as an
        // 11-character video id.
        String channel = "UCabcdefghijklmnopqrstuv";
        assertEquals("https://www.youtube-nocookie.com/embed/live_stream?channel=" + channel + "&" + PARAMS,
                playerFrame("https://www.youtube-nocookie.com/embed/live_stream?channel=" + channel + "&modestbranding=1&autoplay=1&rel=0").attr("src"));
    }

    /**
     * Depth-first search through nested child fragment managers. It returns the first
     * VideoListFragment found, or null.
     */
    private static VideoListFragment videoPage(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            VideoListFragment page = fragment instanceof VideoListFragment ? (VideoListFragment) fragment
                    : videoPage(fragment.getChildFragmentManager());
            if (page != null) return page;
        }
        return null;
    }

    @Test
    public void aVideoTappedWithAnInterstitialReadyOpensInThePlayerOnceTheAdHasClosed() throws Exception {
        HomeTest.server();
        new HomeTest().workManager();
        HomeTest.serveConfig(Map.of());
        MainActivity home = (MainActivity) HomeTest.start();
        shadowOf(home).clickMenuItem(R.id.menuYoutube);
        VideoListFragment[] page = new VideoListFragment[1];
        // Waits until an interstitial is loaded, the video page exists and its adapter has rows.
        // The page is written into a one-element array because the lambda cannot assign a local
        // variable.
        HomeTest.waitFor(() -> home.admobInterstitial != null && (page[0] = videoPage(home.getSupportFragmentManager())) != null
                && page[0].adapter.getItemCount() > 0);
        RecyclerView rows = page[0].emptyErrorView;
        rows.measure(0, 0);
        // The RecyclerView creates no row views until it is measured and laid out. A 1080 by 4000
        // box gives row 0 a holder to click.
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Polls until some activity start has been recorded, then takes it.
        HomeTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(YoutubePlayerFsActivity.class.getName(), player.getComponent().getClassName());
        // The tapped video is handed to the player as a youtu.be short link.
        assertEquals("https://youtu.be/vid00000023", player.getBundleExtra("i_bundle").getString("b_url"));
    }

    @Test
    public void aModuleOfAnotherKindTitlesNoVideoTab() throws Exception {
        HomeTest.server();
        new HomeTest().workManager();
        MainActivity home = (MainActivity) HomeTest.start();
        ModuleMavEntity radio = new ModuleMavEntity();
        radio.subModuleId = "sub_module_radio";
        radio.uniqueId = "radio-one";
        radio.title = "Radio";
        // Runs the insert on a separate thread and joins it, so the radio module row exists before
        // the YouTube menu is opened.
        Thread insert = new Thread(() -> ((AppDatabase) ((MyApplication) home.getApplication()).getRepository().target)
                .kindDao().insertAll(List.of(radio)));
        insert.start();
        insert.join();
        shadowOf(home).clickMenuItem(R.id.menuYoutube);
        MavModuleFragment[] modules = new MavModuleFragment[1];
        // Waits for a MavModuleFragment whose tab layout has exactly two tabs, keeping it in the
        // array for the check below.
        HomeTest.waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MavModuleFragment
                && (modules[0] = (MavModuleFragment) f).tabLayout.getTabCount() == 2));
        // Neither tab may carry the radio module's title.
        for (int tab = 0; tab < 2; tab++) assertNotEquals("Radio", modules[0].tabLayout.getTabAt(tab).getText());
    }
}
