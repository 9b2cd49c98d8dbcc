package feed.reader.app.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import app.adapter2.TaggedHolder;
import app.dao.TableObservableQuery;
import app.ui.fragments.YoutubeSearchFragment;
import com.google.gson.Gson;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.youtube.YoutubeWebSearch;
import localserver.LocalServer;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An empty API answer: the web search page's results fill youtube_search. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoutubeWebSearchTest {
    @Test
    public void webPageResultsFillTheList() throws Exception {
        LocalServer.start();
        com.google.android.gms.tasks.Task<Boolean> config = RemoteConfig.getInstance().fetchAndActivate();
        while (!config.isComplete()) Thread.sleep(5);
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        ((MyApplication) context).holder = new TaggedHolder(0, db);
        YoutubeWebSearch web = new Gson().fromJson(RemoteConfig.getInstance().getString("youtube_search_json"), YoutubeWebSearch.class);
        String html = Jsoup.connect(web.searchUrl + "gardening").get().outerHtml();
        YoutubeSearchFragment.extractVideos(context, web, Jsoup.parse(html, web.baseUrl).selectFirst(web.root).select(web.list));
        assertEquals(3, ((TableObservableQuery) db.youtubeSearchDao().getAll().create()).loadRange(0, 10).size());
    }
}
