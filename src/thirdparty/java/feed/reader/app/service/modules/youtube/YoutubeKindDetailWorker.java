// Room's generated ModuleMavDao_Impl.updateAll body, as the minifier inlined it into YoutubeKindDetailWorker.storeKindDetails (which now calls dao.updateAll):
import dao.DaoListAction;
            /**
             * DaoListAction takes dao, entriesB and 0, and performBlocking runs it on dao.database
             * cast to Database.
             */
            CursorUtil.performBlocking((Database) dao.database, false, true, new DaoListAction(dao, entriesB, 0));
