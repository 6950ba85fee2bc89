package com;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room's database as the DAOs and screens see it: the invalidation tracker that their live
 * queries are created on.
 */
public abstract class SqlDatabase extends androidx.room.RoomDatabase {
    public InvalidationTracker invalidationTracker;
    public SqlDatabase mDatabase;

    /** Room creates the database's invalidation tracker (the app's InvalidationTracker) as it is built. */
    protected SqlDatabase() {
        invalidationTracker = (InvalidationTracker) getInvalidationTracker();
    }

    /**
     * Called by the open helper's delegate once the database is open: Room's own field and the
     * tracker's triggers are set up on it.
     */
    public final void opened(SupportSQLiteDatabase db) {
        super.mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
