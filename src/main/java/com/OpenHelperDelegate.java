package com;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates and drops the app's tables and hands the opened database to Room.
 */
public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final SqlDatabase database;
    public final int mode;

    public OpenHelperDelegate(SqlDatabase database, int version, int mode) {
        super(version);
        this.database = database;
        this.mode = mode;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`id` INTEGER NOT NULL, `iso` TEXT, `city` TEXT, `country` TEXT, `host` TEXT, "
                + "`status` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `load` INTEGER NOT NULL, `nearly` INTEGER NOT NULL, "
                + "`accessibility` INTEGER NOT NULL, `ping` INTEGER NOT NULL, `ip` TEXT, `favourite` INTEGER NOT NULL, "
                + "`free` INTEGER NOT NULL, `params` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `split_apps` (`packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exclude_ips` (`ip` TEXT NOT NULL, PRIMARY KEY(`ip`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favourites` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `servers`");
        db.execSQL("DROP TABLE IF EXISTS `split_apps`");
        db.execSQL("DROP TABLE IF EXISTS `exclude_ips`");
        db.execSQL("DROP TABLE IF EXISTS `favourites`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.opened(db);
    }
}
