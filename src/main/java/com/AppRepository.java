/*
 * Reads and writes the split_apps table of package names. getAllSplitApps hands out LiveData that
 * the invalidation tracker refreshes after writes to split_apps. insert, delete and clear each
 * wrap one write in its own transaction. The database, adapters and statements are fields that
 * must be set before any call.
 */
package com;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The split_apps DAO: its statements are set up by the database when it is first asked for. Each
 * write runs in a transaction, so the live query runs again.
 */
public class AppRepository implements AppListViewModel {
    public SqlDatabase database;
    public InsertionAdapter insertionAdapter;
    public UpdateAdapter updateAdapter;
    public SplitAppStatement firstStatement;
    public SplitAppStatement secondStatement;

    @Override
    public final LiveData<List<String>> getAllSplitApps() {
        // The tracker runs the callable again after each change to split_apps, and each run opens
        // and closes its own cursor.
        return database.invalidationTracker.createLiveData(new String[]{"split_apps"}, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final Cursor cursor = database.query("SELECT packageName FROM split_apps", null);
                try {
                    // The list is sized to the row count, and an empty table gives an empty list
                    // rather than null.
                    final List<String> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is packageName, the only column selected.
                        list.add(cursor.getString(0));
                    }
                    return list;
                } finally {
                    // Closing in finally frees the cursor even when reading a row throws.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public final void insert(String packageName) {
        // The check runs before beginTransaction, so misuse is caught before any write starts.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(packageName);
            // Without this mark, endTransaction in finally rolls the insert back, so an exception
            // from the adapter leaves the table unchanged.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void delete(String packageName) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(packageName);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void clear() {
        database.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and released after endTransaction in
        // finally. It goes back to firstStatement even when the delete throws.
        final SupportSQLiteStatement statement = firstStatement.acquire();
        database.beginTransaction();
        try {
            // The count of deleted rows that executeUpdateDelete returns is not used.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            firstStatement.release(statement);
        }
    }
}
