/*
 * Runs three WorkManager workers synchronously through TestWorkerBuilder against the stub YouTube
 * endpoints that LocalServer serves. setUp starts the server, waits for remote config, resets
 * YoutubeRestClient and points FeedCatalogue at the local base URL. It then installs an in-memory
 * AppDatabase and takes the first module as the channel under test. run builds a worker and calls
 * doWork directly. kindInput and videos provide the worker input and read back the stored videos
 * for that channel.
 */
package feed.reader.app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.testing.TestWorkerBuilder;

import app.adapter2.TaggedHolder;
import app.dao.TableObservableQuery;
import app.util.AppUtils;
import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.FeedCatalogue;
import feed.reader.app.db.entity.modules.ModuleMavEntity;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;
import feed.reader.app.service.modules.youtube.YoutubeKindDetailWorker;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;
import localserver.LocalServer;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The YouTube workers against the local server's Data API v3. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoutubeWorkersTest {
    private Context context;
    private AppDatabase db;
    private ModuleMavEntity channel;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        com.google.android.gms.tasks.Task<Boolean> config = RemoteConfig.getInstance().fetchAndActivate();
        while (!config.isComplete()) Thread.sleep(5);
        YoutubeRestClient.reset();
        context = RuntimeEnvironment.getApplication();
        // The system property is set before AppDatabase.install runs, and install runs before any
        // module is read.
        System.setProperty(FeedCatalogue.BASE_PROPERTY, LocalServer.baseUrl());
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.install(context, db);
        ((MyApplication) context).holder = new TaggedHolder(0, db);
        // get(0) throws if install stored no module, so every test here depends on install adding
        // at least one.
        channel = db.kindDao().getAll().get(0);
    }

    private ListenableWorker.Result run(Class<? extends Worker> worker, Data input) {
        // doWork is called on the test thread and returns the Result directly, so stored rows are
        // visible as soon as run returns.
        return TestWorkerBuilder.from(context, worker, Executors.newSingleThreadExecutor()).setInputData(input).build().doWork();
    }

    private Data kindInput(boolean loadMore) {
        // The keys id, unique_id, is_channel and is_load_more are what the video worker receives.
        // The loadMore flag is the only input that changes between the two runs of the first test.
        return new Data.Builder().putInt("id", channel.id).putString("unique_id", channel.uniqueId)
                .putBoolean("is_channel", true).putBoolean("is_load_more", loadMore).build();
    }

    private List<YoutubeVideoEntity> videos() {
        // loadRange(0, 100) caps the read at 100 rows, well above the 25 the test expects.
        return ((TableObservableQuery) db.videoDao().byKind(channel.id).create()).loadRange(0, 100);
    }

    @Test
    public void moduleVideosLoadThenLoadMoreFetchesTheNextPage() {
        assertTrue(run(YoutubeKindVideoWorker.class, kindInput(false)) instanceof ListenableWorker.Result.Success);
        List<YoutubeVideoEntity> first = videos();
        assertEquals(20, first.size());
        assertEquals("Stub Channel One", first.get(0).channel);
        // After the first page, the channel has 20 videos and the stored next-page token p20.
        assertEquals("p20", AppUtils.getYoutubeNextPageToken(context, channel.id));

        run(YoutubeKindVideoWorker.class, kindInput(true));
        // Load more adds five rows to the 20 already stored and leaves an empty token. In this
        // stub data, an empty token follows the last page.
        assertEquals(25, videos().size());
        assertEquals("", AppUtils.getYoutubeNextPageToken(context, channel.id));
    }

    @Test
    public void detailWorkerRenamesTheModules() {
        run(YoutubeKindDetailWorker.class, Data.EMPTY);
        List<ModuleMavEntity> modules = db.kindDao().getAll();
        assertEquals("Stub Channel One", modules.get(0).title);
        assertEquals("Stub Playlist One", modules.get(1).title);
        // isChannel is an Int flag, and 0 here matches the module titled as a playlist.
        assertEquals(0, modules.get(1).isChannel);
        // After renaming, the first module still carries the uniqueId it had before the worker
        // ran.
        assertEquals(channel.uniqueId, modules.get(0).uniqueId);
    }

    @Test
    public void searchFillsTheResultsOrAsksForTheWebPage() {
        run(YoutubeSearchWorker.class, new Data.Builder().putString("search_query", "travel").build());
        assertEquals(12, ((TableObservableQuery) db.youtubeSearchDao().getAll().create()).loadRange(0, 100).size());

        ListenableWorker.Result empty = run(YoutubeSearchWorker.class, new Data.Builder().putString("search_query", "gardening").build());
        // A query with no API results ends in Failure with the output flag is_search_with_webview
        // set. The cast throws ClassCastException if the worker returns any other result.
        assertTrue(((ListenableWorker.Result.Failure) empty).getOutputData().getBoolean("is_search_with_webview", false));
    }
}
