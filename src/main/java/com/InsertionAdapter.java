package com;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's insertion adapter; mode 10 inserts a package into split_apps.
 */
public class InsertionAdapter extends EntityInsertionAdapter<Object> {
    public final Object owner;
    public final int mode;

    public InsertionAdapter(Object owner, RoomDatabase database, int mode) {
        super(database);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        return "INSERT OR REPLACE INTO `split_apps` (`packageName`) VALUES (?)";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindString(1, (String) entity);
    }
}
