package com;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The SQLite open helper that Room's configured factory makes.
 */
public class OpenHelper {
    public final SupportSQLiteOpenHelper helper;

    public OpenHelper(SupportSQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** Room's SupportSQLiteOpenHelper.Factory. */
    public static class Factory {
        public final SupportSQLiteOpenHelper.Factory factory;

        public Factory(SupportSQLiteOpenHelper.Factory factory) {
            this.factory = factory;
        }

        public final OpenHelper create(OpenHelperConfig config) {
            return new OpenHelper(factory.create(config.configuration));
        }
    }
}
