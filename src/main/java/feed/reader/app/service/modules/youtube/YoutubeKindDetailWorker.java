package feed.reader.app.service.modules.youtube;

import app.data.queries.Database;
import app.data.queries.FeedQueries;

import http.ApiResult;

import dbutil.CursorUtil;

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

import work.WorkFailure;
import work.WorkSuccess;
import work.WorkResult;

import dao.DaoAccess;
import dao.DaoListAction;

import entity.MavModule;

import app.util.AppUtils;

public class YoutubeKindDetailWorker extends Worker {

    public YoutubeKindDetailWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Skips everything unless the response is successful and has items. Each item updates an
     * existing stored row, keeping its stored fields but taking the new title and kind.
     */
    public static void storeKindDetails(Context context, TaggedHolder appComponents, ApiResult result) {
        AppDatabase database = (AppDatabase) appComponents.target;

        if (!result.rawResponse.isSuccessful())
            return;

        Object obj = result.body;

        if (obj == null)
            return;

        YoutubeKind youtubeKind = (YoutubeKind) obj;
        List<KindItem> items = youtubeKind.items;

        if (items == null || items.isEmpty())
            return;

        List<MavModule> entriesB = new ArrayList<>();

        for (KindItem item : items) {
            try {
                String entryTitle;
                KindSnippet snippet = item.snippet;

                if (snippet != null)
                    entryTitle = snippet.title;
                else
                    entryTitle = "";

                // Uses the platform "untitled" string with angle brackets removed, or a literal
                // fallback.
                if (TextUtils.isEmpty(entryTitle)) {
                    try {
                        entryTitle = context.getString(android.R.string.untitled)
                                .replaceAll("<", "")
                                .replaceAll(">", "");
                    } catch (Exception ignored) {
                        entryTitle = "untitled";
                    }
                }

                // Matches "youtube#playlist" or "playlist" regardless of case.
                boolean isPlaylistKind = !TextUtils.isEmpty(item.kind)
                        && item.kind.replace("youtube#", "")
                        .equalsIgnoreCase("playlist");

                // Playlists are stored as 0, everything else as 1
                int kind = isPlaylistKind ? 0 : 1;
                String entryUid = item.id;
                EntryQueries query = new EntryQueries(entryUid, 10);
                // If no stored row exists, stored is null, the copy throws, and that item is
                // skipped.
                MavModule stored = (MavModule) CursorUtil.performBlocking((Database) database.kindDao().database, true, false, query);
                MavModule entry = new MavModule();
                entry.addedAt = stored.addedAt;
                entry.position = stored.position;
                entry.id = stored.id;
                entry.title = entryTitle;
                entry.category = stored.category;
                entry.kind = kind;
                entriesB.add(entry);
            } catch (Exception ignored) {
            }
        }

        // All collected entries are written in one blocking write.
        if (!entriesB.isEmpty()) {
            DaoAccess dao = database.kindDao();
            CursorUtil.performBlocking((Database) dao.database, false, true, new DaoListAction(dao, entriesB, 0));
        }
    }

    @Override
    public final WorkResult doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication app = (MyApplication) context;
            TaggedHolder appComponents = app.getComponents();
            String youtubeKey = AppUtils.getYoutubeApiKey();
            AppDatabase database = (AppDatabase) appComponents.target;
            FeedQueries query = new FeedQueries(16);
            // A null or empty result makes the work fail.
            List<MavModule> entries = (List<MavModule>) CursorUtil.performBlocking((Database) database.kindDao().database, true, false, query);

            if (entries != null && !entries.isEmpty()) {
                List<String> channelListJet = new ArrayList<>();
                List<String> videoListJet = new ArrayList<>();

                for (MavModule entry : entries) {
                    int channelId = entry.kind;

                    // Kind 1 (non-playlist) ids go to the channel request and all others to the
                    // playlist request, matching how storeKindDetails assigns kinds.
                    if (channelId == 1) {
                        String entryUid = entry.id;
                        channelListJet.add(entryUid);
                    } else {
                        String entryUid = entry.id;
                        videoListJet.add(entryUid);
                    }
                }

                if (!channelListJet.isEmpty()) {
                    // Ids are sent comma-joined in a single request per kind.
                    String channelList = TextUtils.join(",", channelListJet);
                    ApiResult result = YoutubeRestClient.getYoutubeInterface()
                            .getChannelDetails(channelList, youtubeKey)
                            .execute();
                    storeKindDetails(context, appComponents, result);
                }

                if (!videoListJet.isEmpty()) {
                    String playlistList = TextUtils.join(",", videoListJet);
                    ApiResult result = YoutubeRestClient.getYoutubeInterface()
                            .getPlaylistDetails(playlistList, youtubeKey)
                            .execute();
                    storeKindDetails(context, appComponents, result);
                }
            } else {
                return new WorkFailure();
            }

        } catch (Exception ignored) {
            // Any exception, including a network failure, reports failure.
            return new WorkFailure();
        }

        return new WorkSuccess();
    }
}
