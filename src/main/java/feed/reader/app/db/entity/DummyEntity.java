/*
 * Declares table dummy_table with one text primary key column, mDummy, which starts non-null so
 * new objects satisfy @NonNull.
 */
package feed.reader.app.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Placeholder table (dummy_table) with a single text key.
 */
@Entity(tableName = "dummy_table")
public class DummyEntity {
    @PrimaryKey
    @NonNull
    public String mDummy = "";
}
