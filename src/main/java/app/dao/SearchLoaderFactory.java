package app.dao;

import app.data.queries.Database;
import app.data.queries.RoomSqliteQuery;

import app.live.CodedInputReader;

public final class SearchLoaderFactory extends G8.FlowFactory {
   public final int kind;
   public final Object source;
   public final RoomSqliteQuery query;

   public SearchLoaderFactory(Object source, RoomSqliteQuery query, int kind) {
      this.kind = kind;
      this.source = source;
      this.query = query;
   }

   @Override
   public final CodedInputReader f() {
      CodedInputReader pagingSource;
      switch(this.kind) {
      case 0:
         pagingSource = new TableObservableQuery((Database)((EntryDaoProvider)this.source).b, this.query, new String[]{"entry_search"}, 4);
         break;
      default:
         pagingSource = new TableObservableQuery((Database)((n7.SearchResultDao)this.source).a, this.query, new String[]{"youtube_search"}, 5);
      }

      return pagingSource;
   }
}
