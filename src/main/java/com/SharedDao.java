package com;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Serves exclude_ips (mode 0) and favourites (mode 1). Each write runs in a transaction, so the
 * invalidation tracker sees the change and live queries run again.
 */
public class SharedDao extends ExcludeIpDaoImpl implements FavouritesDao {
    public final int mode;

    public SharedDao(SqlDatabase database, int mode) {
        this.database = database;
        this.mode = mode;
    }

    @Override
    public final void insert(ExcludeIpEntity entity) {
        write("INSERT OR REPLACE INTO `exclude_ips` (`ip`) VALUES (?)", entity.ip);
    }

    @Override
    public final void delete(ExcludeIpEntity entity) {
        write("DELETE FROM `exclude_ips` WHERE `ip` = ?", entity.ip);
    }

    public final void write(String sql, String value) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = database.compileStatement(sql);
        statement.bindString(1, value);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
