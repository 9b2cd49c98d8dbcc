package app.dao;

import java.util.ArrayList;

// Runs a list operation on one of the holder's two handlers, chosen by kind.
public final class DeferredQuery implements W7.l {
    public final int kind;
    public final DatabaseHolder holder;
    public final ArrayList entities;

    public DeferredQuery(DatabaseHolder holder, ArrayList entities, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.entities = entities;
    }

    @Override
    public final Object invoke(Object obj) {
        U0.a_2 it = (U0.a_2) obj;
        switch (this.kind) {
            case 0:
                return ((EntityUpdater) this.holder.secondary).updateAll(it, this.entities);
            default:
                return ((VideoDao) this.holder.primary).insertAll(it, this.entities);
        }
    }
}
