package app.feed.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.D_2;

import app.adapter2.TaggedHolder;
import app.concurrent.ExecutorHolder;
import app.concurrent.WorkSpec;
import app.dispatch.PrefsNameHelper;
import app.data.queries.WorkRequestBuilder;
import app.live.DelayedTask;
import app.model.OneTimeWorkRequest;
import app.model.OneTimeWorkRequestBuilder;
import app.model.WorkData;
import app.model.WorkManager;
import app.util.AppUtils;
import app.work.WorkManagerBase;

import com.google.android.gms.internal.measurement.D1_2;

import feed.reader.app.MyApplication;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class SearchViewModel extends AndroidViewModel {
    public final D_2 videoLoadState;
    public final D_2 searchLoadState;
    public final WorkManagerBase workManager;
    public final TaggedHolder repository;
    /**
     * Jobs submitted in cancelWorkers run on this executor.
     */
    public final ExecutorHolder executor = new ExecutorHolder(2);
    public String pendingQuery;

    public SearchViewModel(Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.repository = ((MyApplication)application).getRepository();
        this.videoLoadState = new D_2();
        this.searchLoadState = new D_2();
        this.videoLoadState.j(null);
        this.searchLoadState.j(null);
    }

    public final void cancelWorkers() {
        Context context = this.getApplication().getApplicationContext();
        // A random value makes each call store something different from the last, even when calls
        // repeat.
        String uuid = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
        editor.putString("cancel_worker_trigger", uuid).apply();
        ((ExecutorService) this.executor.service).execute(new DelayedTask(3, this));
    }

    public final void loadMoreKindVideos(int id, String uniqueId, boolean isChannel) {
        Context context = this.getApplication().getApplicationContext();
        String nextTok = AppUtils.getYoutubeNextPageToken(context, id);
        // Runs only when no search is flagged for this id and a next-page token exists.
        if (!context.getSharedPreferences(PrefsNameHelper.getDefaultPreferencesName(context), 0)
                .getBoolean("is_youtube_searching" + id, false) && !TextUtils.isEmpty(nextTok)) {
            // The flag is set before enqueueing, so a second call for the same id is skipped.
            // Load-more and refresh share this flag.
            AppUtils.setYoutubeSearchingAt(context, id, true);
            try {
                // LinkedHashMap keeps the keys in insertion order.
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", id);
                map.put("unique_id", uniqueId);
                map.put("is_channel", isChannel);
                map.put("is_load_more", Boolean.TRUE);
                WorkData inputData = new WorkData(map);
                D1_2.m(inputData);

                WorkRequestBuilder builder = new OneTimeWorkRequestBuilder(YoutubeKindVideoWorker.class);
                ((WorkSpec) builder.workSpec).input = inputData;
                OneTimeWorkRequestBuilder taggedBuilder =
                        (OneTimeWorkRequestBuilder) builder.addTag("tag_kind_load_more_work" + id);
                OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) taggedBuilder.build();

                WorkManagerBase.getInstance(context).beginUniqueWork("kind_load_more_work" + id, 2,
                        oneTimeWorkRequest).enqueue();
            } catch (Exception e) {
            }
        }
        return;
    }

    public final void loadMoreSearchResults(String query) {
        Context context = this.getApplication().getApplicationContext();
        // A missing token reads as "", which fails the emptiness check below.
        String nextTok = AppUtils.getPreferences(context).getString("youtube_next_page_token", "");
        String uuid = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PrefsNameHelper.getDefaultPreferencesName(context),0).edit();
        // This value is written on every call, even when no work gets enqueued.
        editor.putString("web_view_page_down", uuid).apply();
        // Uses the global searching flag, not a per-id one.
        if (!context.getSharedPreferences(PrefsNameHelper.getDefaultPreferencesName(context), 0)
                .getBoolean("is_youtube_searching", false) && !TextUtils.isEmpty(nextTok)) {
            AppUtils.setYoutubeSearching(context, true);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("search_query", query);
            map.put("is_load_more", Boolean.TRUE);
            WorkData inputData = new WorkData(map);
            D1_2.m(inputData);
            // There is no try/catch here, so failures reach the caller.
            WorkRequestBuilder workRequestBuilder = new OneTimeWorkRequestBuilder(YoutubeSearchWorker.class);
            ((WorkSpec) workRequestBuilder.workSpec).input = inputData;
            OneTimeWorkRequestBuilder taggedBuilder =
                    (OneTimeWorkRequestBuilder) workRequestBuilder.addTag("tag_search_load_more_work");
            OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) taggedBuilder.build();

            WorkManagerBase.getInstance(context).beginUniqueWork("search_load_more_work", 1,
                    oneTimeWorkRequest).enqueue();
        }
        return;
    }

    public final void refreshKindVideos(int id, String uniqueId, boolean isChannel) {
        Context context = this.getApplication().getApplicationContext();
        String nextTok = AppUtils.getYoutubeNextPageToken(context, id);
        if (!context.getSharedPreferences(
                PrefsNameHelper.getDefaultPreferencesName(context), 0).getBoolean("is_youtube_searching" + id, false)
                && TextUtils.isEmpty(nextTok)) {
            AppUtils.setYoutubeSearchingAt(context, id, true);

            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", id);
            map.put("unique_id", uniqueId);
            map.put("is_channel", isChannel);
            map.put("is_load_more", Boolean.FALSE);
            WorkData inputData = new WorkData(map);
            D1_2.m(inputData);
            WorkRequestBuilder requestBuilder = new OneTimeWorkRequestBuilder(YoutubeKindVideoWorker.class);
            ((WorkSpec) requestBuilder.workSpec).input = inputData;
            OneTimeWorkRequestBuilder taggedBuilder =
                    (OneTimeWorkRequestBuilder) requestBuilder.addTag("tag_kind_video_refresh_work" + id);
            OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) taggedBuilder.build();

            WorkManagerBase.getInstance(context).beginUniqueWork("kind_video_refresh_work" + id, 2,
                    oneTimeWorkRequest).enqueue();
        }
        return;
    }
}
