package com;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's deletion adapter; mode 4 removes a package from split_apps.
 */
public class UpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final Object owner;
    public final int mode;

    public UpdateAdapter(Object owner, RoomDatabase database, int mode) {
        super(database);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `split_apps` WHERE `packageName` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindString(1, (String) entity);
    }
}
