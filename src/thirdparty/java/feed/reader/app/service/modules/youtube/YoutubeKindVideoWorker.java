// Room's generated YoutubeVideoDao_Impl.insertAll and updateAll bodies, as the minifier inlined them into YoutubeKindVideoWorker.saveVideos (which now calls videoDao.insertAll and videoDao.updateAll):
import dao.VideoWriteTask;
                /**
                 * Inserts and updates are two separate performBlocking calls on videoDao.database;
                 * the result of the task built with 0 is cast to long[].
                 */
                long[] insertedIds = (long[]) DBUtil.performBlocking((RoomDatabase) videoDao.database,
                        false, true, new VideoWriteTask(videoDao, insertableVideoList, 0));
                /**
                 * Unboxing the Integer result into int throws a NullPointerException if it is
                 * null.
                 */
                int updatedCount = (Integer) DBUtil.performBlocking((RoomDatabase) videoDao.database,
                        false, true, new VideoWriteTask(videoDao, updatableVideoList, 1));
