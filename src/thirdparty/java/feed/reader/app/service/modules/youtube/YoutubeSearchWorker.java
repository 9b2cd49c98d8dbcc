// Room's generated YoutubeSearchDao_Impl.insertAll body, as the minifier inlined it into YoutubeSearchWorker.doWork (which now calls searchResultDao.insertAll):
import app.dao.SearchInsertTask;
                            /**
                             * Unlike VideoWriteTask, SearchInsertTask takes its number, 3, before
                             * the list, and the performBlocking result is not kept.
                             */
                            DBUtil.performBlocking((RoomDatabase) searchResultDao.database, false, true,
                                    new SearchInsertTask(searchResultDao, 3, youtubeVideoArrayList));

// WorkManager's Data.Builder.build() size check, as the minifier inlined it into YoutubeSearchWorker.createWebviewResult (which now calls Data.Builder().putAll(map).build()):
import com.google.android.gms.internal.measurement.D1_2;
        /**
         * workData goes through the same D1_2.m call that EntryListViewModel makes on its refresh
         * data.
         */
        D1_2.m(workData);
