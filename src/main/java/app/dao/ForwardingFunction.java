package app.dao;

import java.util.ArrayList;

public final class ForwardingFunction implements W7.Function {
   public final int kind;
   public final EntryDaoProvider provider;
   public final ArrayList ids;

   public ForwardingFunction(EntryDaoProvider provider, ArrayList ids, int kind) {
      this.kind = kind;
      this.provider = provider;
      this.ids = ids;
   }

   @Override
   public final Object invoke(Object argument) {
      int kind = this.kind;
      U0.SqlDatabase database = (U0.SqlDatabase)argument;
      Object result;
      switch(kind) {
      case 0:
         result = ((VideoDao)this.provider.c).h(database, this.ids);
         break;
      default:
         result = ((EntityUpdater)this.provider.d).e(database, this.ids);
      }

      return result;
   }
}
