package com;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room's RoomDatabase as AppDatabase_Impl extends it: the open helper is made through the app's
 * DatabaseConfig and OpenHelper.
 */
public abstract class RoomDatabase extends SqlDatabase {

    public abstract OpenHelper createOpenHelper(DatabaseConfig configuration);

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return createOpenHelper(new DatabaseConfig(configuration)).helper;
    }

    @Override
    public void clearAllTables() {
        throw new UnsupportedOperationException("clearAllTables");
    }
}
