/*
 * Builds paging data sources over an entries query for EntryDao_Impl. Each create call returns a
 * new TableObservableQuery built from the owner's database, the stored query and an array of table
 * names, and it passes kind through.
 */
package app.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import feed.reader.app.db.dao.EntryDao_Impl;

public final class EntriesFlowFactory extends DataSource.Factory {
    public final int kind;
    public final EntryDao_Impl owner;
    /**
     * The same query object is handed to every source this factory creates.
     */
    public final RoomSQLiteQuery tracker;

    public EntriesFlowFactory(EntryDao_Impl entryDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.owner = entryDao_Impl;
        this.tracker = roomSQLiteQuery;
    }

    /**
     * Nothing is cached: each call builds a new table array and a new source object.
     */
    @Override
    public final DataSource create() {
        // Every kind observes the entries table; kind 1 also observes the feed table.
        switch (this.kind) {
            case 0: {
                String tableName = "entries";
                RoomDatabase db = this.owner.__db;
                String[] tables = {tableName};
                RoomSQLiteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(db, roomSQLiteQuery, tables, 0);
            }
            case 1: {
                String tableName = "entries";
                RoomDatabase db = this.owner.__db;
                String[] tables = {tableName, "feed"};
                RoomSQLiteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(db, roomSQLiteQuery, tables, 1);
            }
            case 2: {
                String tableName = "entries";
                RoomDatabase db = this.owner.__db;
                String[] tables = {tableName};
                RoomSQLiteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(db, roomSQLiteQuery, tables, 2);
            }
            // Any kind other than 0, 1 or 2 lands here and is passed on as 3, so kind 7, for
            // example, yields a source built with 3.
            default: {
                String tableName = "entries";
                RoomDatabase db = this.owner.__db;
                String[] tables = {tableName};
                RoomSQLiteQuery roomSQLiteQuery = this.tracker;
                return new TableObservableQuery(db, roomSQLiteQuery, tables, 3);
            }
        }
    }
}
