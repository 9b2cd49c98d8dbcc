/*
 * Creates paging data sources for one of two search DAOs, chosen by kind: 0 builds a
 * TableObservableQuery over the entry DAO's database that watches entry_search, and any other kind
 * uses the other DAO and youtube_search.
 */
package app.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import feed.reader.app.db.dao.EntrySearchDao_Impl;
import feed.reader.app.db.dao.YoutubeSearchDao_Impl;

public final class SearchLoaderFactory extends DataSource.Factory {
   public final int kind;
   public final Object source;
   public final RoomSQLiteQuery query;

   public SearchLoaderFactory(Object source, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.source = source;
      this.query = query;
   }

   @Override
   public final DataSource create() {
      DataSource pagingSource;
      // source must be the DAO class that matches kind, or the cast throws ClassCastException
      // here. Every source created shares the same RoomSQLiteQuery object.
      switch(this.kind) {
      case 0:
         pagingSource = new TableObservableQuery((RoomDatabase)((EntrySearchDao_Impl)this.source).__db, this.query, new String[]{"entry_search"}, 4);
         break;
      default:
         pagingSource = new TableObservableQuery((RoomDatabase)((YoutubeSearchDao_Impl)this.source).__db, this.query, new String[]{"youtube_search"}, 5);
      }

      return pagingSource;
   }
}
