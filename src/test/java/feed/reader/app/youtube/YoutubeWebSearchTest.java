/*
 * Runs two Robolectric tests at SDK 35. Each test builds an in-memory Room database and attaches
 * it to the application through a TaggedHolder. The first test starts LocalServer and waits for
 * remote config to activate. It then parses the youtube_search_json config into a
 * YoutubeWebSearch, fetches the search page and passes the selected nodes to
 * YoutubeSearchFragment.extractVideos, and finally counts the stored rows. The second test opens
 * YoutubeSearchActivity, picks a menu item and reads the link spans in the dialog that appears.
 */
package feed.reader.app.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.room.Room;

import app.adapter2.TaggedHolder;
import app.dao.TableObservableQuery;
import app.ui.fragments.YoutubeSearchFragment;
import com.google.gson.Gson;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.R;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.youtube.YoutubeWebSearch;
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;
import localserver.LocalServer;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** An empty API answer: the web search page's results fill youtube_search; the search screen's About & privacy. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoutubeWebSearchTest {
    @Test
    public void webPageResultsFillTheList() throws Exception {
        LocalServer.start();
        // fetchAndActivate is asynchronous, so the test polls the task every 5 ms until it
        // completes, because youtube_search_json is read from the activated config below.
        com.google.android.gms.tasks.Task<Boolean> config = RemoteConfig.getInstance().fetchAndActivate();
        while (!config.isComplete()) Thread.sleep(5);
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the DAO calls below run on the test thread. The same db
        // instance is set on the holder and then queried for the assertion.
        AppDatabase db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        ((MyApplication) context).holder = new TaggedHolder(0, db);
        YoutubeWebSearch web = new Gson().fromJson(RemoteConfig.getInstance().getString("youtube_search_json"), YoutubeWebSearch.class);
        // The query term is appended directly to searchUrl, so the config value must end where the
        // query text belongs.
        String html = Jsoup.connect(web.searchUrl + "gardening").get().outerHtml();
        // baseUrl lets relative links in the page resolve. If the root selector matches nothing,
        // selectFirst returns null and the select call throws.
        YoutubeSearchFragment.extractVideos(context, web, Jsoup.parse(html, web.baseUrl).selectFirst(web.root).select(web.list));
        // loadRange(0, 10) reads at most ten rows, so a count of 3 is the whole stored result.
        assertEquals(3, ((TableObservableQuery) db.youtubeSearchDao().getAll().create()).loadRange(0, 10).size());
    }

    @Test
    public void aboutAndPrivacyLinksTheTermsAndThePolicy() {
        Context context = RuntimeEnvironment.getApplication();
        ((MyApplication) context).holder = new TaggedHolder(0, Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build());
        YoutubeSearchActivity activity = Robolectric.buildActivity(YoutubeSearchActivity.class).setup().get();
        // The dialog is reached through the R.id.menu_show_ads item. Idling the main looper lets
        // the fragment transaction commit so that the tag lookup can find the dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_show_ads));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("legalDocsFragment");
        TextView message = dialog.getDialog().findViewById(android.R.id.message);
        // The assertions depend on the terms link coming before the policy link in the returned
        // span array.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("https://www.youtube.com/t/terms", links[0].getURL());
        assertEquals("https://policies.google.com/privacy", links[1].getURL());
    }
}
