package com;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The split_apps DAO that the database builds (AppRepository); getApps and getAll are its one
 * live query under the names the screens read.
 */
public abstract class SplitAppDaoImpl implements AppListViewModel {
    public final LiveData<List<String>> getApps() {
        return getAllSplitApps();
    }

    public final LiveData<List<String>> getAll() {
        return getAllSplitApps();
    }
}
