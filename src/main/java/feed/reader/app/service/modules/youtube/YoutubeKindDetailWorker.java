/*
 * Refreshes stored YouTube module entries with details from the YouTube API. doWork loads the
 * stored entries, splits their unique ids into channel and playlist groups by isChannel, and
 * requests each group in one comma-joined call. storeKindDetails then matches each returned item
 * to its stored row, replaces the title and kind flag, keeps the other copied columns, and updates
 * the rows in one batch.
 */
package feed.reader.app.service.modules.youtube;

import androidx.room.RoomDatabase;
import queries.QueryFunction;

import retrofit2.Response;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.search.EntryQueries;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.kind.KindItem;
import feed.reader.app.api.youtube.model.kind.KindSnippet;
import feed.reader.app.api.youtube.model.kind.YoutubeKind;
import feed.reader.app.db.AppDatabase;

import app.adapter2.TaggedHolder;

import java.util.ArrayList;
import java.util.List;


import feed.reader.app.db.dao.ModuleMavDao;

import feed.reader.app.db.entity.modules.ModuleMavEntity;

import app.util.AppUtils;

public class YoutubeKindDetailWorker extends Worker {

    public YoutubeKindDetailWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Expects appComponents.target to be the AppDatabase and result to carry a YoutubeKind body;
     * an unsuccessful response, a null body or an empty item list leaves the database unchanged.
     */
    public static void storeKindDetails(Context context, TaggedHolder appComponents, Response result) {
        AppDatabase database = (AppDatabase) appComponents.target;

        if (!result.isSuccessful())
            return;

        Object obj = result.body();

        if (obj == null)
            return;

        YoutubeKind youtubeKind = (YoutubeKind) obj;
        List<KindItem> items = youtubeKind.items;

        if (items == null || items.isEmpty())
            return;

        List<ModuleMavEntity> entriesB = new ArrayList<>();

        // Each item has its own try, so if one fails, for instance when stored comes back null and
        // reading its fields throws, only that item is skipped.
        for (KindItem item : items) {
            try {
                String entryTitle;
                KindSnippet snippet = item.snippet;

                if (snippet != null)
                    entryTitle = snippet.title;
                else
                    entryTitle = "";

                // A missing snippet or empty title falls back to the platform untitled string with
                // angle brackets stripped, so <Untitled> becomes Untitled; if that lookup throws,
                // the literal untitled is used.
                if (TextUtils.isEmpty(entryTitle)) {
                    try {
                        entryTitle = context.getString(android.R.string.untitled)
                                .replaceAll("<", "")
                                .replaceAll(">", "");
                    } catch (Exception ignored) {
                        entryTitle = "untitled";
                    }
                }

                // Example: kind youtube#playlist becomes playlist and matches, giving 0;
                // youtube#channel gives 1, as does an empty or missing kind.
                boolean isPlaylistKind = !TextUtils.isEmpty(item.kind)
                        && item.kind.replace("youtube#", "")
                        .equalsIgnoreCase("playlist");

                // Playlists are stored as 0, everything else as 1
                int kind = isPlaylistKind ? 0 : 1;
                String entryUid = item.id;
                // The stored row for this item's id is read by a blocking query on the calling
                // thread, which is the worker thread when reached from doWork.
                EntryQueries query = new EntryQueries(entryUid, 10);
                ModuleMavEntity stored = (ModuleMavEntity) DBUtil.performBlocking((RoomDatabase) database.kindDao().database, true, false, query);
                // The new entity copies subModuleId, orderNum, id, uniqueId, url, layout and
                // orderBy from the stored row, and takes title and isChannel from the API item.
                ModuleMavEntity entry = new ModuleMavEntity();
                entry.subModuleId = stored.subModuleId;
                entry.orderNum = stored.orderNum;
                entry.id = stored.id;
                entry.title = entryTitle;
                entry.uniqueId = stored.uniqueId;
                entry.isChannel = kind;
                entry.url = stored.url;
                entry.layout = stored.layout;
                entry.orderBy = stored.orderBy;
                entriesB.add(entry);
            } catch (Exception ignored) {
            }
        }

        // Rows are written in one updateAll call, and only when at least one item produced an
        // entry.
        if (!entriesB.isEmpty()) {
            ModuleMavDao dao = database.kindDao();
            dao.updateAll(entriesB);
        }
    }

    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication app = (MyApplication) context;
            TaggedHolder appComponents = app.getRepository();
            String youtubeKey = AppUtils.getYoutubeApiKey();
            AppDatabase database = (AppDatabase) appComponents.target;
            QueryFunction query = new QueryFunction(16);
            // Reads the stored entries through a blocking query; a null or empty result ends the
            // work with failure before any network call.
            List<ModuleMavEntity> entries = (List<ModuleMavEntity>) DBUtil.performBlocking((RoomDatabase) database.kindDao().database, true, false, query);

            if (entries != null && !entries.isEmpty()) {
                List<String> channelListJet = new ArrayList<>();
                List<String> videoListJet = new ArrayList<>();

                // isChannel 1 sends the uniqueId to the channel group; 0 or any other value goes
                // to the playlist group, matching the 0/1 values storeKindDetails writes.
                for (ModuleMavEntity entry : entries) {
                    int channelId = entry.isChannel;

                    if (channelId == 1) {
                        String entryUid = entry.uniqueId;
                        channelListJet.add(entryUid);
                    } else {
                        String entryUid = entry.uniqueId;
                        videoListJet.add(entryUid);
                    }
                }

                if (!channelListJet.isEmpty()) {
                    // Example: ids a and b join to "a,b", so each group costs one synchronous
                    // execute() request however many ids it holds.
                    String channelList = TextUtils.join(",", channelListJet);
                    Response result = YoutubeRestClient.getYoutubeInterface()
                            .getChannelDetails(channelList, youtubeKey)
                            .execute();
                    storeKindDetails(context, appComponents, result);
                }

                if (!videoListJet.isEmpty()) {
                    String playlistList = TextUtils.join(",", videoListJet);
                    Response result = YoutubeRestClient.getYoutubeInterface()
                            .getPlaylistDetails(playlistList, youtubeKey)
                            .execute();
                    // Results are stored as each call returns, so channel updates are already
                    // saved if the playlist call later throws.
                    storeKindDetails(context, appComponents, result);
                }
            } else {
                return Result.failure();
            }

        } catch (Exception ignored) {
            // Any exception, such as a network error or a failed cast to MyApplication, returns
            // failure; an unsuccessful HTTP response does not, since storeKindDetails just
            // returns.
            return Result.failure();
        }

        return Result.success();
    }
}
