package com;

import androidx.room.SharedSQLiteStatement;

/**
 * A shared statement on split_apps: mode 0 empties the table.
 */
public class SplitAppStatement extends SharedSQLiteStatement {
    public final int mode;

    public SplitAppStatement(RoomDatabase database, int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `split_apps`";
    }
}
