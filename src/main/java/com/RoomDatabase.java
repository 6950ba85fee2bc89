package com;

import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's RoomDatabase with its generated-code hooks under the shrunk names that AppDatabase_Impl
 * overrides: e (createOpenHelper), d (createInvalidationTracker), i (getRequiredTypeConverters),
 * h (getRequiredAutoMigrationSpecs) and f (getAutoMigrations).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class RoomDatabase extends SqlDatabase {

    public abstract OpenHelper e(DatabaseConfig configuration);

    public abstract InvalidationTracker d();

    public abstract Map<Class<?>, List<Class<?>>> i();

    public abstract Set h();

    public abstract List f(LinkedHashMap autoMigrationSpecs);

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return e(new DatabaseConfig(configuration)).helper;
    }

    @Override
    protected final androidx.room.InvalidationTracker createInvalidationTracker() {
        invalidationTracker = d();
        return invalidationTracker;
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return i();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return h();
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return f(new LinkedHashMap(autoMigrationSpecs));
    }

    @Override
    public void clearAllTables() {
        throw new UnsupportedOperationException("clearAllTables");
    }
}
