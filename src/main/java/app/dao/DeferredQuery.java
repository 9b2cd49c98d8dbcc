/*
 * Applies one batch of entry entities through the holder's adapters once given a SQLiteConnection.
 * Kind 0 passes the list to the update adapter's handleMultiple and returns whatever it returns.
 * Any other kind passes the list to the insert adapter and returns null.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import feed.reader.app.db.dao.EntryDao_Impl;
import java.util.ArrayList;

// Runs a list operation on one of the holder's two handlers, chosen by kind.
public final class DeferredQuery implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final EntryDao_Impl holder;
    public final ArrayList entities;

    public DeferredQuery(EntryDao_Impl holder, ArrayList entities, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.entities = entities;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection it = (SQLiteConnection) obj;
        switch (this.kind) {
            case 0:
                return this.holder.__updateAdapterOfEntryEntity.handleMultiple(it, this.entities);
            default:
                this.holder.__insertAdapterOfEntryEntity.insert(it, this.entities);
                return null;
        }
    }
}
