package app.dao;

import app.data.queries.Database;
import app.data.queries.RoomSqliteQuery;
import app.flow.FlowFactory;
import app.live.CodedInputReader;

/**
 * Builds an observable query on a table list, so changes to those tables can trigger a re-run of
 * tracker.
 */
public final class EntriesFlowFactory extends FlowFactory {
    public final int kind;
    public final DatabaseHolder owner;
    public final RoomSqliteQuery tracker;

    public EntriesFlowFactory(DatabaseHolder entryDao_Impl, RoomSqliteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.owner = entryDao_Impl;
        this.tracker = roomSQLiteQuery;
    }

    @Override
    public final CodedInputReader createFlow() {
        // Every kind observes the entries table; kind 1 also observes the feed table.
        switch (this.kind) {
            case 0: {
                String tableName = "entries";
                Database entryDao_Impl = (Database) this.owner.context;
                String[] tables = {tableName};
                RoomSqliteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(entryDao_Impl, roomSQLiteQuery, tables, 0);
            }
            case 1: {
                String tableName = "entries";
                Database entryDao_Impl = (Database) this.owner.context;
                // Adding feed makes kind 1 also re-run on changes to the feed table.
                String[] tables = {tableName, "feed"};
                RoomSqliteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(entryDao_Impl, roomSQLiteQuery, tables, 1);
            }
            case 2: {
                String tableName = "entries";
                Database entryDao_Impl = (Database) this.owner.context;
                String[] tables = {tableName};
                RoomSqliteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(entryDao_Impl, roomSQLiteQuery, tables, 2);
            }
            default: {
                String tableName = "entries";
                Database entryDao_Impl = (Database) this.owner.context;
                String[] tables = {tableName};
                RoomSqliteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(entryDao_Impl, roomSQLiteQuery, tables, 3);
            }
        }
    }
}
