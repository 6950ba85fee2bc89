package com;

import java.util.Map;
import java.util.Set;

/**
 * Room's invalidation tracker; createLiveData gives a LiveData that runs its query again each
 * time one of the named tables changes.
 */
public class InvalidationTracker extends androidx.room.InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }
}
