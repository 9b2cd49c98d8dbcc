/*
 * Backs the video and search screens by building paged lists from the database; their boundary
 * callbacks call back into the load methods, which enqueue WorkManager jobs to fetch more from the
 * network. Each load method checks a per-id or global searching preference flag and a stored
 * next-page token, sets the flag, then enqueues unique work, so a second call while the flag is
 * set skips enqueueing. Background work runs on the executor held here, which also fetches pages
 * for the paged video list.
 */
package app.feed.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter2.TaggedHolder;
import app.concurrent.ExecutorHolder;
import app.dispatch.PrefsNameHelper;
import app.live.DelayedTask;
import app.util.AppUtils;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;
import queries.QueryFunction;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class SearchViewModel extends AndroidViewModel {
    public final MediatorLiveData videoLoadState;
    public final MediatorLiveData searchLoadState;
    public final WorkManager workManager;
    public final TaggedHolder repository;
    public final ExecutorHolder executor = new ExecutorHolder(2);
    /**
     * Read by RefreshCallback as the query to continue when the end of the search list is reached.
     */
    public String pendingQuery;

    public SearchViewModel(Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.repository = ((MyApplication)application).getRepository();
        this.videoLoadState = new MediatorLiveData();
        this.searchLoadState = new MediatorLiveData();
        // setValue must run on the main thread, so the view model has to be created there; storing
        // null gives observers an initial null value as soon as they attach.
        this.videoLoadState.setValue(null);
        this.searchLoadState.setValue(null);
    }

    public final void cancelWorkers() {
        Context context = this.getApplication().getApplicationContext();
        // A new random UUID on each call makes the stored value differ from the previous one every
        // time, even if nothing else changed.
        String uuid = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
        editor.putString("cancel_worker_trigger", uuid).apply();
        ((ExecutorService) this.executor.service).execute(new DelayedTask(3, this));
    }

    public final void loadMoreKindVideos(int id, String uniqueId, boolean isChannel) {
        Context context = this.getApplication().getApplicationContext();
        String nextTok = AppUtils.getYoutubeNextPageToken(context, id);
        // Proceeds only if no load is running for this id and a next-page token exists; an empty
        // or null token means there is no further page to fetch.
        if (!context.getSharedPreferences(PrefsNameHelper.getDefaultPreferencesName(context), 0)
                .getBoolean("is_youtube_searching" + id, false) && !TextUtils.isEmpty(nextTok)) {
            // The flag is set before enqueueing, so a repeat call from the boundary callback is
            // dropped by the check above.
            AppUtils.setYoutubeSearchingAt(context, id, true);
            try {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", id);
                map.put("unique_id", uniqueId);
                map.put("is_channel", isChannel);
                map.put("is_load_more", Boolean.TRUE);
                Data inputData = new Data.Builder().putAll(map).build();

                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class);
                builder.setInputData(inputData);
                OneTimeWorkRequest.Builder taggedBuilder =
                        (OneTimeWorkRequest.Builder) builder.addTag("tag_kind_load_more_work" + id);
                OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) taggedBuilder.build();

                // KEEP leaves an unfinished job of the same name in place and drops the new one;
                // for id 7 the name is kind_load_more_work7 and the tag is
                // tag_kind_load_more_work7.
                WorkManager.getInstance(context).beginUniqueWork("kind_load_more_work" + id, ExistingWorkPolicy.KEEP,
                        oneTimeWorkRequest).enqueue();
            } catch (Exception e) {
            }
        }
        return;
    }

    public final void loadMoreSearchResults(String query) {
        Context context = this.getApplication().getApplicationContext();
        String nextTok = AppUtils.getPreferences(context).getString("youtube_next_page_token", "");
        String uuid = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PrefsNameHelper.getDefaultPreferencesName(context),0).edit();
        // This write happens on every call, before and regardless of the check below.
        editor.putString("web_view_page_down", uuid).apply();
        if (!context.getSharedPreferences(PrefsNameHelper.getDefaultPreferencesName(context), 0)
                .getBoolean("is_youtube_searching", false) && !TextUtils.isEmpty(nextTok)) {
            AppUtils.setYoutubeSearching(context, true);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("search_query", query);
            map.put("is_load_more", Boolean.TRUE);
            Data inputData = new Data.Builder().putAll(map).build();
            OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class);
            workRequestBuilder.setInputData(inputData);
            OneTimeWorkRequest.Builder taggedBuilder =
                    (OneTimeWorkRequest.Builder) workRequestBuilder.addTag("tag_search_load_more_work");
            OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) taggedBuilder.build();

            // REPLACE cancels an unfinished job of the same name and runs this one instead, unlike
            // the KEEP policy of the per-id methods.
            WorkManager.getInstance(context).beginUniqueWork("search_load_more_work", ExistingWorkPolicy.REPLACE,
                    oneTimeWorkRequest).enqueue();
        }
        return;
    }

    public final void refreshKindVideos(int id, String uniqueId, boolean isChannel) {
        Context context = this.getApplication().getApplicationContext();
        String nextTok = AppUtils.getYoutubeNextPageToken(context, id);
        // The token test is the opposite of loadMoreKindVideos: this runs only when there is no
        // next-page token, fetching the first page with is_load_more false.
        if (!context.getSharedPreferences(
                PrefsNameHelper.getDefaultPreferencesName(context), 0).getBoolean("is_youtube_searching" + id, false)
                && TextUtils.isEmpty(nextTok)) {
            AppUtils.setYoutubeSearchingAt(context, id, true);

            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", id);
            map.put("unique_id", uniqueId);
            map.put("is_channel", isChannel);
            map.put("is_load_more", Boolean.FALSE);
            Data inputData = new Data.Builder().putAll(map).build();
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class);
            requestBuilder.setInputData(inputData);
            OneTimeWorkRequest.Builder taggedBuilder =
                    (OneTimeWorkRequest.Builder) requestBuilder.addTag("tag_kind_video_refresh_work" + id);
            OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) taggedBuilder.build();

            WorkManager.getInstance(context).beginUniqueWork("kind_video_refresh_work" + id, ExistingWorkPolicy.KEEP,
                    oneTimeWorkRequest).enqueue();
        }
        return;
    }

    // Members the screens call (VideoListFragment, YoutubeSearchFragment); their code is not in
    // the recovered class.
    public final MediatorLiveData videoList = new MediatorLiveData();
    public final MediatorLiveData results = new MediatorLiveData();
    /**
     * Field initializers run after super(application), so getApplication already returns the
     * application here.
     */
    public final TaggedHolder databaseHolder = ((MyApplication) getApplication()).getRepository();
    /**
     * Same ExecutorHolder object as executor, not a second pool.
     */
    public final ExecutorHolder executorHolder = executor;
    private androidx.lifecycle.LiveData videoSource;

    // The module's stored videos, 20 a page; reaching the end loads the next page from the API.
    public final void observeMediator(int kindId, String uniqueId, boolean isChannel) {
        // Dropping the previous source keeps only the latest kind feeding videoList; otherwise
        // pages from an earlier kind would keep overwriting it.
        if (videoSource != null) videoList.removeSource(videoSource);
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(5).build();
        // Each call builds a new LiveData and a new LoadCallback; pages are fetched on the same
        // executor that execute uses.
        videoSource = new LivePagedListBuilder(((AppDatabase) repository.target).videoDao().byKind(kindId), config)
                .setBoundaryCallback(new LoadCallback(this, kindId, uniqueId, isChannel ? 0 : 1))
                .setFetchExecutor(executor.executor).build();
        videoList.addSource(videoSource, videoList::setValue);
    }

    public final void execute(Runnable task) {
        executor.executor.execute(task);
    }

    // A new search: the stored results go and the search's workers stop.
    public final void reset() {
        // Room rejects main-thread queries by default, so QueryFunction 19 runs through execute on
        // the background executor instead of the caller's thread.
        execute(() -> androidx.room.util.DBUtil.performBlocking(((AppDatabase) repository.target).youtubeSearchDao().database, false, true, new QueryFunction(19)));
    }
}
