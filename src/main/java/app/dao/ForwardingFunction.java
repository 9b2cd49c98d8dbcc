/*
 * Runs one of two writes on a SQLite connection for a fixed list of entries, chosen by kind. Kind
 * 0 inserts the list through the DAO's insert adapter and returns null. Any other kind hands the
 * list to the update adapter and returns its result.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import feed.reader.app.db.dao.EntrySearchDao_Impl;
import java.util.ArrayList;

public final class ForwardingFunction implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final EntrySearchDao_Impl provider;
   public final ArrayList ids;

   public ForwardingFunction(EntrySearchDao_Impl provider, ArrayList ids, int kind) {
      this.kind = kind;
      this.provider = provider;
      this.ids = ids;
   }

   @Override
   public final Object invoke(Object argument) {
      int kind = this.kind;
      // The connection arrives as the Function1 argument, so each invocation can target whichever
      // database connection the caller passes.
      SQLiteConnection database = (SQLiteConnection)argument;
      Object result;
      switch(kind) {
      case 0:
         ((EntityInserter)this.provider.__insertAdapterOfEntrySearchEntity).insert(database, this.ids);
         result = null;
         break;
      default:
         result = ((EntityUpdater)this.provider.__updateAdapterOfEntrySearchEntity).handleMultiple(database, this.ids);
      }

      return result;
   }
}
